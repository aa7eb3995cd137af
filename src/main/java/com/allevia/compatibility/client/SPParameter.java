/*
 * Wraps a DSPParameter and exposes its name, direction type, data type and value as plain ints,
 * strings and Vectors. Setters write straight into the wrapped object, so the getters see their
 * changes at once. Every simple value is kept as a String: setSimpleValue turns each accepted
 * input into text before storing it. A result-set value is read back as a Vector of row value
 * arrays.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.ISPConstants;
import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DSPParameter;
import com.allevia.plantops.common.utility.DataConverter;

import java.util.Vector;

/**
 * Wraps a single SP parameter: its name, types and value.
 */

public class SPParameter implements ISPConstants {
	private DSPParameter dSPParameter;
	public SPParameter() {
		this(new DSPParameter());
	}
	protected SPParameter(DSPParameter innerObject) {
		dSPParameter = innerObject;
		initialize();
	}
    protected Object getInnerData() {
    	return dSPParameter;
    }
    protected void setInnerData(DSPParameter innerObject) {
    	dSPParameter = innerObject;
    	initialize();
    }
    private void initialize(){}
    /**
     * A null data set or a null row array gives an empty Vector, so getResultSetValue never
     * returns null.
     */
    private Vector toArrayData(DDataSet ds) {
    	DRow[] rows = (ds != null) ? ds.getDataRows() : null;
    	Vector rowCols = new Vector((rows != null) ? rows.length : 0);
    	if (rows != null) for(int i = 0; i < rows.length; i++) rowCols.add(rows[i].getValues());
    	return rowCols;
    }
	public int getDataType() {
		return dSPParameter.getDataType();
	}
	public String getName() {
		return dSPParameter.getName();
	}
	public Vector getResultSetValue() {
		return toArrayData(dSPParameter.getResultSetValue());
	}
	public String getSimpleValue() {
		return dSPParameter.getSimpleValue();
	}
	public int getType() {
		return dSPParameter.getType();
	}
	/**
	 * The int is cast to short, so out-of-range input wraps: 65537 is stored as 1.
	 */
	public void setDataType(int dataType) {
		dSPParameter.setDataType((short)dataType);
	}
	public void setName(String name) {
		dSPParameter.setName(name);
	}
	/**
	 * The order of checks matters. A String is stored unchanged. A Time is converted from its
	 * Calendar by DataConverter before the generic case can reach it. Any other object is stored
	 * through toString, so an Integer 42 becomes "42", and null clears the value.
	 */
	public void setSimpleValue(Object value) {
		if (value instanceof java.lang.String)
			dSPParameter.setSimpleValue((String)value);
		else if (value instanceof com.allevia.compatibility.ui.Time) 
			dSPParameter.setSimpleValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
		else if (value != null) {
			dSPParameter.setSimpleValue(value.toString());
		} else {
			dSPParameter.setSimpleValue(null);
		}
	}				
	/**
	 * The same short narrowing as setDataType applies here: values beyond the short range wrap.
	 */
	public void setType(int type) {
		dSPParameter.setType((short)type);
	}
}
