package com.talvaria.operationalreporting;

import java.io.Serializable;

/**
 * One variable a report design can use: global ones become report parameters, dynamic ones fields
 * of each record. Knows its Java class name, description, the data type code it came from (-1 for
 * object variables) and its value.
 */
public class ReportVariableDescriptor implements Serializable
{
	/**
	 * Serialization includes the value, so a value that is not serializable makes the whole
	 * descriptor fail to serialize.
	 */
	private String name;
	private String description;
	private String dataType;
	private short typeCode;
	private boolean global;
	/**
	 * This is the only field that can change after construction.
	 */
	private Object value;

	public ReportVariableDescriptor(String name, String description, String dataType, short typeCode, boolean global,
			Object value)
	{
		this.name = name;
		this.description = description;
		this.dataType = dataType;
		this.typeCode = typeCode;
		this.global = global;
		this.value = value;
	}

	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getDataType() { return dataType; }
	public short getTypeCode() { return typeCode; }
	public boolean isGlobal() { return global; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }
}
