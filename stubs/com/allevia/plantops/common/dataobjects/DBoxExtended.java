// Stand-in for the plant operations application server's API (host stand-in): data object DBoxExtended.

package com.allevia.plantops.common.dataobjects;

public class DBoxExtended extends DDataObject {
	private long billAccountKey;
	private long buildAccountKey;
	private String category;
	private String comment;
	private String description;
	private DTimestamp finishedTime;
	private DTimestamp lastModifiedTime;
	private String previousNodeName;
	private String previousNodeType;
	private long shipAccountKey;
	private DTimestamp shippedTime;
	private long userAccountKey;

	public long getBillAccountKey() { return billAccountKey; }
	public void setBillAccountKey(long billAccountKey) { this.billAccountKey = billAccountKey; }
	public long getBuildAccountKey() { return buildAccountKey; }
	public void setBuildAccountKey(long buildAccountKey) { this.buildAccountKey = buildAccountKey; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public DTimestamp getFinishedTime() { return finishedTime; }
	public void setFinishedTime(DTimestamp finishedTime) { this.finishedTime = finishedTime; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
	public String getPreviousNodeName() { return previousNodeName; }
	public void setPreviousNodeName(String previousNodeName) { this.previousNodeName = previousNodeName; }
	public String getPreviousNodeType() { return previousNodeType; }
	public void setPreviousNodeType(String previousNodeType) { this.previousNodeType = previousNodeType; }
	public long getShipAccountKey() { return shipAccountKey; }
	public void setShipAccountKey(long shipAccountKey) { this.shipAccountKey = shipAccountKey; }
	public DTimestamp getShippedTime() { return shippedTime; }
	public void setShippedTime(DTimestamp shippedTime) { this.shippedTime = shippedTime; }
	public long getUserAccountKey() { return userAccountKey; }
	public void setUserAccountKey(long userAccountKey) { this.userAccountKey = userAccountKey; }
}
