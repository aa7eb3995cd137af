package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReport;
import com.allevia.plantops.common.utility.GUID;
import com.talvaria.operationalreporting.I18NUtility;
import com.talvaria.operationalreporting.IReprintRenderer;
import com.talvaria.operationalreporting.ReportDataSet;
import com.talvaria.operationalreporting.ReportInfo;
import com.talvaria.operationalreporting.ReportToolManager;
import com.talvaria.operationalreporting.ReportVariablesDescription;

import java.awt.Window;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
* Programmer's view on the Report object.
**/
public class Report extends Categorical implements IBoundObject, INamedUDA, IChildren {

    private DReport dReport;
    private UDAInstance udaSupport;
    private ReportDesignSupport reportDesignSupport = null;
    private ReportInfo reportInfo = null;
    private ReportDataSet reportDataSet = null;
    private boolean persistent = false;
    private boolean validated = false;
    private String originalGuid = "";  // guid of the loaded master report, empty if not set
    private Station runtimeStation = null;
    private Locale runtimeLocale = null;
    private Form activeForm = null;
    private Locale locale = null;

    class ReportDesignSupport extends ReferenceObjectSupport {

        ReportDesignSupport(AbstractClient owner, long key) {
            super(ReportDesign.class, owner, key);
        }
    };

    /**
     * Three cases follow. A loaded master keeps its stored GUID as the original GUID and gets a
     * new GUID. A fresh report becomes kind 0 with its own GUID and an empty data set. A copy
     * built for a history entry reuses the GUID passed in.
     */
    private Report(DReport dataObject, Server server, boolean persistent, String guid) {
        super(dataObject, server);

        dReport = dataObject; // IMPLEMENTATION NOTE: DReport is held by base class

        this.persistent = persistent;

        if ( persistent ) {
            if ( dataObject.checkMaster() ) {

                // This must run before createGuid, because createGuid replaces the GUID on dReport
                // and the loaded value would be lost.
                setOriginalGuid(dataObject.getGuid());

                // the GUID of the 'new' Report, so far unknown
                createGuid();
            }
        } else {
            if ( null == guid ) {
                setReportKind(0);
                // reports need their own GUID to be the link towards the history facility
                createGuid();
                // The data set exists only for non-persistent masters. doValidate reads it without
                // a null check.
                createReportDataSet();
            } else
                setGuid(guid);
        }
        // Must come last. initialize needs the design key and UDAs already on the data object, and
        // for persistent reports it relies on the persistent flag set above.
        initialize(dataObject);
    }

    /**
    * This constructor creates a non-persistent Report.
    */ 
    protected Report(Server server) {
        this(new DReport(), server, false, null);
    }

    /**
    * This constructor creates a persistent Report.
    */ 
    protected Report(DReport dataObject, Server server) {
        this(dataObject, server, true, null);
    }

    /**
     * This constructor creates a non-persistent Report for the given design.
     * @param design the Report design, runtime object
     */
    protected Report(ReportDesign design, Server server) {
        this(server);
        setReportDesign(design);
    }

    /**
    * Create a copy of this object which can be saved as a registration. 
    * The report instance is an evidence of the fact that the design was printed.
    * So after printing a RUN-time object is saved as an instance
    **/
    private Report(Report src) {
        // A history entry shares its master's GUID, so every printout, preview or export links
        // back to the same generated report.
        this(new DReport(), src.getServer(), false, src.getGuid());

        // The super key ties this entry to its master. getReportHistories finds entries by this
        // key.
        setReportSuperKey(src.getKey());
    }

    /**
     * Initialization independent of the origin of the DReport object's data
     */
    private void initialize(DReport dataObject) {
        reportDesignSupport = new ReportDesignSupport(this, dataObject.getReportDesignKey());
        udaSupport = new UDAInstance(this, dataObject.getUserDefinedAttributes());

        // re-create the ReportInfo object if the object is persistent and there is no report already present
        if ( isPersistent() && null == reportInfo ) {
            byte data[] = dataObject.getPrintedReport();
            if ( null != data )
                setReportInfo(new ReportInfo(getDescription(), data));
        }
    }

    public String getClassType() {
        return "Report";
    }

    /**
     * Retrieve data object from BaseObject and copy some protected fields.
     */
    protected Object getInnerData() {
        // Called for its side effects on the base data. Only after it are the design key and UDAs
        // copied, so the returned dReport reflects the current in-memory state.
        super.getInnerData();
        dReport.setReportDesignKey(reportDesignSupport.getInnerData());
        dReport.setUserDefinedAttributes(udaSupport.getInnerData());
        return dReport;
    }

