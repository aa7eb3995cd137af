// Stand-in for the plant operations application server's API (host stand-in): data object DSemanticPropertySet.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSemanticPropertySet extends DCategorical implements Serializable, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DUDAInstance userDefinedAttributes;
	private long[] semanticPropertyKeys;
	private boolean semanticPropertyKeysChanged;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long[] getSemanticPropertyKeys() {
		return semanticPropertyKeys;
	}
	public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
		this.semanticPropertyKeys = semanticPropertyKeys;
	}
	public boolean getSemanticPropertyKeysChanged() {
		return semanticPropertyKeysChanged;
	}
	public void setSemanticPropertyKeysChanged(boolean semanticPropertyKeysChanged) {
		this.semanticPropertyKeysChanged = semanticPropertyKeysChanged;
	}
}
