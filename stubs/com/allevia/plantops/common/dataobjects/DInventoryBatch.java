// Stand-in for the plant operations application server's API (host stand-in): data object DInventoryBatch.

package com.allevia.plantops.common.dataobjects;

public class DInventoryBatch extends DKeyed {
	private long containerKey;
	private String containerType;
	private short managementStyle;
	private long partKey;
	private DTimestamp removedTime;
	private int sublotSequenceNumber;

	public long getContainerKey() { return containerKey; }
	public void setContainerKey(long containerKey) { this.containerKey = containerKey; }
	public String getContainerType() { return containerType; }
	public void setContainerType(String containerType) { this.containerType = containerType; }
	public short getManagementStyle() { return managementStyle; }
	public void setManagementStyle(short managementStyle) { this.managementStyle = managementStyle; }
	public long getPartKey() { return partKey; }
	public void setPartKey(long partKey) { this.partKey = partKey; }
	public DTimestamp getRemovedTime() { return removedTime; }
	public void setRemovedTime(DTimestamp removedTime) { this.removedTime = removedTime; }
	public int getSublotSequenceNumber() { return sublotSequenceNumber; }
	public void setSublotSequenceNumber(int sublotSequenceNumber) { this.sublotSequenceNumber = sublotSequenceNumber; }
}
