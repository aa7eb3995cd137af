// Stand-in for the plant operations application server's API (host stand-in): data object interface IAccessControlled.

package com.allevia.plantops.common.dataobjects;

public interface IAccessControlled {
	DAccessControlInfo getAccessControlInfo();
	void setAccessControlInfo(DAccessControlInfo value);
}
