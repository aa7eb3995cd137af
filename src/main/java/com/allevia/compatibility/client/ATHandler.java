package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Client handler for the AT row
 * If getATRowByKey() method is called, the an AT row will be added to cache, otherwise
 * getATRowsByFilter() method can be called to add a number of AT rows to cache.
 */
public class ATHandler extends AbstractClient {
    /**
     * The handler never changes this definition; every server call is made through the AT manager
     * for it.
     */
    private ATDefinition atDef;                // AT definition assigned
    /**
     * Maps a Long row key to an ATRow. Each key holds at most one instance, so callers keep the
     * same object across refreshes.
     */
    private Map atRowCache;                    // AT rows pool

    /**
     * Creates new ATHandler.
     *
     * @param atDef              ATDefinition whose AT rows are handled.
     */
    protected ATHandler(ATDefinition atDef) {
        super((DATDefinition)atDef.getInnerData(), atDef.getServer());
        this.atDef = atDef;
        atRowCache = new HashMap();
    }

    /**
     * The ATDefinition name.
     *
     * @return The ATDefinition name.
     */
    public String getName() {
        return atDef.getName();
    }

    /**
     * The audit flag.
     *
     * @return The audit flag.
     */
    public boolean isAudit() {
        return atDef.isAudit();
    }

    /**
     * The historical flag.
     *
     * @return The historical flag.
     */
    public boolean isHistorical() {
        return atDef.isHistorical();
    }

    public String getClassType() {
        return "ATHandler";
    }

    /**
     * Returns null because the handler keeps no inner data object of its own.
     */
    protected Object getInnerData() {
        return null;
    }

    /**
     * This method returns, for the specified ATDefinition key,
     * the corresponding ATRow. A cached ATRow is returned unless detail
     * rows are requested and not yet fetched; otherwise the ATRow is
     * fetched from the server and cached.
     *
     * @param key The key.
     * @param withDetails With detail rows?
     * @return The ATRow.
     * @throws AlleviaException The server threw an exception.
     */
    public ATRow getATRowByKey(long key, boolean withDetails) throws AlleviaException {
        // Check cache
        ATRow row = (ATRow)atRowCache.get(new Long(key));
        // A cached row that was loaded without details does not satisfy a request with details, so
        // it is fetched again. If the server returns null, the cache is left unchanged.
        if ((row == null) ||
                (withDetails && !row.isDetailRowsFetched()))
        {
            // Get ATRow
            ATRow cachedATRow = row;
            row = getServerImpl().getATManager(atDef).getATRow(key, withDetails);

            // Add to cache, keeping an existing instance: it takes the fetched detail rows and
            // keeps its own values and changed state, so edits made on it are still saved
            if (row != null)
            {
                if (cachedATRow != null)
                {
                    DATRow edited = (DATRow)cachedATRow.getInnerData();
                    edited.setDetailRows(((DATRow)row.getInnerData()).getDetailRows());
                    short flag = edited.getModificationFlag();
                    cachedATRow.setInnerData(edited);
                    edited.setModificationFlag(flag);
                    row = cachedATRow;
                }
                else
                    atRowCache.put(new Long(key), row);
            }
        }

        return row;
    }

    /**
     * This method returns a Vector of ATRows based on the ATDefinition the ATHandler
     * was obtained from with the ATRowFilter applied. This method
     * will clear the current cache and set the cache at the content of the ATRows
     * found by this filter.
     * To achieve a cache with more ATRows use the getAdditionalATRowsByFilter() method.
     *
     * @param atRowFilter The ATRowFilter.
     * @return the Vector containing ATRows.
     * @throws AlleviaException general error
     */
    public Vector getATRowsByFilter(ATRowFilter atRowFilter,
                                    boolean withDetails) throws AlleviaException {
        // The fetch comes before clearCache. If the server call throws, the old cache is kept.
        Vector atRows = getServerImpl().getATManager(atDef).getATRows(atRowFilter, withDetails);

        // Add ATRows to cache
        clearCache();
        updateCache(atRows);

        return atRows;
    }

    /**
     * This method returns a Vector of ATRows based on the ATDefinition the ATHandler
     * was obtained from with the ATRowFilter applied. This method
     * adds the ATRows found by this filter to the current cache without
     * clearing it.
     *
     * @param atRowFilter The ATRowFilter.
     * @return the Vector containing ATRows.
     * @throws AlleviaException general error
     */
    public Vector getAdditionalATRowsByFilter(ATRowFilter atRowFilter,
                                         boolean withDetails)
            throws AlleviaException
    {
        // Rows already cached keep their instance and only get new inner data, as done in
        // updateCache.
        Vector atRows = getServerImpl().getATManager(atDef).getATRows(atRowFilter, withDetails);

        // Add ATRows to cache
        updateCache(atRows);

        return atRows;
    }

