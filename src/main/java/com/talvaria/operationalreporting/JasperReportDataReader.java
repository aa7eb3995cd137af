package com.talvaria.operationalreporting;

import com.allevia.compatibility.manager.ServerImpl;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Feeds the records of a ReportDataSet to the report filler. A field missing in a record takes the
 * value of its dynamic variable in the description; a text is converted to the variable's type.
 */
class JasperReportDataReader implements JRDataSource
{
	private ReportDataSet dataSet;
	private ReportVariablesDescription description;
	private ServerImpl server;
	/**
	 * row is -1 until the first next(), so getFieldValue is only valid after next() has returned
	 * true.
	 */
	private int row = -1;

	JasperReportDataReader(ReportDataSet dataSet, ReportVariablesDescription description, ServerImpl server)
	{
		this.dataSet = dataSet;
		this.description = description;
		this.server = server;
	}

	public boolean next() throws JRException
	{
		if (dataSet == null || row + 1 >= dataSet.getRowCount())
			return false;
		row++;
		return true;
	}

	public Object getFieldValue(JRField field) throws JRException
	{
		String name = field.getName();
		ReportVariableDescriptor d = description == null ? null : description.getDynamicVariable(name);
		// A value held in the row wins. The descriptor's value is the fallback, and with no
		// descriptor the field is null.
		Object value = dataSet.hasValue(row, name) ? dataSet.getValue(row, name) : (d != null ? d.getValue() : null);
		if (value instanceof String && d != null && d.getTypeCode() > 0 && !String.class.getName().equals(d.getDataType()))
		{
			try
			{
				value = JasperDataTypeMapper.convertStringToObject((String) value, d.getTypeCode(), server);
			} catch (RuntimeException e)
			{
				throw new JRException("Field " + name + ": " + e.getMessage());
			}
		}
		// A null value passes. Any other value must be an instance of the field's class.
		if (value != null && field.getValueClass() != null && !field.getValueClass().isInstance(value))
			throw new JRException("Field " + name + " needs " + field.getValueClassName() + ", got "
					+ value.getClass().getName());
		return value;
	}
}
