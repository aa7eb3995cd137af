// Stand-in for the plant operations application server's API (host stand-in): data object DApplicationLogItem.

package com.allevia.plantops.common.dataobjects;

public class DApplicationLogItem extends DKeyed {
	private DApplicationLogItem[] dApplicationLogItems;
	private long parentKey;
	private boolean logEnabled;

	public DApplicationLogItem[] getDApplicationLogItems() { return dApplicationLogItems; }
	public void setDApplicationLogItems(DApplicationLogItem[] dApplicationLogItems) { this.dApplicationLogItems = dApplicationLogItems; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public boolean isLogEnabled() { return logEnabled; }
	public void setLogEnabled(boolean logEnabled) { this.logEnabled = logEnabled; }
}
