// Stand-in for the plant operations application server's API (host stand-in): data object DChecklistInstance.

package com.allevia.plantops.common.dataobjects;

public class DChecklistInstance extends DCategorical {
	private int checkboxCount;
	private String[] checkboxHeadings;
	private DChecklistInstanceItem[] checklistItems;
	private String checklistName;
	private String commentHeading;
	private int dataItemCount;
	private String[] dataItemHeadings;
	private String descriptionHeading;
	private String itemHeading;
	private long objectKey;
	private String objectType;
	private long routeKey;
	private String routeStepName;
	private String userName;

	public int getCheckboxCount() { return checkboxCount; }
	public void setCheckboxCount(int checkboxCount) { this.checkboxCount = checkboxCount; }
	public String[] getCheckboxHeadings() { return checkboxHeadings; }
	public void setCheckboxHeadings(String[] checkboxHeadings) { this.checkboxHeadings = checkboxHeadings; }
	public DChecklistInstanceItem[] getChecklistItems() { return checklistItems; }
	public void setChecklistItems(DChecklistInstanceItem[] checklistItems) { this.checklistItems = checklistItems; }
	public String getChecklistName() { return checklistName; }
	public void setChecklistName(String checklistName) { this.checklistName = checklistName; }
	public String getCommentHeading() { return commentHeading; }
	public void setCommentHeading(String commentHeading) { this.commentHeading = commentHeading; }
	public int getDataItemCount() { return dataItemCount; }
	public void setDataItemCount(int dataItemCount) { this.dataItemCount = dataItemCount; }
	public String[] getDataItemHeadings() { return dataItemHeadings; }
	public void setDataItemHeadings(String[] dataItemHeadings) { this.dataItemHeadings = dataItemHeadings; }
	public String getDescriptionHeading() { return descriptionHeading; }
	public void setDescriptionHeading(String descriptionHeading) { this.descriptionHeading = descriptionHeading; }
	public String getItemHeading() { return itemHeading; }
	public void setItemHeading(String itemHeading) { this.itemHeading = itemHeading; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
	public long getRouteKey() { return routeKey; }
	public void setRouteKey(long routeKey) { this.routeKey = routeKey; }
	public String getRouteStepName() { return routeStepName; }
	public void setRouteStepName(String routeStepName) { this.routeStepName = routeStepName; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
