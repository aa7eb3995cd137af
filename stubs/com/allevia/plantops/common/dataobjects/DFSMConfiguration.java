// Stand-in for the plant operations application server's API (host stand-in): data object DFSMConfiguration.

package com.allevia.plantops.common.dataobjects;

public class DFSMConfiguration extends DCategorical implements IUDAccessControlled {
	private long deletePrivilegeKey;
	private DFSMConfigurationItem[] fSMConfigurationItems;
	private boolean fSMConfigurationItemsChanged;
	private short objectType;
	private long updatePrivilegeKey;

	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DFSMConfigurationItem[] getFSMConfigurationItems() { return fSMConfigurationItems; }
	public void setFSMConfigurationItems(DFSMConfigurationItem[] fSMConfigurationItems) { this.fSMConfigurationItems = fSMConfigurationItems; }
	public boolean isFSMConfigurationItemsChanged() { return fSMConfigurationItemsChanged; }
	public void setFSMConfigurationItemsChanged(boolean fSMConfigurationItemsChanged) { this.fSMConfigurationItemsChanged = fSMConfigurationItemsChanged; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
