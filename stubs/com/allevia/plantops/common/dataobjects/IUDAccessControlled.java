// Stand-in for the plant operations application server's API (host stand-in): data object interface IUDAccessControlled.

package com.allevia.plantops.common.dataobjects;

public interface IUDAccessControlled {
	long getUpdatePrivilegeKey();
	void setUpdatePrivilegeKey(long value);
	long getDeletePrivilegeKey();
	void setDeletePrivilegeKey(long value);
}
