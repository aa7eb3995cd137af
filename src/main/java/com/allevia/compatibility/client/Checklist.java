/*
 * Wraps a checklist-instance data object and exposes its headings, counts, tracking and route
 * fields as bean properties. Its items live in ChecklistInstanceItemSupport, which converts
 * between ChecklistItem beans and item data objects. refresh_ and save_ hand the whole object to
 * the server's checklist-instance manager. getInnerData writes the current items back before
 * returning the data object. The route is fetched lazily and cached until the data object is
 * replaced.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Checklist extends Categorical
        implements IBoundObject, IChildren {

    public static final int MAX_CHECKBOXHEADING = 2;
    public static final int MAX_DATAITEMHEADING = 5;

    // Cached value of the Route
    private transient Route m_route = null;

    private DChecklistInstance dChecklistInstance;
    private ChecklistInstanceItemSupport instanceItemSupport;

    //
    // Constructors
    //

    /**
     * Constructor.
     *
     * @param dChecklistInstance the data object that converts into this object
     */
    protected Checklist(DChecklistInstance dChecklistInstance, Server server) {
        super(dChecklistInstance, server);

        this.dChecklistInstance = dChecklistInstance;

        // The item support is still null here, so this call creates it from the data object's
        // items.
        initialize(dChecklistInstance);
    }

    public String getClassType() {
        return "Checklist";
    }

    //
    // Overrides and member functions
    //
    protected void refresh_() throws AlleviaException {
        getServerImpl().getChecklistInstanceManager().refresh(this);
    }

    protected void save_(Time auditTime, String auditTrxId, AccessPrivilege accessPrivilege) throws AlleviaException {
        getServerImpl().getChecklistInstanceManager().save(this, auditTime, auditTrxId, accessPrivilege);
    }

    protected Object getInnerData() {
        // The superclass result is not used; the items are copied into dChecklistInstance so the
        // returned object carries the current item list.
        super.getInnerData();

        dChecklistInstance.setChecklistItems((DChecklistInstanceItem[]) instanceItemSupport.getInnerData());
        return dChecklistInstance;
    }

    protected void setInnerData(DChecklistInstance dChecklistInstance) {
        super.setInnerData(dChecklistInstance);

        // The cached route is dropped only when replacing existing data, since the new data may
        // carry a different route key.
        if (this.dChecklistInstance != null) {
            m_route = null;
        }

        this.dChecklistInstance = dChecklistInstance;

        // Passing null leaves the item support untouched and fires no refresh event.
        if (this.dChecklistInstance != null) {
            initialize(this.dChecklistInstance);

            fireRefreshed();
        }
    }

    private void initialize(DChecklistInstance dChecklistInstance) {
        // The support object is created once and afterwards refreshed in place with the new items.
        if (instanceItemSupport == null) {
            instanceItemSupport = new ChecklistInstanceItemSupport(this, dChecklistInstance.getChecklistItems());
        } else {
            instanceItemSupport.refresh(dChecklistInstance.getChecklistItems());
        }
    }

    public boolean equals(Object obj) {
        boolean bRet = false;

        if (obj instanceof Checklist) {
            // A key of zero or less compares by identity; otherwise keys decide, so two instances
            // both keyed 42 are equal, while two keyed 0 are equal only if they are the same
            // object.
            if (this.getKey() <= 0)
                bRet = this == (Checklist) obj;
            else bRet = this.getKey() == ((Checklist) obj).getKey();
        }

        return bRet;
    }

    protected void fetchRoute() {
        // A negative route key or a historical instance skips the fetch and leaves m_route null; a
        // key of 0 still triggers a lookup.
        if (getRouteKey() < 0 || isHistorical()) return;

        try {
            m_route = (Route) getServerImpl().getRouteManager().getObject(getRouteKey());
        } catch (Exception e) {
            // On failure the exception is only logged, so getRouteName returns null.
            EventLog.logException(e, this, "fetchRoute()");
        }
    }

    public int getCheckboxCount() {
        return dChecklistInstance.getCheckboxCount();
    }

    public Vector getCheckboxHeadings() {
        // Returns a new Vector copied from the heading array, or an empty one when the array is
        // null, so callers never get null.
        if (dChecklistInstance.getCheckboxHeadings() != null) {
            List list = Arrays.asList(dChecklistInstance.getCheckboxHeadings());
            return new Vector<>(list);
        } else {
            return new Vector<>();
        }
    }

    public Vector getChecklistItems() {
        // A fresh Vector on each call, filled from the support's objects.
        return new Vector<>(instanceItemSupport.getAllObjects());
    }

    public String getCommentHeading() {
        return dChecklistInstance.getCommentHeading();
    }

    public int getDataItemCount() {
        return dChecklistInstance.getDataItemCount();
    }

    public Vector getDataItemHeadings() {
        if (dChecklistInstance.getDataItemHeadings() != null) {
            List list = Arrays.asList(dChecklistInstance.getDataItemHeadings());
            return new Vector<>(list);
        } else {
            return new Vector<>();
        }
    }

    public String getDescriptionHeading() {
        return dChecklistInstance.getDescriptionHeading();
    }

    public String getItemHeading() {
        return dChecklistInstance.getItemHeading();
    }

    public String getName() {
        return dChecklistInstance.getChecklistName();
    }

    public long getRouteKey() {
        return dChecklistInstance.getRouteKey();
    }

    public String getRouteName() {
        if (m_route == null)
            fetchRoute();

        return (m_route != null) ? m_route.getName() : null;
    }

    public String getRouteStepName() {
        return dChecklistInstance.getRouteStepName();
    }

    public Time getSavedTime() {
        // The saved time is the data object's last-modified time, the same source
        // getLastModifiedTime reads.
        return toTime(dChecklistInstance.getLastModifiedTime());
    }

    public long getTrackedObjectKey() {
        return dChecklistInstance.getObjectKey();
    }

    public String getTrackedObjectType() {
        return dChecklistInstance.getObjectType();
    }

    public String getUserName() {
        return dChecklistInstance.getUserName();
    }

    public int getVersion() {
        return 0;
    }

    protected void setupDCInstance(DCInstance dci) {
        super.setupDCInstance(dci);

        // getRouteName may trigger a route lookup here.
        dci.setRouteName(getRouteName());
        dci.setRouteKey(getRouteKey());
        dci.setRouteStepName(getRouteStepName());
    }

    public String toString() {
        return ("Instance: " + dChecklistInstance.getName() + "for definition: " + dChecklistInstance.getChecklistName());
    }

    public List getChildren() {
        // Holds a single element, the whole Vector of items, rather than the items themselves.
        List list = new Vector();
        list.add(getChecklistItems());
        return list;
    }

    /**
     * Being an inner class, it can reach the enclosing Checklist, and each item it builds is bound
     * to the owner passed in.
     */
    class ChecklistInstanceItemSupport extends DependentListSupport {

        ChecklistInstanceItemSupport(Checklist owner, DChecklistInstanceItem[] dobjs) {
            super(owner, dobjs);
        }

        protected Class getInnerType() {
            return DChecklistInstanceItem.class;
        }

        protected Object toInnerData(Object po) {
            return ((ChecklistItem) po).getInnerData();
        }

        protected Object fromInnerData(Object ido) {
            // Each data item becomes a new ChecklistItem bound to the owning Checklist.
            return new ChecklistItem((DChecklistInstanceItem) ido, (Checklist) owner);
        }
    }
}
