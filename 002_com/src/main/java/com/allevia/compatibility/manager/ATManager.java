/*
 * Manages the rows of one AT definition: it creates, looks up, saves and deletes rows and keeps
 * them in the definition's own client cache, which it uses through the ObjectManager base. Lookups
 * check the cache first and otherwise ask the retrieval proxy, wrapping each returned DATRow as an
 * ATRow built with atDef. When rows come back with detail rows, each detail row is built and
 * cached under its own definition. Saves go through saveATRows, which sends the raw DATRow data to
 * the storage proxy, copies the returned keys back and refreshes the cache. Deletes mark a row as
 * deleted and then save it. Revision, blob and cross-reference queries go straight to the proxies
 * without touching the cache.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowBase;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DependentATRow;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ParentATRow;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DBlobData;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.GUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ATManager extends ObjectManager implements IAuditManager {

    /**
     * Definition shared by every row this manager builds; its key picks the cache and its name
     * scopes each ATRowFilter built here.
     */
    private ATDefinition atDef;

    public ATManager(ServerImpl server, ATDefinition atDef) {
        // The cache is the site cache's AT factory cache for this definition's key, so each
        // definition keeps its rows apart from those of other definitions.
        super(server, server.getSiteCache().getATFactoryCache(atDef.getKey()));
        this.atDef = atDef;
    }

    /**
     * Turns server data into client objects: a DATRow becomes a row of this manager's definition,
     * and a DATDefinition is built against the server. Null gives null, and any other type throws
     * IllegalArgumentException naming the class.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DATRow) {
            return ManagerSupport.createATRow((DATRow) data, atDef);
        } else if (data instanceof DATDefinition) {
            return ManagerSupport.createATRow((DATDefinition) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * Builds an unsaved row from this definition's data and gives it a key from getNextNewKey
     * before it ever reaches the server.
     */
    public ATRow createATRow(String name) {
        ATRow atrow = ManagerSupport.createATRow(
                ManagerSupport.getData(atDef),
                getServer());

        ManagerSupport.getData(atrow).setKey(getNextNewKey());

        // A null or empty name is replaced by a fresh GUID string, or by "NOTSET" if the GUID
        // cannot be made, so a new row always gets a name.
        if (name == null || name.length() == 0) {
            try {
                GUID guid = new GUID();
                name = guid.toString();
            } catch (Exception e) {
                name = "NOTSET";
            }
        }

        ManagerSupport.getData(atrow).setName(name);

        // The new row is cached right away, so lookups by key or name find it before it is saved.
        addObjectToCache(atrow);
        return atrow;
    }

    /**
     * Does the same steps as createATRow (new key, GUID or "NOTSET" name, cached at once), but the
     * row is built as a dependent of parentRow.
     */
    public DependentATRow createDependentATRow(ParentATRow parentRow, String name) {
        DependentATRow dependentRow = ManagerSupport.createDepenentATRow(
                ManagerSupport.getData(atDef),
                parentRow);

        ManagerSupport.getData(dependentRow).setKey(getNextNewKey());

        if (name == null || name.length() == 0) {
            try {
                GUID guid = new GUID();
                name = guid.toString();
            } catch (Exception e) {
                name = "NOTSET";
            }
        }

        ManagerSupport.getData(dependentRow).setName(name);

        addObjectToCache(dependentRow);
        return dependentRow;
    }

    /**
     * Looks in the cache first, unless caching is disabled, and goes to the server only when
     * needed.
     */
    public ATRow getATRow(long key, boolean fetchDetails) throws AlleviaException {
        ATRow row = null;
        if (isCacheEnabled()) {
            row = (ATRow) getObjectFromCache(key);
        }
        // Refetches on a cache miss, or when details are asked for but the cached row was loaded
        // without them; for example, a cached row with isDetailRowsFetched() false and
        // fetchDetails true is read again.
        if ((row == null) || fetchDetails && !row.isDetailRowsFetched()) {
            row = getATRow_(key, fetchDetails);
            if (null != row && !row.isHistorical() && !row.isAudit() && isCacheEnabled()) {//historical and audit ATRows are not cached
                addObjectToCache(row);
            }
        }
        return row;
    }

    /**
     * Same lookup by name: the cache is searched by name, and a server read uses
     * getATRow_(String). Historical and audit rows are again left out of the cache.
     */
    public ATRow getATRow(String name, boolean fetchDetails) throws AlleviaException {
        ATRow row = null;
        if (isCacheEnabled()) {
            row = (ATRow) getObjectFromCache(name);
        }
        if ((row == null) || fetchDetails && (row == null) || !row.isDetailRowsFetched()) {
            row = getATRow_(name, fetchDetails);
            if (null != row && !row.isHistorical() && !row.isAudit() && isCacheEnabled()) {//historical and audit ATRows are not cached
                addObjectToCache(row);
            }
        }
        return row;
    }

    /**
     * Reads a single row from the server by filtering this definition on the row key, without
     * touching the cache.
     */
    public ATRow getATRow_(long key, boolean fetchDetails) throws AlleviaException {
        try {
            ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName()).forATRowKeyEqualTo(key);

            DATRow[] rows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), fetchDetails, null);
            // A null or empty result means no such row and gives null; otherwise only the first
            // returned row is used.
            return (rows == null || rows.length <= 0) ? null : (ATRow) createObject(rows[0]);
        } catch (Exception e) {
            // Failures are logged with the key and rethrown as AlleviaException.
            EventLog.logException(e, this, "getATRow_(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected ATRow getATRow_(String name, boolean fetchDetails) throws AlleviaException {
        try {
            ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
            // Adds a search criterion matching the given name, so the server returns the row of
            // this definition with that name.
            filter.addSearchBy((short) 3,
                    (short) 1,
                    name);

            DATRow[] rows = getServer().getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getATRows(FilterSupport.getData(filter),
                            fetchDetails,
                            null);
            return (rows == null || rows.length <= 0) ? null : (ATRow) createObject(rows[0]);
        } catch (Exception e) {
            EventLog.logException(e, this, "getATRow_(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    public int getATRowCount(Filter filter) throws AlleviaException {
        try {
            // The server's count is cast to int; the filter is passed to toAlleviaException to
            // give context on failure.
            return (int) getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCount(
                    FilterSupport.getData(filter), null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getATRowCount(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Fetches rows matching the filter and passes them through addObjectsToCache before returning
     * them as a Vector.
     */
    public Vector getATRows(Filter filter, boolean fetchDetails) throws AlleviaException {
        return Utility.toVector(addObjectsToCache(getATRows_(filter, fetchDetails)));
    }

    public Vector getATRows(List keys, boolean fetchDetails) throws AlleviaException {
        // A null or empty key list returns an empty Vector without calling the server.
        return keys == null || keys.isEmpty() ? new Vector() : Utility.toVector(addObjectsToCache(getATRows_(keys, fetchDetails)));
    }

    /**
     * Builds rows without caching them; the detail rows are cached straight away under their
     * own definition.
     */
    public Vector getATRows_(Filter filter, boolean fetchDetails) throws AlleviaException {
        try {
            Vector vec = new Vector();
            // The filter goes to the server as plain data; a null reply gives an empty Vector.
            DATRow[] rows = getServer()
                    .getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getATRows(FilterSupport.getData(filter),
                            fetchDetails,
                            null);
            if (rows != null) {
                for (int i = 0; i < rows.length; i++) {
                    vec.add(ManagerSupport.createATRow(rows[i], atDef));
                    // Each row's detail rows are cached under their own definitions as the row is
                    // wrapped.
                    getATRowDetailsToCache(rows[i]);
                }
            }
            return vec;
        } catch (Exception e) {
            EventLog.logException(e, this, "getATRows_(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Each detail row is built with its own definition and stored in the cache of that
     * definition, as removeATRowsFromCache expects.
     */
    private void getATRowDetailsToCache(DATRow row) {
        DATRow[] dRows = row.getDetailRows();
        if (dRows != null && dRows.length > 0) {
            for (int i = 0; i < dRows.length; i++) {
                try {
                    // The definition is looked up by the detail row's own definition key, which
                    // may differ from atDef.
                    ATDefinition detailDef = (ATDefinition) getServer().getATDefinitionManager().getObject(dRows[i].getAtDefinitionKey());
                    ClientCache cl = getServer().getSiteCache().getATFactoryCache(dRows[i].getAtDefinitionKey());
                    ATRow atrow = ManagerSupport.createATRow(dRows[i], detailDef);
                    cl.addToCache(new Long(atrow.getKey()), atrow);
                } catch (Exception e) {
                    EventLog.logException(e, this, "getATRowDetailsToCache(...)");
                }
            }
        }
    }

    public Vector getATRows_(List keys, boolean fetchDetails) throws AlleviaException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
        // Adds a search criterion made from the given key list to a filter scoped to this
        // definition.
        filter.addSearchBy((short) 2, (short) 2, keys);
        // The rows read here already go through addObjectsToCache before the Vector is returned.
        return Utility.toVector(addObjectsToCache(getATRows_(filter, fetchDetails)));
    }

    public long getAuditRevisionCount(long key, short structureType) throws AlleviaException {
        try {
            // Asks the revision proxy how many revisions this row has for the given structure
            // type; the count is scoped by this definition's key.
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), key, structureType, null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getAuditRevisionCount(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public List getAuditRevisions(long key, int maxRevisionCount, boolean fetchDetails, short retrieveObjectType) throws AlleviaException {
        try {
            // Revision data is wrapped through createObject, so each revision becomes an ATRow of
            // this definition; these are returned and not cached here.
            return createObjects(
                    getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), key, retrieveObjectType, maxRevisionCount, fetchDetails, null)
            );
        } catch (Exception e) {
            EventLog.logException(e, this, "getAuditRevisions(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public byte[] getDataBlob(long key, String name) throws AlleviaException {
        byte[] data = null;
        try {
            // Requests the blobs of this one key; only the first blob's data is used, and null is
            // returned when none comes back.
            DBlobData[] blobs = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(
                    new long[]{key},
                    (short) 1,
                    false,
                    null);
            if (blobs != null && blobs.length > 0 && blobs[0] != null) {
                data = blobs[0].getBlobData();
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getDataBlob(" + key + ")");
            throw toAlleviaException(e);
        }
        return data;
    }

    public byte[] getHdbDataBlob(long key, String name) throws AlleviaException {
        byte[] data = null;
        try {
            // Same request as getDataBlob but with a different blob type code; an empty or null
            // reply gives null.
            DBlobData[] blobs = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(
                    new long[]{key},
                    (short) 3,
                    false,
                    null);
            if (blobs != null && blobs.length > 0 && blobs[0] != null) {
                data = blobs[0].getBlobData();
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getHdbDataBlob(" + key + ")");
            throw toAlleviaException(e);
        }
        return data;
    }

    //RevisionHandling
    public long getVersionCount(Filter filter) throws AlleviaException {
        // Counts stored versions matching the filter through the revision proxy.
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(
                    FilterSupport.getData(filter),
                    null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getVersionCount(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public List getVersionSummaries(Filter filter) throws AlleviaException {
        try {
            DRow[] rows = getServer().getProxyFactory()
                    .getObjectRevisionRetrievalProxy()
                    .getObjectSummaries(FilterSupport.getData(filter), null);
            List vec = new ArrayList();
            if (rows != null) {
                for (int i = 0; i < rows.length; i++) {
                    // Each summary row is returned as its raw values, not as an ATRow.
                    vec.add(rows[i].getValues());
                }
            }
            return vec;
        } catch (Exception e) {
            EventLog.logException(e, this, "getVersionSummaries(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Deleting is a save of a row marked as deleted, so the server receives the deletion through
     * saveATRows.
     */
    protected void deleteFromDB(Keyed obj, Calendar versionTS, String comment, AccessPrivilege accessPrivilege)
            throws AlleviaException {
        ((ATRowBase) obj).markAsDeleted();

        DATRow row = ManagerSupport.getData((ATRowBase) obj);

        // The dependent rows are kept aside so they can be put back once the save is done.
        DATRow[] rtuRows = row.getDependentATRows();

        // A parent row is saved without its dependents, so the deletion is sent for the parent's
        // own data only.
        if (obj instanceof ParentATRow) {
            row.setDependentATRows(null);
        }
        saveToDB(obj, versionTS, comment, accessPrivilege);
        if (obj instanceof ParentATRow) {
            // Putting the dependents back leaves the in-memory parent as it was before the delete.
            row.setDependentATRows(rtuRows);
        }
    }

    protected Keyed retrieveObjectFromDB(long key)
            throws AlleviaException {
        // Retrieval hooks always ask for detail rows.
        return getATRow(key, true);
    }

    protected Keyed retrieveObjectFromDB(String name)
            throws AlleviaException {
        return getATRow(name, true);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        // The filter must be an ATRowFilter, or the cast throws ClassCastException.
        return getATRows((ATRowFilter) filter, true);
    }

    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        return getATRows(names, true);
    }

    public long saveToDB(Keyed obj, Calendar version, String comment, AccessPrivilege privileges) throws AlleviaException {
        // A single object is saved through the list path; saveATRows writes the server key back
        // into the object, so the returned key is the stored one.
        List objects = new ArrayList();
        objects.add(obj);
        saveATRows(version, objects, null, comment, privileges);
        return ((ATRowBase) objects.get(0)).getKey();
    }

    public void saveATRows(Calendar versionTS, List items, String arg1, String comment) throws AlleviaException {
        // Saves with no access privilege.
        saveATRows(versionTS, items, arg1, comment, null);
    }

    public void saveATRows(Calendar versionTS, List items, String arg1, String comment, AccessPrivilege privileges) throws AlleviaException {
        try {

            // Server data is gathered in the same order as items; a null list sends an empty
            // array.
            DATRow[] atRows = new DATRow[items == null ? 0 : items.size()];
            for (int i = 0; i < atRows.length; i++) {
                atRows[i] = ManagerSupport.getData((ATRowBase) items.get(i));
            }
            // The returned keys are taken to line up index for index with atRows.
            long[] atRowKeys = getServer().getProxyFactory().getObjectStorageProxy().saveATRows(atRows, arg1, toTimestamp(versionTS), comment, getCurrentTrxInfo(privileges));
            if (atRowKeys != null) {
                Hashtable hTable = new Hashtable();
                List forcedSaveItems = new ArrayList();
                for (int i = 0; i < atRowKeys.length; i++) {
                    // Each saved row and all of its nested detail and dependent rows are first
                    // dropped from their caches, so stale copies are not left behind.
                    removeATRowsFromCache(atRows[i]);
                    // Rows whose modification flag is 3 stay out of the cache and keep their old
                    // key.
                    if (atRows[i].getModificationFlag() == 3) {
                        continue;
                    }
                    atRows[i].setKey(atRowKeys[i]);
                    // The returned key is copied in and the flag is set to 1 before the data is
                    // put back into the caller's object.
                    atRows[i].setModificationFlag((short) 1);
                    ATRowBase row = (ATRowBase) items.get(i);
                    ManagerSupport.setData(row, atRows[i]);
                    // rows with detail or dependent rows are re-read below before being cached
                    if ((atRows[i].getDetailRows() != null && atRows[i].getDetailRows().length > 0) || (atRows[i].getDependentATRows() != null && atRows[i].getDependentATRows().length > 0)) {
                        // The object is indexed by its new key so the re-read rows below can be
                        // matched back to it.
                        hTable.put(new Long(row.getKey()), row);
                        forcedSaveItems.add(atRows[i]);
                    } else {
                        addObjectToCache(row);
                    }
                }
                if (!forcedSaveItems.isEmpty()) {
                    Vector forcedSaveItemsKeys = Converter.longArrayToLongVector(DataConverter.toLongArray(forcedSaveItems));
                    // A single query reads all the collected rows again with details, filtered by
                    // their keys.
                    ATRowFilter atFilter = atDef.createATRowFilter_();
                    atFilter.addSearchBy((short) 2, (short) 2, forcedSaveItemsKeys);
                    DATRow[] resultRTUs = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(atFilter), true, null);
                    for (int j = 0; resultRTUs != null && j < resultRTUs.length; j++) {
                        // Each re-read row replaces its object's data, and only then is the object
                        // cached.
                        ATRowBase row = (ATRowBase) hTable.get(new Long(resultRTUs[j].getKey()));
                        ManagerSupport.setData(row, resultRTUs[j]);
                        addObjectToCache(row);
                    }

                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "saveATRows(...)");
            // Any failure, including one during the re-read, is logged and rethrown as
            // AlleviaException.
            throw toAlleviaException(e);
        }
    }

    /**
     * Drops the row from this cache, then recurses into each detail and dependent row through the
     * manager of that row's own definition, so nested rows of any depth are removed from their own
     * caches.
     */
    public void removeATRowsFromCache(DATRow atRow) throws Exception {
        removeObjectFromCache(atRow.getKey());
        DATRow[] detailRows = atRow.getDetailRows();
        if (detailRows != null) {
            ATDefinitionManager def = getServer().getATDefinitionManager();
            for (int i = 0; i < detailRows.length; i++) {
                // This local atDef hides the field and refers to the detail row's definition.
                ATDefinition atDef = (ATDefinition) def.getObject(detailRows[i].getAtDefinitionKey());
                ATManager atMgr = getServer().getATManager(atDef);
                atMgr.removeATRowsFromCache(detailRows[i]);
            }

        }

        DATRow[] dependentRows = atRow.getDependentATRows();
        if (dependentRows != null) {
            ATDefinitionManager def = getServer().getATDefinitionManager();
            for (int i = 0; i < dependentRows.length; i++) {
                ATDefinition atDef = (ATDefinition) def.getObject(dependentRows[i].getAtDefinitionKey());
                ATManager atMgr = getServer().getATManager(atDef);
                atMgr.removeATRowsFromCache(dependentRows[i]);
            }
        }
    }

    public void removeATRowFromCache(long atRowKey) {
        // Removes only this key from this cache, leaving any detail or dependent rows cached.
        removeObjectFromCache(atRowKey);
    }

    protected void updateObject(Keyed obj1, Keyed obj2) {
        // Copies obj2's server data into obj1 so that existing references to obj1 see the new
        // values; any pair that is not two rows is ignored.
        if (obj1 instanceof ATRowBase && obj2 instanceof ATRowBase) {
            DATRow obj2Data = ManagerSupport.getData((ATRowBase) obj2);
            ManagerSupport.setData((ATRowBase) obj1, obj2Data);
        }
    }

    public long getAuditRevisionCount(long key)
            throws AlleviaException {
        try {
            // Same as the two-argument overload with structure type 1, but failures are rethrown
            // without being logged.
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), key, (short) 1, null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public List getAuditRevisions(long key, int limit)
            throws AlleviaException {
        // Defaults to fetching detail rows.
        return getAuditRevisions(key, limit, true);
    }

    public List getAuditRevisions(long key, int limit, boolean fetchDetails)
            throws AlleviaException {
        try {
            // Uses revision type 1; unlike the four-argument overload, failures are not logged.
            return createObjects(
                    getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), key, (short) 1, limit, fetchDetails, null)
            );
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(ATRowBase atRow) throws AlleviaException {
        try {
            // Looks up cross-references by this definition's key and the row's key, then wraps
            // them against the server.
            return ManagerSupport.createXRefResults(getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCrossReferences(atDef.getKey(), atRow.getKey(), null), getServer());
        } catch (Exception e) {
            EventLog.logException(e, this, "xref(...)");
            throw toAlleviaException(e, atRow);
        }
    }
}
