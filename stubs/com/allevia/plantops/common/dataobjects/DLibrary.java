// Stand-in for the plant operations application server's API (host stand-in): data object DLibrary.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLibrary extends DCategorical implements Serializable, IAccessControlled, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DAccessControlInfo accessControlInfo;
	private byte[] blobData;
	private String author;
	private int type;

	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public byte[] getBlobData() {
		return blobData;
	}
	public void setBlobData(byte[] blobData) {
		this.blobData = blobData;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