    /**
    * Attention: this method is supposed to be called only after a saving or refreshing
    */
    protected void setInnerData(DReport dataObject) {
        super.setInnerData(dataObject);

        // dReport is non-null here except before the first initialize. The old support objects are
        // cleaned up before initialize below builds new ones, so UDA state from the previous data
        // object is not kept.
        if ( null != dReport ) {
            // This cleanup is needed for the case that the Report is refreshed
            udaSupport.cleanup();
            udaSupport = null;
            reportDesignSupport = null;
        }
        dReport = dataObject;
        if ( null != dReport ) {
            initialize(dReport);

            // Force refresh of all UI objects connected to this object
            fireRefreshed();
        }
    }
    
    /**
     * Changes value of given UDA in this object.
     *
     * @param attrValue the new UDA value.
     * @param attrName name of the UDA to modify.
     *
     * @exception com.allevia.compatibility.client.AlleviaException
     *            Is thrown when getting error.
     */
    public void setUDA(Object attrValue, String attrName) throws AlleviaException {
        udaSupport.setUDA(attrValue, attrName);
    }

    /**
     * Returns value of UDA with given name.
     * 
     * @param attrName name of the UDA to retrieve value for.
     * @return UDA attribute value.
     *
     * @exception com.allevia.compatibility.client.AlleviaException
     *            Is thrown when getting error.
     */
    public Object getUDA(String attrName) throws AlleviaException {
        return udaSupport.getUDA(attrName);
    }

    protected UDAInstance getUDA() {
        return udaSupport;
    }

    /**
    * If the Report is not yet persistent the ReportDataSet supports the generation process,
    * this method returns it
    * @return the ReportDataSet
    */
    public ReportDataSet getReportDataSet() {
        return reportDataSet;
    }

    /**
    * This sets an empty data set
    * If needed, the Report data should be added using the ReportDataSet instance.
    */
    public void createReportDataSet() {
        setReportDataSet(new ReportDataSet());
        // Any new data set invalidates an earlier validation, so generate will check the variables
        // again.
        setValidated(false);
    }

    /**
    * Sets the data set used to generate the report.
    * @param rds the data set
    */
    public void setReportDataSet(ReportDataSet rds) {
        reportDataSet = rds;
        // Resetting the flag here forces doValidate to recheck the variables against the new data
        // set.
        setValidated(false);
    }

    /**
    * Returns the ReportInfo of this report, or null if none is available.
    * For a persistent report whose design marks reprints, a reprint history entry is created
    * and the reprint is generated.
    *
    * @return the ReportInfo to print this report
    */
    public ReportInfo getReportInfo() {
        if ( null == reportInfo )
            return null;

        try {
            ReportToolManager rtm = getReportToolManager();
            // This call has side effects. For a persistent report whose design marks reprints,
            // every call writes a history entry of kind 1 and generates a reprint. Print, preview,
            // export, page count and save all reach it.
            rtm.updateReportInfo(reportInfo);

            // only generate the PDF & log the event in the database when ALL checks OK (when problems, exception is thrown & catched)
            if ( isPersistent() && getReportDesign().getMarkAsReprint() ) {
                // The reprint comment submitted by the user is not currently implemented.
                createHistoryEntry(1);

                HashMap<String, Object> params = new HashMap<String, Object>();
                // These keys are the parameters handed to the reprint generator. The station and
                // locale may be null.
                params.put("CURRENTSTATION", getRuntimeStation());
                params.put("TIMESTAMP", new Date());
                params.put("CURRENTUSER", getCurrentUser());
                params.put("CURRENTLOCALE", getLocale());
                params.put("GUID", getGuid());
                rtm.generateReprint(reportInfo, params);
            }
        } catch ( Exception ex ) {
            // Failures are only printed. The cached ReportInfo is still returned, so callers
            // cannot tell that the reprint or history step failed.
            ex.printStackTrace();
        }
        return reportInfo;
    }

    protected boolean isPrintable() {
        // Printable only means a generated ReportInfo is held. It says nothing about validation or
        // persistence.
        return ( null != reportInfo );
    }

    /**
    * Sets the Station which executes the Report generation.
    * In the non-graphical environment the Station might be NULL!!!
    *
    * @see Report#setRuntimeLocale
    * @see #getRuntimeStation
    *
    * @param runtimeStation currently active Station object
    **/
    public void setRuntimeStation(Station runtimeStation) {
        // In the current implementation the set method will only work as long as no station is set yet
        if ( null == this.runtimeStation )
        this.runtimeStation = runtimeStation;
    }

