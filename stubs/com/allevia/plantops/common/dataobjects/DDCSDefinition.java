// Stand-in for the plant operations application server's API (host stand-in): data object DDCSDefinition.

package com.allevia.plantops.common.dataobjects;

public class DDCSDefinition extends DCategorical implements IAccessControlled, IHasWorkInstructions, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private String author;
	private DDCSDefinitionItem[] definitionItems;
	private boolean definitionItemsChanged;
	private long deletePrivilegeKey;
	private boolean staticData;
	private long updatePrivilegeKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public DDCSDefinitionItem[] getDefinitionItems() { return definitionItems; }
	public void setDefinitionItems(DDCSDefinitionItem[] definitionItems) { this.definitionItems = definitionItems; }
	public boolean isDefinitionItemsChanged() { return definitionItemsChanged; }
	public void setDefinitionItemsChanged(boolean definitionItemsChanged) { this.definitionItemsChanged = definitionItemsChanged; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public boolean isStaticData() { return staticData; }
	public void setStaticData(boolean staticData) { this.staticData = staticData; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long[] getWorkInstructionKeys() { return workInstructionKeys; }
	public void setWorkInstructionKeys(long[] workInstructionKeys) { this.workInstructionKeys = workInstructionKeys; }
	public boolean isWorkInstructionKeysChanged() { return workInstructionKeysChanged; }
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) { this.workInstructionKeysChanged = workInstructionKeysChanged; }
	public long getWorkInstructionListKey() { return workInstructionListKey; }
	public void setWorkInstructionListKey(long workInstructionListKey) { this.workInstructionListKey = workInstructionListKey; }
}