    /**
     * @return the number of ATRows that meet the provided ATRowFilter criteria.
     * @throws AlleviaException  general error
     */
    public int getATRowCountByFilter(ATRowFilter atRowFilter) throws AlleviaException {
        return getServerImpl().getATManager(atDef).getATRowCount(atRowFilter);
    }

    /**
     * Update cache.
     *
     * @param atRows ATRows to add to cache
     */
    private void updateCache(List atRows) {
        // When the key is already cached, the old instance is kept and updated with the new data.
        // Callers holding that reference then see the fresh values instead of a stale copy.
        Iterator it = atRows.iterator();
        while (it.hasNext())
        {
            ATRow atRow = (ATRow)it.next();
            Long key = new Long(atRow.getKey());
            ATRow cachedATRow = (ATRow)atRowCache.get(key);
            if (cachedATRow != null)
            {
                // Refresh values in existing instance
                cachedATRow.setInnerData((DATRow)atRow.getInnerData());
            }
            else
                atRowCache.put(key, atRow);
        }
    }

    /**
     * Creates an AT Row in the ATHandler with default values.
     *
     * @return the new AT Row
     */
    public ATRow createATRow() {
        // The new row is cached right away so that the next save() includes it.
        ATRow atRow = getServerImpl().getATManager(atDef).createATRow(null);
        atRowCache.put(new Long(atRow.getKey()), atRow);
        return atRow;
    }

    /**
     * Saves the AT Rows in the ATHandler.
     *
     * @return Response.
     */
    public Response save() {
        return save(null, null, null, null);
    }

    /**
     * Saves the AT Rows in the ATHandler.
     *
     * @return Response.
     */
    public Response save(Time timeStamp, String comment, String source) {
        return save(timeStamp, comment, source, null);
    }

    /**
     * Saves the AT Rows in the ATHandler.
     *
     * @return Response.
     */
    public Response save(Time timeStamp, String comment,
                         String source, AccessPrivilege privilege)
    {
        // Turns a AlleviaException into the returned Response, so these overloads never throw
        // it. Any other exception still propagates.
        Response response = new Response();
        try {
            save_(timeStamp, comment, source, privilege);
        } catch (AlleviaException de) {
            response = de.getResponse();
        }
        return response;
    }

    /**
     * Save private implementation.
     *
     * @throws AlleviaException Server threw an exception.
     */
    private void save_(Time timeStamp, String comment, String source,
                       AccessPrivilege privilege) throws AlleviaException {
        // Collect changed AT rows (modification flag 1 means unchanged)
        List rowsToSave = new ArrayList();
        // Keys are recorded before saving because saving can change a row's key, for example when
        // a new row gets its real key. The old key is needed to remove the stale cache entry.
        List tmpCacheKeys = new ArrayList();
        Iterator it = atRowCache.values().iterator();
        while (it.hasNext())
        {
            ATRow atRow = (ATRow)it.next();
            // Only rows whose modification flag is not 1 are sent. With no changed rows, an empty
            // list is still passed to the server.
            if (((DATRow)atRow.getInnerData()).getModificationFlag() != 1)
            {
                rowsToSave.add(atRow);
                tmpCacheKeys.add(new Long(atRow.getKey()));
            }
        }

        // Save AT Rows
        getServerImpl().getATManager(atDef).saveATRows((timeStamp != null)? timeStamp.getCalendar() : null,
                                                       rowsToSave,
                                                       comment,
                                                       source,
                                                       privilege);

        // Update cache
        Iterator cacheKeysIt = tmpCacheKeys.iterator();
        // Both lists were filled in step, so position i in one matches position i in the other.
        // Removing from the map while walking these lists is fine because the map's own iterator
        // is no longer in use.
        it = rowsToSave.iterator();
        while (cacheKeysIt.hasNext())
        {
            ATRow atRow = (ATRow)it.next();
            Long key = (Long)cacheKeysIt.next();
            // The row is removed under its old key and put back under the key it has after
            // refresh, which keeps the map consistent if the key changed.
            atRowCache.remove(key);
            atRow.refresh();
            atRow.markUnchanged();
            atRowCache.put(new Long(atRow.getKey()), atRow);
        }
    }

    /**
     * Clears the content of the current cache.
     *
     */
    public void clearCache() {
        // The null check allows this to be called before the constructor has set up the cache.
        if (atRowCache != null)
            atRowCache.clear();
    }
}
