/*
 * Wraps a DStorageUnitClass and keeps its member storage units as an array of link items, each
 * holding a storage unit's key. Members are read as keys, added through KeyedReferences.add and
 * setItems, and removed by key; each change sets the data's changed flag for the link list.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;

/**
 * A kind of storage unit, with the attributes its storage units share.
 */
public class StorageUnitClass extends Categorical {

	private DStorageUnitClass data;

	protected StorageUnitClass(Server server) {
		this(new DStorageUnitClass(), server);
		markNew();
	}

	protected StorageUnitClass(DStorageUnitClass data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "StorageUnitClass";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DStorageUnitClass data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the StorageUnitClass at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).refresh(this);
	}

	protected void save_(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).save(this, time, comment, privilege);
	}

	// ---- generated accessors

	/**
	 * The keys of the storage units of this class.
	 */
	public long[] getStorageUnitKeys() {
		DStorageUnitClassStorageUnit[] items = data.getStorageUnitClassStorageUnits();
		// A null item array gives an empty key array; otherwise keys come out in item order.
		long[] keys = new long[items != null ? items.length : 0];
		for (int i = 0; i < keys.length; i++)
			keys[i] = items[i].getObjectKey();
		return keys;
	}

	/**
	 * Adds a (saved) storage unit to this class; one already in it stays once.
	 */
	public void addStorageUnit(StorageUnit storageUnit) {
		long[] keys = KeyedReferences.add(this, getStorageUnitKeys(), storageUnit);
		// The item list grows only when add returned more keys than are stored, e.g. 2 keys
		// becoming 3 puts the new item at index 2, the last slot.
		if (keys.length != getStorageUnitKeys().length) {
			DStorageUnitClassStorageUnit item = new DStorageUnitClassStorageUnit();
			item.setObjectKey(storageUnit.getKey());
			setItems(keys.length - 1, item);
		}
	}

	public void removeStorageUnit(long storageUnitKey) {
		DStorageUnitClassStorageUnit[] items = data.getStorageUnitClassStorageUnits();
		java.util.List kept = new java.util.ArrayList();
		for (int i = 0; items != null && i < items.length; i++)
			if (items[i].getObjectKey() != storageUnitKey)
				kept.add(items[i]);
		// Writes back only when something was dropped, e.g. 3 items with one match keep 2; a key
		// not present, or no items, leaves the data and changed state untouched.
		if (items != null && kept.size() != items.length) {
			data.setStorageUnitClassStorageUnits((DStorageUnitClassStorageUnit[]) kept.toArray(new DStorageUnitClassStorageUnit[kept.size()]));
			data.setStorageUnitClassStorageUnitsChanged(true);
			markChanged();
		}
	}

	private void setItems(int index, DStorageUnitClassStorageUnit item) {
		DStorageUnitClassStorageUnit[] old = data.getStorageUnitClassStorageUnits();
		// Sizes the array to index + 1 and copies at most index old entries, e.g. 2 old items with
		// index 2 give 3 slots, both copied, new item last.
		DStorageUnitClassStorageUnit[] items = new DStorageUnitClassStorageUnit[index + 1];
		if (old != null)
			System.arraycopy(old, 0, items, 0, Math.min(old.length, index));
		items[index] = item;
		data.setStorageUnitClassStorageUnits(items);
		data.setStorageUnitClassStorageUnitsChanged(true);
	}
}
