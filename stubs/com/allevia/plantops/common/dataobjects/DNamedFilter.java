// Stand-in for the plant operations application server's API (host stand-in): data object DNamedFilter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DNamedFilter extends DCategorical implements Serializable, IAccessControlled, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DAccessControlInfo accessControlInfo;
	private DFilter filter;

	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public DFilter getFilter() {
		return filter;
	}
	public void setFilter(DFilter filter) {
		this.filter = filter;
	}
}