    public Station getRuntimeStation() {
        return runtimeStation;
    }   // can be null, this might result in a failing print

    public void setRuntimeLocale(Locale runtimeLocale) {
        // In the current implementation the set method will only work as long as no locale is set yet
        if ( null == this.runtimeLocale )
            this.runtimeLocale = runtimeLocale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
    * If set, the ReportDesign's locale will not be used 
    */
    public Locale getLocale() {
        // Lookup order: an explicit locale, then the design's locale, then the runtime locale. A
        // failure to load the design is ignored, and the result may be null.
        if ( null != locale ) {
            return locale;
        }
        try {
            Locale l = getReportDesign().getLocale();
            if ( null != l ) {
                return l;
            }
        } catch ( Exception e ) {
        }

        return runtimeLocale;
    }

    public boolean getReprintPossible() {
        try {
            return getReportDesign().getReprintPossible();
        } catch ( Exception e ) {
            // A design that cannot be loaded counts as no reprint. In that case
            // preventInconsistentData drops the printed bytes.
            return false;
        }
    }

    public void setActiveForm(Form form) {
        activeForm = form;
    }

    public Form getActiveForm() {
        return activeForm;
    }

    public static Window getParentOfForm(Form f) {
        Window w = null;
        // The form's native component must be a JPanel or the cast fails. An enclosing dialog is
        // preferred over a frame. With no form, or no such ancestor, the result is null.
        if ( null != f ) {
            JPanel p = (JPanel) f.getNativeComponent();
            w = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, p);
            if ( null == w ) {
                w = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, p);
            }
        }
        return w;

    }

    public Window getParentWindow(Form f) {
        Window result = null;
        Form form = null;
        // A null argument falls back to the active form, which may itself be null. The preview
        // then gets a null parent window.
        if ( null == f ) {
            form = getActiveForm();
        } else {
            form = f;
        }
        result = getParentOfForm(form);

        return result;
    }

    public User getCurrentUser() {
        // The result is used without a null check in fillWithDefaultData, so saving needs a
        // logged-in user.
        return getServerImpl().getUserManager().getCurrentUser();
    }

    /**
    * This method return the status which is equivalent to "Is this Report saved yet?"
    */
    public boolean isPersistent() {
        return persistent;
    }

    protected void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean isValidated() {
        return validated;
    }

    /**
    * The delete method returns a Response
    * @see #Delete
    * @param c Clear definition of the moment in time
    * @param text the comment
    * @param signer The signer
    * @return a Response object
    */
    public Response delete(Time c, String text, AccessPrivilege signer) {
        Response r = new Response();
        try {
            // On success an empty Response is returned. On failure the Response is the one carried
            // by the exception.
            Delete(c, text, signer);
        } catch ( AlleviaException dex ) {
            r = dex.getResponse();
        }
        return r;
    }

    /**
    * @see #delete
    * @param c
    * @param text
    * @param signer
    */
    public void Delete(Time c, String text, AccessPrivilege signer) throws AlleviaException {
        delete_(c, text, signer);
        // Listeners hear of the deletion only if the manager call did not throw.
        fireDeleted();
    }

    protected void delete_(Time c, String text, AccessPrivilege signer) throws AlleviaException {
        getServerImpl().getReportManager().delete(this, c, text, signer);
    }

    protected void refresh_() throws AlleviaException {
        getServerImpl().getReportManager().refresh(this);
    }

    /**
     * Enforces what each kind of row may store before saving. Kind 0 is a master. Kinds 1 to 4 are
     * history entries.
     */
    protected void preventInconsistentData() throws AlleviaException {

        // check for inconsistent data
        if ( getReportKind() == 0 ) {
            // need to be sure that there is a valid generated report when this report is saved
            if ( null == getReportInfo() )
                throw ErrorHandling.createAlleviaException(this, "8072", null);
            // A master never has a super key.
            dReport.setReportSuperKey(0);
            // throw away printed reports when reprint does not needed the report content
            if ( !getReprintPossible() )
                dReport.setPrintedReport(null);
        } else {
            // History entries refer to their master through the super key, not to the design, and
            // never carry content.
            dReport.setReportDesignKey(0);
            // Never allow to save a report generated data
            dReport.setPrintedReport(null);
        }

    }

    protected void fillWithDefaultData() {
        setPrintedByUser(getCurrentUser().getName());
        String stationName;
        // A null station is normal outside the GUI. It is stored as a fixed placeholder name.
        if ( null == getRuntimeStation() )
            stationName = "<Unknown>";
        else
            stationName = getRuntimeStation().getName();
        setPrintedOnStation(stationName);
    }

    /**
    * Override of parent's implementation only to prohibit saving of instances (saving of objects is allowed)
    */
    protected void save_(Time c, String s, AccessPrivilege clear) throws AlleviaException {
        // Only new objects may be saved. Once stored, a report row is not updated through save.
        if (!isNew() ) {
            // this instance is already saved, always an instance
            throw ErrorHandling.createAlleviaException(this, "8073", null);
        }

        // Order matters: the consistency rules shape dReport, then the user and station defaults
        // are filled, and only then is the row written.
        preventInconsistentData();
        fillWithDefaultData();

        getServerImpl().getReportManager().save(this, c, s, clear);
    }

    /**
    * This method will save the Report.
    * @see #save(Time, String, AccessPrivilege)
    */
    public Response save() {
        // Both null arguments go to the base save overload, which ends in save_.
        return save(null, null);
    }

    // --- overridden -----------------------------------------------------------
    /**
    * Two reports are equal when their primary keys are equal;
    * a report without a primary key only equals itself
    * @param object
    */
    public boolean equals(Object object) {
        boolean result = false;

        if ( object instanceof Report ) {
            // Keys of zero or below mean the report is not stored yet. Such a report equals only
            // itself, so two unsaved reports never compare equal.
            if ( getKey() <= 0 ) {
                //The primary key is not yet-specified, 
                // so the result will only be true if the comparison is made with itself.
                result = (this == (Report)object);
            } else {
                result = (getKey() == ((Report)object).getKey());
            }
        }

        return result;
    }

    protected void firePropertyChanged() {
        firePropertyChange("property", "old", "new");
    }

    public String getName() {
        // A report has no name of its own. Its key stands in, so all unsaved reports share the
        // same name.
        return Long.toString(getKey());
    }

    // --- get methods ----------------------------------------------------------

    public long getReportSuperKey() {
        return dReport.getReportSuperKey();
    }

    public String getGuid() {
        return dReport.getGuid();
    }

    public String getOriginalGuid() {
        // Without a loaded master GUID, the current GUID counts as the original.
        if ( originalGuid.equals("") )
            return getGuid();
        else
            return originalGuid;
    }

    public int getNrPrintouts() {
        return dReport.getNrOfPrintouts();
    }

    public int getReportKind() {
        return dReport.getReportKind();
    }

    public String getPrintedByUser() {
        return dReport.getPrintedByUser();
    }

    public String getPrintedOnStation() {
        return dReport.getPrintedOnStation();
    }

    public long getReprintCounter() {
        return dReport.getReprintCounter();
    }

    // --- set methods ----------------------------------------------------------

    /**
    * The name of the Report (instance) equals the primary key value
    * <br>This method throws a RuntimeException!!!
    */
    public void setName(String newName) {
        // Any caller setting a name gets this exception, including generic code that works through
        // the named-object interface.
        throw new RuntimeException("Programming error: the runtime object 'Report' has no name, use 'description' instead!");
    }

    protected void createGuid() {
        try {
            setGuid(new GUID().toString());
        } catch ( Exception ex ) {
            // If GUID creation fails, the key is used as a fallback. For an unsaved report the key
            // may not be unique.
            setGuid(Long.toString(dReport.getKey()));
        }
    }

    protected void setGuid(String newValue) {
        String oldValue = getGuid();
        dReport.setGuid(newValue);
        firePropertyChange("guid", oldValue, getGuid());
    }

    protected void setOriginalGuid(String newValue) {
        // Write-once: the first non-empty value is kept and later calls are ignored.
        if ( originalGuid.equals("") ) // only the first time
            originalGuid = newValue;
    }

    protected void setReportSuperKey(long newValue) {
        long oldValue = getReportSuperKey();
        dReport.setReportSuperKey(newValue);
        firePropertyChange("reportSuperKey", oldValue, getReportSuperKey());
    }

    protected void incrNrPrintouts() {
        int oldValue = getNrPrintouts();
        // This adds exactly one to the stored count, for example 3 becomes 4. The listener gets
        // both values.
        dReport.setNrOfPrintouts(oldValue + 1);
        firePropertyChange("nrPrintouts", oldValue, getNrPrintouts());
    }

    protected void setReportKind(int newValue) {
        long oldValue = getReportKind();
        dReport.setReportKind(newValue);
        firePropertyChange("reportKind", oldValue, getReportKind());
    }

    protected void setPrintedByUser(String newValue) {
        String oldValue = getPrintedByUser();
        dReport.setPrintedByUser(newValue);
        firePropertyChange("printedByUser", oldValue, getPrintedByUser());
    }

    protected void setPrintedOnStation(String newValue) {
        String oldValue = getPrintedOnStation();
        dReport.setPrintedOnStation(newValue);
        firePropertyChange("printedOnStation", oldValue, getPrintedOnStation());
    }

    protected void setReportInfo(ReportInfo newValue) {
        ReportInfo ri = reportInfo;
        // The property event carries the XML form of the old and new report. A null report is
        // shown as an empty string.
        String oldValue = (null == ri) ? "" : ri.getReportAsXml();
        this.reportInfo = newValue;
        byte data[] = (null == newValue) ? null : newValue.getSaveable();
        // This keeps the stored bytes in step with the in-memory ReportInfo, so a save writes
        // exactly what is held. A null value clears the bytes.
        dReport.setPrintedReport(data);
        ri = reportInfo;
        firePropertyChange("reportInfo", oldValue, (null == ri) ? "" : ri.getReportAsXml());
    }

    public ReportDesign getReportDesign() throws Exception {
        ReportDesign result = (ReportDesign)reportDesignSupport.getObject();

        if ( null != result )
            return result;
        // An unresolved design is reported as error 8071. Callers that catch Exception treat this
        // as no design.
        throw ErrorHandling.createAlleviaException(this, "8071", null);
    }

    protected void setReportDesign(ReportDesign newValue) {
        reportDesignSupport.setObject(newValue);

        // compute the description for the Report
        if ( null == getDescription() || getDescription().equals("") ) {
            try {
                setDescription(getReportDesign().toString());
            } catch ( Exception ex ) {
                setDescription("");
            }
        }
    }

    /**
     * This method returns a list of available Reprints
     */
    public Vector getReportHistories() {
        try {
            ReportFilter rf = new ReportFilter(getServer());
            // History entries are the reports whose super key equals this report's key. For an
            // unsaved report that key is not a real one.
            rf.forReportSuperKeyEqualTo(getKey());
    	return (Vector)getServerImpl().getReportManager().getObjects(rf);
        } catch ( Exception ex ) {
            // swallow it
            ex.printStackTrace();
            EventLog.logException(ex, this, "getReportHistories()");
        }
        // Failures are logged and return null instead of throwing.
        return null;
    }

    public List getChildren() {
        List result = new Vector();
        // The list holds a single element, the whole Vector of histories, which may be null. The
        // histories are not added one by one.
        result.add(getReportHistories());
        return result;
    }

