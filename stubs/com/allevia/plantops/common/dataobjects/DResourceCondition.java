// Stand-in for the plant operations application server's API (host stand-in): data object DResourceCondition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceCondition extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean allowProcessing;
	private boolean failure;
	private boolean repair;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private long imageKey;
	private long[] dcsKeys;
	private boolean dcsKeysChanged;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long dcsListKey;

	public boolean isAllowProcessing() {
		return allowProcessing;
	}
	public void setAllowProcessing(boolean allowProcessing) {
		this.allowProcessing = allowProcessing;
	}
	public boolean isFailure() {
		return failure;
	}
	public void setFailure(boolean failure) {
		this.failure = failure;
	}
	public boolean isRepair() {
		return repair;
	}
	public void setRepair(boolean repair) {
		this.repair = repair;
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
	public long getDcsListKey() {
		return dcsListKey;
	}
	public void setDcsListKey(long dcsListKey) {
		this.dcsListKey = dcsListKey;
	}
}
