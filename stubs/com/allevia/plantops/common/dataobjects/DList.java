// Stand-in for the plant operations application server's API (host stand-in): data object DList.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DList extends DCategorical implements Serializable, IAccessControlled, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean allowDuplicates;
	private short type;
	private DListItem[] listItems;
	private boolean listItemsChanged;
	private DAccessControlInfo accessControlInfo;
	private short objectType;

	public boolean isAllowDuplicates() {
		return allowDuplicates;
	}
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public DListItem[] getListItems() {
		return listItems;
	}
	public void setListItems(DListItem[] listItems) {
		this.listItems = listItems;
	}
	public boolean getListItemsChanged() {
		return listItemsChanged;
	}
	public void setListItemsChanged(boolean listItemsChanged) {
		this.listItemsChanged = listItemsChanged;
	}
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
}
