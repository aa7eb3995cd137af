package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractClassItem;

/**
 * A class item wraps a DAbstractClassItem, and adds some caching hooks
 * for the item object, which is the underlying object that the class item
 * points to (part, carrier, equipment, or workcenter).
 *
 */
public class ClassItem {
    private DAbstractClassItem dabstractClassItem;
    /**
     * Cache of the object the item points to; it stays null until set, and is reset whenever the
     * record changes.
     */
    private Object itemObject = null;

    /**
     * Creates a new ClassItem wrapping the given DAbstractClassItem.
     */
    protected ClassItem(DAbstractClassItem dabstractClassItem) {
        this.dabstractClassItem = dabstractClassItem;
        initialize();
    }

    /**
     * Replacing the record also clears the cached item object, since the cache belongs to the old
     * record's object key.
     */
    protected void setInnerData(DAbstractClassItem dabstractClassItem) {
        this.dabstractClassItem = dabstractClassItem;
        initialize();
    }

    /**
     * Sets the item object for this ClassItem.
     * @param itemObject The object to set.
     */
    protected void setItemObject(Object itemObject) {
        this.itemObject = itemObject;
    }

    /**
     * Gets the item object from this ClassItem. Note that this
     * may be null if not previously set.
     * @return The current item object, or null.
     */
    protected Object getItemObject() {
        return itemObject;
    }

    protected DAbstractClassItem getInnerData() {
        return dabstractClassItem;
    }

    private void initialize() {
        itemObject = null;
    }
}
