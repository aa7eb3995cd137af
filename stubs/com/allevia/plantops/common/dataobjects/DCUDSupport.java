// Stand-in for the plant operations application server's API (host stand-in): data object DCUDSupport.

package com.allevia.plantops.common.dataobjects;

public class DCUDSupport extends DDataObject {
	private long createPrivilegeKey;
	private long deletePrivilegeKey;
	private short objectType;
	private long updatePrivilegeKey;

	public long getCreatePrivilegeKey() { return createPrivilegeKey; }
	public void setCreatePrivilegeKey(long createPrivilegeKey) { this.createPrivilegeKey = createPrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
