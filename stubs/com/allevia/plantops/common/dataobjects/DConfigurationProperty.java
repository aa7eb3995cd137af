// Stand-in for the plant operations application server's API (host stand-in): data object DConfigurationProperty.

package com.allevia.plantops.common.dataobjects;

public class DConfigurationProperty extends DKeyed {
	private short dataType;
	private int decimalScale;
	private String displayNameId;
	private String helpId;
	private long messagePackKey;
	private short objectType;
	private long ownerKey;
	private short ownerType;
	private int stringLength;
	private String value;

	public short getDataType() { return dataType; }
	public void setDataType(short dataType) { this.dataType = dataType; }
	public int getDecimalScale() { return decimalScale; }
	public void setDecimalScale(int decimalScale) { this.decimalScale = decimalScale; }
	public String getDisplayNameId() { return displayNameId; }
	public void setDisplayNameId(String displayNameId) { this.displayNameId = displayNameId; }
	public String getHelpId() { return helpId; }
	public void setHelpId(String helpId) { this.helpId = helpId; }
	public long getMessagePackKey() { return messagePackKey; }
	public void setMessagePackKey(long messagePackKey) { this.messagePackKey = messagePackKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long getOwnerKey() { return ownerKey; }
	public void setOwnerKey(long ownerKey) { this.ownerKey = ownerKey; }
	public short getOwnerType() { return ownerType; }
	public void setOwnerType(short ownerType) { this.ownerType = ownerType; }
	public int getStringLength() { return stringLength; }
	public void setStringLength(int stringLength) { this.stringLength = stringLength; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
