// Stand-in for the plant operations application server's API (host stand-in): data object DGlobalPropertyConfig.

package com.allevia.plantops.common.dataobjects;

public class DGlobalPropertyConfig extends DKeyed {
	private short dataType;
	private String value;

	public short getDataType() { return dataType; }
	public void setDataType(short dataType) { this.dataType = dataType; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
