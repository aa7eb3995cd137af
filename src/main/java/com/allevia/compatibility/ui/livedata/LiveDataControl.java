package com.allevia.compatibility.ui.livedata;

import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.LDTag;
import com.allevia.compatibility.client.LDTagSet;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.compatibility.pnuts.FunctionThread;
import com.allevia.compatibility.pnuts.FunctionThreadEvent;
import com.allevia.compatibility.pnuts.FunctionThreadEventListener;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.INonVisualComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.FTLDGroup;
import com.talvaria.livedata.FTLDGroupCancelEvent;
import com.talvaria.livedata.FTLDGroupDataEvent;
import com.talvaria.livedata.FTLDGroupListener;
import com.talvaria.livedata.FTLDGroupWriteEvent;
import com.talvaria.livedata.FTLDServer;
import com.talvaria.livedata.FTLDServerListener;
import com.talvaria.livedata.FTLDShutdownEvent;
import com.talvaria.livedata.FTSecurityContext;
import com.talvaria.livedata.GroupCancelEvent;
import com.talvaria.livedata.GroupDataEvent;
import com.talvaria.livedata.GroupWriteEvent;
import com.talvaria.livedata.LiveData;
import com.talvaria.livedata.LiveDataGroup;
import com.talvaria.livedata.LiveDataGroups;
import com.talvaria.livedata.LiveDataItems;
import com.talvaria.livedata.LiveDataServer;
import com.talvaria.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A non-visual control that connects to LiveData servers and
 * forwards server and group notifications as script events.
 * <p>
 *
 * Client code may register Java event listeners
 * and / or register Pnuts event handlers in design mode.
 *
 * @see LiveDataServer
 * @see LiveDataGroup
 */
