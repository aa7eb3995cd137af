// Stand-in for the plant operations application server's API (host stand-in): data object DApplicationItem.

package com.allevia.plantops.common.dataobjects;

public class DApplicationItem extends DKeyed {
	private DApplicationItem[] dApplicationItems;
	private DApplicationLogItem[] dApplicationLogItems;
	private DConfigurationProperty[] dConfigurationProperties;
	private boolean itemsChanged;
	private long objectKey;
	private short objectType;
	private long ownerKey;
	private short ownerType;

	public DApplicationItem[] getDApplicationItems() { return dApplicationItems; }
	public void setDApplicationItems(DApplicationItem[] dApplicationItems) { this.dApplicationItems = dApplicationItems; }
	public DApplicationLogItem[] getDApplicationLogItems() { return dApplicationLogItems; }
	public void setDApplicationLogItems(DApplicationLogItem[] dApplicationLogItems) { this.dApplicationLogItems = dApplicationLogItems; }
	public DConfigurationProperty[] getDConfigurationProperties() { return dConfigurationProperties; }
	public void setDConfigurationProperties(DConfigurationProperty[] dConfigurationProperties) { this.dConfigurationProperties = dConfigurationProperties; }
	public boolean isItemsChanged() { return itemsChanged; }
	public void setItemsChanged(boolean itemsChanged) { this.itemsChanged = itemsChanged; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long getOwnerKey() { return ownerKey; }
	public void setOwnerKey(long ownerKey) { this.ownerKey = ownerKey; }
	public short getOwnerType() { return ownerType; }
	public void setOwnerType(short ownerType) { this.ownerType = ownerType; }
}
