/*
 * Provides the shared base for managers that load, cache, save and delete keyed business objects
 * through the server's proxy factory. Lookups by key or name check the optional ClientCache first
 * and fall back to the subclass's retrieveObjectFromDB hooks. Objects that are read again are
 * merged into the instance already cached under their key through updateObject, so callers going
 * through addObjectToCache keep one shared instance. Subclasses supply conversion from data
 * objects (createObject), in-place copying (updateObject) and the database calls, while this class
 * adds name-length checks, cache bookkeeping and conversion of failures into AlleviaException.
 * Every cache step is skipped when no cache was given or the cache reports itself disabled.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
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
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The parent object Manager class that other managers should extend.
 */
public abstract class ObjectManager {

    /**
     * Source of the proxy factory, the transaction info and the default time zone for every server
     * call made here; it is set once by the constructor.
     */
    private ServerImpl server;
    /**
     * May be null; isCacheEnabled treats null as disabled, so a subclass that passes null gets no
     * caching at all.
     */
    protected ClientCache cache;

    /**
     * Upper bound on the name length that save accepts, except for the ATDefinition and
     * DataDictionaryClass class types; it is also reported as a parameter of the error.
     */
    public static final int MAX_LENGTH = 64;

    protected ObjectManager(ServerImpl server, ClientCache cache) {
        this.server = server;
        this.cache = cache;
    }

