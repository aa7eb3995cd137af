package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.VersionHierarchyRoot;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DAttribute;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.talvaria.distributedevent.DistributedEventManagerExtension;
import com.talvaria.distributedevent.DistributedEventObject;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javaEventing.EventManager;

import javax.swing.event.EventListenerList;

public abstract class ObjectManager {

    private ServerImpl server;
    protected ClientCache cache;

    private EventListenerList listeners = null;
    private boolean isRegisteredJED = false;
    public static final int MAX_LENGTH = 64;

    protected ObjectManager(ServerImpl aServer, ClientCache aCache) {
        server = aServer;
        cache = aCache;
    }

    protected XRefResults getCrossReferences(long key,  short objectType) throws AlleviaException {
        XRefResults results = null;
        try {
            if (key > 0) {

                results = ManagerSupport.createXRefResults(
                    getServer().getProxyFactory().getObjectRetrievalProxy().getCrossReferences(
                    objectType, key, null), getServer());
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getCrossReferences(" + key + "," + objectType + ")");
            throw toAlleviaException(e);
        }
        return results;
    }

    protected long getNextNewKey() {
        // Returns -1 when caching is disabled. A value of -1 is never above 0, so getObject will
        // not try to fetch it from the database.
        long newKey = -1l;
        if (isCacheEnabled()) {
            newKey = cache.getNextNewKey();
        }
        return newKey;
    }

    /**
     * Get whether Client-Object Caching is enabled.
     */
    public final boolean isCacheEnabled() {
        boolean enabled = false;
        if (cache != null) {
            enabled = cache.isCacheEnabled();
        }
        return enabled;
    }

    /**
     * Adds an object to the memory cache and returns the Keyed object in the
     * cache. The object passed will be returned unless it is already in the
     * cache, in which case the cached instance is updated and returned.
     * Audit and historical objects are not cached.
     *
     * @param object The object to cache.
     * @return The cached object, or the object passed if it was not cached
     */
    public Keyed addObjectToCache(Keyed object) {

        Keyed cachedObject = object;
        // Audit and historical instances never enter the cache, so the live object cached under
        // the same key is not overwritten by a snapshot.
        if ((object != null) && isCacheEnabled() && !object.isAudit() && !object.isHistorical()) {
            // Add to Client-Object Cache
            Long key = new Long(object.getKey());
            cachedObject = (Keyed)cache.getFromCache(key);
            if (cachedObject != null) {
                // The cached instance is kept and updated, so existing references to it see the
                // new values. The caller gets that instance, not the argument.
                updateObject(cachedObject, object);
            } else {
               cache.addToCache(key, object);
               cachedObject = object;
            }
        }
        return cachedObject;
    }

    /**
     * Adds a collection of objects to the cache.
     *
     * @param objectList A list of <code>Keyed</code> objects.
     * @return List of cached objects.  Note: Will be the SAME as parameter
     *      IF cache is NOT enabled.
     */
    public List addObjectsToCache(List objectList) {
        List cachedObjectList = null;

        if (isCacheEnabled()) {
            cachedObjectList = new Vector();

            Iterator i = objectList.iterator();
            Keyed current = null;

            while (i.hasNext()) {
                current = (Keyed)i.next();
                cachedObjectList.add(addObjectToCache(current));
            }
        } else {
            cachedObjectList = objectList;
        }
   
        return cachedObjectList;
    }

    public Keyed createKeyedObject(Object objectData) {
        return createObject(objectData);
    }

    protected abstract Keyed createObject(Object objectData);

    public Class getType() {
        return Keyed.class;
    }

    /**
     * Client objects for data objects the host returned as a list.
     */
    protected final Vector createObjects(List dataObjects) {
        return createObjects(dataObjects != null ? dataObjects.toArray() : null);
    }

    protected final Vector createObjects(Object[] dataObjects) {
        Vector results = new Vector(dataObjects != null ? dataObjects.length : 0);
        if (dataObjects != null) {
            for (int i = 0;  i < dataObjects.length; i++) {
                results.add(createObject(dataObjects[i]));
            }
        }
        return results;
    }

    /**
     * Create objects and put them in an array with the specified type.
     */
    protected final Object createObjectsArray(Object[] dataObjects, Class componentType) {
        Object[] results = null;
        // Returns null for both a null and an empty input, never an empty array. createObjects
        // returns an empty Vector in those cases instead.
        if (dataObjects != null && dataObjects.length != 0) {
            // The array has the caller's component type. Array.set throws IllegalArgumentException
            // if createObject returns an object that is not of that type.
            results = (Object[]) Array.newInstance(componentType, dataObjects.length);
            for (int i = 0;  i < dataObjects.length; i++) {
                Array.set(results, i, createObject(dataObjects[i]));
            }
        }
        return results;
    }

    protected boolean equals(Object dataObject1, Object dataObject2) {
        if (dataObject1 == null) {
            return dataObject2 == null;
        }
        return dataObject1.equals(dataObject2);
    }

    /**
     * Removes the object from the Client-Object-Cache.
     * Returns removed entry from Client-Object-Cache.
     */
    protected Object getAndRemoveObjectFromCache(Keyed oldObject) {
        Object removedObject = null;
        if (isCacheEnabled()) {
            Long key = new Long(oldObject.getKey());
            removedObject = cache.removeFromCache(key);
        }
        return removedObject;
    }

  /**
   * Remove object from Client-Object-Cache.
   */
  protected void removeObjectFromCache(long key) {

    if (isCacheEnabled()) {

      Long cacheKey = new Long(key);
      cache.removeFromCache(cacheKey);
    }
  }

    protected void removeObjectFromCache(Keyed oldObject) {
        if (oldObject != null) {
            removeObjectFromCache(oldObject.getKey());
        }
    }

    /**
     * Updates the cached instance, if any, with the values of the given data object.
     */
    /**
     * Takes data the host sent back from an operation: the cached object (if any) is updated with
     * it, otherwise a new object is cached. Returns the cached object.
     */
    protected Keyed refreshFromData(DKeyed data) {
        if (data == null) {
            return null;
        }
        Keyed fresh = createObject(data);
        ManagerSupport.markUnchanged(fresh);
        return addObjectToCache(fresh);
    }

    protected void updateObjectFromCache(DKeyed updatedObjectData) {
        // Keys of zero or less are ignored, so temporary keys of unsaved objects are never looked
        // up here.
        if (isCacheEnabled() && updatedObjectData != null && updatedObjectData.getKey() > 0) {
            Keyed originalObject = getObjectFromCache(updatedObjectData.getKey());
            if (originalObject != null) {
                // The fresh values are marked unchanged before being merged, so merging them into
                // the cached instance does not mark it as modified.
                Keyed updatedObject = createObject(updatedObjectData);
                ManagerSupport.markUnchanged(updatedObject);
                updateObject(originalObject, updatedObject);
            }
        }
    }

    /**
     * Get a collection of selected attributes of the specified filter
     * Attributes are not cached or marked unchanged.
     */

    public Vector getObjectAttributes(DAttribute[] selectedAttributes, Filter filter)
                    throws AlleviaException {
        Vector attributes = new Vector();
        try {
            DDataSet ds = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getObjectAttributes(selectedAttributes, FilterSupport.getData(filter), null);
            if (ds != null) {
                // Transform a DDataSet into a Vector of Arrays of Objects
                DRow[] rows = ds.getDataRows();
                // When the metadata is absent, the column count is 0 and each row becomes a single
                // value, as with one column.
                int columns = ds.getMetaData() != null ? ds.getMetaData().length : 0;
                if (rows != null) {
                    if (columns > 1) {
                        for (int i = 0; i < rows.length; i++) {
                            attributes.add(rows[i].getValues());
                        }
                    } else {
                        // Don't create arrays of objects with one entry, just create the objects
                        for (int i = 0; i < rows.length; i++) {
                            // With one selected attribute, each entry is the bare value, not a
                            // one-element array. With two or more, each entry is the row's value
                            // array.
                            attributes.add(rows[i].getValues()[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getObjectAttributes(...)");
            throw toAlleviaException(e, filter);
        }
        return attributes;
    }

    public Vector getObjectAttributes(String[] selectedAttributes, Filter filter)
                    throws AlleviaException {
        // A null selectedAttributes array throws NullPointerException here, before any server
        // call.
        DAttribute[] attributes = new DAttribute[selectedAttributes.length];
        for (int i = 0; i < selectedAttributes.length; i++) {
            // This instance is overwritten on the next line by the mapped attribute.
            attributes[i] = new DAttribute();
            attributes[i] = FilterAttributeMapFactory.getAttribute(
                        ManagerSupport.getData(filter), selectedAttributes[i]);
        }
        return getObjectAttributes(attributes, filter);
    }

    /**
     * Get all the objects in the cache (or an empty List if uncached)
     * There is no defined sort order to the returned objects.
     *
     * @return A list containing the objects currently in the cache (never null).
     */
    public final List getCachedObjects() {
        List objects = null;
        if (isCacheEnabled()) {
            objects = new Vector(cache.values());
        } else {
            objects = new Vector();
        }

        return objects;
    }

    /**
     * Get the count of objects that match the filter provided.
     */
    public long getCount(Filter filter) throws AlleviaException {
        long count = 0l;
        // A null filter returns 0 without contacting the server.
        if (filter != null) {

            try {
                count = getServer().getProxyFactory().getObjectRetrievalProxy()
                        .getObjectCount(FilterSupport.getData(filter), null);
            } catch (Exception e) {
                EventLog.logException(e, this, "getCount(...) filter " + filter.getClass().getName());
                throw toAlleviaException(e, filter);
            }
        }
        return count;
    }

    /**
     * Get an object of this type identified by the specified key.  If not already present
     * in the cache, the object will be retrieved from the database.
     */
    public Keyed getObject(long key) throws AlleviaException {
        Keyed object = null;
        Long objectKey = new Long(key);

        if (isCacheEnabled()) {
            object = (Keyed)cache.getFromCache(objectKey);
        }
        // Keys of zero or less are never fetched from the database, so an uncached new object with
        // a temporary key yields null.
        if (object == null && key > 0) {
            object = retrieveObjectFromDB(key);
            if (object != null && isCacheEnabled()) {
                cache.addToCache(objectKey, object);
            }
        }

        return object;
    }

    /**
     * Get an object of this type with the specified name. If not already present in the cache
     * (or an activity set that is not fully loaded), the object will be retrieved from the
     * database and added to the cache under its key.
     */
    public Keyed getObject(String objectName) throws AlleviaException {
        Keyed object = null;
        if (isCacheEnabled()) {
            object = (Keyed)cache.getFromCache(objectName);
        }
        // A cached ActivitySet that is not fully loaded is treated as a miss and fetched again.
        // Entries are looked up by name, but the fetched object is stored under its numeric key.
        if (object == null || object instanceof ActivitySet && ! ((ActivitySet)object).isFullLoaded()) {
            object = retrieveObjectFromDB(objectName);
            if (object != null && isCacheEnabled()) {
                object = addObjectToCache(object);
            }
        }

        return object;
    }

    /**
     * Get an object of this type with the specified name. The object
     * will be retrieved from the database.
     * If the object is already present in the cache, the fresh attribute values will
     * be copied over to the cached instance which will be returned.
     */
    public Keyed getObjectFromDB(String objectName) throws AlleviaException {
        Keyed object = retrieveObjectFromDB(objectName);
        if (object != null && isCacheEnabled()) {
            Long objectKey = new Long(object.getKey());
            Keyed cachedObject = (Keyed)cache.getFromCache(objectKey);
            if (cachedObject != null) {
                updateObject(cachedObject, object);
                object = cachedObject;
            } else {
                cache.addToCache(objectKey, object);
            }
        }
        return object;
    }

    /**
     * Gets an object from the cached using the unique identifier specified.
     * No call to the database is done.
     */
    protected Keyed getObjectFromCache(long key) {
        Keyed object = null;
        if (isCacheEnabled()) {
            Long objectKey = new Long(key);
            object = (Keyed)cache.getFromCache(objectKey);
        }
        return object;
    }

    public Keyed getObjectFromCache(String objectName) {
        Keyed object = null;
        if (isCacheEnabled()) {
            object = (Keyed)cache.getFromCache(objectName);
        }
        return object;
    }

    /**
     * Get the objects identified by the specified keys.  Caching will be used as applicable.
     */
    public List getObjects(long[] keys) throws AlleviaException {
        List objects = new Vector();
        List missingKeys = new Vector();
        Long key;

        for (int i=0; i < keys.length; i++) {
            key = new Long(keys[i]);
            Keyed object = null;
            if (isCacheEnabled()) {
                object = (Keyed)cache.getFromCache(key);
            }
            if (object != null) {
                objects.add(object);
            } else {
                missingKeys.add(key);
            }
        }

        List newObjects = null;
        // A single missing key goes through getObject, which skips the cache lookup and the
        // database for keys of zero or less. Two or more missing keys go to one batch retrieval
        // instead.
        if (missingKeys.size() == 1) {
            Keyed newObject = getObject(((Long)missingKeys.get(0)).longValue());
            if (newObject != null) {
                objects.add(newObject);
            }
        } else if (missingKeys.size() > 1) {
            // The batch result is not filtered, so an object is added only if
            // retrieveObjectsFromDB returns it. Keys not found in the database add nothing.
            newObjects = retrieveObjectsFromDB(missingKeys);
            if (isCacheEnabled()) {
                Iterator i = newObjects.iterator();
                Keyed current = null;
                while (i.hasNext()) {
                    current = (Keyed)i.next();
                    objects.add(addObjectToCache(current));
                }
            } else {
                // With caching off, no lookups ran, so every key is missing and the batch result
                // holds all the objects. A single key still goes through the branch above.
                objects = newObjects;
            }
        }
        return objects;
    }

    /**
     *   Retrieves a List of Keyed objects from the database and, if caching
     *   is enabled, adds them to the Client-Object cache.
     *
     *   @return List of Keyed objects.
     */
    public List getObjects(Filter filter)  throws AlleviaException {
        List objectsFromDB = retrieveObjectsFromDB(filter);
        return addObjectsToCache(objectsFromDB);
    }
    
    /**
     * Get the objects retrieved from database.  Will NOT return from Client-Object cache.
     */
    public final Vector getObjectsFromDB(Filter filter) throws AlleviaException {
        return retrieveObjectsFromDB(filter);
    }

    /** Get the number of historical revisions of the object.
      */
    protected long getObjectRevisionCount(long key, short revType)
            throws AlleviaException {
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                           .getObjectRevisionCount(key, revType,
                                        (short) 1, null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Get the count of historical objects that match the filter provided.
     */
    public long getVersionCount(Filter filter)  throws AlleviaException{
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                          .getObjectCount(FilterSupport.getData(filter), null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Get summary information for the historical objects that match the filter provided.
     * Returns a List of arrays where each array entry is a list of the attribute values.
     * (Note this is not the whole object)
     */
    public List getVersionSummaries(Filter filter)  throws AlleviaException {
        try {
            DRow[] summaries = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                        .getObjectSummaries(FilterSupport.getData(filter), null);
            List results = new Vector();
            if (summaries != null) {
                for (int i=0; i < summaries.length; i++) {
                    results.add(summaries[i].getValues());
                }
            }
            return results;
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

  /**
   * Delete this object from the database unless it is new, audit or historical.
   * Always remove from memory cache.
   */
  public final void delete(Keyed object, Time asOf, String reason, AccessPrivilege signatureRequired)
           throws AlleviaException {

    // New objects were never persisted, and audit and historical objects are not deleted. For
    // these, only the cache entry is removed.
    if (!object.isNew() && !object.isAudit() && !(object.isHistorical())) {
         deleteFromDB(object, (asOf == null? null : asOf.getCalendar()), reason, signatureRequired);
    }

    if(isCacheEnabled()) {
        removeObjectFromCache(object);
    }
  }

    /**
     * Save to the database.  Notify the cache appropriately.
     * If this is a new object, update and return the key if the save was successful.
     * Throws a AlleviaException on failure, in which case the object should not be used
     */
    public final long save(Keyed object, Time asOf, String reason, AccessPrivilege signatureRequired)
           throws AlleviaException {

        // The result is discarded. The call only forces the key to be read before the name check
        // and before anything is written.
        object.getKey();
        
        // Need to take string length into account and validate against maximum length limit
        // which is currently 64 characters
        validateObjectNameLength(object);
        
        long key;
        // A new object carries a temporary key, negative when it came from getNextNewKey. It is
        // captured before the save so that the cache entry stored under it can be dropped once the
        // database key is known.
        if (object.isNew()) {
            long newKey = object.getKey();
            key = saveToDB(object, (asOf == null? null : asOf.getCalendar()), reason, signatureRequired);
            // The key returned by saveToDB replaces the temporary key in the data object, so the
            // cache entry added next is stored under the persisted key.
            ManagerSupport.getData(object).setKey(key);
            ManagerSupport.markUnchanged(object);

            // Must run before addObjectToCache. Otherwise the object would stay cached under both
            // the temporary key and the real key.
            removeObjectFromCache(newKey);

            addObjectToCache(object);
        } else {
          // An existing object keeps its key, so the cache entry stays valid. The object is not
          // marked unchanged on this path.
          key = saveToDB(object, (asOf == null? null : asOf.getCalendar()), reason, signatureRequired);
        }

        return key;

    }

    /**
     * Refresh the attribute values for an object. Assumes a valid key.
     */
    public final void refresh(Keyed object) throws AlleviaException {
        long key = object.getKey();
        // A key of 0 is not rejected here, though getObject never fetches keys of zero or less.
        if (key < 0) {
            throw new IllegalArgumentException("Object needs to be persisted before refresh");
        }

        Keyed freshCopy = retrieveObjectFromDB(key);
        // If the database no longer holds the object, freshCopy is null, and what happens next
        // depends on the subclass's updateObject.
        updateObject(object, freshCopy);
    }

    /**
     * Gets the shared transaction information associated with the
     * current call.
     */
    protected DTrxInfo getCurrentTrxInfo() {
        return getServer().getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * Gets a copy of the transaction information associated with the
     * current call, including copies of its user and crew tickets,
     * with the access privilege key set.
     */
    protected DTrxInfo getCurrentTrxInfo(AccessPrivilege aAccessPrivilege) throws Exception {
        DTrxInfo sharedTrxInfo = getServer().getTrxInfo().getCurrentTrxInfo();

        // We make a copy of the transaction and return the copy
        DTrxInfo returnInfo = new DTrxInfo();
        // The shared transaction information is copied, so setting the access privilege below does
        // not alter what other calls see. The ticket copies that follow keep the copy from sharing
        // those objects.
        DataObjectCopier.copy(sharedTrxInfo, returnInfo);

        // Now that the return has been copied -- now copy the cloneable
        // objects being referenced by the new trxInfo.

        if (sharedTrxInfo.getSignatureUserTicket() != null) {
            // The shared transaction Info object has signature user.
            DUserTicket dUserTicket = new DUserTicket();
            DataObjectCopier.copy(sharedTrxInfo.getSignatureUserTicket(), dUserTicket);
            returnInfo.setSignatureUserTicket(dUserTicket);
        }
        if (sharedTrxInfo.getApprovingUserTicket() != null) {
            // The shared transaction Info object has approving user.
            DUserTicket dUserTicket = new DUserTicket();
            DataObjectCopier.copy(sharedTrxInfo.getApprovingUserTicket(), dUserTicket);
            returnInfo.setApprovingUserTicket(dUserTicket);
        }
        if (sharedTrxInfo.getCrewTicket() != null) {
            // The shared transaction Info object has CrewTicketObject.
            DCrewTicket dCrewTicket = new DCrewTicket();
            DataObjectCopier.copy(sharedTrxInfo.getCrewTicket(), dCrewTicket);
            returnInfo.setCrewTicket(dCrewTicket);
        }

        // A null privilege is recorded as -1.
        returnInfo.setAccessPrivilegeKey
            ((aAccessPrivilege == null ? -1L : aAccessPrivilege.getKey()));
        // We end by returning the copied transaction information.
        return returnInfo;
    }

    public ServerImpl getServer() {
        return server;
    }

  // Helper methods to manipulate the data objects
  protected DTimestamp toTimestamp(java.util.Calendar cal) {
    DTimestamp result = new DTimestamp();
    // A null calendar yields a timestamp with only the server's time zone ID and no time value.
    if (cal == null) {
      result.setTimezone(getServer().getTimeZone().getID());
    } else {
      result.setTimestamp(ISO8601CalendarFormat.format(cal));
      result.setTimezone(cal.getTimeZone().getID());
    }
    return result;
  }

  protected DTimestamp toTimestamp(Time time) {
    return toTimestamp(time != null ? time.getCalendar() : null);
  }

  protected DMeasuredValue toMeasuredValue(MeasuredValue accumulator) {
    DMeasuredValue result = null;
    if (accumulator != null) {
      result = new DMeasuredValue();
      result.setValue(accumulator.getValue());
      result.setScale(accumulator.getScale());
      result.setUnitOfMeasure(accumulator.getSymbol());
    }
    return result;
  }

  protected AlleviaException toAlleviaException(Throwable exception) {
     return ExceptionHandling.toAlleviaException(exception, getServer());
  }

  protected AlleviaException toAlleviaException(Throwable exception, Keyed object) {
     return ExceptionHandling.toAlleviaException(exception, object);
  }

  protected AlleviaException toAlleviaException(Throwable exception, Filter filter) {
     return ExceptionHandling.toAlleviaException(exception, filter);
  }

  protected Response toResponse(Exception exception) {
     return ExceptionHandling.toResponse(exception, getServer());
  }

  protected Response toResponse(Exception exception, Keyed object) {
     return ExceptionHandling.toResponse(exception, object);
  }

  /**
     * Update the local object with modified values. This method can be used to refresh
     * the object and merge its values with modified local values.
     **/
    protected abstract void updateObject(Keyed target, Keyed updates);

  protected abstract Keyed retrieveObjectFromDB(long key) throws AlleviaException;
  protected abstract Keyed retrieveObjectFromDB(String key) throws AlleviaException;

  protected abstract Vector retrieveObjectsFromDB(List keys) throws AlleviaException;
  protected abstract Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException;

    protected abstract long saveToDB(Keyed keyed, java.util.Calendar asOf, String reason,
                AccessPrivilege signatureRequired) throws AlleviaException;

    protected abstract void deleteFromDB(Keyed object, java.util.Calendar asOf,
                String reason, AccessPrivilege signatureRequired) throws AlleviaException;

    // ================================================
    //    Version Parent Hierarchy Methods
    // ================================================

    protected VersionHierarchyRoot getVPHierarchy(long baseKey, short baseTypeId) throws AlleviaException {
        VersionHierarchyRoot   root = null;

        try {
            root = ManagerSupport.createVersionHierarchyRoot(
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getVPHierarchy(baseKey, baseTypeId),
                    getServer());

        } catch(Exception e) {
            // The failure is logged and swallowed, so the caller receives null instead of an
            // exception.
            EventLog.logException(e, this, "getVPHierarchy(" + baseKey + ")");
        }
        return root;
    }

    // =========================================
    // Dependent Object Methods
    // =========================================

    public Keyed getObject(long key,  short managedObjectTypeId) throws AlleviaException {
        Keyed dependentObject = null;
        if (isDependent(managedObjectTypeId)) {
            dependentObject = getDependentObject(key, managedObjectTypeId);
        } else {
            dependentObject = getObject(key);
        }
        return dependentObject;
    }
    // ============================================
    
     protected short[] getDependentTypes() {
        // The default has no dependent types, so getObject(long, short) always falls through to
        // getObject(long) unless a subclass overrides this.
        return new short[0];
    }

    protected boolean isDependent(short objectType) {
        short[] dependentTypes = getDependentTypes();
        for (int i=0; i<dependentTypes.length; i++) {
            if (dependentTypes[i] == objectType) {
                return true;
            }
        }
        return false;
    }

    protected Keyed getDependentObject(long key, short referencingObjectType) throws AlleviaException {
        // Returns null unless overridden. A subclass that declares dependent types must also
        // override this, or those lookups return null.
        return null;
    }
    // ============================================

    protected String getObjectName(Keyed object) {
        return object.getName();
    
    }
    
    /**
     *   @throws AlleviaException if the name is null, blank or
     *      longer than MAX_LENGTH.
     */
    protected void validateObjectNameLength(Keyed object)
            throws AlleviaException {
        
        String objectName = getObjectName(object);
        
        // Object names must not be null or blank
        if (objectName == null || objectName != null && objectName.trim().length() == 0) {
            throw ErrorHandling.createAlleviaException(object, 
                    "9104", null);
        }
        
        // The length is that of the untrimmed name. For example, 65 characters, counting
        // surrounding spaces, fails with error 0432 carrying the name and 64.
        if (objectName.length() > MAX_LENGTH)  {
            throw ErrorHandling.createAlleviaException
                (object, "0432", 
                    new String[]{objectName, Integer.toString(MAX_LENGTH)});
        }
    }
    
  /**
   * Add an event listener to this manager.
   */
  protected synchronized void addEventListener(Class type, EventListener listener) {
    // The distributed-event listener is registered lazily, when the first local listener is added.
    // This method is synchronized; publishDistributedEvent also calls the registration but is not
    // synchronized.
    if (listeners == null) {
        listeners = new EventListenerList();
        registerJavaEventingDistribution();
    }
      listeners.add(type, listener);
  }

  protected synchronized void removeEventListener(Class type, EventListener listener) {
    if (listeners != null) {
      listeners.remove(type, listener);
    }
  }

  protected EventListener[] getEventListeners(Class type) {
    if (listeners != null) {
      return listeners.getListeners(type);
    }
    // With no listeners, this returns an empty array of the requested type, never null.
    return (EventListener[]) Array.newInstance(type, 0);
  }

  /**
   * Implemented by sub-classes to listen for events published by other users and
   * notify its local listeners.
   */
  protected void processDistributedEvent(EventManager.Event event) {
  }
  
  /**
   * Publishes the event to other instances of the client.
   */
  protected void publishDistributedEvent(EventObject event) {
    // Publishing happens only when the database info enables distributed events. It also registers
    // the distribution hook, so a manager with no listeners still receives events from other
    // clients.
    if (getServer().getDBInfo().isEnableDistributedEvent() && event != null) {
        registerJavaEventingDistribution();
        EventManager.triggerEvent(null, new DistributedEventObject(event));
    }
  }
  
  private void registerJavaEventingDistribution() {
     // The flag makes registration run at most once per manager instance. Each instance installs a
     // new extension and adds its own listener to EventManager.
     if (!isRegisteredJED) {
         EventManager.setEventManagerExtension(new DistributedEventManagerExtension());
         EventManager.registerEventListener(new EventManager.GenericEventListener() {
              public void eventTriggered(Object source, EventManager.Event evt) {
                 // Notify this Manager's local Listeners
                 processDistributedEvent(evt); 
              }
           }, new DistributedEventObject());
          
          isRegisteredJED = true;
      }    
  }

}
