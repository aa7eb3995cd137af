// Stand-in for the plant operations application server's API (host stand-in): data object DCarrier.

package com.allevia.plantops.common.dataobjects;

public class DCarrier extends DCategorical implements IDConnectable, IExtendable, IStateful, IUDAccessControlled {
	private int boxCount;
	private int capacity;
	private int carrierCount;
	private String comment;
	private DConnection[] connections;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;
	private String locationName;
	private int lotCount;
	private long parentKey;
	private String parentName;
	private int partialLotCount;
	private DPort[] ports;
	private int quantity;
	private short type;
	private int unitCount;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public int getBoxCount() { return boxCount; }
	public void setBoxCount(int boxCount) { this.boxCount = boxCount; }
	public int getCapacity() { return capacity; }
	public void setCapacity(int capacity) { this.capacity = capacity; }
	public int getCarrierCount() { return carrierCount; }
	public void setCarrierCount(int carrierCount) { this.carrierCount = carrierCount; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public DConnection[] getConnections() { return connections; }
	public void setConnections(DConnection[] connections) { this.connections = connections; }
	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String locationName) { this.locationName = locationName; }
	public int getLotCount() { return lotCount; }
	public void setLotCount(int lotCount) { this.lotCount = lotCount; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public int getPartialLotCount() { return partialLotCount; }
	public void setPartialLotCount(int partialLotCount) { this.partialLotCount = partialLotCount; }
	public DPort[] getPorts() { return ports; }
	public void setPorts(DPort[] ports) { this.ports = ports; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public int getUnitCount() { return unitCount; }
	public void setUnitCount(int unitCount) { this.unitCount = unitCount; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
