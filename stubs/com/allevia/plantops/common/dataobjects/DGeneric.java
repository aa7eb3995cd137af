// Stand-in for the plant operations application server's API (host stand-in): data object DGeneric.

package com.allevia.plantops.common.dataobjects;

public class DGeneric extends DCategorical implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private byte[] blobData;
	private long deletePrivilegeKey;
	private String type;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
