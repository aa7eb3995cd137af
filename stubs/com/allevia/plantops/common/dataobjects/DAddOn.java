// Stand-in for the plant operations application server's API (host stand-in): data object DAddOn.

package com.allevia.plantops.common.dataobjects;

public class DAddOn extends DCategorical implements IUDAccessControlled {
	private String author;
	private byte[] blobData;
	private long blobKey;
	private String className;
	private java.awt.Color color;
	private long deletePrivilegeKey;
	private String filePath;
	private String guid;
	private long messagePackKey;
	private String systemVersion;
	private String text;
	private String textID;
	private int type;
	private long updatePrivilegeKey;
	private String userVersion;

	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public long getBlobKey() { return blobKey; }
	public void setBlobKey(long blobKey) { this.blobKey = blobKey; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public java.awt.Color getColor() { return color; }
	public void setColor(java.awt.Color color) { this.color = color; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public long getMessagePackKey() { return messagePackKey; }
	public void setMessagePackKey(long messagePackKey) { this.messagePackKey = messagePackKey; }
	public String getSystemVersion() { return systemVersion; }
	public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTextID() { return textID; }
	public void setTextID(String textID) { this.textID = textID; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public String getUserVersion() { return userVersion; }
	public void setUserVersion(String userVersion) { this.userVersion = userVersion; }
}
