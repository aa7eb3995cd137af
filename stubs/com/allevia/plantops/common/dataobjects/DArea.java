// Stand-in for the plant operations application server's API (host stand-in): data object DArea.

package com.allevia.plantops.common.dataobjects;

public class DArea extends DCategorical implements IDConnectable, IExtendable, IHasWorkInstructions, IStateful, IUDAccessControlled {
	private long[] areaKeys;
	private DConnection[] connections;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;
	private long locationKey;
	private DPort[] ports;
	private long[] productionLineKeys;
	private long[] storageZoneKeys;
	private String timeZone;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;
	private long workScheduleKey;

	public long[] getAreaKeys() { return areaKeys; }
	public void setAreaKeys(long[] areaKeys) { this.areaKeys = areaKeys; }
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
	public long getLocationKey() { return locationKey; }
	public void setLocationKey(long locationKey) { this.locationKey = locationKey; }
	public DPort[] getPorts() { return ports; }
	public void setPorts(DPort[] ports) { this.ports = ports; }
	public long[] getProductionLineKeys() { return productionLineKeys; }
	public void setProductionLineKeys(long[] productionLineKeys) { this.productionLineKeys = productionLineKeys; }
	public long[] getStorageZoneKeys() { return storageZoneKeys; }
	public void setStorageZoneKeys(long[] storageZoneKeys) { this.storageZoneKeys = storageZoneKeys; }
	public String getTimeZone() { return timeZone; }
	public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public long[] getWorkInstructionKeys() { return workInstructionKeys; }
	public void setWorkInstructionKeys(long[] workInstructionKeys) { this.workInstructionKeys = workInstructionKeys; }
	public boolean isWorkInstructionKeysChanged() { return workInstructionKeysChanged; }
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) { this.workInstructionKeysChanged = workInstructionKeysChanged; }
	public long getWorkInstructionListKey() { return workInstructionListKey; }
	public void setWorkInstructionListKey(long workInstructionListKey) { this.workInstructionListKey = workInstructionListKey; }
	public long getWorkScheduleKey() { return workScheduleKey; }
	public void setWorkScheduleKey(long workScheduleKey) { this.workScheduleKey = workScheduleKey; }
}
