/*
 * Manages work center class objects for the client layer by converting between DWorkCenterClass
 * data objects and WorkCenterClass wrappers. It reads them by key, name, name list or filter
 * through the retrieval proxy, and saves or removes them through the storage proxy. Audit
 * revisions and cross-references are served under type code 166. Name-list lookups build a filter
 * and go through the filter path, so every multi-object read shares one type check and one
 * exception conversion. Read, save and delete failures are logged and then rethrown as
 * AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkCenterClassManager extends ObjectManager implements IAuditManager {
    public WorkCenterClassManager(ServerImpl impl) {
        // Hands the site's work center class cache to the base class; the inherited add and remove
        // helpers used by createWorkCenterClass and unloadObject are given that cache.
        super(impl, impl.getSiteCache().getWorkCenterClassCache());
    }

    /**
     * Wraps a DWorkCenterClass as a WorkCenterClass. Null input yields null, and any other type
     * throws IllegalArgumentException naming its class, which the retrieve methods below catch,
     * log and convert.
     */
    protected Keyed createObject(Object obj) {
        if (obj instanceof DWorkCenterClass)
            return ManagerSupport.createWorkCenterClass((DWorkCenterClass) obj, getServer());
        else if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        return null;
    }

    protected void updateObject(Keyed target, Keyed source) {
        // If either argument is not a WorkCenterClass, nothing is copied and the target is left as
        // it was.
        if (target instanceof WorkCenterClass && source instanceof WorkCenterClass) {
            DWorkCenterClass sourceDO = ManagerSupport.getData((WorkCenterClass) source);
            ManagerSupport.setData((WorkCenterClass) target, sourceDO);
        }
    }

    public long getAuditRevisionCount(long key) throws AlleviaException {
        return getObjectRevisionCount(key, (short) 166);
    }

    public List getAuditRevisions(long key, int index) throws AlleviaException {
        try {
            // Wraps every returned revision, then swaps the first one flagged active for the
            // instance getObject returns for the key, so callers get the current object in that
            // slot; only that first match is replaced.
            List l = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getWorkCenterClassRevisions(key, (short) 1, index, null));
            int cnt = l.size();
            // The active revision is replaced by the current object
            for (int i = 0; i < cnt; i++)
                if (((Keyed)l.get(i)).isActive()) {
                    l.set(i, getObject(key));
                    return l;
                }
            return l;
        } catch(Exception ex) {
            // Unlike the retrieve methods, this path does not log before converting, and a failure
            // inside getObject is converted here as well.
            throw toAlleviaException(ex);
        }
    }

    public XRefResults xref(Keyed object) throws AlleviaException {
        return getCrossReferences(object.getKey(), (short) 166);
    }

    public Class getType() {
        return WorkCenterClass.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByKey(key, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByName(name, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        // Null or empty names return an empty Vector without any server call.
        if (names == null || names.isEmpty())
            return new Vector();

        Filter filter = new WorkCenterClassFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, names);
        return retrieveObjectsFromDB(filter);
    }

    public long saveToDB(Keyed obj, Calendar expiration, String msg, AccessPrivilege privilege) throws AlleviaException {
        try {
            DWorkCenterClass dwcc = ManagerSupport.getData((WorkCenterClass) obj);
            // The returned key set carries the stored object key plus item key sets; the data
            // object's key is only overwritten when that key is positive, otherwise its prior key
            // is returned.
            DKeySet dk = getServer().getProxyFactory().getObjectStorage2Proxy().saveWorkCenterClass(dwcc, toTimestamp(expiration), msg, getCurrentTrxInfo(privilege));
            if (dk != null && dk.getObjectKey() > 0) {
                dwcc.setKey(dk.getObjectKey());
                // The first item key set holds the keys of the work center class work centers
                if (dk.getItemKeys()!= null && dk.getItemKeys().length > 0 && dk.getItemKeys()[0] != null) {
                    // Keys are applied to the work center entries by position, e.g. keys {7, 9}
                    // set entry 0 to 7 and entry 1 to 9.
                    long[] keys = dk.getItemKeys()[0].getLongArray();
                    DWorkCenterClassWorkCenter dwccwc[] = dwcc.getWorkCenterClassWorkCenters();
                    for (int i = 0; (keys != null) && (i < keys.length); i++) {
                        dwccwc[i].setKey(keys[i]);
                    }
                 }
            }
            return dwcc.getKey();
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar expiration, String msg, AccessPrivilege privilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeWorkCenterClass(obj.getKey(), toTimestamp(expiration), msg, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // The type check runs inside the try, so a filter of another type is logged and
            // rethrown as AlleviaException rather than escaping as IllegalArgumentException; a
            // null filter skips the check entirely.
            if (filter != null)
                switch (filter.getObjectType()) {
                    case 166:
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                }
            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClasses(FilterSupport.getData(filter), null));
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public WorkCenterClass createWorkCenterClass(String str)
    {
        // Builds a new object with a key from getNextNewKey, names it and caches it; no storage
        // call is made here, so the object exists only in the cache until it is saved.
        WorkCenterClass workcenterclass = ManagerSupport.createWorkCenterClass(null, getServer());
        ManagerSupport.getData(workcenterclass).setKey(getNextNewKey());
        workcenterclass.setName(str);
        addObjectToCache(workcenterclass);
        return workcenterclass;
    }

    public boolean unloadObject(WorkCenterClass workcenterclass)
    {
        // True only when the object was found in the cache and removed.
        return getAndRemoveObjectFromCache(workcenterclass) != null;
    }
}
