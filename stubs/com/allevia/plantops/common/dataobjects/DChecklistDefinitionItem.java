// Stand-in for the plant operations application server's API (host stand-in): data object DChecklistDefinitionItem.

package com.allevia.plantops.common.dataobjects;

public class DChecklistDefinitionItem extends DAbstractChecklistItem {
	private String dataItemName;
	private String description;
	private int itemOrder;

	public String getDataItemName() { return dataItemName; }
	public void setDataItemName(String dataItemName) { this.dataItemName = dataItemName; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getItemOrder() { return itemOrder; }
	public void setItemOrder(int itemOrder) { this.itemOrder = itemOrder; }
}
