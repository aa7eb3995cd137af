// Stand-in for the plant operations application server's API (host stand-in): data object DUserGroup.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUserGroup extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DUDAInstance userDefinedAttributes;
	private DUserGroupUser[] userGroupUsers;
	private boolean userGroupUsersChanged;
	private String emailAddress;
	private long shiftKey;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DUserGroupUser[] getUserGroupUsers() {
		return userGroupUsers;
	}
	public void setUserGroupUsers(DUserGroupUser[] userGroupUsers) {
		this.userGroupUsers = userGroupUsers;
	}
	public boolean getUserGroupUsersChanged() {
		return userGroupUsersChanged;
	}
	public void setUserGroupUsersChanged(boolean userGroupUsersChanged) {
		this.userGroupUsersChanged = userGroupUsersChanged;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public long getShiftKey() {
		return shiftKey;
	}
	public void setShiftKey(long shiftKey) {
		this.shiftKey = shiftKey;
	}
}
