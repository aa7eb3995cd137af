package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;

import java.util.List;
import java.util.Vector;

/**
 * Class item support. Used by the different types of classes.
 *
 */
class ClassItemSupport extends InnerListSupport {

    ClassItemSupport(AbstractClient owner,
        DAbstractClassItem[] recordArray) {
        super(owner, recordArray);
    }

    protected Class getInnerType() {
        return com.allevia.plantops.common.dataobjects.DAbstractClassItem.class;
    }

    protected Object toInnerData(Object object) {
        return ((ClassItem)object).getInnerData();
    }

    protected Object fromInnerData(Object innerData) {
        ClassItem newClassItem = new ClassItem((DAbstractClassItem)innerData);
        //attempt to populate the object
        populateItemObject(newClassItem);

        // and return it.
        return newClassItem;
    }

    /**
     * If the owner was saved, drop deleted class items and mark the
     * remaining ones as unchanged.
     */
    public void objectSaved(KeyedStatusEvent statusEvent) {
        // Objects are walked from the end so removing a deleted item does not shift the indices
        // still to be visited.
        super.objectSaved(statusEvent);

        List objects = super.getAllObjects();

        if ((objects != null) && (objects.size() > 0)) {
            // Iterate over all the Objects
            ClassItem current;

            for (int i = objects.size() - 1; i >= 0; i--) {
                current = (ClassItem)objects.get(i);

                // If the item is deleted, just pull it out.
                // Otherwise we simply update the mod flag.
                if (isDeleted(current)) {
                    objects.remove(current);
                } else {
                    // Flag 1 marks a surviving item as unchanged after the save; flag 3 marks
                    // deletion and flag 0 a new item.
                    current.getInnerData().setModificationFlag((short) 1);
                }
            }
        }
    }

    /**
     * Get the objectkeys of the objects associated with the
     * class items.
     *
     * @return Vector of objectkeys
     */
    protected Vector extractObjectKeys() {
        Vector objectKeys = new Vector();
        List list = super.getAllObjects();
        ClassItem current = null;

        if (list != null) {
            int dim = list.size();

            for (int i = 0; i < dim; i++) {
                current = (ClassItem)list.get(i);

                if (!isDeleted(current)) {
                    objectKeys.add(new Long(current.getInnerData()
                                                   .getObjectKey()));
                }
            }
        }

        return objectKeys;
    }

    /**
     * Get the names of the objects associated with the
     * class items.
     *
     * @return Vector of names
     */
    protected Vector extractObjectNames() {
        Vector objectNames = new Vector();
        List list = super.getAllObjects();
        ClassItem current = null;

        if (list != null) {
            int dim = list.size();

            for (int i = 0; i < dim; i++) {
                current = (ClassItem)list.get(i);

                if (!isDeleted(current)) {
                    // The cached item object must be Keyed; an item whose fetch failed leaves it
                    // null and gets a null name, as extractObjects adds a null object for it.
                    objectNames.add((current.getItemObject() == null) ? null
                        : ((Keyed)current.getItemObject()).getName());
                }
            }
        }

        return objectNames;
    }

    /**
     * Get the objects associated with the class items.
     *
     * @return Vector of Keyed
     */
    protected Vector extractObjects() {
        Vector links = new Vector();
        List list = super.getAllObjects();
        ClassItem current = null;

        if (list != null) {
            int dim = list.size();

            for (int i = 0; i < dim; i++) {
                current = (ClassItem)list.get(i);

                if (!isDeleted(current)) {
                    links.add((Keyed)current.getItemObject());
                }
            }
        }

        return links;
    }

    /**
     * Adds a class item for the object with the given objectkey.
     *
     * @param objectKey This is the key of the object to add
     */
    protected ClassItem addObject(long objectKey) {
        //fetch the object corresponding to the key
        Object fetchedObject = fetchObject(objectKey);

        return addObject((Keyed)fetchedObject);
    }

    /**
     * Add a new class item pointing to the given keyed object.
     *
     * @param keyed The object to add.
     */
    protected ClassItem addObject(Keyed keyed) {
        return addObject(keyed, new DAbstractClassItem());
    }

