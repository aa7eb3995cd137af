/*
 * Wraps a DReportDesign data object as a client-side report design. It builds helper objects for
 * access control, user-defined attributes, the referenced report data definition and the layout,
 * and getInnerData writes their state back into that data object. Save, refresh, delete, xref,
 * access-level and check-in/out calls go first to the server's report design manager, then update
 * local helper state and fire events. Export, import, reset, preview and print each build a
 * variable description from the report data definition plus fixed default parameters, and pass it
 * with the layout to the ReportToolManager. When a monitored design file is set, it is imported
 * into the layout just before saving.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.talvaria.operationalreporting.I18NUtility;
import com.talvaria.operationalreporting.ReportInfo;
import com.talvaria.operationalreporting.ReportLayoutInfo;
import com.talvaria.operationalreporting.ReportToolManager;
import com.talvaria.operationalreporting.ReportVariablesDescription;

import java.awt.Window;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The ReportDesign class holds the layout of a report.
 * The actual report is dynamically created from ReportDesign and data provided
 * at generation time. Users can compose a report layout using a specialized report
 * design tool.
 *
 */
public class ReportDesign
    extends Categorical
    implements INamedUDA
             , IBoundObject
             , ILinkObject
             , IAccessControl
             , IUpdateDeleteAccessControlled
			 , IStatefulObject
{
    // ------------------------------------------------------------------
    // Class privates
    // ------------------------------------------------------------------
    private DReportDesign dReportDesign;

    /**
     * Built by initialize from the data object's access control info. It holds the access level,
     * version and checked-out user, and getInnerData copies it back into the data object.
     */
    private AccessControlSupport accessCtrlSupport;

    /**
     * Built from the data object's user-defined attributes. setInnerData calls cleanup() on it
     * before dropping it.
     */
    private UDAInstance udaSupport;

    /**
     * Holds the key of the referenced ReportDataDefinition and resolves it to an object on demand.
     * getInnerData writes only the key back.
     */
    private ReportDataDefinitionSupport reportDataDefinitionSupport;

    /**
     * Cached java.util.Locale. A null value means it has not been resolved yet; getLocale then
     * builds it lazily from the stored locale key. Both setLocale overloads update this cache and
     * the stored key together.
     */
    private java.util.Locale locale = null;

    /**
     * Layout handled by the report tool. setReportLayout replaces it, and getInnerData stores its
     * saveable form in the data object.
     */
    private ReportLayoutInfo reportLayout;

    // ------------------------------------------------------------------
    // Class statics
    // ------------------------------------------------------------------
    static final String DEFAULT_PAR_DESIGN = "DESIGN";

    /**
     * Names of the global variables that addDefaultParameters adds to every variable description,
     * after the design's own variables. The _DESC constants that follow hold their descriptions.
     */
    static final String DEFAULT_PAR_GUID = "GUID";

    static final String DEFAULT_PAR_USER = "USER";

    static final String DEFAULT_PAR_DATE = "DATE";

    static final String DEFAULT_PAR_DATABASE = "DATABASE";

    static final String DEFAULT_PAR_STATION = "STATION";

    private static final String DEFAULT_PAR_DESIGN_DESC = "Used report design";

    private static final String DEFAULT_PAR_GUID_DESC = "Unique report identifier";

    private static final String DEFAULT_PAR_USER_DESC = "User, who prints report";

    private static final String DEFAULT_PAR_DATE_DESC = "Timestamp of printout";

    private static final String DEFAULT_PAR_DATABASE_DESC = "Info about used database";

    private static final String DEFAULT_PAR_STATION_DESC = "Info about current station";

    /**
     * Path of an external design file. While it is non-null, save_ imports the file into the
     * layout before saving and then resets it to null.
     */
    private String monitoredDesignFile = null;

    protected ReportDesign(DReportDesign inner, Server server)
    {
        // The superclass receives the same data object, so both levels wrap one shared
        // DReportDesign. initialize then builds the helpers from it.
        super(inner, server);
        dReportDesign = inner;
        initialize(dReportDesign);
    }

    /**
     * Creates an unsaved design. It marks the object new and runs execReset so the layout starts
     * from the tool's reset design. If the reset fails, the message is only printed to standard
     * error and the object is still created.
     */
    protected ReportDesign(Server server)
    {
        this(new DReportDesign(), server);
        markNew();
        try {
            execReset();
        }
        catch (Exception e) {
            System.err.println("Could not reset report design!");
        }
    }

	/**
	 * Apply a transition under a particular workflow of the object.
	 * @param time Of the transition
	 * @param workflowName workflow name
	 * @param transitionName transition name
	 * @param comment User comment
	 * @param accessPrivilege access privilege
	 */
	public Response applyTransition(Time time, String workflowName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
	    // Passes a null STAInstance to the full overload.
	    return(applyTransition(time, workflowName, transitionName, null, comment, accessPrivilege));
	}

	/**
	 * Apply a transition under a particular workflow of the object.
	 * @param time Of the transition
	 * @param workflowName workflow name
	 * @param transitionName transition name
	 * @param instance STAInstance
	 * @param comment User comment
	 * @param accessPrivilege access privilege
	 */
	public Response applyTransition(Time time, String workflowName, String transitionName, STAInstance instance, String comment, AccessPrivilege accessPrivilege) {
		return(super.applyTransition(time, workflowName, transitionName, instance, comment, accessPrivilege));
	}

	/**
	 * Update the system and user state of this object under a particular workflow.
	 * This method differs from applyTransition() in that it changes the state without applying
	 * a state transition.  This could be used in a system where the system or user states are
	 * determined by external events / factors.
	 * @param time Of state update
	 * @param workflowName workflow name
	 * @param stateName Name of the new state to be applied to this object
	 * @param comment User comment
	 * @param accessPrivilege access privilege
	 */
	public Response changeState(Time time, String workflowName, String stateName, String comment, AccessPrivilege accessPrivilege) {
	    // Passes a null STAInstance to the full overload.
	    return(changeState(time, workflowName, stateName, null, comment, accessPrivilege));
	}

	/**
	 * Update the system and user state of this object under a particular workflow.
	 * This method differs from applyTransition() in that it changes the state without applying
	 * a state transition.  This could be used in a system where the system or user states are
	 * determined by external events / factors.
	 * @param time Of state update
	 * @param workflowName workflow name
	 * @param stateName Name of the new state to be applied to this object
	 * @param instance STAInstance
	 * @param comment User comment
	 * @param accessPrivilege access privilege
	 */
	public Response changeState(Time time, String workflowName, String stateName, STAInstance instance, String comment, AccessPrivilege accessPrivilege) {
		return(super.changeState(time, workflowName, stateName, instance, comment, accessPrivilege));
	}

	public Response changeFSM(Time time, String workflowName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
		return(super.changeFSM(time, workflowName, fsm, comment, accessPrivilege));
	}
	
	public Vector getCurrentStates() {
		return(super.getCurrentStates());
	}

	public ObjectState getCurrentState(String workflowName) {
		return(super.getCurrentState(workflowName));
	}

	/**
	 * Add an event listener of state model activity against this object.
	 */
	public void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}
	
	/**
	 * Remove an event listener of state model activity against this object.
	 *
	 */
	public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}

	/**
	 * Test/simulate the pre-transition events for all valid transitions from the current state.
	 */
	public Response testPreTransitionEventListeners(String workflowName, String comment) {
		// Passes a null STAInstance to the superclass.
		return(super.testPreTransitionEventListeners(workflowName, comment, null));
	}

	/**
	 * Test/simulate the pre-transition events for all valid transitions from the current state.
	 */
	public Response testPreTransitionEventListeners(String workflowName, String comment, STAInstance instance) {
		return(super.testPreTransitionEventListeners(workflowName, comment, instance));
	}

    /**
     * Fixed type name for this class, independent of the object's data.
     */
    public String getClassType()
    {
        return "ReportDesign";
    }

    /**
     * Calls the superclass first, then copies the current state of the layout and the three
     * support helpers into the data object, so the returned object reflects in-memory edits.
     * setUpdatePrivilege and the privilege getters also reach the data object through this method,
     * so each call rewrites these fields.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        dReportDesign.setLayoutInfo(reportLayout.getSaveable());
        dReportDesign.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dReportDesign.setUserDefinedAttributes(udaSupport.getInnerData());
        dReportDesign.setReportDataDefKey(reportDataDefinitionSupport.getInnerData());
        return dReportDesign;
    }

    /**
     * Replaces the wrapped data object. If an old one existed, the UDA helper is cleaned up and
     * all three support helpers are dropped. They are rebuilt and a refreshed event fires only
     * when the new object is non-null. Passing null therefore leaves the support helpers null
     * until a non-null object is set.
     */
    protected void setInnerData(DReportDesign newInner)
    {
        super.setInnerData(newInner);
        if (dReportDesign != null) {
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport = null;
            reportDataDefinitionSupport = null;
        }

        dReportDesign = newInner;
        if (dReportDesign != null) {
            initialize(dReportDesign);
            fireRefreshed();
        }
    }

    /**
     * The layout's description is set from toString(), which formats the design name and revision.
     */
    private void initialize(DReportDesign reportDesignIn)
    {
        accessCtrlSupport = new AccessControlSupport(this, reportDesignIn.getAccessControlInfo());
        udaSupport = new UDAInstance(this, reportDesignIn.getUserDefinedAttributes());
        reportDataDefinitionSupport = new ReportDataDefinitionSupport(this, reportDesignIn.getReportDataDefKey());
        reportLayout = new ReportLayoutInfo(this.toString(), dReportDesign.getLayoutInfo());
    }

    /**
     * Converts the exception-based Delete into a Response. A successful delete returns an empty
     * Response; on failure it returns the response carried by the AlleviaException.
     */
    public Response delete(Time time, String comment, AccessPrivilege accessPrivilege)
    {
        Response PlantOpsresp= new Response();

        try{
            Delete(time, comment, accessPrivilege);
        }catch (AlleviaException err){
            PlantOpsresp = err.getResponse();
        }

        return PlantOpsresp;
    }

    public boolean insertMode()
    {
        // True while the object has not been stored yet, as tracked by the superclass's isNew().
        return super.isNew();
    }

    public boolean isFalse()
    {
        return false;
    }


    /*
     *  Deletes the design and notifies listeners
     */
    public void Delete(Time time, String comment, AccessPrivilege accessPrivilege)
    		throws AlleviaException
    {
        // Listeners are told only after the manager's delete returns. If delete_ throws,
        // fireDeleted is skipped.
        delete_(time, comment, accessPrivilege);
        fireDeleted();
    }


    protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
            throws AlleviaException
    {
        getServerImpl().getReportDesignManager().delete(this, time, comment, accessPrivilege);
    }

    protected void refresh_() throws AlleviaException
    {
        getServerImpl().getReportDesignManager().refresh(this);
    }

    protected void save_(Time time, String comment, AccessPrivilege accessPrivilege)
            throws AlleviaException
    {
        // The monitored file is imported first so that the saved layout includes the external
        // edits. The file reference is cleared only after a successful import. If the import
        // fails, the error is wrapped in an AlleviaException without printing a stack trace, and
        // the manager save is not reached.
        if (hasMonitoredDesignFile()) {
            try {
                // Load the monitored file into the design before saving
                execImport(getMonitoredDesignFile());
                setMonitoredFile(null);
            }
            catch (Exception e) {
                throw new AlleviaException(toResponse(e, false));
            }
        }

        getServerImpl().getReportDesignManager().save(this, time, comment, accessPrivilege);
    }

    public Response save() {
        return save(null, null);
    }

    /**
     * On success the Response carries the XRefResults from the manager; on failure it carries the
     * AlleviaException's response.
     */
    public Response xref()
    {
       Response resp =  new Response();
        try{
            resp.setResult(xref_());
        }catch (AlleviaException err){
            resp = err.getResponse();
        }

        return resp;
    }

    /**
    *@return            The xRefResults value
    *@exception     AlleviaException    alleviaException
    */
    protected XRefResults xref_() throws AlleviaException
    {

        return getServerImpl().getReportDesignManager().xref(this);
    }

    /**
     * This method is to get a list of the object that will be linked to the
     * other objects.It is related to the Event Mark.
     */
    public void getLinkedObject(List linked)
    {
        // Gathers the objects this design links to: the report data definition, the current
        // workflow states, and, when a locale is set, the matching Locale object. A failed locale
        // lookup is logged and the other links are kept.
        appendLinks(linked, getReportDataDefinition());
        appendLinks(linked, getCurrentStates());

        java.util.Locale loc = getLocale();
        if (loc != null) {
            try {
                appendLinks(linked, this._getLocale(loc));
            }
            catch (AlleviaException e) {
                EventLog.logException(e, this, "getLinkedObject()");
            }
        }
    }


    /**
     * A design that is not yet stored (key 0 or below) equals only itself. A stored design equals
     * any ReportDesign with the same key; for example, two separate instances both loaded with key
     * 42 compare equal.
     */
    public boolean equals(Object object)
    {
        boolean ret = false;

        if (object instanceof ReportDesign)
        {
            if (getKey() <= 0)
                ret = (this == (ReportDesign)object);
            else
                ret = (getKey() == ((ReportDesign)object).getKey());
        }

        return ret;
    }

    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    public Object getUDA(String name) throws AlleviaException
    {
        return udaSupport.getUDA(name);
    }

    public void setUDA(Object value, String name)
            throws AlleviaException
    {
        udaSupport.setUDA(value, name);
    }

    /**
     * AccessControl interface methods.
     */

    public void setAccessLevel(short level , AccessPrivilege accessPrivilege) throws Exception
    {
        // The server change happens first. The local level is updated and the event fired only if
        // the manager call does not throw.
        getServerImpl().getReportDesignManager().changeAccessLevel(this, level, accessPrivilege);
        accessCtrlSupport.setAccessLevel(level);

        fireAccessChanged(level);
    }

    public void setAccessLevel(short level) throws Exception
    {
        // Uses a null access privilege.
        setAccessLevel(level, null);
    }

    public short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    public void checkIn(boolean versionCopy, AccessPrivilege accessPrivilege) throws Exception
    {
        // After the server accepts the check-in, the local checked-out user key is reset to 0, so
        // isCheckedOut reflects the new state without a refresh.
        getServerImpl().getReportDesignManager().checkIn(this, versionCopy, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);

        fireAccessChanged(2, versionCopy);
    }

    public void checkIn(boolean versionCopy) throws Exception
    {
        checkIn(versionCopy, null);
    }

    public void checkOut(boolean versionCopy, AccessPrivilege accessPrivilege) throws Exception
    {
        getServerImpl().getReportDesignManager().checkOut(this, versionCopy, accessPrivilege);
        // Records the logged-in user's key locally once the server check-out succeeds.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());

        fireAccessChanged(4, versionCopy);
    }

    public void checkOut(boolean versionCopy) throws Exception
    {
        checkOut(versionCopy, null);
    }

    public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
    {
        // Like checkIn, this clears the local checked-out user key to 0 after the server call
        // succeeds.
        getServerImpl().getReportDesignManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);

        fireAccessChanged(8);
    }

    public void undoCheckOut() throws Exception
    {
        undoCheckOut(null);
    }

    public boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    }

    public User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public void setVersion(int version)
    {
        accessCtrlSupport.setVersion(version);
    }

    public int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    /**
     * IUpdateDeleteAccessControlled interface methodss that are not already implemented by
     * IAccessControl methods.
     */
    public void setUpdatePrivilege(AccessPrivilege privilege)
    {
        // A null privilege is stored as key -1. The old key is read first so the change event can
        // carry both values. The cast relies on getInnerData returning the DReportDesign.
        long oldVal = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long newVal = ((privilege == null)? -1 : privilege.getKey());
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newVal);

        fireAccessPrivilegeChanged("updatePrivilegeKey", oldVal, newVal);
    }

    public void setDeletePrivilege(AccessPrivilege privilege)
    {
        // A null privilege is stored as key -1, mirroring setUpdatePrivilege.
        long oldVal = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long newVal = ((privilege == null)? -1 : privilege.getKey());
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newVal);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldVal, newVal);
    }

    public AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege accessPrivilege = null;

        try
        {
            // Resolves the stored update-privilege key through the access privilege manager. A
            // lookup failure is logged and null is returned.
            accessPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch(AlleviaException e)
        {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return accessPrivilege;
    }

    public AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege accessPrivilege = null;

        try
        {
            // Resolves the stored delete-privilege key in the same way; a failure is logged and
            // null is returned.
            accessPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch(AlleviaException e)
        {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return accessPrivilege;
    }

    protected void firePropertyChanged()
    {
        // Fires a generic change with placeholder old and new values, so listeners are only told
        // that something changed.
        firePropertyChange("property", "old", "new");
    }

    /**
     * End of permission interfaces
     */


    protected ReportLayoutInfo getReportLayout(boolean clearChanged)
    {
        // With clearChanged true, the changed flag is reset so that a later hasChanged() reports
        // only edits made by the report tool. The exec methods below rely on this.
        if (clearChanged) reportLayout.setChanged(false);
        return(reportLayout);
    }

    protected ReportLayoutInfo getReportLayout()
    {
        return(getReportLayout(false));
    }

	public String getName()
	{
		// Combines name and revision through AbstractClient.Utility.concat, whereas toString uses
		// Utility.format for the same two values.
		return AbstractClient.Utility.concat(getReportDesignName(), getReportDesignRevision());
	}

	/**
	 * Returns a String that represents the value of this object.
	 */
	public String toString()
	{
		return AbstractClient.Utility.format(getReportDesignName(), getReportDesignRevision());
	}

    protected void setupDCInstance(DCInstance dc)
    {
        super.setupDCInstance(dc);
        // Labels the DC instance with the formatted name and revision.
        dc.setObjectName(this.toString());
    }

    // ----------------------------------------------------------------
    /**
     * Gets the reportDesignName field.
     *
     * @return      The reportDesignName value
     */
    public String getReportDesignName()
    {
        return(dReportDesign.getReportDesignName());
    }
    // ----------------------------------------------------------------
    /**
     * Gets the reportDesignRevision field.
     *
     * @return      The reportDesignRevision value
     */
    public String getReportDesignRevision()
    {
        return(dReportDesign.getReportDesignRevision());
    }

    public boolean getShowPreview()
    {
        return(dReportDesign.isShowPreview());
    }

    // ----------------------------------------------------------------
    /**
     * This method signals if it is requested to log previewing of report.
     *
     * @return      The logPreview value
     */
    public boolean getLogPreview()
    {
        return(dReportDesign.isLogPreview());
    }

    // ----------------------------------------------------------------
    /**
     * This method signals if it is requested to log printout of report.
     *
     * @return      The logPrintout value
     */
    public boolean getLogPrintout()
    {
        return(dReportDesign.isLogPrintout());
    }

    // ----------------------------------------------------------------
    /**
     * This method signals if it is requested to log exporting of report.
     *
     * @return      The logExport value
     */
    public boolean getLogExport()
    {
        return(dReportDesign.isLogExport());
    }


    /**
     * This method returns true if the reprintPossible option was selected
     */
    public boolean getReprintPossible()
    {
        return(dReportDesign.isReprintPossible());
    }

    /**
     * This method returns true if the markAsReprint option was selected
     */
    public boolean getMarkAsReprint()
    {
        return(dReportDesign.isMarkAsReprint());
    }


    /**
     * Get the width of the page this report design is intended for
     */
    public int getPageWidth()
    {
        return(dReportDesign.getPageWidth());
    }

    /**
     * Get the height of the page this report design is intended for
     */
    public int getPageHeight()
    {
        return(dReportDesign.getPageHeight());
    }

    /**
     * Get the format of the page this report design is intended for
     */
    public String getPageFormat()
    {
        return(dReportDesign.getPageFormat());
    }

    /**
     * Get the orientation of the page this report design is intended for
     */
    public String getPageOrientation()
    {
        // Orientation is derived from the page size rather than stored. Height greater than width
        // gives the localized portrait label; otherwise the landscape label is returned. For
        // example, width 595 and height 842 gives portrait, width 842 and height 595 gives
        // landscape, and a square page gives landscape.
        String portrait  = I18NUtility.getUILabel(this.getServerImpl(), "PORTRAIT");
        String landscape = I18NUtility.getUILabel(this.getServerImpl(), "LANDSCAPE");

        return(this.getPageHeight() > this.getPageWidth() ? portrait : landscape);
    }

    public void setName(String name)
    {
        // Any name containing a slash is rejected with an IllegalArgumentException carrying a
        // localized message. A null name throws a NullPointerException at indexOf.
        if (name.indexOf("/") >= 0) {
            String msg = I18NUtility.getErrMsg(this, "8080", null);
            throw (new IllegalArgumentException(msg));
        }
        super.setName(name);
    }

    /**
     * @see java.beans.PropertyChangeListener
     */
    public void setReportDesignName(String report_design_name)
    {
        String oldValue = this.getReportDesignName();
        dReportDesign.setReportDesignName(report_design_name);
        this.firePropertyChange("reportDesignName", oldValue, report_design_name);
        // Keeps the layout's description equal to toString(), which now includes the new name.
        this.getReportLayout().setReportDescription(this.toString());
    }

    /**
     * @see java.beans.PropertyChangeListener
     */
    public void setReportDesignRevision(String report_design_revision)
    {
        String oldValue = this.getReportDesignRevision();
        dReportDesign.setReportDesignRevision(report_design_revision);
        this.firePropertyChange("reportDesignRevision", oldValue, report_design_revision);
    }

    protected void setReportLayout(ReportLayoutInfo layoutInfo)
    {
        // The previous layout's XML is computed and discarded before the reference is replaced.
        reportLayout.getReportAsXml();
        reportLayout = layoutInfo;
        // The event's old value is an empty string, and its new value is the new layout's XML.
        this.firePropertyChange("reportLayout", "", layoutInfo.getReportAsXml());

        // Copies the page size and format from the layout into the data object so the page getters
        // match it. Each setter fires its own change event.
        this.setPageWidth(layoutInfo.getPageWidth());
        this.setPageHeight(layoutInfo.getPageHeight());
        this.setPageFormat(layoutInfo.getPageFormat());
    }

    public void setLogPreview(boolean logPreview)
    {
        // The event's new value is re-read from the data object rather than taken from the
        // argument. The other boolean and page setters follow the same pattern.
        boolean oldValue = this.getLogPreview();
        dReportDesign.setLogPreview(logPreview);
        this.firePropertyChange("logPreview", oldValue, this.getLogPreview());
    }

    public void setLogPrintout(boolean logPrintout)
    {
        boolean oldValue = this.getLogPrintout();
        dReportDesign.setLogPrintout(logPrintout);
        this.firePropertyChange("logPrintout", oldValue, this.getLogPrintout());
    }

    public void setLogExport(boolean logExport)
    {
        boolean oldValue = this.getLogExport();
        dReportDesign.setLogExport(logExport);
        this.firePropertyChange("logExport", oldValue, this.getLogExport());
    }

    public void setReprintPossible(boolean reprintPossible)
    {
        boolean oldValue = this.getReprintPossible();
        dReportDesign.setReprintPossible(reprintPossible);
        this.firePropertyChange("reprintPossible", oldValue, this.getReprintPossible());
    }

    public void setShowPreview(boolean showPreview)
    {
        boolean oldValue = this.getShowPreview();
        dReportDesign.setShowPreview(showPreview);
        this.firePropertyChange("showPreview", oldValue, this.getShowPreview());
    }

    public void setMarkAsReprint(boolean markAsReprint)
    {
        boolean oldValue = this.getMarkAsReprint();
        dReportDesign.setMarkAsReprint(markAsReprint);
        this.firePropertyChange("markAsReprint", oldValue, this.getMarkAsReprint());
    }

    /**
     * Set the width of the page this report design is intended for
     */
    public void setPageWidth(int pageWidth)
    {
        int oldValue = this.getPageWidth();
        dReportDesign.setPageWidth(pageWidth);
        this.firePropertyChange("pageWidth", oldValue, this.getPageWidth());
    }

    /**
     * Set the height of the page this report design is intended for
     */
    public void setPageHeight(int pageHeight)
    {
        int oldValue = this.getPageHeight();
        dReportDesign.setPageHeight(pageHeight);
        this.firePropertyChange("pageHeight", oldValue, this.getPageHeight());
    }

    /**
     * Set the format of the page this report design is intended for
     */
    public void setPageFormat(String pageFormat)
    {
        String oldValue = this.getPageFormat();
        dReportDesign.setPageFormat(pageFormat);
        this.firePropertyChange("pageFormat", oldValue, this.getPageFormat());
    }


    public void setPageOrientation(String orientation)
    {
    }


    public ReportDataDefinition getReportDataDefinition()
    {
        // Resolves the referenced definition through the support helper. It can return null, which
        // buildReportVariablesDesc checks for.
        return((ReportDataDefinition)reportDataDefinitionSupport.getObject());
    }

    public long getReportDataDefinitionKey()
    {
        return(reportDataDefinitionSupport.getInnerData());
    }

    public void setReportDataDefinition(ReportDataDefinition obj)
    {
        reportDataDefinitionSupport.setObject(obj);
    }

    public User getCurrentUser()
    {
        return(getServerImpl().getUserManager().getCurrentUser());
    }

    public DBInfo getDatabase()
    {
        return(getServer().getDBInfo());
    }


    /**
     * Looks up an object by its string key through the manager for the given type. A null or empty
     * key, a missing manager, or any exception during the lookup all yield null.
     */
    protected Object getObject(String key, short type)
    {
        Keyed    obj     = null;
        if ((null != key) && !key.equals("")) {
            try {
                ObjectManager objMgr = getServerImpl().getObjectManager(type);
                if (null != objMgr) obj = objMgr.getObject(key);
            }
            catch (Exception e) {
                obj = null;
            }
        }
        return(obj);
    }


    protected void addReportVariable(ReportVariablesDescription varsDesc, ReportDataDefinitionVariable rdv)
    {
        boolean global = rdv.getGlobalValue();
        // Tab characters are stripped from the variable name.
        String  name   = rdv.getName().replaceAll("\t", "");
        String  desc   = rdv.getDescription();
        short   type   = rdv.getType();
        short   oType  = rdv.getObjectType();
        String  value  = rdv.getDefaultValue();
        // Simple types pass the default value string through as-is. For any other type, that
        // string is used as the key of an object, and the object resolved by getObject is passed
        // instead (possibly null).
        if (DataTypeMapper.isSimpleType(type, oType)) {
            varsDesc.addVariableSimple(global, name, desc, type, value);
        }
        else {
            varsDesc.addVariableObject(global, name, desc, oType, getObject(value, oType));
        }
    }


    protected void addDefaultParameters(ReportVariablesDescription varsDesc)
    {
        // All six defaults are global. GUID and STATION are added with null values; DATE gets the
        // time at which the description is built; DESIGN is this object; USER is the current user;
        // DATABASE is registered by class name with the server's DBInfo.
        varsDesc.addVariableSimple(true, DEFAULT_PAR_GUID,     DEFAULT_PAR_GUID_DESC,     (short) 4, null);
        varsDesc.addVariableSimple(true, DEFAULT_PAR_DATE,     DEFAULT_PAR_DATE_DESC,     (short) 6, new Date());
        varsDesc.addVariableObject(true, DEFAULT_PAR_DESIGN,   DEFAULT_PAR_DESIGN_DESC,   (short) 117,      this);
        varsDesc.addVariableObject(true, DEFAULT_PAR_USER,     DEFAULT_PAR_USER_DESC,     (short) 48,        getCurrentUser());
        varsDesc.addVariableOfClass(true, DEFAULT_PAR_DATABASE, DEFAULT_PAR_DATABASE_DESC, DBInfo.class.getName(), getDatabase());
        varsDesc.addVariableObject(true, DEFAULT_PAR_STATION,  DEFAULT_PAR_STATION_DESC,  (short) 38, null);
    }


    protected void buildResourceBundle(
            DsMessages bundle
            , ReportVariablesDescription varsDesc
            , java.util.Locale locale)
    {
        // A null bundle adds no messages.
        if (null == bundle) return;
        ListIterator messages = bundle.getMessageIDs().listIterator();
        while (messages.hasNext()) {
            String messageName = (String)messages.next();
            // With a null locale the bundle's default text is used; otherwise the text for that
            // locale.
            String messageText = (null == locale ?
                                        bundle.getValue(messageName) : bundle.getValue(messageName, locale));
            varsDesc.addMessage(messageName, messageText);
        }
    }


    protected ReportVariablesDescription buildReportVariablesDesc(java.util.Locale locale)
    {
        ReportDataDefinition rdd = getReportDataDefinition();
        // Without a report data definition there is nothing to describe, so null is returned and
        // handed on to the tool as is.
        if (null == rdd) return(null);

        ReportVariablesDescription varsDesc = new ReportVariablesDescription(
                rdd.toString()
                , this.getServerImpl());

        // Order matters for the description: the definition's own variables first, then the
        // default parameters, then the message texts.
        ListIterator variables = rdd.getReportDataDefinitionVariables().listIterator();
        while (variables.hasNext()) {
            addReportVariable(varsDesc, (ReportDataDefinitionVariable)variables.next());
        }
        addDefaultParameters(varsDesc);
        buildResourceBundle(rdd.getMessagePack(), varsDesc, locale);
        return(varsDesc);
    }


    private ReportVariablesDescription buildReportVariablesDesc()
    {
        // Uses the design's locale, or US when none is set.
        return(buildReportVariablesDesc(getTestLocale()));
    }


    public String existDanglingVariables() {
        Vector danglingVariables = this.getReportLayout().getDanglingVariables();
        // No dangling variables yields an empty string, so callers can test for emptiness.
        if ((null == danglingVariables) || (danglingVariables.size() == 0)) return("");

        String result = I18NUtility.getErrMsg(this.getServerImpl(), "8081", null);

        Iterator iterator = danglingVariables.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            // Each entry is expected to be an array of at least three strings; they are passed as
            // message parameters after a running number starting at 1. For example, two entries
            // produce the header followed by two lines, numbered "1" and "2".
            String s[] = (String [])iterator.next();

            String[] params = new String[4];
            params[0] = Integer.toString(++count);
            params[1] = s[0];
            params[2] = s[1];
            params[3] = s[2];

            result += ("\n" + I18NUtility.getErrMsg(this, "8082", params));
        }
        return(result);
    }


    /**
     * Wraps the exception in an Error tied to this object. The trace flag decides whether the
     * stack trace is printed first.
     */
    private Response toResponse(Exception e, boolean trace)
    {
        if (trace) e.printStackTrace();
        Error error = new Error(this, e);
        return(new Response(error));
    }


    private Response toResponse(Exception e) {
        return(toResponse(e, true));
    }


    protected void execExport(String outputFile)
            throws Exception
    {
        // The changed flag is cleared before the tool runs. If the tool altered the layout,
        // setReportLayout stores it again so events fire and the page fields are resynchronised.
        ReportLayoutInfo layout = this.getReportLayout(true);
        ReportVariablesDescription varsDesc = buildReportVariablesDesc();

        getReportToolManager().exportReportDesign(layout, varsDesc, outputFile);
        if (layout.hasChanged()) this.setReportLayout(layout);
    }


    public Response doExport(String outputFile) {
        try {
            execExport(outputFile);
            return(new Response());
        }
        catch (Exception e) {
            // Failures are returned as a Response rather than thrown, with the stack trace
            // printed.
            return(toResponse(e));
        }
    }


    protected void execImport(String inputFile)
            throws Exception
    {
        // Same sequence as execExport: clear the flag, let the tool fill the layout from the file,
        // and store it back if it changed.
        ReportLayoutInfo layout = this.getReportLayout(true);
        ReportVariablesDescription varsDesc = buildReportVariablesDesc();

        getReportToolManager().importReportDesign(inputFile, layout, varsDesc);
        if (layout.hasChanged()) this.setReportLayout(layout);
    }


    public Response doImport(String inputFile) {
        try {
            execImport(inputFile);
            return(new Response());
        }
        catch (Exception e) {
            return(toResponse(e));
        }
    }


    protected void execReset()
            throws Exception
    {
        // Same sequence again, with the tool resetting the layout using the current variables.
        ReportLayoutInfo layout = this.getReportLayout(true);
        ReportVariablesDescription varsDesc = buildReportVariablesDesc();

        getReportToolManager().resetReportDesign(layout, varsDesc);
        if (layout.hasChanged()) this.setReportLayout(layout);
    }


    public Response doReset() {
        try {
            execReset();
            return(new Response());
        }
        catch (Exception e) {
            // Unlike doExport and doImport, no stack trace is printed on failure.
            return(toResponse(e, false));
        }
    }


    private Response previewOrPrint(boolean    isPreview
            , String     printerName
            , boolean    requestUserInput
            , Station    station
            , java.util.Locale locale
            , Window     context
			, boolean	 printWithJasperPrintManager)
    {
        try {
            // The variable description always uses the design's own locale (or US), while report
            // generation uses the locale argument.
            ReportVariablesDescription varsDesc = buildReportVariablesDesc();
            ReportLayoutInfo           layout   = getReportLayout();
            ReportToolManager          rtm      = getReportToolManager();
            ReportInfo                 report   = rtm.generateReport(layout, null, varsDesc, locale);

            if (isPreview) {
                rtm.previewReport(report, context);
            }
            else {
                // Prints a single copy, on the printer chosen from the station and printer name.
                // The final flag selects the print path used by printWithJasperPrintManager.
                rtm.printReport(report
                        , rtm.getPrinter(station, printerName)
                        , requestUserInput
                        , 1
                        , printWithJasperPrintManager);
            }
            return(new Response());
        }
        catch (Exception e) {
            return(toResponse(e, false));
        }
    }


    public Response preview(Window context) {
        // Preview uses the design's locale (or US), and no printer or station.
        return(previewOrPrint(true, null, false, null, getTestLocale(), context, false));
    }


    public Response preview() {
        // The cast selects the Window overload, with no owner window.
        return(preview((Window)null));
    }


    public Response print(String     printerName
            , boolean    requestUserInput
            , Station    station
            , java.util.Locale locale)
    {
        return(previewOrPrint(
                false, printerName, requestUserInput, station, locale, null, false));
    }


	public Response print(boolean    requestUserInput) {
	    // Uses the default printer selection, no station, and the design's locale (or US).
	    return(print(null, requestUserInput, null, getTestLocale()));
	}


    protected boolean hasMonitoredDesignFile()
    {
        return(null != monitoredDesignFile);
    }


    protected String getMonitoredDesignFile()
    {
        return(monitoredDesignFile);
    }


    public void setMonitoredFile(String monitoredDesignFile)
    {
    // The event's old value is always an empty string, not the previous path.
    String oldValue = "";
    
        this.monitoredDesignFile = monitoredDesignFile;
        this.firePropertyChange("monitoredDesignFile",  oldValue,  monitoredDesignFile);
    }


    public ReportToolManager getReportToolManager()
    {
        // The tool manager is obtained per server from ReportToolManager rather than cached here.
        return(ReportToolManager.getReportToolManager(this.getServerImpl()));
    }

    // ----------------------------------------------------------------
    /**
     * Get the locale field.
     *
     * @return      The locale value
     */
     public java.util.Locale getLocale()
    {
        // Resolves lazily from the stored locale key. Any failure, such as no matching Locale
        // object, is swallowed and leaves the cache null, so the next call tries again. A null
        // country or variant becomes "".
        if (locale == null)
            try {

                com.allevia.compatibility.client.Locale myLocale = _getLocale(dReportDesign.getLocaleKey());
                String languageCode = myLocale.getLocaleLanguageCode();
                String countryCode = myLocale.getLocaleCountryCode();
                String variant = myLocale.getLocaleVariant();

                locale = new java.util.Locale (languageCode,(countryCode!=null) ? countryCode:"",(variant!=null)? variant:"");

            } catch (Exception e) {}

        return(locale);
    }

    public java.util.Locale getTestLocale()
    {
        java.util.Locale testLocale = getLocale();
        // Falls back to US so that variable building and preview always have a locale.
        if (null == testLocale) testLocale = java.util.Locale.US;
        return(testLocale);
    }


    public void setLocale(java.util.Locale newLocale)
            throws AlleviaException
    {
        java.util.Locale oldLocale = this.locale;

        if (newLocale != null) {

            // The matching Locale object is looked up before anything changes. If the lookup
            // throws, neither the cache nor the key is modified and no event fires. A null
            // argument clears both, storing key -1.
            com.allevia.compatibility.client.Locale myLocale = _getLocale(newLocale);
            this.locale = newLocale;
            dReportDesign.setLocaleKey(myLocale.getKey());
        }
        else {
            this.locale = null;
            dReportDesign.setLocaleKey(-1L);
        };

        this.firePropertyChange("locale", oldLocale, locale);
    }

    public void setLocale(com.allevia.compatibility.client.Locale newLocale)
    {
        java.util.Locale oldLocale = this.locale;

        if (newLocale != null) {
            String languageCode = newLocale.getLocaleLanguageCode();
            String countryCode = newLocale.getLocaleCountryCode();
            String variant = newLocale.getLocaleVariant();

            // Builds the java.util.Locale directly from the object's codes, mapping a null country
            // or variant to "". No lookup is needed here, so this overload does not throw.
            this.locale = new java.util.Locale (languageCode,(countryCode!=null) ? countryCode:"",(variant!=null)? variant:"");
            dReportDesign.setLocaleKey(newLocale.getKey());
        }
        else {
            this.locale = null;
            dReportDesign.setLocaleKey(-1);
        }


        this.firePropertyChange("locale", oldLocale, this.locale);


    }

    /**
     * Setter for the isCaptureReport attribute
     */
    public void setCaptureReport(boolean captureReport)
    {
        boolean oldValue = this.getCaptureReport();
        // The capture-report setting is stored in the same reprintPossible field and announced
        // under the same property name, so it and setReprintPossible change one value.
        dReportDesign.setReprintPossible(captureReport);
        this.firePropertyChange("reprintPossible", oldValue, this.getCaptureReport());
    }

    /**
     * Getter for the isCaptureReport attribute
     */
    public boolean getCaptureReport()
    {
        return(dReportDesign.isReprintPossible());
    }

	public Response printWithJasperPrintManager(boolean interactive, Station station, java.util.Locale locale)
	{
		// Passes true for the last flag, selecting the alternate print path in previewOrPrint. No
		// printer name is given.
		return(this.previewOrPrint(false, null, interactive, station, locale, null, true));
	}

	public Response printWithJasperPrintManager(boolean interactive)
	{
	    // Uses no station and the design's locale (or US).
	    return(this.printWithJasperPrintManager(interactive, null, this.getTestLocale()));
	}

	/**
	 * Binds the generic reference support to ReportDataDefinition. The owner is this design and
	 * the inner value is the referenced key.
	 */
	class ReportDataDefinitionSupport
    extends ReferenceObjectSupport
    {
        ReportDataDefinitionSupport(AbstractClient owner, long inner)
        {
            super(ReportDataDefinition.class, owner, inner);
        }
    }
}
