/*
 * Maps AddOn client objects to stored DAddOn records through the server's proxy factory, working
 * against the site AddOn cache given to ObjectManager. Reads go through the system or retrieval
 * proxies, and the returned data is wrapped into AddOn objects by createObject or createObjects.
 * Saves and deletes go through the storage proxy and are then passed on to ActivityList. Audit
 * revision counts and cross-references both use the code 96. Proxy failures are logged to EventLog
 * and rethrown as AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.AddOnFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DBlobData;
import com.allevia.plantops.common.utility.GUID;
import com.talvaria.activity.ActivityList;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for persistent AddOns.
 */
public class AddOnManager extends ObjectManager implements IAuditManager
{
    /**
     * Creates the manager backed by the site's AddOn cache.
     */
    public AddOnManager (ServerImpl server)
    {
        // Binds this manager to the AddOn cache held in the server's site cache. The server is
        // kept for every later getServer() call.
        super(server, server.getSiteCache().getAddOnCache());
    }

    /**
     * Create a new unsaved AddOn with the given name.
     */
    public AddOn createAddOn (String name)
    {
        // Null data asks ManagerSupport for a fresh AddOn with no stored record. The key from
        // getNextNewKey lets the unsaved object be cached and told apart until saveToDB writes the
        // stored key over it.
        AddOn addOn = ManagerSupport.createAddOn((DAddOn)null, getServer());
        ManagerSupport.getData(addOn).setKey (getNextNewKey());
        addOn.setName (name);
        // A failure while building or setting the GUID is swallowed. The AddOn is then still
        // named, keyed and cached, just without a GUID.
        try { addOn.setGuid (new GUID().toString()); }
        catch (Exception ex)
        {
            // Ignore
        }
        // The object is cached before it is ever saved, so callers get it back carrying its
        // temporary key.
        addObjectToCache (addOn);
        return addOn;
    }

    /**
     * Create a new Filter for AddOns.
     */
    private Filter createAddOnFilter ()
    {
        return new AddOnFilter(getServer());
    }

    /**
     * Create an Object from the given Data.
     */
    protected Keyed createObject (Object data)
    {
        // Only DAddOn data is wrapped. Null returns null, so a lookup that finds nothing yields no
        // object, and any other type throws with its class name.
        if (data instanceof DAddOn) return ManagerSupport.createAddOn((DAddOn)data, getServer());
        else if (data != null) throw new IllegalArgumentException (data.getClass().getName());
        return null;
    }

