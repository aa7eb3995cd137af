/*
 * Keeps an owner's nested application items as ApplicationItem wrappers around DApplicationItem
 * data objects, converting each way through fromInnerData and toInnerData. Adding first searches
 * for a live item with the same object type and key, or a class-level item of the same type, and
 * returns it instead of adding a duplicate; otherwise it builds a data object with modification
 * flag 0, wraps it for the owner and appends it through the base list. Removal never drops an
 * item: it sets flag 3, marks the owner changed and fires CHILD_REMOVED, and every finder and
 * getApplicationItems then filter flag-3 items out.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.List;
import java.util.Vector;

class ApplicationItemListSupport extends KeyedDependentListSupport {

    ApplicationItemListSupport(AbstractClient owner, DApplicationItem[] array) {
        super(owner, array);
    }

    protected Class getInnerType() {
        return DApplicationItem.class;
    }

    /**
     * Unlike addClass, no existing item is looked for, so each call appends a further class-level
     * item of the given type.
     */
    private ApplicationItem createApplicationItem(short objectType) {
        DApplicationItem item = new DApplicationItem();
        item.setModificationFlag((short) 0);
        item.setObjectType(objectType);
        ApplicationItem applicationItem = (ApplicationItem) fromInnerData(item);
        super.addObject(applicationItem);
        return applicationItem;
    }

    /**
     * A null instance leaves the new data object with only its flag set; this method also skips
     * the duplicate check that addObject does.
     */
    private ApplicationItem createApplicationItem(Keyed instance) {
        DApplicationItem item = new DApplicationItem();
        item.setModificationFlag((short) 0);
        if (instance != null) {
            item.setName(instance.getName());
            item.setObjectKey(instance.getKey());
            item.setObjectType(DataTypeMapper.getObjectTypeByClassName(instance
                    .getClassType()));
        }
        ApplicationItem applicationItem = (ApplicationItem) fromInnerData(item);

        super.addObject(applicationItem);
        return applicationItem;
    }

    /**
     * Calling this twice with the same instance returns the same item the second time. Deleted
     * items are ignored by the search, so re-adding a removed instance appends a new item while
     * the flag-3 one stays in the list. The instance must not be null, since getClassType is
     * called on it.
     */
    protected ApplicationItem addObject(Keyed instance) {
        short objectType = DataTypeMapper.getObjectTypeByClassName(instance
                .getClassType());
        ApplicationItem item = findApplicationItemByKey(objectType, instance
                .getKey(), false);
        if (item == null) {
            DApplicationItem dApplicationItem = new DApplicationItem();
            dApplicationItem.setModificationFlag((short) 0);
            dApplicationItem.setObjectKey(instance.getKey());
            dApplicationItem.setObjectType(objectType);
            // The ApplicationItem constructor run by fromInnerData assigns the owner and sets the
            // owner type to 93 or 94 from the owner's class.
            item = (ApplicationItem) fromInnerData(dApplicationItem);
            super.addObject(item);
        }
        return item;
    }

    protected ApplicationItem addClass(short objectType) {
        ApplicationItem item = findApplicationItemByClass(objectType, false);
        if (item == null) {
            DApplicationItem dApplicationItem = new DApplicationItem();
            dApplicationItem.setModificationFlag((short) 0);
            dApplicationItem.setObjectType(objectType);
            item = (ApplicationItem) fromInnerData(dApplicationItem);
            super.addObject(item);
        }
        return item;
    }

    /**
     * Returns false only for a null item; otherwise the item stays in objects and is hidden
     * afterwards only by isDeleted.
     */
    protected boolean removeItem(ApplicationItem item) {
        boolean retVal = false;
        if (item != null) {
            DApplicationItem dItem = (DApplicationItem) item.getInnerData();
            // flag 3 marks the item as deleted
            dItem.setModificationFlag((short) 3);
            owner.markChanged();
            // Event CHILD_REMOVED is fired on the owner with the removed item so that listeners can
            // update.
            owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, item);
            setChanged(true);
            retVal = true;
        }
        return retVal;
    }

    protected Object toInnerData(Object value) {
        DApplicationItem dItem = (DApplicationItem) ((ApplicationItem) value).getInnerData();
        return dItem;
    }

    /**
     * Builds a new wrapper on each call, so wrapping the same data object twice gives two distinct
     * ApplicationItem objects.
     */
    protected Object fromInnerData(Object value) {
        
        DApplicationItem dItem = (DApplicationItem) value;
        return new ApplicationItem(owner, dItem);
    }

    /**
     * Get ApplicationItem by Type
     * 
     * @param objectType
     * @param includeDeleted
     * 
     * @return the first matching item, or null if none
     */
    public ApplicationItem findApplicationItemByClass(short objectType,
            boolean includeDeleted) {
        ApplicationItem item = null;
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                ApplicationItem currentApplication = (ApplicationItem) objects
                        .get(i);
                DApplicationItem current = (DApplicationItem) currentApplication
                        .getInnerData();
                // Only a class-level item matches; an item for an instance of the type does not.
                if (current.getObjectType() == objectType
                        && currentApplication.isClassLevel()) {
                    // With includeDeleted the first type match is returned even if flagged;
                    // without it a flagged match is skipped and the loop goes on, so a later live
                    // match can still be found.
                    if (includeDeleted)
                        return currentApplication;
                    if (isDeleted(currentApplication) == false)
                        return currentApplication;
                }
            }
        }
        // Never assigned, so reaching here always returns null.
        return item;
    }

    /**
     * Get ApplicationItem by type and key of the referenced object
     * 
     * @param objectType
     * @param objectKey
     * @param includeDeleted
     * 
     * @return the first matching item, or null if none
     */
    private ApplicationItem findApplicationItemByKey(short objectType,
            long objectKey, boolean includeDeleted) {
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                ApplicationItem app = (ApplicationItem) objects.get(i);
                DApplicationItem applicationItem = (DApplicationItem) app
                        .getInnerData();
                // Both type and key must match; the class-level check used by
                // findApplicationItemByClass is not applied here.
                if (applicationItem.getObjectType() == objectType
                        && applicationItem.getObjectKey() == objectKey) {
                    if (includeDeleted)
                        return app;
                    if (isDeleted(app) == false)
                        return app;
                }
            }
        }
        return null;
    }

    /**
     * 
     * @param instance
     * @return true if the item is null or flagged as deleted
     */
    private boolean isDeleted(ApplicationItem instance) {
        // A null entry counts as deleted, so getApplicationItems leaves nulls out of its result.
        boolean retVal = false;
        if (instance == null)
            return true;

        DApplicationItem dApplicationItem = (DApplicationItem) instance
                .getInnerData();
        if (dApplicationItem.getModificationFlag() == 3)
            retVal = true;
        return retVal;
    }

    /**
     * @return Vector of all ApplicationItems that haven't been deleted
     */
    protected Vector getApplicationItems() {
        // A new Vector is built per call; adding to or removing from it leaves this list
        // unchanged, though the items themselves are shared.
        Vector applicationItems = new Vector();
        List allItems = super.getAllObjects();
        if (allItems != null) {
            int size = allItems.size();
            for (int i = 0; i < size; i++) {
                ApplicationItem applicationItem = (ApplicationItem) allItems
                        .get(i);
                if (isDeleted(applicationItem) == false)
                    applicationItems.add(applicationItem);
            }
        }
        return applicationItems;
    }

}
