// Stand-in for the plant operations application server's API (host stand-in): data object DRouteOperation.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRouteOperation extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean failure;
	private boolean valueAdded;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long checklistKey;
	private long initialFormKey;
	private long imageKey;
	private long[] dcsKeys;
	private boolean dcsKeysChanged;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int cycleDuration;
	private long dcsListKey;
	private DObjectState[] currentStates;

	public boolean isFailure() {
		return failure;
	}
	public void setFailure(boolean failure) {
		this.failure = failure;
	}
	public boolean isValueAdded() {
		return valueAdded;
	}
	public void setValueAdded(boolean valueAdded) {
		this.valueAdded = valueAdded;
	}
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getChecklistKey() {
		return checklistKey;
	}
	public void setChecklistKey(long checklistKey) {
		this.checklistKey = checklistKey;
	}
	public long getInitialFormKey() {
		return initialFormKey;
	}
	public void setInitialFormKey(long initialFormKey) {
		this.initialFormKey = initialFormKey;
	}
	public long getImageKey() {
		return imageKey;
	}
	public void setImageKey(long imageKey) {
		this.imageKey = imageKey;
	}
	public long[] getDcsKeys() {
		return dcsKeys;
	}
	public void setDcsKeys(long[] dcsKeys) {
		this.dcsKeys = dcsKeys;
	}
	public boolean getDcsKeysChanged() {
		return dcsKeysChanged;
	}
	public void setDcsKeysChanged(boolean dcsKeysChanged) {
		this.dcsKeysChanged = dcsKeysChanged;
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
	public int getCycleDuration() {
		return cycleDuration;
	}
	public void setCycleDuration(int cycleDuration) {
		this.cycleDuration = cycleDuration;
	}
	public long getDcsListKey() {
		return dcsListKey;
	}
	public void setDcsListKey(long dcsListKey) {
		this.dcsListKey = dcsListKey;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
