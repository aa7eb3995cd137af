// Stand-in for the plant operations application server's API (host stand-in): data object DCreationSublotInfo.

package com.allevia.plantops.common.dataobjects;

public class DCreationSublotInfo extends DDataObject {
	private long containerKey;
	private short containerType;
	private DMeasuredValue quantity;
	private String sublotName;

	public long getContainerKey() { return containerKey; }
	public void setContainerKey(long containerKey) { this.containerKey = containerKey; }
	public short getContainerType() { return containerType; }
	public void setContainerType(short containerType) { this.containerType = containerType; }
	public DMeasuredValue getQuantity() { return quantity; }
	public void setQuantity(DMeasuredValue quantity) { this.quantity = quantity; }
	public String getSublotName() { return sublotName; }
	public void setSublotName(String sublotName) { this.sublotName = sublotName; }
}
