/*
 * Wraps report design data objects for clients and moves them between the site's report design
 * cache and the server's retrieval, storage, revision and access-control proxies. Lookups by key,
 * by name and revision, or by filter fetch DReportDesign records. When access control is on and
 * the logged-in user holds the checkout, the checked-out copy is used instead, and the result is
 * wrapped through createObject. saveToDB writes back the key the server returns and clears the
 * wrapper's change state when the saved data reports no modification. Check-in, checkout and undo
 * calls get fresh data from the server and may copy it into the client wrapper in place.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Binds the shared manager behaviour to the report design cache and adds audit revisions,
 * access-level changes, checkout handling and cross-references.
 */
public class ReportDesignManager
        extends ObjectManager
        implements IAuditManager, IAccessControlManager {

    public ReportDesignManager(ServerImpl server) {
        super(server, server.getSiteCache().getReportDesignCache());
    }

    /**
     * A null input yields null, so a key the server does not find ends as null rather than an
     * error; any other type fails with an IllegalArgumentException naming its class.
     */
    protected Keyed createObject(Object object) {
        if (object instanceof DReportDesign) {
            return ManagerSupport.createReportDesign((DReportDesign) object, getServer());
        } else if (object != null) {
            throw new IllegalArgumentException(object.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * True only when access control is on, the object is present, and its checkout user key is the
     * same as the logged-in user's. A null object is answered false before any field is read.
     */
    private boolean isCheckedOut(IAccessControlled obj) {
        return (getServer().isAccessControlEnabled()
                && obj != null
                && obj.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
    }

    /**
     * Asks the server for the checked-out version of the same key and falls back to the given
     * object when there is none, so a non-null input always gives a non-null result.
     */
    private DReportDesign _retrieveCheckoutObject(DReportDesign r) throws Exception {
        DReportDesign n = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutReportDesignByKey(r.getKey(), null);
        return (n != null ) ? n : r;
    }

    /**
     * Copies the source wrapper's data object into the target wrapper; if either one is not a
     * ReportDesign, nothing happens.
     */
    protected void updateObject(Keyed targetObject, Keyed sourceObject) {
        if (targetObject instanceof ReportDesign && sourceObject instanceof ReportDesign) {
            DReportDesign reportDesign = ManagerSupport.getData((ReportDesign) sourceObject);
            ManagerSupport.setData((ReportDesign) targetObject, reportDesign);
        }
    }

    /**
     * Example: key 42 with no checkout by this user wraps the stored record; if this user holds
     * the checkout, the checkout copy is wrapped instead. Any failure is logged with the key and
     * rethrown as an AlleviaException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            DReportDesign d = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDesignByKey(key, null);
            if (isCheckedOut(d))
                d = _retrieveCheckoutObject(d);
            return createObject(d);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            // Index 0 is read as the name and index 1 as the revision. A split with fewer than two
            // parts throws inside the try, so it is logged and converted like a server error. The
            // lookup goes through getReportDesign, so cached objects are searched first.
            String[] d = ManagerSupport.splitName(name);
            return getReportDesign(d[0], d[1]);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB("+name+")");
            throw toAlleviaException(e);
        }
    }

    private Filter createReportDesignFilter() {
        return new ReportDesignFilter(getServer());
    }

    /**
     * A null or empty list returns an empty Vector without any server call. Otherwise all names go
     * into one search criterion on a new filter and follow the filter path, which also applies the
     * checkout swap.
     */
    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        if ((names != null) && (!names.isEmpty())) {
            Filter filter = createReportDesignFilter();
            filter.addSearchBy((short) 2, (short) 2, names);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
    }

    protected long saveToDB(Keyed obj, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DReportDesign reportDesign = ManagerSupport.getData((ReportDesign) obj);
            long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReportDesign(reportDesign,
                    toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
            // Adopts the key the server returned when it differs from the one held, so later calls
            // on this object use the stored key.
            if (reportDesign.getKey() != key) {
                reportDesign.setKey(key);
            }
            // A zero modification flag after saving is taken to mean nothing is pending, so the
            // wrapper is marked unchanged and refreshed. Any other flag leaves its state as it is.
            if (reportDesign.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((ReportDesign) obj).refresh();
            }
            return key;

        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB("+obj.getName()+")");
            throw toAlleviaException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeReportDesign(obj.getKey(),
                    toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB("+obj.getKey()+")");
            throw toAlleviaException(e, obj);
        }
    }

    /**
     * A null filter becomes an empty ReportDesignFilter. The count comes from the older retrieval
     * proxy, and no checkout swap applies because only a number is returned.
     */
    public long getCount(Filter filter) throws AlleviaException {
        long result = 0;
        if (filter == null) {
            filter = createReportDesignFilter();
        }
        try {
            result = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
            return result;
        } catch (Exception e) {
            EventLog.logException(e, this, "getCount(...)");
            throw toAlleviaException(e, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            if (filter == null) {
                filter = createReportDesignFilter();
            }
            DReportDesign[] designs =  getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDesigns(FilterSupport.getData(filter), null);
            // Each record the current user has checked out is replaced in place by its checkout
            // copy before wrapping. This costs one extra server call for each such record.
            for (int i=0; i<designs.length; i++) {
                if (isCheckedOut(designs[i]))
                    designs[i] = _retrieveCheckoutObject(designs[i]);
            }
            return createObjects(designs);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Starts from a wrapper created with null data, then gives the data object it holds a key from
     * getNextNewKey. It sets the name and revision and adds the wrapper to the cache, so
     * getReportDesign finds it before any save.
     */
    public ReportDesign createReportDesign(String name, String revision) {
        ReportDesign reportDesign = ManagerSupport.createReportDesign(null, getServer());
        DReportDesign data = ManagerSupport.getData(reportDesign);
        data.setKey(getNextNewKey());
        reportDesign.setReportDesignName(name);
        reportDesign.setReportDesignRevision(revision);
        addObjectToCache(reportDesign);
        return reportDesign;
    }

    public ReportDesign getReportDesign(String name, String revision) throws AlleviaException {
        // first look in cache
        ListIterator i = getCachedObjects().listIterator();
        while (i.hasNext()) {
            ReportDesign rd = (ReportDesign) i.next();
            // The first cached object whose name and revision both match is returned without
            // asking the server.
            if (equals(name, rd.getReportDesignName()) && equals(revision, rd.getReportDesignRevision()))
                return rd;
        }
        // if not found in cache, search in RDB
	ReportDesignFilter filter = new ReportDesignFilter(getServer());
        filter.setMaxRows(1);
        filter.forReportDesignNameEqualTo(name);
        filter.forReportDesignRevisionEqualTo(revision);
	try {
            List reportDesigns = getObjects(filter);
            return (reportDesigns != null && reportDesigns.size() > 0) ? (ReportDesign) reportDesigns.get(0) : null;
        } catch (Exception e) {
            EventLog.logException(e, this, "getReportDesign("+name+","+revision+")");
            throw toAlleviaException(e, filter);
        }
    }

    public Class getType() {
        return ReportDesign.class;
    }

    /**
     * Uses type code 117, the same code that xref passes.
     */
    public long getAuditRevisionCount(long key) throws AlleviaException {
        return getObjectRevisionCount(key, (short) 117);
    }

    public List getAuditRevisions(long key, int maxCount) throws AlleviaException {
        try {
            List result = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getReportDesignRevisions(key, (short) 1, maxCount, null));
            // replace the first active revision with the current object
            for (int i=0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(key));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            // Unlike the fetch methods, a failure here is converted without being logged.
            throw toAlleviaException(ex);
        }
    }

    public void changeAccessLevel(Keyed obj, short newAccessLevel, AccessPrivilege privilege) throws AlleviaException {
        try {
            // Passes a null Calendar through toTimestamp. The wrapper's data is not updated here.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelReportDesign(obj.getKey(), toTimestamp((Calendar)null), newAccessLevel, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public void checkIn(Keyed obj, boolean keepCheckedOut, AccessPrivilege privilege) throws AlleviaException {
        try {
            DReportDesign reportDesign = getServer().getProxyFactory().getAccessControlProxy().checkinReportDesign(obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
            // The returned data replaces the wrapper's data only when keepCheckedOut is true;
            // otherwise the wrapper keeps the data it had before check-in.
            if (keepCheckedOut) {
                ManagerSupport.setData((ReportDesign) obj, reportDesign);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }

    }

    public void checkOut(Keyed obj, boolean keepCheckedOut, AccessPrivilege privilege) throws AlleviaException {
        try {
            DReportDesign reportDesign = getServer().getProxyFactory().getAccessControlProxy().checkoutReportDesign(obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
            // As with checkIn, the wrapper takes the server's returned data only when
            // keepCheckedOut is true.
            if (keepCheckedOut) {
                ManagerSupport.setData((ReportDesign) obj, reportDesign);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public void undoCheckOut(Keyed obj, AccessPrivilege privilege) throws AlleviaException {
        try {
            // always sync the client with the returned data
            DReportDesign reportDesign = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutReportDesign(obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
            ManagerSupport.setData((ReportDesign) obj, reportDesign);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(Keyed obj) throws AlleviaException {
        // Cross-references are looked up by key with code 117, matching getAuditRevisionCount.
        return getCrossReferences(obj.getKey(), (short) 117);
    }
}
