// Stand-in for the plant operations application server's API (host stand-in): data object DStation.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStation extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private long locationKey;
	private long workCenterKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getInitialFormKey() {
		return initialFormKey;
	}
	public void setInitialFormKey(long initialFormKey) {
		this.initialFormKey = initialFormKey;
	}
	public long getLocationKey() {
		return locationKey;
	}
	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}
	public long getWorkCenterKey() {
		return workCenterKey;
	}
	public void setWorkCenterKey(long workCenterKey) {
		this.workCenterKey = workCenterKey;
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
}
