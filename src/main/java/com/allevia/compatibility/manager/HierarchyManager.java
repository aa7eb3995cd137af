/*
 * Maps the server's hierarchy data objects to client Hierarchy wrappers for a cache-backed object
 * manager, in the same shape as the form manager. Reads by key, name, key list or filter go
 * through the retrieval proxy. When access control is on and the logged-in user holds a checkout,
 * the user's checked-out copy is substituted before wrapping. Saves and deletes go through the
 * storage proxy, access-level, checkin and checkout calls go through the access-control proxy, and
 * failures become AlleviaException. New hierarchies get a provisional key and are cached
 * immediately, and the key from the server replaces it on save.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Implements the ObjectManager hooks for hierarchies and the access-control operations. Unlike the
 * form manager, it offers no audit revisions.
 */
public class HierarchyManager extends ObjectManager implements IAccessControlManager
{
    public HierarchyManager(ServerImpl server)
    {
        // Hands the hierarchy cache from the site cache to the base class.
        super(server, server.getSiteCache().getHierarchyCache());
    }

    /**
     * A null argument returns null, so a missing hierarchy reads as null. A non-DHierarchy
     * argument throws IllegalArgumentException with its class name.
     */
    protected Keyed createObject(Object obj)
    {
        if (obj instanceof DHierarchy)
        {
            return ManagerSupport.createHierarchy((DHierarchy) obj, getServer());
        }
        if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        return null;
    }

