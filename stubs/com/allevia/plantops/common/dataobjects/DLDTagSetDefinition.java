// Stand-in for the plant operations application server's API (host stand-in): data object DLDTagSetDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLDTagSetDefinition extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DLDTagDefinition[] tagDefinitions;
	private DLDTagSet[] tagSets;

	public DLDTagDefinition[] getTagDefinitions() {
		return tagDefinitions;
	}
	public void setTagDefinitions(DLDTagDefinition[] tagDefinitions) {
		this.tagDefinitions = tagDefinitions;
	}
	public DLDTagSet[] getTagSets() {
		return tagSets;
	}
	public void setTagSets(DLDTagSet[] tagSets) {
		this.tagSets = tagSets;
	}
}
