// Stand-in for the plant operations application server's API (host stand-in): data object DTestDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTestDefinition extends DCategorical implements Serializable, IAccessControlled, IExtendable, IHasWorkInstructions, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long testResultCodeListKey;
	private long defectCodeListKey;
	private long repairCodeListKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int collectionLevel;
	private long workInstructionListKey;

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
	public long getTestResultCodeListKey() {
		return testResultCodeListKey;
	}
	public void setTestResultCodeListKey(long testResultCodeListKey) {
		this.testResultCodeListKey = testResultCodeListKey;
	}
	public long getDefectCodeListKey() {
		return defectCodeListKey;
	}
	public void setDefectCodeListKey(long defectCodeListKey) {
		this.defectCodeListKey = defectCodeListKey;
	}
	public long getRepairCodeListKey() {
		return repairCodeListKey;
	}
	public void setRepairCodeListKey(long repairCodeListKey) {
		this.repairCodeListKey = repairCodeListKey;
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
	public int getCollectionLevel() {
		return collectionLevel;
	}
	public void setCollectionLevel(int collectionLevel) {
		this.collectionLevel = collectionLevel;
	}
	public long getWorkInstructionListKey() {
		return workInstructionListKey;
	}
	public void setWorkInstructionListKey(long workInstructionListKey) {
		this.workInstructionListKey = workInstructionListKey;
	}
}
