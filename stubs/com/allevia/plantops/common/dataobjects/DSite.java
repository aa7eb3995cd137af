// Stand-in for the plant operations application server's API (host stand-in): data object DSite.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSite extends DCategorical implements IDConnectable, Serializable, IExtendable, IStateful, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private long locationKey;
	private long[] areaKeys;
	private long workScheduleKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private DUDAInstance userDefinedAttributes;
	private DPort[] ports;
	private DConnection[] connections;
	private DObjectState[] currentStates;

	public long getLocationKey() {
		return locationKey;
	}
	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}
	public long[] getAreaKeys() {
		return areaKeys;
	}
	public void setAreaKeys(long[] areaKeys) {
		this.areaKeys = areaKeys;
	}
	public long getWorkScheduleKey() {
		return workScheduleKey;
	}
	public void setWorkScheduleKey(long workScheduleKey) {
		this.workScheduleKey = workScheduleKey;
	}
	public long[] getWorkInstructionKeys() {
		return workInstructionKeys;
	}
	public void setWorkInstructionKeys(long[] workInstructionKeys) {
		this.workInstructionKeys = workInstructionKeys;
	}
	public boolean getWorkInstructionKeysChanged() {
		return workInstructionKeysChanged;
	}
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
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

	// the time zone ID (e.g. "Europe/Paris"), null or empty if not set
	private String timeZone;

	public String getTimeZone() { return timeZone; }
	public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

	// where the ports and connection bends are drawn (IDConnectable)
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;

	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
}