    /**
     * Delete an existing AddOn from the database.
     */
    protected void deleteFromDB (Keyed obj, Calendar effectiveDate,
        String changeReason, AccessPrivilege privilege)
        throws AlleviaException
    {
        try {
            // The record is removed by the storage proxy first. If that call throws,
            // ActivityList.remove is never reached.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeAddOn (
                obj.getKey(), toTimestamp(effectiveDate), changeReason, getCurrentTrxInfo(privilege));
            // Any failure in either step is logged with the key and rethrown as a
            // AlleviaException tied to the object.
            ActivityList.remove((AddOn) obj, getServer());
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException (e, obj);
        }
    }

    /**
     * Get all persisted AddOns from the database.
     */
    public Vector getAllAddOns ()
        throws AlleviaException
    {
        try {
            // Fetches every AddOn from the system proxy with no filter, unlike
            // retrieveObjectsFromDB, which queries the retrieval proxy with filter data.
            DAddOn[] data =
                getServer().getProxyFactory().getSystemProxy().getAllAddOns(null);
            return createObjects (data);
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException (e);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws AlleviaException
    {
        // Delegates to the inherited revision count with code 96, the same code xref passes for
        // cross-references.
        return getObjectRevisionCount(objectKey, (short) 96);
    }

    public List getAuditRevisions(long objectKey, int offset)
        throws AlleviaException
    {
        try
        {
            // Revisions starting at offset are wrapped into AddOn objects just as fetched records
            // are.
            DAddOn[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAddOnRevisions(
                objectKey, (short)1, offset, null);
            List list = createObjects(data);
            for (int ii = 0; ii < list.size(); ii++)
            {
                Keyed k = (Keyed) list.get(ii);
                // Only the first revision flagged active is replaced, with the object getObject
                // returns for objectKey. The loop stops there, so any later active entries stay as
                // revision copies.
                if (k.isActive())
                {
                    list.set(ii, getObject(objectKey));
                    break;
                }
            }
            return list;
        }
        catch (Exception ex)
        {
            throw toAlleviaException(ex);
        }
    }

    public Class getType ()
    {
        return AddOn.class;
    }

    /**
     * Retrieve the blob data from the database for the AddOn with the given
     * key.
     */
    public byte[] retrieveBlobFromDB (long key)
        throws AlleviaException
    {
        byte[] blob = null;
        try {
            // A key of 0 skips the proxy and returns null. A null or empty result array, or a null
            // first element, also returns null.
            if (key != 0)
            {
                // Only one key is requested, so only data[0] is read.
                DBlobData data[] = getServer().getProxyFactory().getSystemProxy().
                    getAddOnBlobs(new long[]{ key }, false, null);
                if (data != null && data.length > 0 && data[0] != null)
                    blob = data[0].getBlobData();
            }
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "retrieveBlobFromDB(" + key + ")");
            throw toAlleviaException (e);
        }
        return blob;
    }

    /**
     * Retreive an AddOn from the database with the given key.
     */
    protected Keyed retrieveObjectFromDB (long key)
        throws AlleviaException
    {
        try {
            DAddOn data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByKey (key, null);
            // If the proxy returns null, createObject turns it into a null result rather than an
            // exception.
            return createObject (data);
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException (e);
        }
    }

    /**
     * Retreive a unique AddOn from the database with the given name.
     */
    protected Keyed retrieveObjectFromDB (String name)
        throws AlleviaException
    {
        try {
            DAddOn data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByName (name, null);
            return createObject (data);
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException (e);
        }
    }
    
    /**
     * Retreives AddOns from the database using the given filter.
     */
    protected Vector retrieveObjectsFromDB (Filter filter)
        throws AlleviaException
    {
        try {
            // A null filter is replaced by a new AddOnFilter with no search terms added. That
            // replacement is also what reaches toAlleviaException on failure.
            if (filter == null) filter = createAddOnFilter();
            DAddOn[] data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOns(
                    FilterSupport.getData(filter), null);
            return createObjects (data);
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException (e, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without a database call. Otherwise the
        // keys become a search term on a new AddOn filter that is run through the filter query.
        if (keys != null && keys.isEmpty() == false)
        {
            Filter filter = createAddOnFilter();
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        else
        {
            return new Vector();
        }
    }

    /**
     * Save an AddOn to the database or update an existing one.
     */
    protected long saveToDB (Keyed obj, Calendar effectiveDate,
        String changeReason, AccessPrivilege privilege)
        throws AlleviaException
    {
        try {
            DAddOn data = ManagerSupport.getData((AddOn)obj);
            // The storage proxy returns the stored key. Writing it back into the data replaces the
            // temporary key from getNextNewKey on a new AddOn.
            long lKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveAddOn(
                data, toTimestamp(effectiveDate), changeReason, getCurrentTrxInfo(privilege));
            data.setKey (lKey);

            // The key is written before ActivityList is told, so add (for new objects) and update
            // (for existing ones) both see the stored key.
            if (obj.isNew())
                ActivityList.add((AddOn)obj, getServer());
            else
                ActivityList.update((AddOn)obj, getServer());

            return lKey;
        }
        catch (Exception e)
        {
            EventLog.logException (e, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException (e, obj);
        }
    }

    /**
     * Update the state of one AddOn with the state from another.
     */
    protected void updateObject (Keyed dest, Keyed src)
    {
        // Copies src's DAddOn data onto dest. If either object is not an AddOn, nothing changes.
        if (dest instanceof AddOn && src instanceof AddOn)
        {
            DAddOn data = ManagerSupport.getData((AddOn)src);
            ManagerSupport.setData((AddOn)dest, data);
        }
    }

    /**
     * Retrieve the objects referencing the given Keyed.
     */
    public XRefResults xref (Keyed obj)
        throws AlleviaException
    {
        return getCrossReferences(obj.getKey(), (short) 96);
    }
}
