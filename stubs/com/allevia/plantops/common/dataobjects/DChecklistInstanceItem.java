// Stand-in for the plant operations application server's API (host stand-in): data object DChecklistInstanceItem.

package com.allevia.plantops.common.dataobjects;

public class DChecklistInstanceItem extends DKeyed {
	private int checkState;
	private String comment;
	private String[] data;
	private String dataItemName;
	private String description;
	private int itemOrder;
	private long objectKey;
	private String objectType;

	public int getCheckState() { return checkState; }
	public void setCheckState(int checkState) { this.checkState = checkState; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String[] getData() { return data; }
	public void setData(String[] data) { this.data = data; }
	public String getDataItemName() { return dataItemName; }
	public void setDataItemName(String dataItemName) { this.dataItemName = dataItemName; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getItemOrder() { return itemOrder; }
	public void setItemOrder(int itemOrder) { this.itemOrder = itemOrder; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
}
