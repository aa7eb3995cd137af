// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractBom.

package com.allevia.plantops.common.dataobjects;

public abstract class DAbstractBom extends DCategorical implements IExtendable, IHasWorkInstructions, IUDAccessControlled {
	private String bomName;
	private long deletePrivilegeKey;
	private String revision;
	private String type;
	private String unitOfMeasure;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;

	public String getBomName() { return bomName; }
	public void setBomName(String bomName) { this.bomName = bomName; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getRevision() { return revision; }
	public void setRevision(String revision) { this.revision = revision; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUnitOfMeasure() { return unitOfMeasure; }
	public void setUnitOfMeasure(String unitOfMeasure) { this.unitOfMeasure = unitOfMeasure; }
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
}
