// Stand-in for the plant operations application server's API (host stand-in): data object DUserGroupUser.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUserGroupUser extends DKeyed implements Serializable {
	private long userKey;
	private long groupKey;
	private String role;

	public long getUserKey() {
		return userKey;
	}
	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}
	public long getGroupKey() {
		return groupKey;
	}
	public void setGroupKey(long groupKey) {
		this.groupKey = groupKey;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
}