    // true when access control is on and the object is checked out by the logged-in user
    private boolean isCheckedOut(IAccessControlled data)
    {
        return (getServer().isAccessControlEnabled()
                && data != null
                && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
    }

    // falls back to the given object when no checked-out copy exists
    private DHierarchy _retrieveCheckoutObject(DHierarchy obj) throws Exception
    {
        DHierarchy checkoutObj = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutHierarchyByKey(obj.getKey(), null);
        return checkoutObj != null ? checkoutObj : obj;
    }

    /**
     * Moves updateFrom's data object into obj. Any pair that is not two Hierarchy instances is
     * left unchanged.
     */
    protected void updateObject(Keyed obj, Keyed updateFrom)
    {
        if (obj instanceof Hierarchy && updateFrom instanceof Hierarchy)
        {
            DHierarchy impl = ManagerSupport.getData((Hierarchy) updateFrom);
            ManagerSupport.setData((Hierarchy) obj, impl);
        }
    }

    protected Keyed retrieveObjectFromDB(long key)
        throws AlleviaException
    {
        try {
            DHierarchy data = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchyByKey(key, null);
            // The logged-in user's checked-out copy replaces the stored hierarchy when
            // isCheckedOut holds.
            if (isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception x) {
            EventLog.logException(x, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(x);
        }
    }

    protected Keyed retrieveObjectFromDB(String name)
        throws AlleviaException
    {
        try {
            // This name lookup takes no extra argument beyond the name, unlike the form lookup.
            DHierarchy data = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchyByName(name, null);
            if (isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception x) {
            EventLog.logException(x, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(x);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys)
        throws AlleviaException
    {
        // A null or empty key list returns an empty Vector with no server call.
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new HierarchyFilter(getServer());

            // Builds a key search on a new HierarchyFilter and reuses the filter overload, so the
            // type check and checkout substitution apply.
            filter.addSearchBy((short) 2,
                (short) 2,
                keys);

            return retrieveObjectsFromDB(filter);
        }
        else
        {
            return new Vector();
        }
    }

    protected long saveToDB(Keyed obj, Calendar validTime, String name, AccessPrivilege access)
        throws AlleviaException
    {
        try {
            DHierarchy data = ManagerSupport.getData((Hierarchy) obj);
            long resultKey = getServer().getProxyFactory().getObjectStorageProxy().saveHierarchy(data, toTimestamp(validTime), name, getCurrentTrxInfo(access));
            // The server's key is written back only when it differs, so a provisional key from
            // createHierarchy is replaced after the first save.
            if (data.getKey() != resultKey)
                data.setKey(resultKey);
            return resultKey;
        } catch (Exception x) {
            EventLog.logException(x, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(x, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar validTime, String name, AccessPrivilege access)
        throws AlleviaException
    {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeHierarchy(obj.getKey(), toTimestamp(validTime), name, getCurrentTrxInfo(access));
        } catch (Exception x) {
            EventLog.logException(x, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(x, obj);
        }
    }


    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException 
    {
        try {
            // This exception is thrown inside the try, so it is also logged and rethrown as
            // AlleviaException. A null filter skips the check and is passed on as is.
            if (filter != null && filter.getObjectType() != 15)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DHierarchy[] objs = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchies(FilterSupport.getData(filter), null);
            // Checked-out copies replace the array entries in place before createObjects wraps
            // them.
            for (int i=0; i<objs.length; i++)
            {
                DHierarchy o = objs[i];
                if (isCheckedOut(o))
                    objs[i] = _retrieveCheckoutObject(o);
            }
            return createObjects(objs);
        } catch (Exception x) {
            EventLog.logException(x, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(x, filter);
        }
    }


    public Hierarchy createHierarchy(String name)
    {
        Hierarchy hierarchy = ManagerSupport.createHierarchy(null, getServer());
        // The key is set before caching, so the new hierarchy enters the cache already keyed.
        ManagerSupport.getData(hierarchy).setKey(getNextNewKey());

        hierarchy.setName(name);
        addObjectToCache(hierarchy);

        return hierarchy;
    }

    public Hierarchy transferHierarchyFromHistorical(String name)
    {
        return null;
    }

    public Vector getHistoricalHierarchyNames()  throws AlleviaException  
    {
        return new Vector();
    }

    public boolean saveHistoricalHierarchy(Keyed obj)
    {
        Hierarchy hierarchy = (Hierarchy) obj;
        return true;
    }

    /**
     * Changes the priviledge level for keyed.
     * <p>
     * @param obj     the object to set the privilege level on.
     * @param level   the new privilege level
     * @param access  the trx information
     */
    public void changeAccessLevel(Keyed obj, short level, AccessPrivilege access) throws AlleviaException 
    {
        try {
            // The valid time is always a null Calendar passed through toTimestamp.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelHierarchy(obj.getKey(), toTimestamp((Calendar) null), level, getCurrentTrxInfo(access));
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Checks the object in to the universe.
     * <p>
     * @param obj        the object to check in
     * @param retrieve   if true, update the passed in object with values after check in
     * @param access     the trx information
     */
    public void checkIn(Keyed obj, boolean retrieve, AccessPrivilege access) throws AlleviaException 
    {
        try {
            DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().checkinHierarchy(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            // With retrieve false, the server's returned hierarchy is dropped and the local object
            // is unchanged.
            if (retrieve)
                ManagerSupport.setData((Hierarchy)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Checks the object out of the universe.
     * <p>
     * @param obj        the object to check out
     * @param retrieve   if true, update the passed in object with values after check out
     * @param access     the trx information
     */
    public void checkOut(Keyed obj, boolean retrieve, AccessPrivilege access) throws AlleviaException 
    {
        try {
            DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().checkoutHierarchy(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            // With retrieve false, the local copy stays unchanged after a checkout.
            if (retrieve)
                ManagerSupport.setData((Hierarchy)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Undo a checkout operation and release the checkout lock.
     * <p>
     * @param obj     the object to undo check out
     * @param access  the trx information
     */
    public void undoCheckOut(Keyed obj, AccessPrivilege access) throws AlleviaException 
    {
        try {
            DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutHierarchy(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            // The local data is always replaced by the server's result, which discards local
            // edits.
            ManagerSupport.setData((Hierarchy)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    public XRefResults xref(Keyed obj) throws AlleviaException  
    {
        // Uses the same constant that the hierarchy filter check requires.
        return getCrossReferences(obj.getKey(), (short) 15);
    }
}