    /**
     * Add a new class item pointing to the given keyed object.
     *
     * @param keyed The object to add.
     * @param dAbstractClassItem The inner record to use.
     */
    protected ClassItem addObject(Keyed keyed,
        DAbstractClassItem dAbstractClassItem) {
        // If it's already installed, return null.
        ClassItem current = findObjectByObjectKey(keyed.getKey(),
                false);

        // An object already linked and not deleted is not added twice; the caller gets null
        // instead of the existing item.
        if (current != null) {
            return null;
        }
        // Flag 0 marks the record as newly added so it is told apart from saved (1) and deleted
        // (3) items.
        dAbstractClassItem.setModificationFlag((short) 0);
        dAbstractClassItem.setParentKey(((Keyed)owner).getKey());
        dAbstractClassItem.setObjectKey(keyed.getKey());
        current = (ClassItem)fromInnerData(dAbstractClassItem);
        // The item object is set from the argument; fromInnerData may already have fetched it by
        // key, and this overrides that result.
        current.setItemObject(keyed);
        // Add the new item.
        super.addObject(current);
        // Mark as changed.
        owner.markChanged();
        // Event CHILD_ADDED announces an added item; CHILD_REMOVED is used for removal.
        owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, current);
        setChanged(true);

        return current;
    }

    /**
     * Find a class item by the name of the object that it points to.
     *
     * @param objectName The name of the object to find.
     * @param includeDeleted Should we use deleted objects for the
     * search?
     */
    protected ClassItem findObjectByObjectName(String objectName,
        boolean includeDeleted) {
        if ((objects == null) || (objectName == null)) {
            return null;
        }

        ClassItem classItem;
        Keyed keyed;

        for (int i = 0; i < objects.size(); i++) {
            classItem = (ClassItem)objects.get(i);
            keyed = (Keyed)classItem.getItemObject();

            // See if it's the same object.
            if ((keyed != null) && objectName.equals(keyed.getName())) {
                // Yes, so now we see if we should return it
                // based on it's deleted status and flags.
                if (includeDeleted) {
                    return classItem;
                } else if (!isDeleted(classItem)) {
                    return classItem;
                }
            }
        }

        return null;
    }

    /**
     * Find a class item by the part number and revision of the part
     * that it points to.
     *
     * @param partNumber The part number to find.
     * @param revision The part revision to find.
     * @param includeDeleted Should we use deleted objects for the
     * search?
     */
    protected ClassItem findPart(String partNumber, String revision,
        boolean includeDeleted) {
        if ((objects == null) || (partNumber == null)) {
            return null;
        }

        ClassItem classItem;
        Object itemObject;

        for (int i = 0; i < objects.size(); i++) {
            classItem = (ClassItem)objects.get(i);
            itemObject = classItem.getItemObject();

            // See if it's the same object.
            if ((itemObject instanceof Part) && (itemObject != null) &&
                    partNumber.equals(((Part)itemObject).getPartNumber()) &&
                    revision.equals(((Part)itemObject).getPartRevision())) {
                // Yes, so now we see if we should return it
                // based on it's deleted status and flags.
                if (includeDeleted) {
                    return classItem;
                } else if (!isDeleted(classItem)) {
                    return classItem;
                }
            }
        }

        return null;
    }

    /**
     * Find a class item by the key of the object that it points to.
     *
     * @param objectKey The key of the object to find.
     * @param includeDeleted Should we use deleted objects for the
     * search?
     */
    protected ClassItem findObjectByObjectKey(long objectKey,
        boolean includeDeleted) {
        if (objects == null) {
            return null;
        }

        ClassItem classItem;

        for (int i = 0; i < objects.size(); i++) {
            classItem = (ClassItem)objects.get(i);

            // See if it's the same object.
            if (classItem.getInnerData().getObjectKey() == objectKey) {
                // Yes, so now we see if we should return it
                // based on it's deleted status and flags.
                if (includeDeleted) {
                    return classItem;
                } else if (!isDeleted(classItem)) {
                    return classItem;
                }
            }
        }

        return null;
    }

    /**
     * Checks to see if a class item is deleted.
     *
     * @param classItem The class item to check.
     * @return True if deleted or null, false if not.
     */
    protected boolean isDeleted(ClassItem classItem) {
        if (classItem != null) {
            // Deletion is only a flag, so deleted items stay in the list until the owner is saved
            // and objectSaved drops them.
            return (classItem.getInnerData().getModificationFlag() == 3);
        }

        // A null item counts as deleted, so callers skip it the same way as flagged ones.
        return true;
    }

    protected Object fetchObject(Class clazz, long key) {
        Object object = null;

        // Fetch the object, catching and logging any exceptions.
        try {
            object = owner._getObject(clazz, key);
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "fetchObject()");
        }

        return object;
    }

    /**
     * Fetch the object represented by the objectKey from the object repository.
     *
     * @param objectKey the key of the object in the object repository
     */
    protected Object fetchObject(long objectKey) {
        //the object to return
        Object object = null;

        // Keys of zero or less are treated as absent and nothing is fetched.
        if (objectKey > 0) {
            // Determine the underlying object class.
            Class classToFetch = Part.class;

            if (owner instanceof CarrierClass) {
                classToFetch = Carrier.class;
            } else if (owner instanceof EquipmentClass) {
                classToFetch = Equipment.class;
            }
			else if (owner instanceof WorkCenterClass) {
                classToFetch = WorkCenter.class;
            }

            // Fetch the object, catching and logging any exceptions.
            object = fetchObject(classToFetch, objectKey);
        }

        return object;
    }

    /**
     * Populate the ClassItem.itemObject.
     *
     */
    protected void populateItemObject(ClassItem classItem) {
        // Only an empty cache triggers a fetch, so an object set earlier is kept.
        if (classItem.getItemObject() == null) {
            Object fetchedObject = fetchObject(classItem.getInnerData()
                                                        .getObjectKey());

            if (fetchedObject != null) {
                classItem.setItemObject(fetchedObject);
            }
        }
    }

    /**
     * Populate the itemObject of all class items.
     *
     */
    protected void populateAllItemObjects() {
        List list = super.getAllObjects();
        int dim;
        ClassItem classItem;

        if (list != null) {
            dim = list.size();

            for (int i = 0; i < dim; i++) {
                classItem = (ClassItem)list.get(i);
                populateItemObject(classItem);
            }
        }
    }

    /**
     * Removes an item.
     *
     * @param item The item to be removed.
     */
    protected boolean _removeItem(ClassItem item) {
        if (item != null) {
            // Set the item to be deleted, and mark.
            item.getInnerData().setModificationFlag((short) 3);
            owner.markChanged();
            owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED,
                item);
            setChanged(true);

            return true;
        }

        return false;
    }

    /**
     * Remove a class item given the objectKey of the object
     * which it points to.
     *
     * @param key The objectKey of the linked object.
     */
    protected boolean removeObject(long key) {
        ClassItem item = findObjectByObjectKey(key, false);

        return _removeItem(item);
    }

    /**
     * Remove a class item given the name of the object which it points to.
     *
     * @param objectName The name of the object to remove.
     */
    protected boolean removeObject(String objectName) {
        ClassItem item = findObjectByObjectName(objectName, false);

        return _removeItem(item);
    }

    /**
     * Remove a Part from the class item.
     *
     * @param partNumber The part number of the part to remove.
     * @param revision The part revision of the part to remove.
     */
    protected boolean removePart(String partNumber, String revision) {
        ClassItem item = findPart(partNumber, revision, false);

        return _removeItem(item);
    }

    /**
     * Remove a keyed object from the class item.
     *
     * @param keyed The keyed object to remove.
     */
    protected void removeObject(Keyed keyed) {
        // Pass off to the key-based method.
        removeObject(keyed.getKey());
    }

    /**
     * Removes all items.
     */
    protected void removeAllObjects() {
        if (objects != null) {
            owner.markChanged();
            setChanged(true);

            // Items are only flagged, not removed, so forward iteration by index is safe here;
            // each call also fires its own removal event.
            for (int i = 0; i < objects.size(); i++) {
                _removeItem((ClassItem)objects.get(i));
            }
        }
    }
}
