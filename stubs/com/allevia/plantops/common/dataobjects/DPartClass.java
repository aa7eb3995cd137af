// Stand-in for the plant operations application server's API (host stand-in): data object DPartClass.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPartClass extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DUDAInstance userDefinedAttributes;
	private DPartClassPart[] partClassParts;
	private boolean partClassPartsChanged;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DPartClassPart[] getPartClassParts() {
		return partClassParts;
	}
	public void setPartClassParts(DPartClassPart[] partClassParts) {
		this.partClassParts = partClassParts;
	}
	public boolean getPartClassPartsChanged() {
		return partClassPartsChanged;
	}
	public void setPartClassPartsChanged(boolean partClassPartsChanged) {
		this.partClassPartsChanged = partClassPartsChanged;
	}
}