    /**
     * Returns a XRefResults container with all objects, which holds a cross reference to the given
     * object.
     * @param key the object key
     * @param type the object type
     * @return cross reference container
     */
    protected XRefResults getCrossReferences(long key, short type) throws AlleviaException {
        // The raw proxy result is wrapped into a client XRefResults bound to this server; any
        // failure is logged with key and type and rethrown as an AlleviaException.
        try {
            return (ManagerSupport.createXRefResults(getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCrossReferences(type, key, null), getServer()));
        } catch (Exception e) {
            EventLog.logException(e, this, "getCrossReferences(" + key + "," + type + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Keys for unsaved objects come from the cache; without an enabled cache every call returns
     * -1.
     */
    protected long getNextNewKey() {
        long newKey = -1;
        if (isCacheEnabled()) {
            newKey = cache.getNextNewKey();
        }
        return newKey;
    }

    /**
     * Caching is on only when a cache was supplied and it reports itself enabled; every cache
     * operation in this class checks this first.
     */
    public final boolean isCacheEnabled() {
        boolean enabled = false;
        if (cache != null) {
            enabled = cache.isCacheEnabled();
        }
        return enabled;
    }

    /**
     * Returns the instance callers should keep. If the cache already holds an object under the
     * same key, the new object's state is copied into it via updateObject and the cached instance
     * is returned; otherwise the given object is stored and returned. Null, audit and historical
     * objects, and any object while caching is off, are returned unchanged and are not cached.
     */
    protected Keyed addObjectToCache(Keyed object) {
        Keyed keyed = object;
        if (object != null && isCacheEnabled() && !object.isAudit() && !object.isHistorical()) {
            Long key = new Long(object.getKey());
            keyed = (Keyed) cache.getFromCache(key);
            if (keyed != null) {
                updateObject(keyed, object);
            } else {
                cache.addToCache(key, object);
                keyed = object;
            }
        }
        return keyed;
    }

    /**
     * With caching on, builds a new list from what addObjectToCache returns, in input order, so
     * objects already cached are replaced by the cached instances; with caching off the same list
     * is returned as is. Every element must be Keyed, or the cast fails.
     */
    public List addObjectsToCache(List objects) {
        Object object = null;
        List result;
        if (isCacheEnabled()) {
            result = new Vector();

            for (Object o : objects) {
                object = addObjectToCache((Keyed) o);
                result.add(object);
            }
        } else {
            result = objects;
        }
        return result;
    }

    /**
     * Converts one server data object into its client Keyed wrapper; createObjects and
     * createObjectsArray call it once per element.
     */
    protected abstract Keyed createObject(Object object);

    /**
     * Null input gives an empty Vector; otherwise there is one converted element per input
     * element, in the same order.
     */
    protected final Vector createObjects(Object[] objects) {
        Vector result = new Vector(objects != null ? objects.length : 0);
        if (objects != null) {
            for (int index = 0; index < objects.length; index++) {
                result.add(createObject(objects[index]));
            }
        }
        return result;
    }

    /**
     * Builds an array of type clazz with one converted element per input. Returns null, not an
     * empty array, when the input is null or empty. Array.set throws IllegalArgumentException if
     * createObject returns something not assignable to clazz.
     */
    protected final Object createObjectsArray(Object[] objects, Class clazz) {
        Object result = null;
        if (objects != null && objects.length != 0) {
            result = (Object[]) Array.newInstance(clazz, objects.length);
            for (int index = 0; index < objects.length; index++) {
                Array.set(result, index, createObject(objects[index]));
            }
        }
        return result;
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not, and otherwise
     * o1.equals(o2) decides.
     */
    protected boolean equals(Object o1, Object o2) {
        boolean result;
        if (o1 == null) {
            result = (o2 == null);
        } else {
            result = o1.equals(o2);
        }

        return result;
    }

    /**
     * Removes the given object from the cache.
     *
     * @param object
     * @return the object that was cached under the object's key, or null
     */
    protected Object getAndRemoveObjectFromCache(Keyed object) {
        // Stays null while caching is off; with caching on, object must not be null because its
        // key is read.
        Object result = null;
        if (isCacheEnabled()) {
            Long key = new Long(object.getKey());

            result = cache.removeFromCache(key);
        }
        return result;
    }

    /**
     * Does nothing while caching is off.
     */
    protected void removeObjectFromCache(long key) {
        if (isCacheEnabled()) {
            Long l = new Long(key);
            cache.removeFromCache(l);
        }
    }

    /**
     * Null is ignored; removal goes by key, not by identity, so whatever instance is cached under
     * that key is dropped.
     */
    protected void removeObjectFromCache(Keyed keyed) {
        if (keyed != null) {
            removeObjectFromCache(keyed.getKey());
        }
    }

    /**
     * Returns a Vector of Object arrays containing the single attributes values for the business
     * objects that matches the given filter.
     * @param attributes the attributes of the requested objects
     * @param filter the filter
     * @return Vector of Object arrays containing attributes
     */
    public Vector getObjectAttributes(DAttribute[] attributes, Filter filter)
            throws AlleviaException {
        // Stays empty when the server returns no data set or no rows.
        Vector result = new Vector();
        try {
            DDataSet dataSet = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getObjectAttributes(attributes, FilterSupport.getData(filter), null);
            if (dataSet != null) {
                DRow[] rows = dataSet.getDataRows();
                // Missing metadata counts as zero columns and therefore takes the single-value
                // branch, which reads index 0 of each row.
                int length = dataSet.getMetaData() != null ? dataSet.getMetaData().length : 0;
                if (rows != null) {
                    // With two or more columns, each entry is the row's whole value array; with
                    // one column, each entry is the bare value. Example: asking for two attributes
                    // yields a Vector of Object[2], while asking for one yields a flat Vector of
                    // values.
                    if (length > 1) {
                        for (int index = 0; index < rows.length; index++) {
                            result.add(rows[index].getValues());
                        }
                    } else {
                        for (int index = 0; index < rows.length; index++) {
                            result.add(rows[index].getValues()[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getObjectAttributes(...)");
            throw toAlleviaException(e, filter);
        }

        return result;
    }

    /**
     * Returns a Vector of Object arrays containing the single attributes values for the business
     * objects that matches the given filter.
     * @param attributes the attributes of the requested objects
     * @param filter the filter
     * @return Vector of Object arrays containing attributes
     */
    public Vector getObjectAttributes(String[] attributes, Filter filter)
            throws AlleviaException {
        // Each name is resolved against the filter's data into a DAttribute through
        // FilterAttributeMapFactory, keeping the caller's order, before the DAttribute overload
        // runs the query; attributes must not be null.
        DAttribute[] attribs = new DAttribute[attributes.length];
        for (int index = 0; index < attributes.length; index++) {
            attribs[index] = new DAttribute();
            attribs[index] = FilterAttributeMapFactory
                    .getAttribute(ManagerSupport.getData(filter), attributes[index]);
        }
        return getObjectAttributes(attribs, filter);
    }

    /**
     * Returns a new Vector holding the cached values, so changing the list does not change the
     * cache; it is empty when caching is off.
     */
    public final List getCachedObjects() {
        Object object = null;
        Vector result;
        if (isCacheEnabled()) {
            result = new Vector(cache.values());
        } else {
            result = new Vector();
        }
        return result;
    }

    /**
     * Returns the number of objects, which matches the given filter.
     * @param filter
     * @return the number of objects, which matches the given filter.
     */
    public long getCount(Filter filter) throws AlleviaException {
        // A null filter returns 0 without calling the server.
        long result = 0;
        if (filter != null) {
            try {
                result = getServer().getProxyFactory().getObjectRetrievalProxy()
                        .getObjectCount(FilterSupport.getData(filter), null);
            } catch (Exception e) {
                EventLog.logException(e, this, "getCount(...) filter "
                        + filter.getClass().getName());
                throw toAlleviaException(e, filter);
            }
        }
        return result;
    }

    /**
     * Returns the object with the given key.
     * @param key
     * @return object
     */
    public Keyed getObject(long key) throws AlleviaException {
        // Checks the cache first. On a miss only positive keys are read from the database, so zero
        // and negative keys return null unless they are cached. A database hit is stored directly
        // under its key.
        Keyed object = null;
        Long l = new Long(key);
        if (isCacheEnabled()) {
            object = (Keyed) cache.getFromCache(l);
        }
        if (object == null && key > 0) {
            object = retrieveObjectFromDB(key);
            if (object != null && isCacheEnabled()) {
                cache.addToCache(l, object);
            }
        }
        return object;
    }

    /**
     * Looks up the cache by name and reads from the database on a miss; the result goes through
     * addObjectToCache, so an instance already cached under the same key is updated and returned
     * instead.
     */
    public Keyed getObject(String name) throws AlleviaException {
        Keyed object = null;
        if (isCacheEnabled()) {
            object = (Keyed) cache.getFromCache(name);
        }

        // A cached ActivitySet that is not fully loaded is treated as a miss and re-read from the
        // database; the fresh values are then copied into the instance cached under its key.
        if (object == null || object instanceof ActivitySet
                && !((ActivitySet) object).isFullLoaded()) {
            object = retrieveObjectFromDB(name);
            if (object != null && isCacheEnabled()) {
                object = addObjectToCache(object);
            }
        }
        return object;
    }

    /**
     * Always reads from the database and merges the fresh data into any instance cached under its
     * key, returning that instance; otherwise the fresh object is cached. Unlike addObjectToCache,
     * this path has no audit or historical check.
     */
    public Keyed getObjectFromDB(String name) throws AlleviaException {
        Keyed object = retrieveObjectFromDB(name);
        if (object != null && isCacheEnabled()) {
            Long l = new Long(object.getKey());
            Keyed cachedObject = (Keyed) cache.getFromCache(l);
            if (cachedObject != null) {
                updateObject(cachedObject, object);
                object = cachedObject;
            } else {
                cache.addToCache(l, object);
            }
        }
        return object;
    }

    /**
     * Cache-only lookup: it never reaches the database and returns null while caching is off.
     */
    protected Keyed getObjectFromCache(long key) {
        Keyed object = null;
        if (isCacheEnabled()) {
            Long l = new Long(key);
            object = (Keyed) cache.getFromCache(l);
        }
        return object;
    }

    /**
     * Same as the key variant, but looks up the cache entry stored under the name.
     */
    protected Keyed getObjectFromCache(String name) {
        Keyed object = null;
        if (isCacheEnabled()) {
            object = (Keyed) cache.getFromCache(name);
        }
        return object;
    }

    /**
     * Returns the objects with the given keys, taking cached ones from the cache.
     *
     * @param keys
     * @return List
     */
    public List getObjects(long[] keys) throws AlleviaException {
        // Splits the keys into cache hits, which are added to the result first in key order, and
        // misses, collected as Long values.
        List result = new Vector();
        List newKeys = new Vector();
        for (int index = 0; index < keys.length; index++) {
            Long key = new Long(keys[index]);
            Keyed object = null;
            if (isCacheEnabled()) {
                object = (Keyed) cache.getFromCache(key);
            }
            if (object != null) {
                result.add(object);
            } else {
                newKeys.add(key);
            }
        }
        // A single miss goes through getObject(long), which also skips non-positive keys; several
        // misses are read in one batch. Example: for keys {5, 7, 9} with only 7 cached, the result
        // starts as [7] and keys 5 and 9 are fetched together and appended in database order.
        if (newKeys.size() == 1) {
            Keyed object = getObject(((Long) newKeys.get(0)).longValue());
            if (object != null) {
                result.add(object);
            }
        } else if (newKeys.size() > 1) {
            List theDBResults = retrieveObjectsFromDB(newKeys);
            if (isCacheEnabled()) {
                for (Object o : theDBResults) {
                    result.add(addObjectToCache((Keyed) o));
                }
            } else {
                // Only reached with caching off, when no key can have been a hit, so the batch
                // list can replace the empty result.
                result = theDBResults;
            }
        }
        return result;
    }

    /**
     * Returns the objects matching the given filter, merged with the cache.
     *
     * @param filter
     * @return List
     */
    public List getObjects(Filter filter) throws AlleviaException {
        // Every call queries the database; the results are then reconciled with the cache, so
        // cached instances are updated in place and returned.
        List theDBResults = retrieveObjectsFromDB(filter);
        return addObjectsToCache(theDBResults);
    }

    /**
     * Returns the raw database results without looking them up in the cache or adding them to it.
     */
    public final Vector getObjectsFromDB(Filter filter) throws AlleviaException {
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Passes (short) 1 as the third proxy argument; failures are converted without being logged.
     */
    protected long getObjectRevisionCount(long key, short type) throws AlleviaException {
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getObjectRevisionCount(key, type, (short) 1, null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Return the number of objects, which matches the given filter.
     * @param filter
     * @return the number of objects, which matches the given filter.
     */
    public long getVersionCount(Filter filter) throws AlleviaException {
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getObjectCount(FilterSupport.getData(filter), null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Returns the version summaries matching the given filter
     * @param filter
     * @return List the version summaries matching the given filter
     */
    public List getVersionSummaries(Filter filter) throws AlleviaException {
        try {
            DRow[] rows = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getObjectSummaries(FilterSupport.getData(filter), null);

            // Each entry is one row's Object[] of values; a null row array gives an empty list.
            List result = new Vector();
            if (rows != null) {
                for (int index = 0; index < rows.length; index++) {
                    result.add(rows[index].getValues());
                }
            }
            return result;
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Deletes the object on the database
     * @param object
     */
    public final void delete(Keyed object, Time valueTime, String revisionDescription,
            AccessPrivilege accessPrivilege) throws AlleviaException {

        // New objects have nothing stored yet, and audit or historical objects are not deleted in
        // the database; all of them are still evicted from the cache by key.
        if (!object.isNew()) {
            if (!object.isAudit() && !object.isHistorical()) {
                // A null valueTime is passed on as a null Calendar.
                Calendar valueCalendar = (valueTime == null) ? null : valueTime.getCalendar();
                deleteFromDB(object, valueCalendar, revisionDescription, accessPrivilege);
            }
        }
        if (isCacheEnabled()) {
            removeObjectFromCache(object);
        }
    }

    /**
     * Saves the object in the database.
     * @param object
     * @return long
     */
    public final long save(Keyed object, Time valueTime, String revisionDescription,
            AccessPrivilege accessPrivilege) throws AlleviaException {
        // oldKey is kept because a new object's key changes once saveToDB assigns one, and the
        // cache entry stored under the old key must be removed.
        long oldKey = object.getKey();
        long newKey = 0;

        // The name checked against MAX_LENGTH depends on the type: six types use their own name
        // property and all others use getName, while the error message reports getName.
        String objectName = null;
        if (object instanceof BillOfMaterials) {
            objectName = ((BillOfMaterials) object).getBomName();
        } else if (object instanceof Part) {
            objectName = ((Part) object).getPartNumber();
        } else if (object instanceof LabelDesign) {
            objectName = ((LabelDesign) object).getLabelDesignName();
        } else if (object instanceof ProcessBillOfMaterials) {
            objectName = ((ProcessBillOfMaterials) object).getBomName();
        } else if (object instanceof ReportDataDefinition) {
            objectName = ((ReportDataDefinition) object).getReportDataDefinitionName();
        } else if (object instanceof ReportDesign) {
            objectName = ((ReportDesign) object).getReportDesignName();
        } else {
            objectName = object.getName();
        }
        // Example: a 65-character part number on a Part throws error 0432 with parameter 64, but
        // the same length passes for the class types ATDefinition and DataDictionaryClass.
        if ((objectName.length() > MAX_LENGTH)
                && (!object.getClassType().equals("ATDefinition") && !object.getClassType()
                        .equals("DataDictionaryClass"))) {
            throw ErrorHandling.createAlleviaException(object, "0432",
                    new String[] { object.getName(), String.valueOf(MAX_LENGTH) });
        }

        // For a new object, the returned key is written into its data, the object is marked
        // unchanged, and then it is re-cached under the new key; the cache is keyed by getKey, so
        // the key must be set before the object is added.
        if (object.isNew()) {
            Calendar valueCalendar = (valueTime == null) ? null : valueTime.getCalendar();
            newKey = saveToDB(object, valueCalendar, revisionDescription, accessPrivilege);

            ManagerSupport.getData(object).setKey(newKey);
            ManagerSupport.markUnchanged(object);

            removeObjectFromCache(oldKey);
            addObjectToCache(object);
        } else {
            // Existing objects are saved without touching their key or the cache.
            Calendar valueCalendar = (valueTime == null) ? null : valueTime.getCalendar();
            newKey = saveToDB(object, valueCalendar, revisionDescription, accessPrivilege);
        }
        return newKey;
    }

    /**
     * Negative keys are rejected before any database call. The database copy is then merged into
     * the caller's own instance via updateObject, so other references to it see the new values.
     */
    public final void refresh(Keyed object) throws AlleviaException {

        long key = object.getKey();

        if (key < 0L) {
            throw new IllegalArgumentException("Object needs to be persisted before refresh");
        }
        Keyed refreshedObject = retrieveObjectFromDB(key);
        updateObject(object, refreshedObject);

    }

    protected DTrxInfo getCurrentTrxInfo() {
        return getServer().getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * Works on a new DTrxInfo, so setting the privilege key does not change the current
     * transaction info. The signature, approving and crew tickets are copied into new objects as
     * well. A null accessPrivilege is recorded as key -1.
     */
    protected DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege) throws Exception {
        DTrxInfo trxInfo = getServer().getTrxInfo().getCurrentTrxInfo();
        DTrxInfo newTrxInfo = new DTrxInfo();
        DataObjectCopier.copy(trxInfo, newTrxInfo);
        if (trxInfo.getSignatureUserTicket() != null) {
            DUserTicket userTicket = new DUserTicket();
            DataObjectCopier.copy(trxInfo.getSignatureUserTicket(), userTicket);
            newTrxInfo.setSignatureUserTicket(userTicket);
        }
        if (trxInfo.getApprovingUserTicket() != null) {
            DUserTicket userTicket = new DUserTicket();
            DataObjectCopier.copy(trxInfo.getApprovingUserTicket(), userTicket);
            newTrxInfo.setApprovingUserTicket(userTicket);
        }
        if (trxInfo.getCrewTicket() != null) {
            DCrewTicket crewTicket = new DCrewTicket();
            DataObjectCopier.copy(trxInfo.getCrewTicket(), crewTicket);
            newTrxInfo.setCrewTicket(crewTicket);
        }

        newTrxInfo.setAccessPrivilegeKey(accessPrivilege == null ? -1L
                : accessPrivilege.getKey());

        return newTrxInfo;
    }

    public ServerImpl getServer() {
        return server;
    }

    /**
     * A null calendar yields a timestamp that has only the server's time zone id set; otherwise
     * the calendar is formatted as ISO 8601 and keeps its own time zone id.
     */
    protected DTimestamp toTimestamp(Calendar calendar) {
        DTimestamp timestamp = new DTimestamp();
        if (calendar == null) {
            timestamp.setTimezone(getServer().getTimeZone().getID());
        } else {
            timestamp.setTimestamp(ISO8601CalendarFormat.format(calendar));
            timestamp.setTimezone(calendar.getTimeZone().getID());
        }
        return timestamp;
    }

    protected DTimestamp toTimestamp(Time time) {
        return toTimestamp(time != null ? time.getCalendar() : null);
    }

    /**
     * Copies the value, the scale and the unit symbol; a null input gives null.
     */
    protected DMeasuredValue toMeasuredValue(MeasuredValue measuredValue) {
        if (measuredValue != null) {
            DMeasuredValue theValue = new DMeasuredValue();
            theValue.setValue(measuredValue.getValue());
            theValue.setScale(measuredValue.getScale());
            theValue.setUnitOfMeasure(measuredValue.getSymbol());
            return theValue;
        } else {
            return null;
        }
    }

    /**
     * These overloads attach context (the server, an object or a filter) to the converted
     * exception or response.
     */
    protected AlleviaException toAlleviaException(Throwable throwable) {
        return ExceptionHandling.toAlleviaException(throwable, getServer());
    }

    protected AlleviaException toAlleviaException(Throwable throwable, Keyed keyed) {
        return ExceptionHandling.toAlleviaException(throwable, keyed);
    }

    protected AlleviaException toAlleviaException(Throwable throwable, Filter filter) {
        return ExceptionHandling.toAlleviaException(throwable, filter);
    }

    protected Response toResponse(Exception exception) {
        return ExceptionHandling.toResponse(exception, getServer());
    }

    protected Response toResponse(Exception exception, Keyed keyed) {
        return ExceptionHandling.toResponse(exception, keyed);
    }

    /**
     * Must copy source's state into target in place; addObjectToCache, getObjectFromDB and refresh
     * rely on target keeping its identity.
     */
    protected abstract void updateObject(Keyed target, Keyed source);

    /**
     * A null result means nothing was found; callers then skip caching.
     */
    protected abstract Keyed retrieveObjectFromDB(long key) throws AlleviaException;

    protected abstract Keyed retrieveObjectFromDB(String name) throws AlleviaException;

    /**
     * Receives a List of Long keys, as built by getObjects(long[]).
     */
    protected abstract Vector retrieveObjectsFromDB(List keys) throws AlleviaException;

    protected abstract Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException;

    /**
     * The returned key is what save writes into new objects and returns to its caller.
     */
    protected abstract long saveToDB(Keyed object, Calendar valueTime, String revisionDescription,
            AccessPrivilege accessPrivilege) throws AlleviaException;

    protected abstract void deleteFromDB(Keyed object, Calendar valueTime,
            String revisionDescription, AccessPrivilege accessPrivilege) throws AlleviaException;

    /**
     * Returns the version hierarchy of the given object, or null if it cannot be retrieved.
     */
    protected VersionHierarchyRoot getVPHierarchy(long objectKey, short argObjectType)
            throws AlleviaException {
        // Failures are logged and reported as a null return rather than thrown.
        try {
            return ManagerSupport.createVersionHierarchyRoot(getServer().getProxyFactory()
                    .getObjectRetrieval2Proxy().getVPHierarchy(objectKey, argObjectType),
                    getServer());
        } catch (Exception e) {
            EventLog.logException(e, this, "getVPHierarchy(" + objectKey + ")");
            return null;
        }
    }
}
