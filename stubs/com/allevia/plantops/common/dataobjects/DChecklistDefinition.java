// Stand-in for the plant operations application server's API (host stand-in): data object DChecklistDefinition.

package com.allevia.plantops.common.dataobjects;

public class DChecklistDefinition extends DAbstractChecklist implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private int checkboxCount;
	private String[] checkboxHeadings;
	private DChecklistDefinitionItem[] checklistItems;
	private boolean checklistItemsChanged;
	private String commentHeading;
	private int dataItemCount;
	private String[] dataItemHeadings;
	private long deletePrivilegeKey;
	private String descriptionHeading;
	private String itemHeading;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public int getCheckboxCount() { return checkboxCount; }
	public void setCheckboxCount(int checkboxCount) { this.checkboxCount = checkboxCount; }
	public String[] getCheckboxHeadings() { return checkboxHeadings; }
	public void setCheckboxHeadings(String[] checkboxHeadings) { this.checkboxHeadings = checkboxHeadings; }
	public DChecklistDefinitionItem[] getChecklistItems() { return checklistItems; }
	public void setChecklistItems(DChecklistDefinitionItem[] checklistItems) { this.checklistItems = checklistItems; }
	public boolean isChecklistItemsChanged() { return checklistItemsChanged; }
	public void setChecklistItemsChanged(boolean checklistItemsChanged) { this.checklistItemsChanged = checklistItemsChanged; }
	public String getCommentHeading() { return commentHeading; }
	public void setCommentHeading(String commentHeading) { this.commentHeading = commentHeading; }
	public int getDataItemCount() { return dataItemCount; }
	public void setDataItemCount(int dataItemCount) { this.dataItemCount = dataItemCount; }
	public String[] getDataItemHeadings() { return dataItemHeadings; }
	public void setDataItemHeadings(String[] dataItemHeadings) { this.dataItemHeadings = dataItemHeadings; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getDescriptionHeading() { return descriptionHeading; }
	public void setDescriptionHeading(String descriptionHeading) { this.descriptionHeading = descriptionHeading; }
	public String getItemHeading() { return itemHeading; }
	public void setItemHeading(String itemHeading) { this.itemHeading = itemHeading; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
