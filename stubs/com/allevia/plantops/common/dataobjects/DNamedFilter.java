// Stand-in for the plant operations application server's API (host stand-in): data object DNamedFilter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DNamedFilter extends DCategorical implements Serializable, IAccessControlled {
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
