// Stand-in for the plant operations application server's API (host stand-in): data object DLabelDataDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLabelDataDefinition extends DCategorical implements Serializable, IExtendable, IAccessControlled, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DLabelVariable[] dLabelVariables;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;

	public DLabelVariable[] getDLabelVariables() {
		return dLabelVariables;
	}
	public void setDLabelVariables(DLabelVariable[] dLabelVariables) {
		this.dLabelVariables = dLabelVariables;
	}
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
}
