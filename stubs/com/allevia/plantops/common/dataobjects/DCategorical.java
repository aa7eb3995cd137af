// Stand-in for the plant operations application server's API (host stand-in): data object DCategorical.

package com.allevia.plantops.common.dataobjects;

public class DCategorical extends DKeyed {
	private DAuditInfo auditInfo;
	private String category;
	private DTimestamp creationTime;
	private long creatorKey;
	private String description;
	private DTimestamp lastModifiedTime;
	private long lastModifierKey;

	public DAuditInfo getAuditInfo() { return auditInfo; }
	public void setAuditInfo(DAuditInfo auditInfo) { this.auditInfo = auditInfo; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public DTimestamp getCreationTime() { return creationTime; }
	public void setCreationTime(DTimestamp creationTime) { this.creationTime = creationTime; }
	public long getCreatorKey() { return creatorKey; }
	public void setCreatorKey(long creatorKey) { this.creatorKey = creatorKey; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
	public long getLastModifierKey() { return lastModifierKey; }
	public void setLastModifierKey(long lastModifierKey) { this.lastModifierKey = lastModifierKey; }
}
