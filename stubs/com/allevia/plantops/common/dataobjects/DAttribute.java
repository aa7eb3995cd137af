// Stand-in for the plant operations application server's API (host stand-in): data object DAttribute.

package com.allevia.plantops.common.dataobjects;

public class DAttribute extends DDataObject {
	private short attributeId;
	private String name;
	private short objectType;

	public short getAttributeId() { return attributeId; }
	public void setAttributeId(short attributeId) { this.attributeId = attributeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
}
