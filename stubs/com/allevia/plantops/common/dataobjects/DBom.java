// Stand-in for the plant operations application server's API (host stand-in): data object DBom.

package com.allevia.plantops.common.dataobjects;

public class DBom extends DAbstractBom {
	private DBomItem[] bomItems;
	private boolean bomItemsChanged;

	public DBomItem[] getBomItems() { return bomItems; }
	public void setBomItems(DBomItem[] bomItems) { this.bomItems = bomItems; }
	public boolean isBomItemsChanged() { return bomItemsChanged; }
	public void setBomItemsChanged(boolean bomItemsChanged) { this.bomItemsChanged = bomItemsChanged; }
}
