// Stand-in for the plant operations application server's API (host stand-in): data object DForm.

package com.allevia.plantops.common.dataobjects;

public class DForm extends DCategorical implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private String author;
	private byte[] blobData;
	private long deletePrivilegeKey;
	private int type;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
