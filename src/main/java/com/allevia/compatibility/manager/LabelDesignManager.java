/*
 * Manages LabelDesign objects, identified by name plus revision, for the compatibility server,
 * including audit revisions and access control (access level, check-in, check-out). Retrieval goes
 * through the retrieval proxy. When access control is enabled and a design is checked out by the
 * logged-in user, the checked-out copy from the proxy is used in place of the stored one. Name
 * lookups split the combined name and scan the cached objects before querying with a one-row
 * filter. Saves, deletes and access-control calls pass the current transaction info built from the
 * given privileges.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelDesignFilter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class LabelDesignManager extends ObjectManager
        implements IAuditManager, IAccessControlManager
{
    // Constuctor

    protected LabelDesignManager(ServerImpl parentServer)
    {
        super(parentServer, parentServer.getSiteCache().getLabelDesignCache());
    }

    /**
     * Builds a new design with the given name and revision. It sets a temporary key from
     * getNextNewKey on its data and caches it before any save.
     */
    public LabelDesign createLabelDesign(String name, String revision)
    {
        LabelDesign ret = ManagerSupport.createLabelDesign(null, getServer());
        ret.setLabelDesignName(name);
        ret.setLabelDesignRevision(revision);

        DLabelDesign data = ManagerSupport.getData(ret);
        data.setKey(getNextNewKey());
        addObjectToCache(ret);
        return ret;
    }

    /**
     * Null yields null, so lookups that find nothing return null. A non-DLabelDesign argument
     * throws IllegalArgumentException naming its class.
     */
    protected Keyed createObject(Object obj)
    {
        Keyed ret = null;

        if (obj instanceof DLabelDesign) {
            DLabelDesign data = (DLabelDesign) obj;
            ret = ManagerSupport.createLabelDesign(data, getServer());
        } else if (obj != null) {
            throw new IllegalArgumentException(obj.getClass().getName());
        }

        // NOTE: It is valid to pass null.
        return (ret);
    }

    /**
     * Returns true only when access control is enabled, obj is non-null, and its checkout user key
     * equals the logged-in user. A design checked out by another user, or not checked out, gives
     * false.
     */
    private boolean isCheckedOut(IAccessControlled obj)
    {
        boolean ret = false;

        if (getServer().isAccessControlEnabled()) {
            if (obj != null) {
                long checkoutUser = obj.getAccessControlInfo().getCheckoutUserKey();
                ret = (checkoutUser == getServer().loggedInUser);
            }
        }
        return (ret);
    }

    /**
     * Falls back to the given object when the proxy has no checkout copy, so the result is never
     * null for a non-null argument.
     */
    private DLabelDesign _retrieveCheckoutObject(DLabelDesign obj) throws Exception
    {
        DLabelDesign ret = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                getCheckoutLabelDesignByKey(obj.getKey(), null);
        if (ret == null) {
            ret = obj;
        }
        return (ret);
    }

    protected void updateObject(Keyed to, Keyed from)
    {
        if (to instanceof LabelDesign && from instanceof LabelDesign) {
            DLabelDesign data = ManagerSupport.getData((LabelDesign) from);
            ManagerSupport.setData((LabelDesign) to, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long objectKey) throws AlleviaException
    {
        try {
            DLabelDesign data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getLabelDesignByKey(objectKey, null);
            // A null result from the proxy makes isCheckedOut false, and createObject(null) then
            // returns null.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return (createObject(data));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + objectKey + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String objectName) throws AlleviaException
    {
        try {
            // splitName yields the design name at index 0 and the revision at index 1. The lookup
            // then goes through getLabelDesign(name, revision), which tries the cache before the
            // database.
            String[] parsedName = ManagerSupport.splitName(objectName);
            return (getLabelDesign(parsedName[0], parsedName[1]));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + objectName + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List searchStrings) throws AlleviaException
    {
        Vector ret = new Vector();

        if (searchStrings != null && !searchStrings.isEmpty()) {
            LabelDesignFilter filter = new LabelDesignFilter(getServer());

            // A null or empty searchStrings skips this and returns an empty Vector. Otherwise the
            // filter overload performs the query.
            filter.addSearchBy((short) 2,
                    (short) 2,
                    searchStrings);
            ret = retrieveObjectsFromDB(filter);
        }
        return (ret);
    }

    protected Vector retrieveObjectsFromDB(Filter baseFilter) throws AlleviaException
    {
        try {
            int baseType = 101;
            // A null filter is allowed. A non-null filter must report type 101, the label design
            // code also used by xref and getAuditRevisionCount. A mismatch is caught below and
            // converted.
            if (baseFilter != null && baseFilter.getObjectType() != baseType) {
                throw new IllegalArgumentException("Invalid type: " + baseFilter.getObjectType());
            }

            DLabelDesign[] designs =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getLabelDesigns(FilterSupport.getData(baseFilter), null);
            // Each design checked out by the logged-in user is swapped for its checkout copy
            // before wrapping. This costs one extra proxy call per checked-out design.
            for (int idx = 0; idx < designs.length; idx++) {
                if (isCheckedOut(designs[idx])) {
                    designs[idx] = _retrieveCheckoutObject(designs[idx]);
                }
            }
            return (createObjects(designs));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(...)");
            throw toAlleviaException(e, baseFilter);
        }
    }

    protected long saveToDB(Keyed keyed, Calendar updateAsOf,
                            String updateComment, AccessPrivilege MOCAprivilege)
            throws AlleviaException
    {
        long ret = -1;

        try {
            DLabelDesign data = ManagerSupport.getData((LabelDesign) keyed);

            ret = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveLabelDesign(data, toTimestamp(updateAsOf),
                            updateComment, getCurrentTrxInfo(MOCAprivilege));
            // The proxy returns the stored key, which replaces the temporary key from
            // createLabelDesign when they differ. It is also the return value, because a failure
            // leaves through the catch instead of returning -1.
            if (data.getKey() != ret) {
                data.setKey(ret);
            }
            // When the data's modification flag reads 0 after the save, the wrapper is marked
            // unchanged and refreshed.
            if (data.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(keyed);
                ((LabelDesign) keyed).refresh();
            }
        }
        catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
            throw toAlleviaException(e, keyed);
        }
        return (ret);
    }

    protected void deleteFromDB(Keyed keyed, Calendar deleteAsOf,
                                String deleteComment, AccessPrivilege MOCAprivileges)
            throws AlleviaException
    {
        if (keyed instanceof LabelDesign) {
            LabelDesign label = (LabelDesign) keyed;
            // Locked designs are rejected before the proxy is called. This exception is converted
            // without being logged, unlike proxy failures below.
            if (label.isLocked()) {
                String message = "LabelDesign " + label.getName()
                        + " could not be deleted, because it is locked.";
                DError derr = new DError();
                derr.setFormattedMessage(message);

                AlleviaClientException e = new AlleviaClientException(derr);
                throw toAlleviaException(e, keyed);
            }
        }
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                    removeLabelDesign(keyed.getKey(),
                            toTimestamp(deleteAsOf), deleteComment,
                            getCurrentTrxInfo(MOCAprivileges));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
            throw toAlleviaException(e, keyed);
        }
    }


    /**
     * Reports LabelDesign as the class of object this manager handles.
     */
    public Class getType()
    {
        return LabelDesign.class;
    }

    // Implementation of interface IAuditManager

    public long getAuditRevisionCount(long objectKey) throws AlleviaException
    {
        return (getObjectRevisionCount(objectKey, (short) 101));
    }

    /**
     * Fetches up to maximum revisions from the revision proxy and wraps them. The first active
     * entry is replaced with getObject(objectKey).
     */
    public List getAuditRevisions(long objectKey, int maximum) throws
            AlleviaException
    {
        try {
            DLabelDesign[] theRevisions = getServer().getProxyFactory().
                    getObjectRevisionRetrievalProxy().
                    getLabelDesignRevisions(objectKey, (short) 1,
                            maximum, null);

            List ret = createObjects(theRevisions);

            // If it contains the current non-revision, replace it with the latest object.
            for (int index = 0; index < ret.size(); index++) {
                if (((Keyed) ret.get(index)).isActive()) {
                    ret.set(index, getObject(objectKey));
                    break;
                }
            }
            return (ret);
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    // Public methods

    public LabelDesign getLabelDesign(long key) throws AlleviaException
    {
        return ((LabelDesign) getObject(key));
    }

    /**
     * Both name and revision must match through the equals helper, and the first cached match is
     * returned without a database call. Otherwise a filter limited to one row is queried, and null
     * is returned when no row matches.
     */
    public LabelDesign getLabelDesign(String name, String revision)
            throws AlleviaException
    {
        // Try to get the object without going to the DB.
        ListIterator iter = getCachedObjects().listIterator();
        while (iter.hasNext()) {
            LabelDesign target = (LabelDesign) iter.next();
            if (equals(name, target.getLabelDesignName()) &&
                    equals(revision, target.getLabelDesignRevision())) {
                return (target);
            }
        }

        // Get the object from the DB.
        LabelDesignFilter filter = new LabelDesignFilter(getServer());
        filter.setMaxRows(1);
        filter.forLabelDesignNameEqualTo(name);
        filter.forLabelDesignRevisionEqualTo(revision);

        LabelDesign ret = null;
        try {
            List results = getObjects(filter);
            if (results != null && results.size() > 0) {
                ret = (LabelDesign) results.get(0);
            }
        }
        catch (Exception e) {
            EventLog.logException(e, this, "getLabelDesign(" + name + "," + revision + ")");
            throw toAlleviaException(e, filter);
        }
        return (ret);
    }

    // Implementation of interface IAccessControlManager

    public void changeAccessLevel(Keyed obj, short accessLevel, AccessPrivilege privs)
            throws AlleviaException
    {
        try {
            // Passes a null Calendar to toTimestamp along with the requested access level and the
            // current transaction info.
            getServer().getProxyFactory().getAccessControlProxy().
                    changeAccessLevelLabelDesign(obj.getKey(),
                            toTimestamp((Calendar) null), accessLevel,
                            getCurrentTrxInfo(privs));
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public void checkIn(Keyed obj, boolean refreshData, AccessPrivilege privs)
            throws AlleviaException
    {
        try {
            DLabelDesign data;

            data = getServer().getProxyFactory().getAccessControlProxy().
                    checkinLabelDesign(obj.getKey(),
                            toTimestamp((Calendar) null),
                            getCurrentTrxInfo(privs));

            // With refreshData false, the data returned by check-in is discarded and obj keeps its
            // previous state.
            if (refreshData) {
                ManagerSupport.setData((LabelDesign) obj, data);
            }
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public void checkOut(Keyed obj, boolean refreshData, AccessPrivilege privs)
            throws AlleviaException
    {
        try {
            DLabelDesign data =
                    getServer().getProxyFactory().getAccessControlProxy().
                            checkoutLabelDesign(obj.getKey(),
                                    toTimestamp((Calendar) null),
                                    getCurrentTrxInfo(privs));
            // As with checkIn, the returned checkout data replaces obj's data only when
            // refreshData is true.
            if (refreshData) {
                ManagerSupport.setData((LabelDesign) obj, data);
            }
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public void undoCheckOut(Keyed obj, AccessPrivilege privs)
            throws AlleviaException
    {
        try {
            DLabelDesign data;

            data = getServer().getProxyFactory().getAccessControlProxy().
                    undoCheckoutLabelDesign(obj.getKey(),
                            toTimestamp((Calendar) null),
                            getCurrentTrxInfo(privs));
            // Unlike checkIn and checkOut, undoing a checkout always replaces obj's data with what
            // the proxy returns.
            ManagerSupport.setData((LabelDesign) obj, data);
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(Keyed keyed) throws AlleviaException
    {
        // Cross-references are looked up by the object's key under label design type code 101.
        return getCrossReferences(keyed.getKey(),
                (short) 101);
    }
}
