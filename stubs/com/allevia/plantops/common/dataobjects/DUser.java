// Stand-in for the plant operations application server's API (host stand-in): data object DUser.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUser extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean passwordModifiable;
	private String password;
	private boolean passwordChanged;
	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private DUserGroupUser[] userGroupUsers;
	private boolean userGroupUsersChanged;
	private String email;
	private String firstName;
	private String lastName;
	private String note;
	private int passwordDuration;
	private DTimestamp passwordExpiration;
	private String securityMask;
	private String status;
	private DTimestamp userExpiration;
	private int loginCount;
	private int failedLoginAttemptCount;
	private long noteKey;
	private long shiftKey;
	private DTimestamp statusChangeTime;

	public boolean isPasswordModifiable() {
		return passwordModifiable;
	}
	public void setPasswordModifiable(boolean passwordModifiable) {
		this.passwordModifiable = passwordModifiable;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean getPasswordChanged() {
		return passwordChanged;
	}
	public void setPasswordChanged(boolean passwordChanged) {
		this.passwordChanged = passwordChanged;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getPasswordDuration() {
		return passwordDuration;
	}
	public void setPasswordDuration(int passwordDuration) {
		this.passwordDuration = passwordDuration;
	}
	public DTimestamp getPasswordExpiration() {
		return passwordExpiration;
	}
	public void setPasswordExpiration(DTimestamp passwordExpiration) {
		this.passwordExpiration = passwordExpiration;
	}
	public String getSecurityMask() {
		return securityMask;
	}
	public void setSecurityMask(String securityMask) {
		this.securityMask = securityMask;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public DTimestamp getUserExpiration() {
		return userExpiration;
	}
	public void setUserExpiration(DTimestamp userExpiration) {
		this.userExpiration = userExpiration;
	}
	public int getLoginCount() {
		return loginCount;
	}
	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}
	public int getFailedLoginAttemptCount() {
		return failedLoginAttemptCount;
	}
	public void setFailedLoginAttemptCount(int failedLoginAttemptCount) {
		this.failedLoginAttemptCount = failedLoginAttemptCount;
	}
	public long getNoteKey() {
		return noteKey;
	}
	public void setNoteKey(long noteKey) {
		this.noteKey = noteKey;
	}
	public long getShiftKey() {
		return shiftKey;
	}
	public void setShiftKey(long shiftKey) {
		this.shiftKey = shiftKey;
	}
	public DTimestamp getStatusChangeTime() {
		return statusChangeTime;
	}
	public void setStatusChangeTime(DTimestamp statusChangeTime) {
		this.statusChangeTime = statusChangeTime;
	}
}
