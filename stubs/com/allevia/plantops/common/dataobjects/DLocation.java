// Stand-in for the plant operations application server's API (host stand-in): data object DLocation.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLocation extends DCategorical implements Serializable, IExtendable, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private long parentLocationKey;
	private long[] childLocationKeys;
	private DUDAInstance userDefinedAttributes;
	private DObjectState[] currentStates;

	public long getParentLocationKey() {
		return parentLocationKey;
	}
	public void setParentLocationKey(long parentLocationKey) {
		this.parentLocationKey = parentLocationKey;
	}
	public long[] getChildLocationKeys() {
		return childLocationKeys;
	}
	public void setChildLocationKeys(long[] childLocationKeys) {
		this.childLocationKeys = childLocationKeys;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