// ---------------------------------------------------------------------------
    protected Response createMasterEntry() throws Exception {
        ReportDesign rd = getReportDesign();

        // A master row is stored only if the design asks for reprints or for logging of some
        // action. Otherwise nothing reaches the database.
        if ( rd.getReprintPossible() || rd.getLogExport() || rd.getLogPrintout() || rd.getLogPreview() ) {
            return save();
        }
        // There is nothing that needs to be saved. We return an empty response.
        return new Response();
    }

    /**
     * This method creates the ReportHistories (by performing a save action)
     *
     * @param historyKind, based on which property of the reportDesign its creation has to be tested.
     * @param description, description for the audit logging
     * @exception java.lang.Exception
     */
    public Response createHistoryEntry(int historyKind, String description) throws Exception {
        boolean createAction = false;

        // only create a ReportHistory entry when specified in the ReportDesign
        ReportDesign rd = getReportDesign();

        // Kind codes: 1 is reprint, 2 is printout, 3 is preview and 4 is export. Any other value
        // saves nothing and returns an empty Response.
        if ( historyKind == 1 )
            createAction = rd.getReprintPossible();
        else if ( historyKind == 2 )
            createAction = rd.getLogPrintout();
        else if ( historyKind == 3 )
            createAction = rd.getLogPreview();
        else if ( historyKind == 4 )
            createAction = rd.getLogExport();

        if ( createAction ) {
            // The entry is a new non-persistent report built from this one, so its save goes
            // through the history branch of preventInconsistentData.
            Report rhe = new Report(this);  // create based on this report
            rhe.setDescription(description);
            rhe.setReportKind(historyKind);

            // Errors from this save come back in the Response and are not thrown.
            return rhe.save();
        } else // there is nothing that needs to be saved, we return an empty response
        {
            return new Response();
        }
    }

    /**
     *  This method creates the ReportHistories, by performing a save action. The method is a convenience method of the fuller method: createHistoryEntry(int, String)
     *  
     * @param historyKind, based on which property of the reportDesign its creation has to be tested.
     * @exception java.lang.Exception
     */
    public Response createHistoryEntry(int historyKind) throws Exception {
        return createHistoryEntry(historyKind, I18NUtility.getUILabel(getServerImpl(), "REPORT_HISTORY_COMMENT"));
    }

    // ---------------------------------------------------------------------------

    private String checkOneVariable(String key, String keyNotDefined, String keyGlobal, String keyDynamic) throws Exception {
        ReportDataDefinition rdd = getReportDesign().getReportDataDefinition();
        ReportDataDefinitionVariable rdv = null;
        if ( rdd != null )
            rdv = rdd.getReportDataDefinitionVariable(key);

        String errKey = null;

        { // variable test
            // A null error key means the variable passes. Callers pass null for the case they
            // accept, such as global for a global name.
            if ( null == rdv )
                errKey = keyNotDefined;
            else if ( rdv.getGlobalValue() )
                errKey = keyGlobal;
            else if ( !rdv.getGlobalValue() )
                errKey = keyDynamic;
        } // variable test

        String result = "";
        if ( null != errKey ) {
            String[] args = { key, (null == rdd) ? "" : rdd.toString() };
            // Each message starts with a newline so several messages can be joined into one text.
            result = "\n" + I18NUtility.getErrMsg(getServerImpl(), errKey, args);
        }
        return result;
    }

    private String checkVariables(Object[] keys, String keyNotDefined, String keyGlobal, String keyDynamic) throws Exception {
        String result = "";
        for ( int i = 0; i < keys.length; i++ ) {
            String key = (String)keys[i];
            result += checkOneVariable(key, keyNotDefined, keyGlobal, keyDynamic);
        }
        return result;
    }

    private void doValidate() throws Exception {
        // A validation that passed is cached until the data set is replaced.
        if ( isValidated() )
            return;

        // check that the Report instance is not yet saved
        if ( isPersistent() )
            throw ErrorHandling.createAlleviaException(this, "8073", null);

        ReportDataSet rds = getReportDataSet();
        String result = "";

        // Global names must be defined and global in the data definition. Dynamic names must be
        // defined and not global.
        result += checkVariables(rds.getGlobalVariableNames(), "8074", null, "8075");
        result += checkVariables(rds.getDynamicVariableNames(), "8076", "8077", null);

        // All problems are collected first and thrown together as one message.
        if ( !result.equals("") )
            throw new RuntimeException(result);

        setValidated(true);
    }

    private Response toResponse(Exception ex, boolean enableStackPrint) {
        if ( enableStackPrint )
            ex.printStackTrace();
        Error err = new Error(this, ex);
        return new Response(err);
    }

    private Response toResponse(Exception ex) {
        return toResponse(ex, true);
    }

    /**
    * This method compares the global variable from the dataset with the ones from the ReportDataDefinition
    * and compares the dynamic variables from the dataset with the variables in the view.
    */
    public Response validate() {
        try {
            doValidate();
        } catch ( Exception ex ) {
            // Validation errors are expected, so no stack trace is printed.
            return toResponse(ex, false);
        }
        return new Response();
    }
    // --- ReportVariablesDescription preparation -----------------------------------

    protected Response doGenerate() throws Exception {

        // verify if the instance can be generated
        if ( isPersistent() )
            throw ErrorHandling.createAlleviaException(this, "8073", null);

        ReportDesign reportDesign = getReportDesign();
        Locale lcl = getLocale();
        // The variables are built with the same locale that is passed to generation, so both use
        // one language.
        ReportVariablesDescription rvd = reportDesign.buildReportVariablesDesc(lcl);
        // Set GUID
        rvd.setGlobalVariable("GUID", getGuid());
        // set STATION
        rvd.setGlobalVariable("STATION", getRuntimeStation());

        ReportToolManager rtm = getReportToolManager();

        // Storing the result also fills the printed bytes that a save needs.
        setReportInfo(rtm.generateReport(reportDesign.getReportLayout(), getReportDataSet(), rvd, lcl));

        // The master row is saved last, after content exists, because preventInconsistentData
        // rejects a master without content.
        return createMasterEntry();
    }

    /**
    * Validates and generates the report.
    */
    public Response generate() {
        try {
            // Validation always runs before generation. A cached pass skips the checks.
            doValidate();
            return doGenerate();
        } catch ( Exception ex ) {
            return toResponse(ex, false);
        }
    }

    public Response validateAndGenerate() {
        return generate();
    }

    // ---------------------------------------------------------------------------
    
    /**
     * Prints this report.
     *
     * @param printerName logical name of the printer as in Station.
     * @param numberOfCopies the number of copies to print.
     *
     * @return Response where is set error description.
     */
    public Response print(String printerName, int numberOfCopies) {
        return print(printerName, numberOfCopies, false);
    }

    /**
     * Prints this report.
     */
    public Response print(String printerName, boolean showPrintDialog) {
        // This overload always prints one copy.
        return print(printerName, 1, showPrintDialog);
    }

    /**
     * Prints this report.
     *
     * @param printerName logical name of the printer as in Station.
     * @param numberOfCopies the number of copies to print.
     * @param showPrintDialog when true, the system's native print dialog is shown.
     *
     * @return Response where is set error description.
     */
    public Response print(String printerName, int numberOfCopies, boolean showPrintDialog) {
        try {
            if (!isPrintable())
                throw ErrorHandling.createAlleviaException(this, "8072", null);

            ReportInfo info = getReportInfo();

            ReportToolManager rtm = getReportToolManager();
            // The final false is passed where printWithJasperPrintManager passes true.
            rtm.printReport(info, rtm.getPrinter(getRuntimeStation(), printerName), showPrintDialog, numberOfCopies, false);

            // The history entry is written only after printing succeeds. If writing it fails, an
            // error Response is returned even though the printout happened.
            return createHistoryEntry(2);
        } catch ( Exception ex ) {
            return toResponse(ex, true);
        }
    }


       /**
    * This method shows a print preview in the default preview dialog<br>
    * In case of problems, the error is submitted in the Response<br>
    * Without a Form the active form is used to find the parent window
    *
    * @return A response (not saved action)
    */
    public Response preview(Form focus) {
        try    {
            if (!isPrintable() )
                throw ErrorHandling.createAlleviaException(this, "8072", null);

            ReportInfo info = getReportInfo();
            Window w = getParentWindow(focus);
            ReportToolManager rtm = getReportToolManager();
            rtm.previewReport(info, w);
            
            // Logged as kind 3, and only after the preview call returns.
            createHistoryEntry(3);

		} catch ( Exception ex ) {
            return toResponse(ex, true);
		}
        return new Response();
    }

    /**
    * This method shows a print preview using the default preview dialog<br>
    * In case of problems, the error is submitted in the Response
    *
    * @return A response (not saved action)
    */
    public Response preview() {
        return preview(null);
    }

    /**
     * This method shows a print preview (if the design asks for it) and then prints<br>
     * When the preview returns an error the print is not performed<br>
     * In case of problems, the error is submitted in the Response
     *
     * @param printerName
     * @param showPrintDialog
     * @param focus Form used to find the parent window of the preview
     */
    public Response printWithPreview(String printerName, boolean showPrintDialog, Form focus) {
        try {
            // check preview
            Response r = new Response();
            
            // A preview happens only when the design asks for one. Without it the print goes ahead
            // directly.
            if ( getReportDesign().getShowPreview() ) {
                r = preview(focus);
            }

            // A failed preview stops the print and its Response is returned.
            if ( !r.isError() ) {
                r = print(printerName, showPrintDialog);
            }

            return r;
            
        } catch ( Exception ex ) {
            return toResponse(ex, true);
        }
    }


    /**
    * This method shows a print preview (if the design asks for it) and then prints<br>
    * In case of problems, the error is submitted in the Response
    */
    public Response printWithPreview(String printerName, boolean showPrintDialog) {
        return printWithPreview(printerName, showPrintDialog, null);
    }

    /**
    * This method appends an extra Report to the present one.<br>
    * The new content of the report is added behind the original one.<br>
    * In case of problems, the error is submitted in the Response
    *
    * @param newReport The new content of a Report
    * @return A response (not saved action)
    **/
    public Response appendReport(Report newReport) {
        try    {
            if ( isPersistent() )
                throw ErrorHandling.createAlleviaException(this, "8073", null);

            if ( !isPrintable() )
                throw ErrorHandling.createAlleviaException(this, "8072", null);

            ReportInfo info = getReportInfo();
            ReportInfo addedInfo = newReport.getReportInfo();
            ReportToolManager rtm = getReportToolManager();
            // The added report's content goes after this report's content.
            rtm.appendReport(info, addedInfo);
            // update the ReportInfo
            setReportInfo(info);
        } catch ( Exception ex ) {
            return toResponse(ex);
        }
        return new Response();
    }

    /**
    * This method returns the number of pages of a rendered Report
    *
    * @return The number of pages or 0 if no rendered Report is available
    **/
    public long getNoOfPages() {
        try {
            if ( isPrintable() ) {
                ReportInfo info = getReportInfo();
                ReportToolManager rtm = getReportToolManager();

                // The ReportInfo is refreshed first so the page count matches the current
                // rendering.
                rtm.updateReportInfo(info);

                return info.getNoOfPages();
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        // Zero means there is no content or the count failed.
        return 0;
    }

    /**
    * This method will export the Report to a PDF format.<br>
    * The report must be present in a rendered state.<br>
    * In case of problems, the error is submitted in the Response
    *
    * @param os OutputStream in which the PDF document is written
    * @return A response (not saved action)
    **/
    
    public Response exportToPDF(OutputStream os) {
        try    {
            if ( !isPrintable() )
                throw ErrorHandling.createAlleviaException(this, "8072", null);

            // perform the export
            ReportInfo info = getReportInfo();
            ReportToolManager rtm = getReportToolManager();

            rtm.exportReportToPDF(info, os);
            // The export is logged as kind 4. The returned Response is the result of that save.
            return createHistoryEntry(4);
        } catch ( Exception ex ) {
            return toResponse(ex);
        }
    }

    /**
    * This method will export the Report to a PDF format with options.<br>
    * The report must be present in a rendered state.<br>
    * In case of problems, the error is submitted in the Response
    *
    * @param oStream OutputStream in which the PDF document is written
    * @param isSearchable CheckBox of type boolean to make the PDF document searchable
    * @param defaultFont boolean to make PDF export using default font
    * @param author String for metadata "AUTHOR"
    * @param title String for metadata "TITLE"
    * @param permissionTypes integer to restrict PDF document(Disable Print/Edit Content)
    * @return A response (not saved action)
    */
    
    public Response exportToPDF(OutputStream oStream, boolean isSearchable, boolean defaultFont, String author, String title, int permissionTypes) {
        try    {
            if ( !isPrintable() )
                throw ErrorHandling.createAlleviaException(this, "8072", null);
            // perform the export
            ReportInfo info = getReportInfo();
            ReportToolManager rtm = getReportToolManager();
            rtm.exportReportToPDF(info, oStream, isSearchable, defaultFont, author, title, permissionTypes);
            // Like the simple export, this records a kind 4 history entry after writing.
            return createHistoryEntry(4);
        } catch ( Exception ex ) {
            return toResponse(ex);
        }
    }

    /**
    * Returns the renderer used by the reportmanager.
    * This method is needed for the reprint-functionality.
    * @return renderer
    */

    public IReprintRenderer getReprintRenderer() {
    	return getReportToolManager().getReprintRenderer();
    }

    /**
    * You can set a new renderer for reprints.
    * This method is needed for the reprint-functionality
    * @param renderer
    */
    public void setReprintRenderer(IReprintRenderer renderer) {
    	getReportToolManager().setReprintRenderer(renderer);
    }  
  
    public ReportToolManager getReportToolManager() {
    	// There is one tool manager per server, shared by all reports.
    	return ReportToolManager.getReportToolManager(getServerImpl());
    }

    /**
    * Test of jasperPrintManager. 
    * 
    * @param showPrintDialog
    * @return A Response (not saved action)
    */

    public Response printWithJasperPrintManager(boolean showPrintDialog) {

    	try {
    		if (!isPrintable())
                throw ErrorHandling.createAlleviaException(this, "8072", null);

    		ReportInfo info = getReportInfo();
    		ReportToolManager rtm = getReportToolManager();
            // no printer given
    		rtm.printReport(info, null, showPrintDialog, 1, true);
    		createHistoryEntry(2);
    		return new Response();
    	} catch ( Exception ex ) {
    		return toResponse(ex, true);
    	}
    }

    /**
    * Test of jasperPrintManager. When preview() returns an error the print will not be executed and the error will be returned.
    * 
    * @param showPrintDialog
    * @param focus 
    * @return A Response (not saved action)
    **/
    public Response printAndPreviewWithJasperPrintManager(boolean showPrintDialog, Form focus) {
        try {
            // check preview
            Response r = new Response();
            
            if ( getReportDesign().getShowPreview() ) {
                r = preview(focus);
            }

            // As in printWithPreview, a failed preview stops the print.
            if ( !r.isError() ) {
                r = printWithJasperPrintManager(showPrintDialog);
            }

            return r;
            
        } catch ( Exception ex ) {
            return toResponse(ex, true);
        }
    }

    public Response printAndPreviewWithJasperPrintManager(boolean showPrintDialog) {
        return printAndPreviewWithJasperPrintManager(showPrintDialog, null);
    }
}
