// Stand-in for the plant operations application server's API (host stand-in): data object DProductionLine.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProductionLine extends DAbstractResource implements IDConnectable, Serializable, IHasWorkInstructions, IExtendable, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private long[] workCenterKeys;
	private long[] productionQueueKeys;
	private long locationKey;
	private String locationName;
	private long[] carrierKeys;
	private long[] storageUnitKeys;
	private long workScheduleKey;
	private String status;
	private DTimestamp pauseTime;
	private String state;
	private DTimestamp completeTime;
	private DPort[] ports;
	private DConnection[] connections;
	private DObjectState[] currentStates;

	public long[] getWorkCenterKeys() {
		return workCenterKeys;
	}
	public void setWorkCenterKeys(long[] workCenterKeys) {
		this.workCenterKeys = workCenterKeys;
	}
	public long[] getProductionQueueKeys() {
		return productionQueueKeys;
	}
	public void setProductionQueueKeys(long[] productionQueueKeys) {
		this.productionQueueKeys = productionQueueKeys;
	}
	public long getLocationKey() {
		return locationKey;
	}
	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public long[] getCarrierKeys() {
		return carrierKeys;
	}
	public void setCarrierKeys(long[] carrierKeys) {
		this.carrierKeys = carrierKeys;
	}
	public long[] getStorageUnitKeys() {
		return storageUnitKeys;
	}
	public void setStorageUnitKeys(long[] storageUnitKeys) {
		this.storageUnitKeys = storageUnitKeys;
	}
	public long getWorkScheduleKey() {
		return workScheduleKey;
	}
	public void setWorkScheduleKey(long workScheduleKey) {
		this.workScheduleKey = workScheduleKey;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public DTimestamp getPauseTime() {
		return pauseTime;
	}
	public void setPauseTime(DTimestamp pauseTime) {
		this.pauseTime = pauseTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public DTimestamp getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(DTimestamp completeTime) {
		this.completeTime = completeTime;
	}
	public DPort[] getPorts() {
		return ports;
	}
	public void setPorts(DPort[] ports) {
		this.ports = ports;
	}
	public DConnection[] getConnections() {
		return connections;
	}
	public void setConnections(DConnection[] connections) {
		this.connections = connections;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	// the capacity, the sublot access type (a short constant of IStorageUnitSublotAccessTypes) and the sublot capacity
	private DMeasuredValue capacity;
	private short sublotAccessType;
	private DMeasuredValue sublotCapacity;

	public DMeasuredValue getCapacity() { return capacity; }
	public void setCapacity(DMeasuredValue capacity) { this.capacity = capacity; }
	public short getSublotAccessType() { return sublotAccessType; }
	public void setSublotAccessType(short sublotAccessType) { this.sublotAccessType = sublotAccessType; }
	public DMeasuredValue getSublotCapacity() { return sublotCapacity; }
	public void setSublotCapacity(DMeasuredValue sublotCapacity) { this.sublotCapacity = sublotCapacity; }

	// where the ports and connection bends are drawn (IDConnectable)
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;

	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
}