public class LiveDataControl extends CComponent implements INonVisualComponent,
        PropertyChangeListener, FTLDServerListener, FTLDGroupListener {

    public static final String SHUTDOWN_REQUEST = "shutdownRequest";
    public static final String DATA_CHANGE = "dataChange";
    public static final String READ_COMPLETE = "readComplete";
    public static final String WRITE_COMPLETE = "writeComplete";
    public static final String CANCEL_COMPLETE = "cancelComplete";
    /**
     * The first five entries mirror the script property names stored through put/retrieve; the two
     * property-change names are listed so designers can attach scripts to them as well.
     */
    private static final String[] events = {SHUTDOWN_REQUEST, DATA_CHANGE, READ_COMPLETE, WRITE_COMPLETE, CANCEL_COMPLETE, "formPropertyChanged", "globalPropertyChanged"};

    /**
     * Created lazily by getLiveData; start_ and stop_ read this field directly, so it must already
     * be set when they run on the web path.
     */
    private LiveData liveData;

    /**
     * Return the base name of this component.
     * This is used in the GUI to help developers identify
     * the name of this component.
     *
     * @return Base name.
     */
    public String getBaseName() {
        return "liveDataControl";
    }

    /**
     * Return the native component of this component if one exists.
     *
     * @return Return the native component if one exists
     */
    public Object getNativeComponent() {
        return null;
    }

    /**
     * Returns list of event names.
     *
     * @return Array of event names
     */
    public String[] getEvents() {
        return events;
    }

    /**
     * Get the Pnuts code to evaluate when the <i>shutdownRequest</i>
     * event is fired.
     *
     * @return pnuts code
     */
    public String getShutdownRequestScript() {
        return retrieve(SHUTDOWN_REQUEST);
    }

    /**
     * Set the Pnuts code to evaluate when the <i>shutdownRequest</i>
     * event is fired.
     *
     * @param s Pnuts code to evaluate when the <i>shutdownRequest</i> event is fired
     */
    public void setShutdownRequestScript(String s) {
        put(SHUTDOWN_REQUEST, s);
    }

    /**
     * Get the Pnuts code to evaluate when the <i>dataChange</i>
     * event is fired.
     *
     * @return Pnuts code to evaluate when the <i>dataChange</i> event is fired
     */
    public String getDataChangeScript() {
        return retrieve(DATA_CHANGE);
    }

    /**
     * Set the Pnuts code to evaluate when the <i>dataChange</i>
     * event is fired.
     *
     * @param s Pnuts code to evaluate when the <i>dataChange</i> event is fired
     */
    public void setDataChangeScript(String s) {
        put(DATA_CHANGE, s);
    }

    /**
     * Get the Pnuts code to evaluate when the <i>readComplete</i>
     * event is fired.
     *
     * @return Pnuts code to evaluate when the <i>readComplete</i> event is fired
     */
    public String getReadCompleteScript() {
        return retrieve(READ_COMPLETE);
    }

    /**
     * Set the Pnuts code to evaluate when the <i>readComplete</i>
     * event is fired.
     *
     * @param s Pnuts code to evaluate when the <i>readComplete</i> event is fired
     */
    public void setReadCompleteScript(String s) {
        put(READ_COMPLETE, s);
    }

    /**
     * Get the Pnuts code to evaluate when the <i>writeComplete</i>
     * event is fired.
     *
     * @return Pnuts code to evaluate when the <i>writeComplete</i> event is fired
     */
    public String getWriteCompleteScript() {
        return retrieve(WRITE_COMPLETE);
    }

    /**
     * Set the Pnuts code to evaluate when the <i>writeComplete</i>
     * event is fired.
     *
     * @param s Pnuts code to evaluate when the <i>writeComplete</i> event is fired
     */
    public void setWriteCompleteScript(String s) {
        put(WRITE_COMPLETE, s);
    }

    /**
     * Get the Pnuts code to evaluate when the <i>cancelComplete</i>
     * event is fired.
     *
     * @return Pnuts code to evaluate when the <i>cancelComplete</i> event is fired
     */
    public String getCancelCompleteScript() {
        return retrieve(CANCEL_COMPLETE);
    }

    /**
     * Set the Pnuts code to evaluate when the <i>cancelComplete</i>
     * event is fired.
     *
     * @param s Pnuts code to evaluate when the <i>cancelComplete</i> event is fired
     */
    public void setCancelCompleteScript(String s) {
        put(CANCEL_COMPLETE, s);
    }

    /**
     * Get the underlying LiveData bean, creating it if necessary.
     *
     * @return LiveData the Live Data bean
     */
    public LiveData getLiveData() {
        if (liveData == null) {
            // Goes through setLiveData so the property-change listener is attached to the newly
            // created bean.
            setLiveData(new LiveData());
        }
        return liveData;
    }

    /**
     * Set the Live Data bean.
     *
     * @param liveData Live Data bean
     */
    public void setLiveData(LiveData liveData) {
        // release the current liveData object if it exists
        if (this.liveData != null) {
            // Detach from the old bean first so its property changes stop reaching this control
            // after replacement.
            this.liveData.removeEventListener(PropertyChangeListener.class,
                    this);
        }
        // hook a listener to the new one if it is valid
        this.liveData = liveData;
        if (this.liveData != null) {
            this.liveData.addEventListener(PropertyChangeListener.class, this);
        }
    }

    /**
     * Starts the control. This is called internally and should not
     * be called by client code.
     *
     * @param web Is this control part of a web application
     * @exception Exception Exception generated from starting
     */
    protected void start_(boolean web) throws Exception {
        // In a web application the bean is not started here, but the server and group listeners
        // are still attached below.
        setWeb(web);

        if (!web) {
            // Also ensures liveData is non-null before the listener registration that uses the
            // field directly.
            getLiveData().start();
        }

        // hook up the liveData listener
        liveData.addEventListener(FTLDServerListener.class, this);
        // Registering after start means notifications raised during start itself are not
        // forwarded.
        liveData.addEventListener(FTLDGroupListener.class, this);
    }

    /**
     * Stops the control. This is called internally and should not
     * be called by client code.
     */
    protected void stop_() {
        // Any failure, including a null bean when start_ never created it, is logged rather than
        // thrown so shutdown of other components can proceed.
        try {
            // remove the liveData listener
            liveData.removeEventListener(FTLDGroupListener.class, this);
            // Listeners are removed before stopping so no group or server callbacks arrive while
            // the bean is shutting down.
            liveData.removeEventListener(FTLDServerListener.class, this);

            getLiveData().stop();
        } catch (Exception e) {
            EventLog.logException(e, this, "stop_()");
        }
    }

    /**
     * Listener for LiveData events.
     *
     * @param event Property change event
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Forward these to the control
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event
                .getNewValue());
    }

    /**
     * Event fired when a server request a shutdown
     *
     * @param event shutdown event
     */
    public void shutdownRequest(FTLDShutdownEvent event) {
        try {
            // Maps the raw FT server back to the wrapper the scripts know; an unknown server
            // raises and is dispatched below.
            LiveDataServer server = getServer((FTLDServer) event.getSource());
            final ServerShutdownEvent shutdownEvent =
                    new ServerShutdownEvent(server, event);

            // Fire the event
            SwingUtilities.invokeLater(new Runnable() {
                // Scripts are evaluated on the Swing event thread, not the LiveData callback
                // thread.
                public void run() {
                    fireEvaluateScript(SHUTDOWN_REQUEST,
                            new ScriptArgument[]{
                        new ScriptArgument("ServerShutdownEvent",
                                shutdownEvent)
                    });
                }
            });
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "shutdownRequest()");
        }
    }

    /**
     * Event fired when an item changes in a group
     *
     * @param event data change event
     */
    public void dataChange(FTLDGroupDataEvent event) {
        // Kept outside the try so auto-acknowledge after the catch can see it; stays null if
        // lookup failed, and doAutoAcknowledge then does nothing.
        LiveDataGroup group = null;
        // True only when a Pnuts function thread takes over acknowledgement; otherwise this method
        // acknowledges immediately.
        boolean threaded = false;
        try {
            group = getGroup((FTLDGroup) event.getSource());
            // Check for doing full group data change, in which case those
            // items are updated.
            if (group.isFullGroupDataChange()) {
                // Runs on the callback thread before the script or function sees the event, so
                // handlers observe the refreshed items.
                group.performFullGroupDataChange(event);
            }
            final FunctionInfo function = group.getDataChangeFunction();
            final GroupDataEvent groupDataEvt =
                    new GroupDataEvent(group, event);

            // Call the pnuts function, if available. Threading is done at the pnuts level
            if ((function != null) && (function.getPnutsFunction() != null)) {
                // Set before the thread is built so that an exception in setup still skips the
                // immediate acknowledge; the completion adapter is then the only acknowledger.
                threaded = true;
                // call the pnuts function. Post processing following this call
                FunctionThread thread =
                        new FunctionThread(function,
                        new Object[]{groupDataEvt});

                // add listener for post processing when the thread is done
                thread
                        .addEventListener(new FunctionThreadEventAdapter(group,
                        DATA_CHANGE));

                // add thread to stack. This will cause thread execution
                function.getEnvironment().assign(thread);
            } else {
                // Fire the event
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // With no group function, the designer script handles the event and
                        // acknowledgement below does not wait for it to finish.
                        fireEvaluateScript(DATA_CHANGE,
                                new ScriptArgument[]{
                            new ScriptArgument("GroupDataEvent",
                                    groupDataEvt)
                        });
                    }
                });
            }
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "dataChange()");
        }

        if (!threaded) {
            // Acknowledge here only on the non-threaded path; the threaded path acknowledges in
            // FunctionThreadEventAdapter.onCompletion.
            doAutoAcknowledge(group, DATA_CHANGE);
        }
    }

    /**
     * Event fired when an item is read in a group
     *
     * @param event data change event
     */
    public void readComplete(FTLDGroupDataEvent event) {
        LiveDataGroup group = null;
        boolean threaded = false;
        try {
            group = getGroup((FTLDGroup) event.getSource());
            final FunctionInfo function = group.getAsynchReadFunction();
            final GroupDataEvent groupDataEvt =
                    new GroupDataEvent(group, event);

            // Call the pnuts function, if available. Threading is done at the pnuts level
            if ((function != null) && (function.getPnutsFunction() != null)) {
                // Same threaded/immediate acknowledgement split as dataChange, using the group's
                // asynchronous read function.
                threaded = true;
                // call the pnuts function. Post processing following this call
                FunctionThread thread =
                        new FunctionThread(function,
                        new Object[]{groupDataEvt});

                // add listener for post processing when the thread is done
                thread.addEventListener(new FunctionThreadEventAdapter(group,
                        READ_COMPLETE));

                // add thread to stack. This will cause thread execution
                function.getEnvironment().assign(thread);
            } else {
                // Fire the event
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireEvaluateScript(READ_COMPLETE,
                                new ScriptArgument[]{
                            new ScriptArgument("GroupDataEvent",
                                    groupDataEvt)
                        });
                    }
                });
            }
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "readComplete()");
        }

        if (!threaded) {
            // Immediate acknowledge, sent before the queued script has run.
            doAutoAcknowledge(group, READ_COMPLETE);
        }
    }

    /**
     * Event fired when an item is written in a group
     *
     * @param event data change event
     */
    public void writeComplete(FTLDGroupWriteEvent event) {
        LiveDataGroup group = null;
        boolean threaded = false;
        try {
            group = getGroup((FTLDGroup) event.getSource());
            final FunctionInfo function = group.getAsynchWriteFunction();
            final GroupWriteEvent groupDataEvt =
                    new GroupWriteEvent(group, event);

            // Call the pnuts function, if available. Threading is done at the pnuts level
            if ((function != null) && (function.getPnutsFunction() != null)) {
                // Same pattern as readComplete, using the group's asynchronous write function.
                threaded = true;
                // call the pnuts function. Post processing following this call
                FunctionThread thread =
                        new FunctionThread(function,
                        new Object[]{groupDataEvt});

                // add listener for post processing when the thread is done
                thread.addEventListener(new FunctionThreadEventAdapter(group,
                        WRITE_COMPLETE));

                // add thread to stack. This will cause thread execution
                function.getEnvironment().assign(thread);
            } else {
                // Fire the event
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireEvaluateScript(WRITE_COMPLETE,
                                new ScriptArgument[]{
                            new ScriptArgument("GroupWriteEvent",
                                    groupDataEvt)
                        });
                    }
                });
            }
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "writeComplete()");
        }

        if (!threaded) {
            // Immediate acknowledge, sent before the queued script has run.
            doAutoAcknowledge(group, WRITE_COMPLETE);
        }
    }

    /**
     * Event fired when a read() or write()
     * is cancelled by issuing a cancel()
     *
     * @param event data change event
     */
    public void cancelComplete(FTLDGroupCancelEvent event) {
        try {
            // Cancel events have no group function and no auto-acknowledge; they only reach the
            // designer script.
            final LiveDataGroup group = getGroup((FTLDGroup) event.getSource());
            final GroupCancelEvent groupDataEvt =
                    new GroupCancelEvent(group, event);

            // Fire the event
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireEvaluateScript(CANCEL_COMPLETE,
                            new ScriptArgument[]{
                        new ScriptArgument("GroupCancelEvent",
                                groupDataEvt)
                    });
                }
            });
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "cancelComplete()");
        }
    }

    /**
     * Returns whether it has been started
     *
     * @return Is the control started
     */
    boolean isStarted() {
        return getLiveData().isStarted();
    }

    /**
     * Retrieve user name
     *
     * @return User name
     */
    public String getUserName() {
        return getLiveData().getUserName();
    }

    /**
     * Set user name
     *
     * @param userName User name
     */
    public void setUserName(String userName) {
        getLiveData().setUserName(userName);
    }

    /**
     * Get password
     *
     * @return Password
     */
    public String getPassword() {
        return getLiveData().getPassword();
    }

    /**
     * Set user password
     *
     * @param password User password
     */
    public void setPassword(String password) {
        getLiveData().setPassword(password);
    }

    /**
     * Create and add a server with the specified name.
     *
     * @param pathName Path name
     * @return The live data server
     */
    public LiveDataServer addServer(String pathName) throws FTException {
        return getLiveData().addServer(pathName);
    }

    /**
     * Remove a server from the list of servers
     *
     * @param server Live data server
     */
    public void removeServer(LiveDataServer server) throws FTException {
        getLiveData().removeServer(server);
    }

    /**
     * Retrieve named server
     *
     * @param name Server name
     * @return Live data server
     */
    public LiveDataServer getServer(String name) {
        return getLiveData().getServer(name);
    }

    private LiveDataServer getServer(FTLDServer server) throws FTException {
        return getLiveData().getServer(server);
    }

    /**
     * Retrieve list of servers
     *
     * @return Array of live data servers
     */
    public LiveDataServer[] getServers() {
        return getLiveData().getServers();
    }

    /**
     * Set the list of servers
     *
     * @param servers Array of live data servers
     */
    public void setServers(LiveDataServer[] servers) {
        getLiveData().setServers(servers);
    }

    private LiveDataGroup getGroup(FTLDGroup group) throws FTException {
        return getLiveData().getGroup(group);
    }

    /**
     * Retrieve the FT security context
     *
     * @return FT security context
     */
    protected FTSecurityContext getFTSecurityContext() throws FTException {
        return getLiveData().getFTSecurityContext();
    }

    /**
     * Performs auto-acknowledgement if specified for the group.
     *
     * @param group Live data group
     * @param type Event type
     */
    private void doAutoAcknowledge(LiveDataGroup group, String type) {
        // check validity of the group
        if (group == null) {
            // Null when group lookup failed in a callback.
            return;
        }
        // Any other type, such as cancelComplete, sends nothing.
        if (DATA_CHANGE.equals(type)) {
            group.sendAutoAcknowledgeDataChange();
        } else if (READ_COMPLETE.equals(type)) {
            group.sendAutoAcknowledgeReadComplete();
        } else if (WRITE_COMPLETE.equals(type)) {
            group.sendAutoAcknowledgeWriteComplete();
        }
    }

    /** 
     * Creates a LiveData Group with the specifed Tag Set from the specified OPC Server.
     * In addition to the LiveData Group being added to the server, it is also returned as a result of this method.
     *
     * @param serverPath Name of the OPC Server
     * @param groupName Name of the LiveData Group to Create
     * @param ldTagSetDefName The name of the LiveData Tag Set Definition to retrieve the Tag Set from
     * @param ldTagSetName The name of the LiveData Tag Set use to create the Group
     * @param templateName Optional Tag name template
     * @param plc Optional Programmable Logic Controller name to perform token substition on
     * @param productionLine Optional Production Line name to perform token substition on
     * @return Response - The result is a livedata group
     */
    public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, String ldTagSetName,
            String templateName, String plc, String productionLine) {
        System.out.println("LiveDataControl::createLdGroup (\r\n"
                + serverPath
                + ", " + groupName
                + ", " + ldTagSetDefName
                + ", " + ldTagSetName
                + ", " + templateName
                + ", " + plc
                + ", " + productionLine);
        EventLog.Write("LiveDataControl::createLdGroup (\r\n"
                + serverPath
                + ", " + groupName
                + ", " + ldTagSetDefName
                + ", " + ldTagSetName
                + ", " + templateName
                + ", " + plc
                + ", " + productionLine);
        Response response = new Response();
        ServerImpl serverImpl = ServerImpl.getDefaultServer();

        // Check for arguments
        if (serverPath == null || serverPath.trim().length() == 0) {
            response.addError(new Error(new Exception("serverPath must not null or empty string"), serverImpl));
            return response;
        }
        if (groupName == null || groupName.trim().length() == 0) {
            response.addError(new Error(new Exception("groupName must not null or empty string"), serverImpl));
            return response;
        }
        if (ldTagSetDefName == null || ldTagSetName == null) {
            response.addError(new Error(new Exception("ldTagSetDefName and ldTagSetName must not null"), serverImpl));
            return response;
        }

        // Get template
        LDTemplate template = null;
        // A template that fails to load is only logged; tags without a path are then skipped
        // rather than failing the call.
        if (templateName != null) {
            try {
                template = (LDTemplate) serverImpl.getLDTemplateManager().getObject(templateName);
            } catch (Exception e1) {
                EventLog.logException(e1, this, "createLdGroup()");
                e1.printStackTrace();
            }
        }
        // Get Tag Set Definition and Tag Set
        LDTagSetDefinition definition = null;
        try {
            definition = (LDTagSetDefinition) serverImpl.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
        } catch (Exception e) {
            EventLog.logException(e, this, "createLdGroup()");
            e.printStackTrace();
        }
        // Also null when the manager lookup threw, since that exception was only logged.
        if (definition == null) {
            response.addError(new Error(new Exception("Cannot retrieve TagSetDefinition " + ldTagSetDefName), serverImpl));
            return response;
        }
        LDTagSet tagSet = definition.getTagSetByName(ldTagSetName);
        if (tagSet == null) {
            response.addError(new Error(new Exception("TagSet " + ldTagSetName + " does not exist"), serverImpl));
            return response;
        }
        // Empty means tags lacking their own path produce no item.
        String tagTemplate = "";
        if (template != null) {
            tagTemplate = template.getDefinition();
            System.out.println("LiveDataControl::createLdGroup templateDefinition " + tagTemplate);
        }
        // Calculate tag names
        Vector groupItems = new Vector();
        Vector tags = tagSet.getTags();
        // A tag's own path takes precedence over the template; tags with neither are dropped
        // silently, so the group can end up with fewer items than the tag set.
        for (int i = 0; i < tags.size(); i++) {
            // Check if tag contains the path
            LDTag tag = (LDTag) tags.get(i);
            String tagPath = tag.getTagPath();
            String tagName;
            if (tagPath != null && tagPath.trim().length() > 0) {
                // <OBJECT> is replaced with this control's name, not with the group name.
                tagName = replaceTokens(tagPath, plc, productionLine, this.getName(), tag.getName());
                groupItems.add(tagName);
            } else if (tagTemplate.length() > 0) {
                // Create it from the tag template
                tagName = replaceTokens(tagTemplate, plc, productionLine, this.getName(), tag.getName());
                groupItems.add(tagName);
            }
        }

        // Check if server exists
        LiveDataServer server = this.getServer(serverPath);
        if (server == null) {
            try {
                // An unknown server path is added to this control, and stays added even if group
                // creation fails below.
                server = this.addServer(serverPath);
            } catch (Exception e) {
                EventLog.logException(e, this, "createLdGroup()");
                response.addError(new Error(e, serverImpl));
                return response;
            }
        }
        // Create group
        LiveDataGroups groups = server.getGroups();
        LiveDataGroup group = null;
        LiveDataGroup[] groupList = groups.getGroups();
        for (int i = 0; i < groupList.length; i++) {
            // Names are compared case-insensitively, so "Line1" and "LINE1" collide.
            if (groupList[i].getName().equalsIgnoreCase(groupName)) {
                response.addError(new Error(new Exception("Group " + groupName + " already exists in " + serverPath), serverImpl));
                return response;
            }
        }
        try {
            group = groups.addGroup(groupName);
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            Error error = new Error(new Exception("Cannot add group " + groupName + " to " + serverPath + " (" + errorMsg + ")"), serverImpl);
            response.addError(error);
            e.printStackTrace();
            return response;
        }
        if (group != null) {
            LiveDataItems items = group.getItems();
            String item;
            for (int i = 0; i < groupItems.size(); i++) {
                item = (String) groupItems.get(i);
                try {
                    // A failing item is logged and skipped; the group is still created and
                    // returned without it.
                    items.addItem(item).setActive(true);
                } catch (Exception e) {
                    EventLog.writeError("Cannot add Item " + item + " to Group " + groupName);
                    e.printStackTrace();
                }

            }
            try {
                // A failed activation adds an error but the group is still set as the result, so
                // callers may get both.
                group.setActive(true);
            } catch (Exception e) {
                response.addError(new Error(new Exception("Error setting group " + groupName + " active "), serverImpl));
                e.printStackTrace();
            }
            response.setResult(group);
        }

        return response;
    }

    /**
     * Replaces tags such as <PLC> with actual values
     */
    private String replaceTokens(String inString, String plc, String pLine, String object, String item) {
        String outString = inString;
        if (plc != null) {
            // replaceAll treats the replacement as a regex replacement string, so '$' or '\' in
            // the values has special meaning; e.g. plc "A$1" is not inserted literally.
            outString = outString.replaceAll("<PLC>", plc);
        }
        if (pLine != null) {
            outString = outString.replaceAll("<PRODUCTION_LINE>", pLine);
        }
        // <OBJECT> and <ITEM> are always replaced, even when the value is null; <PLC> and
        // <PRODUCTION_LINE> are left in place when their value is null.
        outString =
                outString.replaceAll("<OBJECT>", object).replaceAll("<ITEM>",
                item);

        return outString;
    }

    /**
     * Acknowledges a group event once its Pnuts function thread has finished, then stops listening
     * so the thread does not hold this adapter.
     */
    class FunctionThreadEventAdapter implements FunctionThreadEventListener {

        LiveDataGroup source;
        String type;

        FunctionThreadEventAdapter(LiveDataGroup source, String type) {
            this.source = source;
            this.type = type;
        }

        public void onCompletion(FunctionThreadEvent e) {
            if (e.getSource() instanceof FunctionThread) {
                ((FunctionThread) e.getSource()).removeEventListener(this);
            }

            // Runs on the function thread's completion callback, not the event thread.
            doAutoAcknowledge(source, type);
        }
    }
}
