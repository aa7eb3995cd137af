/*
 * Wraps DReport data objects for clients and moves them between the site's report cache and the
 * server's retrieval and storage proxies. Lookups by key or by filter fetch DReport records and
 * wrap them through createObject, with no checkout substitution. Lookup by name always fails.
 * saveToDB stores the data and writes back the returned key but does not touch the wrapper's
 * change state.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReport;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ReportManager
        extends ObjectManager {

    public ReportManager(ServerImpl server) {
        super(server, server.getSiteCache().getReportCache());
    }

    /**
     * Creates a wrapper object around the data object.
     */
    protected Keyed createObject(Object object) {
        // A null input yields null; any type other than DReport fails with an
        // IllegalArgumentException naming its class.
        if (object instanceof DReport) {
            return ManagerSupport.createReport((DReport) object, getServer());
        } else if (object != null) {
            throw new IllegalArgumentException(object.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * Copies the source report's data object into the target; mismatched types are ignored.
     */
    protected void updateObject(Keyed targetObject, Keyed sourceObject) {
        if (targetObject instanceof Report && sourceObject instanceof Report) {
            DReport reportDesign = ManagerSupport.getData((Report) sourceObject);
            ManagerSupport.setData((Report) targetObject, reportDesign);
        }
    }

    /**
     * If the proxy returns null for the key, createObject turns it into a null result instead of
     * an error.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            DReport d = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportByKey(key, null);
            return createObject(d);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        // there is no usin name as identifier in RDB

        Exception e = new Exception("Method Report.retrieveObjectFromDB not supported for String!");
        EventLog.logException(e, this, "retrieveObjectFromDB("+name+")");
        throw toAlleviaException(e);
    }

    private Filter createReportFilter() {
        return new ReportFilter(getServer());
    }

    /**
     * A null or empty list returns an empty Vector with no server call. Otherwise the names become
     * one search criterion on a new ReportFilter.
     */
    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        if ((names != null) && (!names.isEmpty())) {
            Filter filter = createReportFilter();
            filter.addSearchBy((short) 2, (short) 2, names);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
    }

    protected long saveToDB(Keyed obj, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DReport reportDesign = ManagerSupport.getData((Report) obj);
            long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReport(reportDesign, toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
            // The returned key is set without comparing it to the old one, so the data object
            // always carries the key the server stored.
            reportDesign.setKey(key);
            return key;
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB("+obj.getName()+")");
            throw toAlleviaException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeReport(obj.getKey(), toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB("+obj.getKey()+")");
            throw toAlleviaException(e, obj);
        }
    }

    /**
     * A null filter becomes an empty ReportFilter. The count comes from the older retrieval proxy.
     */
    public long getCount(Filter filter) throws AlleviaException {
        long result = 0;
        if (filter == null) {
            filter = createReportFilter();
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
                filter = createReportFilter();
            }
            // Records are wrapped exactly as returned, with no checkout copy substituted.
            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getReports(FilterSupport.getData(filter), null));

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Builds a report from the given design. This method itself assigns no key and makes no cache
     * call, unlike createReportDesign.
     */
    public Report createReport(ReportDesign rd) {
       return ManagerSupport.createReport(rd, getServer());
    }

    /**
     * @undocumented
     * @exclude
     */
    public Class getType() {
        return Report.class;
    }

    public XRefResults xref(Keyed obj) throws AlleviaException {
        // Uses type code 118, whereas the design manager passes 117.
        return getCrossReferences(obj.getKey(), (short) 118);
    }


}
