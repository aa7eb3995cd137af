// Stand-in for the plant operations application server's API (host stand-in): data object DEquipment.

package com.allevia.plantops.common.dataobjects;

public class DEquipment extends DAbstractResource implements IDConnectable, IStateful, IUDAccessControlled {
	private DMeasuredValue capacity;
	private DTimestamp completeTime;
	private DConnection[] connections;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private long[] equipmentKeys;
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;
	private long locationKey;
	private String locationName;
	private DTimestamp pauseTime;
	private DPort[] ports;
	private String state;
	private String status;
	private boolean tool;
	private long updatePrivilegeKey;
	private long workCenterKey;
	private long workScheduleKey;

	public DMeasuredValue getCapacity() { return capacity; }
	public void setCapacity(DMeasuredValue capacity) { this.capacity = capacity; }
	public DTimestamp getCompleteTime() { return completeTime; }
	public void setCompleteTime(DTimestamp completeTime) { this.completeTime = completeTime; }
	public DConnection[] getConnections() { return connections; }
	public void setConnections(DConnection[] connections) { this.connections = connections; }
	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public long[] getEquipmentKeys() { return equipmentKeys; }
	public void setEquipmentKeys(long[] equipmentKeys) { this.equipmentKeys = equipmentKeys; }
	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
	public long getLocationKey() { return locationKey; }
	public void setLocationKey(long locationKey) { this.locationKey = locationKey; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String locationName) { this.locationName = locationName; }
	public DTimestamp getPauseTime() { return pauseTime; }
	public void setPauseTime(DTimestamp pauseTime) { this.pauseTime = pauseTime; }
	public DPort[] getPorts() { return ports; }
	public void setPorts(DPort[] ports) { this.ports = ports; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public boolean isTool() { return tool; }
	public void setTool(boolean tool) { this.tool = tool; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getWorkCenterKey() { return workCenterKey; }
	public void setWorkCenterKey(long workCenterKey) { this.workCenterKey = workCenterKey; }
	public long getWorkScheduleKey() { return workScheduleKey; }
	public void setWorkScheduleKey(long workScheduleKey) { this.workScheduleKey = workScheduleKey; }
}
