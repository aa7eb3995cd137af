/*
 * Manages work center objects on top of ResourceManager by turning DWorkCenter and
 * DResourceObjectHistory data into client wrappers. It reads them by key, name, name list or
 * filter, saves and removes them through the storage proxy, and serves audit revisions and
 * cross-references under type code 51. The state-changing operations (adding or removing tools,
 * changing condition or priority, pausing and restarting) send the work center key to the work
 * center handling proxy. Each writes the returned data back onto the passed WorkCenter, so the
 * caller's object reflects the server's result. Each of these operations also has an overload
 * without AccessPrivilege that passes null.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;
import com.allevia.plantops.common.dataobjects.DWorkCenter;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkCenterManager extends ResourceManager {

    public WorkCenterManager(ServerImpl server) {
        // Hands the site's work center cache to the base class; createWorkCenter adds its new
        // objects through the inherited helper.
        super(server, server.getSiteCache().getWorkCenterCache());
    }

    /**
     * History data becomes a history wrapper rather than a plain WorkCenter; null yields null, and
     * any other type throws IllegalArgumentException naming its class.
     */
    protected Keyed createObject(Object obj) {
        if (obj instanceof DWorkCenter)
            return ManagerSupport.createWorkCenter((DWorkCenter) obj, getServer());
        if (obj instanceof DResourceObjectHistory)
            return ManagerSupport.createWorkCenterHistory((DResourceObjectHistory)obj, getServer());
        else if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        return null;
    }

    protected void updateObject(Keyed target, Keyed source) {
        // Only copies when both sides are WorkCenter instances; otherwise the target is left
        // untouched.
        if (target instanceof WorkCenter && source instanceof WorkCenter) {
            DWorkCenter sourceDO = ManagerSupport.getData((WorkCenter) source);
            ManagerSupport.setData((WorkCenter) target, sourceDO);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            return createObject(getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getWorkCenterByKey(key, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            return createObject(getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getWorkCenterByName(name, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        // Null or empty names return an empty Vector without a server call; otherwise the names
        // become a filter criterion and reuse the filter lookup.
        if (names == null || names.isEmpty())
            return new Vector();

        Filter filter = new WorkCenterFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, names);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed toSave,
            Calendar expirationDate,
            String comment) throws AlleviaException
    {
        // Passes a null privilege, the same as the privilege-less overloads below.
        return saveToDB(toSave, expirationDate, comment, null);
    }

    protected long saveToDB(Keyed obj, Calendar expiration, String comment, AccessPrivilege privilege) throws AlleviaException {
       try {
           DWorkCenter woCtr = ManagerSupport.getData((WorkCenter) obj);
           long key = getServer().getProxyFactory().getObjectStorageProxy().saveWorkCenter(woCtr, toTimestamp(expiration), comment, getCurrentTrxInfo(privilege));
           // The key the storage proxy returns is written onto the data object, so a newly created
           // work center picks up its stored key.
           if (woCtr.getKey() != key) woCtr.setKey(key);
           // When the data object reports no modifications after saving, the wrapper is marked
           // unchanged and refreshed, so its cached state is reloaded rather than kept from before
           // the save.
           if (woCtr.getModificationFlag() == 0) {
               ManagerSupport.markUnchanged(obj);
               // Force information to be retrieved from db
               ((WorkCenter)obj).refresh();
           }
           return key;
       } catch (Exception e) {
           EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
           throw toAlleviaException(e, obj);
       }
    }
    
    protected void deleteFromDB(Keyed obj, Calendar expiration, String msg, AccessPrivilege privilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeWorkCenter(obj.getKey(), toTimestamp(expiration), msg, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }
    }
    
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // The type check runs inside the try, so a filter of any type other than 51 is logged
            // and rethrown as AlleviaException; a null filter skips the check.
            if (filter != null)
                switch (filter.getObjectType()) {
                    case 51:
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                }
            return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getWorkCenters(FilterSupport.getData(filter), null));
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public void addTool(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            Vector tools,
            boolean beingCreated,
            String comment) throws AlleviaException
    {
        addTool(effectiveFrom, user, forResource, tools, beingCreated, comment, null);
    }

    public void addTool(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            Vector tools,
            boolean beingCreated,
            String comment,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            // A null tools Vector yields an empty key array, so the proxy is still called with no
            // tools.
            long[] keys = new long[tools != null ? tools.size() : 0];
            for (int i = 0; i < keys.length; i++)
                keys[i] = ((Equipment)tools.get(i)).getKey();

            // The proxy returns the updated work center data, which replaces the data of
            // forResource in place.
            ManagerSupport.setData(forResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().addTools(forResource.getKey(), keys, beingCreated, toTimestamp(effectiveFrom), comment, (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "addTool(...)");
            throw toAlleviaException(e, forResource);
        }
    }

    public void changeResourceCondition(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String conditionCode,
            String conditionName,
            String conditionDescription,
            String comment,
            boolean isFullCapacityCondition) throws AlleviaException
    {
        changeResourceCondition(effectiveFrom, user, forResource, conditionCode, conditionName,
                conditionDescription, comment, isFullCapacityCondition, null);
    }

    public void changeResourceCondition(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String conditionCode,
            String conditionName,
            String conditionDescription,
            String comment,
            boolean isFullCapacityCondition,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            ManagerSupport.setData(forResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().changeResourceCondition(forResource.getKey(), conditionCode, conditionName,
                        conditionDescription, !isFullCapacityCondition, toTimestamp(effectiveFrom), comment,
                        (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "changeResourceCondition(...)");
            throw toAlleviaException(e, forResource);
        }
    }

    public void changePriority(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            int priority,
            String comment) throws AlleviaException
    {
        changePriority(effectiveFrom, user, forResource, priority, comment, null);
    }

    public void changePriority(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            int priority,
            String comment,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            // Replaces the data of forResource with what the proxy returns after the priority
            // change.
            ManagerSupport.setData(forResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().changePriority(forResource.getKey(), priority, toTimestamp(effectiveFrom), comment,
                        (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "changePriority(...)");
            throw toAlleviaException(e, forResource);
        }
    }

    public WorkCenter createWorkCenter(String s)
    {
        // Builds a named work center with a key from getNextNewKey and caches it; nothing is
        // stored until it is saved.
        WorkCenter workcenter = ManagerSupport.createWorkCenter(null, getServer());
        workcenter.setName(s);
        ManagerSupport.getData(workcenter).setKey(getNextNewKey());
        addObjectToCache(workcenter);
        return workcenter;
    }

    public void pause(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String disturbance,
            String comment) throws AlleviaException
    {
        pause(effectiveFrom, user, forResource, disturbance, comment, null);
    }

    public void pause(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String disturbance,
            String comment,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            // Sends the disturbance text with the pause and replaces the data of forResource with
            // the proxy's result.
            ManagerSupport.setData(forResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().pause(forResource.getKey(), disturbance, toTimestamp(effectiveFrom), comment,
                        (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "pause(...)");
            throw toAlleviaException(e, forResource);
        }
    }

    public void removeTool(Time effectiveFrom,
            User user,
            WorkCenter fromResource,
            Vector tools,
            String comment) throws AlleviaException
    {
        removeTool(effectiveFrom, user, fromResource, tools, comment, null);
    }

    public void removeTool(Time effectiveFrom,
            User user,
            WorkCenter fromResource,
            Vector tools,
            String comment,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            // A null tools Vector yields an empty key array; every element must be Equipment or
            // the cast fails and is converted to AlleviaException.
            long[] keys = new long[tools != null ? tools.size() : 0];
            for (int i = 0; i < keys.length; i++)
                keys[i] = ((Equipment)tools.get(i)).getKey();

            // The proxy returns the updated work center data, which replaces the data of
            // fromResource in place.
            ManagerSupport.setData(fromResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().removeTools(fromResource.getKey(), keys, toTimestamp(effectiveFrom), comment,
                        (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "removeTool(...)");
            throw toAlleviaException(e, fromResource);
        }
    }

    public void restart(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String comment) throws AlleviaException
    {
        restart(effectiveFrom, user, forResource, comment, null);
    }

    public void restart(Time effectiveFrom,
            User user,
            WorkCenter forResource,
            String comment,
            AccessPrivilege privilege) throws AlleviaException
    {
        try {
            // Replaces the data of forResource with what the proxy returns after the restart.
            ManagerSupport.setData(forResource,
                getServer().getProxyFactory().getWorkCenterHandlingProxy().restart(forResource.getKey(), toTimestamp(effectiveFrom), comment,
                        (short) 1,
                        getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "restart(...)");
            throw toAlleviaException(e, forResource);
        }
    }

    public Class getType() {
        return WorkCenter.class;
    }

    public long getAuditRevisionCount(long key) throws AlleviaException {
        return getObjectRevisionCount(key, (short) 51);
    }

    public List getAuditRevisions(long key, int maxCount) throws AlleviaException {
        try {
            // Wraps every returned revision; the first one flagged active is then replaced by the
            // instance getObject returns, and the loop stops there, so at most one entry is
            // swapped.
            List l = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkCenterRevisions(key, (short) 1, maxCount, null));
            int cnt = l.size();
            // The active revision is replaced by the current object
            for (int i = 0; i < cnt; i++)
                if (((Keyed)l.get(i)).isActive()) {
                    l.set(i, getObject(key));
                    break;
                }
            return l;
        } catch(Exception ex) {
            // This path converts without logging, including any failure from getObject.
            throw toAlleviaException(ex);
        }
    }

    public Vector getWorkCentersByWorkCenterClassKey(long key)
            throws AlleviaException
    {
        try {
            Object[] objs = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getWorkCentersByWorkCenterClassKey(key, null);
            // Wraps the returned data, then adds to the work center cache each result whose key is
            // not yet cached.
            Vector v = createObjects(objs);

            for (int i = 0; i < v.size(); i++ ) {
                Object obj = v.get(i);
                WorkCenter wc = (WorkCenter) obj;
                Long k = new Long(wc.getKey());
                // An entry already cached under the same key is kept rather than overwritten, so
                // the returned Vector may hold instances different from the cached ones.
                if (getServer().getSiteCache().getWorkCenterCache().getFromCache(k) == null) {
                    getServer().getSiteCache().getWorkCenterCache().addToCache(k, obj);
                }
            }
            return v;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getWorkCentersByWorkCenterClassKey(" + key + ")");
            throw toAlleviaException(ex);
        }
    }

    public XRefResults xref(Keyed object) throws AlleviaException {
        // Uses the same type code 51 as the revision count and the filter check.
        return getCrossReferences(object.getKey(), (short) 51);
    }

    /**
     * Takes the data of a WorkCenter the host sent back (as the container of an inventory batch).
     */
    public Keyed refreshWorkCenter(DWorkCenter data) {
        // Delegates to the inherited refreshFromData and returns what it yields.
        return refreshFromData(data);
    }
}
