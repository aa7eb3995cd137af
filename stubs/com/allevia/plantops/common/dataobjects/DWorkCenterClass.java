// Stand-in for the plant operations application server's API (host stand-in): data object DWorkCenterClass.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkCenterClass extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DUDAInstance userDefinedAttributes;
	private DWorkCenterClassWorkCenter[] workCenterClassWorkCenters;
	private boolean workCenterClassWorkCentersChanged;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DWorkCenterClassWorkCenter[] getWorkCenterClassWorkCenters() {
		return workCenterClassWorkCenters;
	}
	public void setWorkCenterClassWorkCenters(DWorkCenterClassWorkCenter[] workCenterClassWorkCenters) {
		this.workCenterClassWorkCenters = workCenterClassWorkCenters;
	}
	public boolean getWorkCenterClassWorkCentersChanged() {
		return workCenterClassWorkCentersChanged;
	}
	public void setWorkCenterClassWorkCentersChanged(boolean workCenterClassWorkCentersChanged) {
		this.workCenterClassWorkCentersChanged = workCenterClassWorkCentersChanged;
	}
}
