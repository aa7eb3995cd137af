/*
 * Provides an Echo2 screen for editing the server settings file, ShopOperationsServer.xml, and
 * shows the values held in EventManager's static org_ fields beside them. The outer pane puts a
 * Save/Restore button row over a bordered grid. The grid reads the file into model fields and
 * copies them into text fields and check boxes. On Save the widgets are validated and copied back
 * into the model, the file is written, and the statistics and history-queue flags are pushed to
 * the live event sheet environment. Two modal list dialogs let the user pick an event sheet or
 * station name from the server, and they write the choice back into the grid through the outer
 * instance's grid field.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.proxies.ProxyFactory;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.ShopOperationsServerConfiguration;

import java.io.File;
import java.util.Properties;
import java.util.regex.Pattern;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.ListBox;
import nextapp.echo2.app.RadioButton;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.app.layout.RowLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 *  Content pane for viewing and editing the Shop Operations Server configuration.
 *  
 */
public class ConfigureServerScreen extends ContentPane {

    /* Style names. */
    static final String STYLE_BUTTON = "ConfigureServerScreen.Button";
    /**
     * These style names go to the button row, the outer split pane and the border pane around the
     * grid; how each looks depends on whatever style sheet defines the names.
     */
    static final String STYLE_ROW = "ConfigureServerScreen.Row";
    static final String STYLE_SPLIT_PANE = "ConfigureServerScreen.SplitPane";
    static final String STYLE_BORDER_PANE = "ConfigureServerScreen.BorderPane";
    
    /* Location for dialogs that need to be launched. */
    private static final Extent DIALOG_OFFSET_X = new Extent(80);
    /**
     * Every displayMessage call in this file passes these offsets, so all result and warning
     * dialogs open at the same spot.
     */
    private static final Extent DIALOG_OFFSET_Y = new Extent(26);
    
    /* The grid holding the configuration fields. */   
      ConfigureServerScreenGrid configServerScreenGrid = null;


    /**
     * Builds the grid first, and the grid reads the settings file in its own constructor. The
     * button row is added to the split pane before the bordered grid, so it becomes the pane's
     * first component. If anything fails, the exception is logged and the screen shows only a
     * label with its message instead of the split pane.
     */
    public ConfigureServerScreen() {
        super();
        try {

            /* set up the grid */
            configServerScreenGrid = new ConfigureServerScreenGrid();
        
            /* wrap the grid in a border pane */
            BorderPane pane = new BorderPane();
            pane.setStyleName(STYLE_BORDER_PANE);
            pane.add(configServerScreenGrid);

            /* set up the split pane for the control buttons and wrapped grid */
            SplitPane splitPane = new SplitPane();
            splitPane.setStyleName(STYLE_SPLIT_PANE);
            splitPane.add(getButtonRow());
            splitPane.add(pane);

            /* add the split pane to this panel */
            add(splitPane);
       
        }
        catch ( Exception ex )
        {
            EventLog.logException(ex, this, "ConfigureServerScreen()");
            add ( new Label ( ex.getMessage() ) ); 
        } 
        
    }
    

    /**
     * Creates Submit/Reset button row.
     * 
     * @return a fully initialized <code>Row</code> containing control buttons
     */
    private Row getButtonRow() {

    
        // Save runs doSubmit, which validates the fields, writes the file and reports the outcome
        // in a dialog.
        Button lbSuccess = new Button();
        lbSuccess.setText(Messages.getString("Button.Save"));
        lbSuccess.setToolTipText(Messages.getString("Button.Save.ToolTip"));
        lbSuccess.setStyleName(STYLE_BUTTON);
        lbSuccess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSubmit(e);
            }
        });

        // Restore runs doRestore, which throws away unsaved edits by reading the file again.
        Button lbRestore = new Button();
        lbRestore.setText(Messages.getString("Button.Restore"));
        lbRestore.setToolTipText(Messages.getString("Button.Restore.ToolTip"));
        lbRestore.setStyleName(STYLE_BUTTON);
        lbRestore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRestore(e);
            }
        });
        
        Row row = new Row();
        row.setStyleName(STYLE_ROW);
        row.add(lbSuccess);
        row.add(lbRestore);

        return row;
    }

    /**
     * Pushes the grid's model flags, not the raw check boxes, to the live event sheet environment.
     * Each setter is called only when the environment's current value differs. For example, if
     * statistics are on in the environment and off in the model, setStatisticsEnabled(false) is
     * called and the history flag is left alone. It must run after loadModelFromUI has copied the
     * check boxes into the model. Exceptions go back to doSubmit.
     */
    private void notifyEventManager() throws Exception
    {
        EventSheetEnvironment evtSE = EventManager.getEventManager().getEnvironment();

        boolean isQueueHistoryEnabled = evtSE.isQueueHistoryEnabled();
        if ( isQueueHistoryEnabled != configServerScreenGrid.isHistoryQueueEnabled() )
            evtSE.setQueueHistoryEnabled(configServerScreenGrid.isHistoryQueueEnabled);
        
        boolean isStatisticsEnabled = evtSE.isStatisticsEnabled();
        if ( isStatisticsEnabled !=  configServerScreenGrid.isStatisticsEnabled() )
            evtSE.setStatisticsEnabled(configServerScreenGrid.isStatisticsEnabled);
        
    }
    
    /**
     * Callback to handle button submission clicks.
     * 
     * @param e
     *            event
     */
    protected void doSubmit(ActionEvent e) {
        // The order is fixed: validate the widgets and copy them into the model, write the file
        // only when that returns no message, then update the live environment only after a
        // successful write. A null or empty message means validation passed; any other text is
        // shown as a save error and nothing is written. Exceptions that escape these steps are
        // only logged, so the user sees no dialog for them.
        try
        {
            String msg = configServerScreenGrid.loadModelFromUI();
            if ( msg != null && msg.length() > 0 )
            {
                if ( msg != null )
                {
                    configServerScreenGrid.displayMessage("ServerConfigScreen.SaveError.Title",
                                    msg, 
                                    new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
            }
            else if ( configServerScreenGrid.saveModel() )
            {
                // This is reached only after saveModel reported a successful write.
                configServerScreenGrid.setDirtyFalse();
                String msgToShow = Messages.getString("ServerConfigScreen.SaveSuccess.Message");
                // loadModelFromUI sets this when the sheet name, the web server port or either URL
                // changed, which adds the restart note to the success text.
                if ( configServerScreenGrid.restartRequired )
                {
                    msgToShow += "\n\n" +
                            Messages.getString("ServerConfigScreen.SaveSuccess.Restart");
                }
                try 
                {
                    // update the queue history and statistics settings if necessary.
                    notifyEventManager();
                }
                catch ( Exception ex )
                {
                    // A failure to update the live environment does not undo the saved file. It
                    // only appends a warning, and the dialog keeps the success title.
                    msgToShow += "\n\n" +
                        Messages.getString("ServerConfigScreen.SaveSuccess.Error.EventSheet");
                    
                }
                
                configServerScreenGrid.displayMessage("ServerConfigScreen.SaveSuccess.Title",
                                msgToShow,
                                new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                
            }
            else
            {
                // save failed
                configServerScreenGrid.displayMessage("ServerConfigScreen.SaveError.Title",
                                Messages.getString("ServerConfigScreen.SaveError.Message"),
                                new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                
            }
        }
        catch (Exception ex)
        {
            // Both the short error and the full exception are logged under the method name; no
            // dialog is shown.
            EventLog.writeError("doSubmit");
            EventLog.logException(ex, this, "doSubmit");
        }
    }

    /**
     * Callback to handle button reset clicks.
     * 
     * @param e
     *            a Button Action Event
     */
    protected void doRestore(ActionEvent e) {
        // re-initializes the data model from ShopOperationsServer.xml.
        // then resets values from the data model to the ui.
          configServerScreenGrid.initModel();
          // initModel must run first. If the file is missing, initModel only logs a line, and the
          // fields keep their current text.
          configServerScreenGrid.doRestore(e);
    }

    /**
     * Returns true only when os.name equals "Linux" ignoring case and the event sheet environment
     * reports live data in the named sheet. Any other operating system name returns false without
     * touching the environment. On an error it logs, shows the exception message and returns
     * false, so callers treat a failed check as no live data. Both callers use a true result only
     * to show a warning; neither blocks the selection or the save.
     */
    protected boolean checkLiveDataForLinux ( String selectedEventSheetName )
    {
        // At this time, live data cannot be logged on Linux environment.
        if ( "Linux".equalsIgnoreCase ( System.getProperty("os.name") ) )
        {
            try 
            {
                EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();
                boolean isContainLiveData = env.isContainLiveData(selectedEventSheetName);
                if ( !isContainLiveData )
                    return false;
                else
                    return true;
            }
            catch ( Exception ex )
            {
                EventLog.logException(ex, this, "getEventSheetNames");
                OptionDialog.showMessageDialog(this, Messages.getString("ConfigureLoggingScreen.Exception.Title"),
                        ex.getMessage(), 0);
                return false;
            }          
        }
        else
            return false;
    }
    
    /**
     * Modal picker that lists the station names passed in. OK writes the selection into the grid's
     * station field through the outer instance, and Cancel just closes. The window cannot be
     * closed from its frame, so one of the two buttons must be used.
     */
    class StationDialog extends DialogBase {

        private ListBox lbNames = null;

        public StationDialog (String[] stationNames ) 
        {
            super();
            initComponents(stationNames);
        }

        private void initComponents(String[] items) {
            // Fixed pixel sizes: a 400 by 300 window, a 32-pixel footer and a list 200 pixels
            // high.
            final Extent WIDTH = new Extent(400, Extent.PX);
            final Extent HEIGHT = new Extent(300, Extent.PX);
            final Extent FOOTER_HEIGHT = new Extent(32, Extent.PX);

            final Extent DROPDOWN_SIZE = new Extent(200, Extent.PX);
            Insets ITEM_INSETS = new Insets(5, 5);

            setWidth(WIDTH);
            setHeight(HEIGHT);
            setClosable(false);
            setStyleName("Default");
            setModal(true);
            setTitle(Messages.getString("ServerConfigScreen.SelectDialogTitle2"));

            // START DROPDOWN
            lbNames = new ListBox(items); 
            // The list shows names in the order given; both callers pass arrays that have already
            // gone through Utility.sort.
            lbNames.setHeight(DROPDOWN_SIZE);
            lbNames.setInsets(ITEM_INSETS);

            // END DROPDOWN

            // START FOOTER
            Row pFooter = new Row();
            pFooter.setStyleName("ControlPane");

            Button bOK = new Button(Messages.getString("Generic.Ok"));
            bOK.setStyleName("ControlPane.Button");
            bOK.setActionCommand("ok");
            bOK.addActionListener(new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                          doOk(e);
                                      }
                                  });

            Button bCancel = new Button(Messages.getString("Generic.Cancel"));
            bCancel.setStyleName("ControlPane.Button");
            bCancel.setActionCommand("no");
            bCancel.addActionListener(new ActionListener() {
                                          public void actionPerformed(ActionEvent e) {
                                              doCancel(e);
                                          }
                                      });

            pFooter.add(bOK);
            pFooter.add(bCancel);
            // END FOOTER

            Column pDropDown = new Column();
            pDropDown.setInsets(ITEM_INSETS);
            pDropDown.add(lbNames);

            // The footer row is added first, so it is the component sized by the 32-pixel
            // separator position, and the list column takes the rest of the window.
            SplitPane mainSp = new SplitPane(6, FOOTER_HEIGHT);
            mainSp.add(pFooter);
            mainSp.add(pDropDown);

            this.add(mainSp);
        }

        protected void doCancel(ActionEvent actionEvent) {
            this.close(actionEvent);
        }

        protected void doOk(ActionEvent actionEvent) {
            // Any selection, including none, is written straight into the station field. The event
            // sheet dialog, by contrast, ignores an empty selection.
            String sel = (String) lbNames.getSelectedValue();
            ConfigureServerScreen.this.configServerScreenGrid._setStationName (sel);

            this.close(actionEvent);
        }

    }
    
    /**
     * Modal picker for event sheet names, built like the station dialog but with its own title. On
     * OK it may warn about live data on Linux, then writes the choice into the grid's event sheet
     * field.
     */
    class EventSheetDialog extends DialogBase {

        private ListBox lbNames = null;

        public EventSheetDialog (String[] sheetNames ) 
        {
            super();
            initComponents(sheetNames);
        }

        private void initComponents(String[] items) {
            final Extent WIDTH = new Extent(400, Extent.PX);
            final Extent HEIGHT = new Extent(300, Extent.PX);
            final Extent FOOTER_HEIGHT = new Extent(32, Extent.PX);

            final Extent DROPDOWN_SIZE = new Extent(200, Extent.PX);
            Insets ITEM_INSETS = new Insets(5, 5);

            setWidth(WIDTH);
            setHeight(HEIGHT);
            setClosable(false);
            setStyleName("Default");
            setModal(true);
            setTitle(Messages.getString("ServerConfigScreen.SelectDialogTitle"));

            // START DROPDOWN
            lbNames = new ListBox(items); 
            lbNames.setHeight(DROPDOWN_SIZE);
            lbNames.setInsets(ITEM_INSETS);

            // END DROPDOWN

            // START FOOTER
            Row pFooter = new Row();
            pFooter.setStyleName("ControlPane");

            Button bOK = new Button(Messages.getString("Generic.Ok"));
            bOK.setStyleName("ControlPane.Button");
            bOK.setActionCommand("ok");
            bOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOk(e);
                }
            });

            Button bCancel = new Button(Messages.getString("Generic.Cancel"));
            bCancel.setStyleName("ControlPane.Button");
            bCancel.setActionCommand("no");
            bCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doCancel(e);
                }
            });

            pFooter.add(bOK);
            pFooter.add(bCancel);
            // END FOOTER

            Column pDropDown = new Column();
            pDropDown.setInsets(ITEM_INSETS);
            pDropDown.add(lbNames);

            SplitPane mainSp = new SplitPane(6, FOOTER_HEIGHT);
            mainSp.add(pFooter);
            mainSp.add(pDropDown);

            this.add(mainSp);
        }

        protected void doCancel(ActionEvent actionEvent) {
            this.close(actionEvent);
        }

        protected void doOk(ActionEvent actionEvent) {
            String sel = (String) lbNames.getSelectedValue();
            // A null or empty selection leaves the field untouched and just closes the dialog.
            if ( sel != null && sel.length() > 0 )
            {
                // sel is an event sheet name at this point.
                // Check if the event sheet has a live data field.
                // For now, support this at Linux only.
                if ( ConfigureServerScreen.this.checkLiveDataForLinux(sel) )
                {
                    // The warning appears over this dialog with the sheet name filled into the
                    // message. The name is still written into the field right after.
                    OptionDialog.showMessageDialog( this, 
                                    Messages.getString("ConfigureLoggingScreen.Warning.Title"),
                                    Messages.getFormattedString("ServerConfigScreen.Linux.LiveData.Message", new String[] { sel } ), 
                                    2);
                }
                
                ConfigureServerScreen.this.configServerScreenGrid._setEventSheetName(sel);
            }

            this.close(actionEvent);
        }

    }

    /**
     * <code>ConfigureServerScreenGrid</code> is a user interface element that allows the user
     * to configure settings for the event manager.
     * 
     *  
     */

    class ConfigureServerScreenGrid extends WorkerGrid {

          /**
           * Vendor ids taken by setApplicationServerVendor and returned by getAppServerVendor;
           * each one maps to one of the three vendor radio buttons.
           */
          public static final short J2EE_VENDOR_WEBSPHERE = 0; 
          public static final short J2EE_VENDOR_WEBLOGIC = 1; 
          public static final short J2EE_VENDOR_JBOSS = 2; 
        
          private String iiopUrl_regex = "^((iiop|jnp|t3)://|corbaloc::).+:\\d+$";
          private String httpUrl_regex = "^(http|https)://.+:\\d+$";	 
          
	/** Configuration context. */
        private Properties context;
        /**
         * Each editable field has an org_ twin: a disabled widget in the lower section that shows
         * the matching EventManager value rather than the value from the file.
         */
        private TextField edHttpUrl;
        private TextField org_edHttpUrl;
        private TextField edIiopUrl;
        private TextField org_edIiopUrl;

        private RadioButton rbtnVendorWebSphere;
        private RadioButton rbtnVendorWebLogic;
        private RadioButton rbtnVendorJboss;
        
        private TextField edJettyPort;
        private TextField org_edJettyPort;

        private TextField edEventSheetName;
        private TextField edStationName;
        private TextField org_edEventSheetName;
        private TextField org_edStationName;

        private CheckBox cbStatisticsEnabled;
        private CheckBox org_cbStatisticsEnabled;

        private CheckBox cbHistoryQueueEnabled;
        private CheckBox org_cbHistoryQueueEnabled;
        
        /** Data model. */
        private String httpUrlStr;
        private String iiopUrlStr;
        private String usernameStr;
        private String passwordStr;
        private String confirmPasswordStr;
        
        private String jettyPortStr;
        /**
         * These model fields are filled from the file by initModel, replaced from the widgets by
         * loadModelFromUI, and written back by saveModel. The public getters return these fields,
         * not the widget text.
         */
        private String eventSheetNameStr;
        private String stationNameStr;
        private boolean isStatisticsEnabled;
        private boolean isHistoryQueueEnabled;
        
        /**
         * The port as a number: initModel fills it from the file, and loadModelFromUI replaces it
         * with the parsed, range-checked field value.
         */
        private int jettyPortNum;
        
        /**
         * Configuration object read from the settings file by initModel. It stays null until the
         * file has been found, and saveModel writes through it.
         */
        private ShopOperationsServerConfiguration emc = null;
        
            /**
             * loadModelFromUI sets this when the sheet name, port or either URL changes; doSubmit
             * reads it to add a restart note.
             */
            boolean restartRequired = false;

        /**
         * Default constructor.
         */
        public ConfigureServerScreenGrid() {
            // The widgets must exist before initModel writes file values into them, which is why
            // initComponents runs first.
            super();
            initComponents();
            initModel();
        }

        
        /**
         * Setting a new context reads the file again, which throws away unsaved edits in the
         * fields.
         */
        public void setContext(Properties theContext) {
            context = theContext;
            initModel();
        } 
        
        /**
         * Selects the radio button for the given id and clears the other two; an id outside the
         * three constants changes nothing.
         */
        public void setApplicationServerVendor ( short vendorId )
        {
        	if ( vendorId == J2EE_VENDOR_WEBSPHERE )
        	{
        		rbtnVendorWebSphere.setSelected(true);;
        		rbtnVendorJboss.setSelected(false);        		
        		rbtnVendorWebLogic.setSelected(false);
        	}
        	else if ( vendorId == J2EE_VENDOR_WEBLOGIC )
        	{
        		rbtnVendorJboss.setSelected(false);
        		rbtnVendorWebLogic.setSelected(true);;
        		rbtnVendorWebSphere.setSelected(false);
        	}
                else if ( vendorId == J2EE_VENDOR_JBOSS )
        	{
        		rbtnVendorJboss.setSelected(true);
        		rbtnVendorWebLogic.setSelected(false);;
        		rbtnVendorWebSphere.setSelected(false);
        	}
        }

        /**
         * Returns the third vendor id whenever neither of the first two buttons is selected, even
         * if no button is selected at all.
         */
        public short getAppServerVendor ( )
        {
        	if ( rbtnVendorWebSphere.isSelected() )
        		return J2EE_VENDOR_WEBSPHERE;
        	else if ( rbtnVendorWebLogic.isSelected() )
        		return J2EE_VENDOR_WEBLOGIC;
        	else
        		return J2EE_VENDOR_JBOSS;        	
        }
        
         /**
          * The underscore accessors read and write the widgets directly. The public getters below
          * return the model fields, which change only on load or on a submit.
          */
         private void _setEventSheetName(String _EventSheetName)
         {
             edEventSheetName.setText(_EventSheetName);
         }
        
         private void _setStationName(String _StationName)
         {
             edStationName.setText(_StationName);
         }
        
         private String _getEventSheetName ()
         {
             return edEventSheetName.getText();
         }
        
         private String _getStationName ()
         {
             return edStationName.getText();
         }
        
         private void _setStatisticsEnabled(boolean _isStatisticsEnabled)
         {
             cbStatisticsEnabled.setSelected(_isStatisticsEnabled);
         }
        
         private boolean _isStatisticsEnabled ()
         {
             return cbStatisticsEnabled.isSelected();
         }

        private void _setHistoryQueueEnabled(boolean _isHistoryQueueEnabled)
        {
             cbHistoryQueueEnabled.setSelected(_isHistoryQueueEnabled);
        }
        
        private boolean _isHistoryQueueEnabled ()
        {
             return cbHistoryQueueEnabled.isSelected();
        }
        
        private void _setJettyPort(String _JettyPort)
        {
             edJettyPort.setText(_JettyPort);
        }
        
        private String _getJettyPort ()
        {
             return edJettyPort.getText();
        }
        
        private void _setIiopUrl(String _IiopUrl)
        {
             edIiopUrl.setText(_IiopUrl);
        }
        
        private String _getIiopUrl ()
        {
             return edIiopUrl.getText();
        }
        
        private void _setHttpUrl(String _HttpUrl)
        {
             edHttpUrl.setText(_HttpUrl);
        }
        
        private String _getHttpUrl ()
        {
             return edHttpUrl.getText();
        }
        
        public String getEventSheetName()
        {
            return eventSheetNameStr;
        }
        
        public String getStationName ()
        {
            return stationNameStr;
        }
        
        public void setStationName (String _StationName)
        {
        }
        
        public boolean isStatisticsEnabled()
        {
            return isStatisticsEnabled;
        }
        
        public boolean isHistoryQueueEnabled()
        {
            return isHistoryQueueEnabled;
        }
        
        public int getJettyPort() 
        { 
            return jettyPortNum;
        }
        
        public String getIiopUrl() 
        { 
            return iiopUrlStr;
        }
        
        public String getHttpUrl () 
        { 
            return httpUrlStr;
        }

        /**
         * Loads the data model from ShopOperationsServer.xml and shows it in the UI.
         */
        private void initModel() {

            // now get configuration helper class
            File emcxml = new File("ShopOperationsServer.xml");
            // The relative file name resolves against the process's working directory. If the file
            // is absent, only a log line is written, and the model, the fields and emc keep what
            // they held; on first load emc stays null.
            if ( emcxml.exists() )
            {
            	emc = ShopOperationsServerConfiguration.read("ShopOperationsServer.xml");
						eventSheetNameStr = emc.getEventSheetName();
	            stationNameStr = emc.getStation();
	            iiopUrlStr = emc.getIiopURL();
	            httpUrlStr = emc.getHttpURL();
	            jettyPortNum = emc.getJettyPort();
	            isHistoryQueueEnabled = emc.isHistoryQueueEnabled();
	            isStatisticsEnabled = emc.isStatisticsEnabled();
	            
	            // Copies the freshly read model into the editable widgets; the port is shown as
	            // decimal text.
	            _setEventSheetName ( eventSheetNameStr );
	            _setStationName ( stationNameStr );
	            _setIiopUrl ( iiopUrlStr );
	            _setHttpUrl ( httpUrlStr );
	            _setJettyPort ( Integer.toString(jettyPortNum) );
	            
	            _setStatisticsEnabled ( isStatisticsEnabled );
	            _setHistoryQueueEnabled ( isHistoryQueueEnabled );
	            
	            // The lower, read-only section shows EventManager's static org_ values, not the
	            // file, so after a save the two sections can differ.
	            org_edEventSheetName.setText(EventManager.org_eventSheetNameStr);
	            org_edStationName.setText(EventManager.org_stationNameStr);
	            org_edIiopUrl.setText(EventManager.org_iiopUrlStr);
	            org_edHttpUrl.setText(EventManager.org_httpUrlStr);
	            org_edJettyPort.setText(Integer.toString(EventManager.org_jettyPortNum));
	            org_cbStatisticsEnabled.setSelected(EventManager.org_isStatisticsEnabled);
	            org_cbHistoryQueueEnabled.setSelected(EventManager.org_isHistoryQueueEnabled);
	            
	            EventLog.Write ( "emc.getEventSheetName: " + emc.getEventSheetName(), this, "loadModelFromUI");
	            EventLog.Write ( "emc.getUsername: " + emc.getUsername(), this, "loadModelFromUI");
	            EventLog.Write ( "emc.getIiopURL: " + emc.getIiopURL(), this, "loadModelFromUI");
	            EventLog.Write ( "emc.getHttpURL: " + emc.getHttpURL(), this, "loadModelFromUI");
	            EventLog.Write ( "emc.getJettyPort: " + emc.getJettyPort(), this, "loadModelFromUI");
            }
            else
             EventLog.Write("The file 'ShopOperationsServer.xml' cannot be opened.");

        }
        
        private boolean checkIiopUrl(String theIiopUrl)  throws Exception
        {

            if ((theIiopUrl != null) && (theIiopUrl.length() > 0) && 
        	 !theIiopUrl.equalsIgnoreCase("NULL" ) &&
        	 !Pattern.matches(this.iiopUrl_regex, theIiopUrl.toLowerCase()))
        	{
        		throw new Exception (
        			Messages.getFormattedString("ServerConfigScreen.InvalidIiopURL",
        		      new String[] { theIiopUrl }) );	         		 
        	}    
            
            return true;
        }

        private boolean checkHttpUrl(String theHttpUrl)  throws Exception
        {

            if ((theHttpUrl != null) && (theHttpUrl.length() > 0) && 
        	 !theHttpUrl.equalsIgnoreCase("NULL" ) &&
        	 !Pattern.matches(this.httpUrl_regex, theHttpUrl.toLowerCase()))
        	{
        		throw new Exception (
        			Messages.getFormattedString("ServerConfigScreen.InvalidHttpURL",
        		      new String[] { theHttpUrl }) );	         		 
        	}    
            
            return true;
        }
            
        /**
         * Copies the widgets into the model, validating as it goes. Returns null when all checks
         * pass, otherwise the message to show; an exception from any step becomes that message.
         * The steps are: sheet name, server existence check, live data warning, port, IIOP URL,
         * HTTP URL, then station and flags. An early return or exception keeps the values already
         * copied and leaves later ones unchanged, so the model can be partly updated even when a
         * message is returned.
         */
        private String loadModelFromUI() {
                String errorMsg = null;
                try {
                        // get model from UI
                        String eventSheetName = getText("ServerConfigScreen.EventSheetName", edEventSheetName);
                        // Only a real change of sheet name marks a restart; identical text leaves
                        // the flag as it was.
                        if ( !eventSheetName.equals(this.eventSheetNameStr) )
                        {
                            eventSheetNameStr = eventSheetName;
                            restartRequired = true;
                        }
                         
                        // The server is queried on every submit, even when the name is unchanged.
                        // A missing sheet, or a lookup error that eventSheetExists has already
                        // shown, returns this message.
                        if ( !eventSheetExists ( eventSheetNameStr ) )
                        {
                            errorMsg =  Messages.getFormattedString("ServerConfigScreen.NoSheet.Message", new String[] { eventSheetNameStr } );
                            return errorMsg;
                        }
                        
                        // Check if the event sheet has a live data field.
                        // For now, support this at Linux only.
                        if ( ConfigureServerScreen.this.checkLiveDataForLinux(eventSheetNameStr) )
                        {
                            ConfigureServerScreen.this.configServerScreenGrid.displayMessage(
                                            "ConfigureLoggingScreen.Warning.Title",
                                            Messages.getFormattedString("ServerConfigScreen.Linux.LiveData.Message", new String[] { eventSheetNameStr } ), 
                                            new Extent(120), 
                                            new Extent(100), 
                                            ConfigureServerScreen.DIALOG_OFFSET_X, 
                                            ConfigureServerScreen.DIALOG_OFFSET_Y);
                        }
                        
                        // Port handling: 8080 gives 8080, and both 0 and 65535 are accepted. 70000
                        // raises the range exception, reported as "Invalid Port Number: ..."; abc
                        // raises NumberFormatException, reported with getInvalidFieldMessage text.
                        // Both are rethrown as plain exceptions, so the outer catch turns them
                        // into the returned message.
                        int webServerPort = 0;;
                        String jettyPortStr = getText("ServerConfigScreen.JettyPort", edJettyPort);
                        
                        try {
                            if ( jettyPortStr != null && jettyPortStr.length() > 0 )
                                webServerPort = Integer.parseInt(jettyPortStr);
                            
                             if (  webServerPort < 0 || webServerPort > 65535 )
                                throw new IllegalArgumentException ( "The port number should between 0-65535!"); 
                        }
                        catch ( NumberFormatException numEx )
                        {
                            throw new Exception ( getInvalidFieldMessage ( "ServerConfigScreen.JettyPort") );
                        }
                        catch ( IllegalArgumentException e )
                        {
                            throw new Exception( "Invalid Port Number: " + e.getMessage() );
                        }
                        
                        // Each URL check throws on a bad value, which skips all later steps and
                        // becomes the returned message.
                        String iiopUrl = getText("ServerConfigScreen.AppServer.IIOP_URL", edIiopUrl);
                        checkIiopUrl(iiopUrl);
                        
                        String httpUrl = getText("ServerConfigScreen.AppServer.HTTP_URL", edHttpUrl);
                        checkHttpUrl(httpUrl);
                        
                        // The station name and both flags are taken as they are, without
                        // validation.
                        stationNameStr =  edStationName.getText();
                        isStatisticsEnabled = cbStatisticsEnabled.isSelected();
                        isHistoryQueueEnabled = cbHistoryQueueEnabled.isSelected();
                       
                        if ( webServerPort != jettyPortNum
                                      || !iiopUrlStr.equalsIgnoreCase(iiopUrl)
                                      || !httpUrlStr.equalsIgnoreCase(httpUrl) )
                                restartRequired = true;
                        
                        jettyPortNum = webServerPort; 
                        iiopUrlStr = iiopUrl;
                        httpUrlStr = httpUrl;
                        
                		EventLog.Write ( "eventSheetNameStr: " + eventSheetNameStr, this, "loadModelFromUI");
                		EventLog.Write ( "stationNameStr: " + stationNameStr, this, "loadModelFromUI");
                		EventLog.Write ( "usernameStr: " + usernameStr, this, "loadModelFromUI");
                		EventLog.Write ( "iiopURLStr: " + iiopUrlStr, this, "loadModelFromUI");
                		EventLog.Write ( "httpURLStr: " + httpUrlStr, this, "loadModelFromUI");
                		EventLog.Write ( "jettyPortStr: " + jettyPortStr, this, "loadModelFromUI");
                		EventLog.Write ( "Integer.getInteger(jettyPortStr): " + Integer.parseInt(jettyPortStr), this, "loadModelFromUI");
                }
                
                catch (Exception ex) {
                errorMsg = ex.getMessage();
                }
                
            return errorMsg;
        }
            
        /**
         * Copies the sheet, station, port, both URLs and both flags into the configuration object,
         * then writes it to the same relative file that initModel read. The method's result is the
         * result of that write. It relies on the model, so it should run only after
         * loadModelFromUI returned no message, as doSubmit does.
         */
        private boolean saveModel() {
			emc.setHttpURL(this.httpUrlStr);
			emc.setIiopURL(this.iiopUrlStr);
			emc.setJettyPort(this.jettyPortNum);
			emc.setEventSheetName(eventSheetNameStr);
			emc.setStation(this.stationNameStr);
			emc.setStatisticsEnabled(isStatisticsEnabled());
			emc.setHistoryQueueEnabled(isHistoryQueueEnabled());
			return emc.write("ShopOperationsServer.xml");            
            
        }


        /**
            * 
            * @return ProxyFactory
            * @throws Exception
            */
      	 private ProxyFactory getServerProxyFactory()  throws Exception
   	 {
   		 // Returns the server's proxy factory. If neither the factory owner nor the event sheet
   		 // environment is logged in, it shows a login message and returns null; either one being
   		 // logged in is enough to go on. Any exception while reaching the server is logged with a
   		 // connection error and rethrown.
   		 ProxyFactory  proxyFactory = null;
   		 ServerImpl serverImpl = null;
   		 
   			 try
   			 { 				 
	    			serverImpl = EventManager.getEventManager().getFactoryOwner();
	    			
	    			if ( !serverImpl.isLoggedIn() && !EventManager.getEventManager().getEnvironment().isLoggedIn() )
	    			{
	    				OptionDialog.showMessageDialog(
	    		                this, 
	    		                Messages.getString("ServerConfigScreen.NoLogin.Title"),
	    		                Messages.getString("ServerConfigScreen.NoLogin.Message"),
	    		                0);
	    				return proxyFactory;
	    			}
	    				 
	    			proxyFactory = serverImpl.getProxyFactory();
   			 }
   			 catch ( Exception exp)
   			 {
   				 EventLog.writeError("Shop Operations Server is not connected to the ProductionCentre server.");
   				 throw exp;
   			 }
   				 
   				 		
   		 return proxyFactory;
   	 } 
   	 
   	 /**
   	  * Builds a filter from the event sheet constraint plus one that compares attribute 3 with the
   	  * given name. If the factory comes back null, the chained call below throws into the catch,
   	  * which logs, shows the message and returns false.
   	  */
   	 public boolean eventSheetExists ( String eventFormName )
         {
        	boolean exists = false; 
        	try
        	{
               DFilter filter = new DFilter();
               filter.setObjectType((short) 13);
               filter.setObjectSource((short) 1);        
                                    
               // Restrict the search to event sheet forms (attribute 9 == 3)
    	       DFilterSearchConstraint sc1 = new DFilterSearchConstraint();
     	       sc1.setAttribute((short) 9);
     	       sc1.setComparisonOperator((short) 1);
     	       sc1.setValues( new String[] { new Integer(3).toString() } );
     	       
     	       DFilterSearchConstraint sc2 = new DFilterSearchConstraint();
     	       sc2.setAttribute((short) 3);
     	       sc2.setComparisonOperator((short) 1);
     	       sc2.setValues( new String[] { eventFormName } );     	       
     	       
     	       filter.setSearchConstraints( new DFilterSearchConstraint[] { sc1, sc2 } );
     	              	            	       
    	       DForm[] forms = getServerProxyFactory().getObjectRetrievalProxy().getForms(filter, null);
    	       
    	       // Exactly one match is required, so a name shared by two forms is treated as
    	       // missing, just as zero matches is.
    	       if ( forms != null && forms.length == 1 )
        			exists = true;
        	}
        	catch ( Exception ex )
        	{
        		EventLog.logException(ex, this, "eventSheetExists" );
        		OptionDialog.showMessageDialog(
    	                this, 
    	                Messages.getString("ConfigureLoggingScreen.Exception.Title"),
    	                ex.getMessage(), 
    	                0);
        	}
        	
        	return exists;
         }

        /**
          * Returns all event sheets defined in the db.
          * 
          * @return the sorted event sheet names
          */
         public String[] getAllEventSheetNames() {
         
         	// Uses only the event sheet constraint, so every matching form is listed. Names are
         	// copied in the order the server returns them and then passed through Utility.sort. On
         	// failure the error is logged and shown, and the array is still null when it goes to
         	// the sort.
         	String[] eventSheetNames = null;
         	try
         	{
         		DFilter filter = new DFilter();
           filter.setObjectType((short) 13);
          filter.setObjectSource((short) 1);        
                                    
               // Restrict the search to event sheet forms (attribute 9 == 3)
 	       DFilterSearchConstraint sc = new DFilterSearchConstraint();
 	       sc.setAttribute((short) 9);
 	       sc.setComparisonOperator((short) 1);
 	       sc.setValues( new String[] { new Integer(3).toString() } );
 	       
 	       filter.setSearchConstraints( new DFilterSearchConstraint[] { sc } );
 	                    	       
 	       DForm[] evnFormArr = getServerProxyFactory().getObjectRetrievalProxy().getForms(filter, null);
 	       
 	       // The array is sized from the result, so an empty result gives an empty array.
 	       eventSheetNames = new String[evnFormArr.length] ;
 	      for ( int i=0; i < evnFormArr.length; i++ )
 	       {
 	    	   eventSheetNames[i] = evnFormArr[i].getName();
 	       }
         	}
         	catch ( Exception ex )
         	{
         		EventLog.logException(ex, this, "getEventSheetNames");
         		OptionDialog.showMessageDialog(
    	                this, 
    	                Messages.getString("ConfigureLoggingScreen.Exception.Title"),
    	                ex.getMessage(), 
    	                0);
         	}
         	
         	return (String[])Utility.sort( eventSheetNames );         
         } 


         /**
          * Returns all station names defined in the system.
          * 
          * @return the sorted station names
          */
         public String[] getAllStationNames() {
         
         	// Same pattern for stations, filtered only by object type and source. On failure the
         	// error is logged and shown, and a null array goes to the sort.
         	String[] stationNames = null;
         	try
         	{
         		DFilter filter = new DFilter();
           filter.setObjectType((short) 38);
          filter.setObjectSource((short) 1);        
               	            	       
 	       DStation[] stations = getServerProxyFactory().getObjectRetrievalProxy().getStations(filter, null);
 	       
 	      stationNames = new String[stations.length] ;
         	   
 	      for ( int i=0; i < stations.length; i++ )
 	      {
 	    	  stationNames[i] = stations[i].getName();
 	      }
         	}
         	catch ( Exception ex )
         	{
         		EventLog.logException(ex, this, "getStationsNames");
         		OptionDialog.showMessageDialog(
    	                this, 
    	                Messages.getString("ConfigureLoggingScreen.Exception.Title"),
    	                ex.getMessage(), 
    	                0);
         	}
         	
         	return (String[])Utility.sort( stationNames );         
         }
         
        
        
            /**
                * Callback to handle selecting an event sheet.
                * 
                * @param e
                *            the action event
                */ 
        protected void doSelectEventSheet(ActionEvent e) {
            
        	// Fetches the names first, so a server error appears as a dialog from
        	// getAllEventSheetNames before the picker opens. The picker is added to the default
        	// window's content, and its OK handler writes the choice back into this grid.
        	try
    		{            	
                String[] eventSheets = this.getAllEventSheetNames();
                EventSheetDialog dlg = new EventSheetDialog ( eventSheets );
                /* displaying the dialog */
                getApplicationInstance().getDefaultWindow().getContent().add(dlg);
            
    		}
    		catch ( Exception ex )
    		{
    			EventLog.writeError("doSelectEventSheet" );
    			EventLog.logException( ex, this, "doSelectEventSheet" );
    		}
                
        }
        
            protected void doSelectStation( ActionEvent e )
        {
             // The same flow for stations, opening the station picker.
             try
    		{              
                String[] stations = this.getAllStationNames();
                StationDialog dlg = new StationDialog ( stations );
                /* displaying the dialog */
                getApplicationInstance().getDefaultWindow().getContent().add(dlg);
                
    		}
    		catch ( Exception ex )
    		{
    			EventLog.writeError("doSelectStation" );
    			EventLog.logException( ex, this, "doSelectStation" );
    		}
        }

        /**
         * Initializes internal <code>Component</code> objects.
         */
        private void initComponents() {
         /* register style name */
        	
        	
            setStyleName("WorkerGrid");

            // The user's privilege value decides which widgets are editable. Sheet name and
            // station need 4 or 3; the port and both URLs need 4; the two check boxes accept 4, 2
            // or 3. Any other value leaves those widgets disabled, though they still show the
            // loaded values.
            int privilege = EventManagerGuiApp.getApp().getUserPrivilege();
  
            // Both section headings share this, so each heading spans two grid columns instead of
            // filling a single label cell.
            GridLayoutData layout = new GridLayoutData();
            layout.setColumnSpan(2);
            
            Font f = new Font(Font.COURIER_NEW, Font.BOLD | Font.ITALIC, new Extent(20));
            Label hd = new Label( Messages.getString("ConfigScreen.NewSettings") );
            hd.setLayoutData(layout);
            hd.setFont(f);	            
	            
            
            this.add(hd);
            
            this.add ( getLabel("ServerConfigScreen.EventSheetName") ); 
            
            Button evhSelectButton = getButton("ServerConfigScreen.SelectEventSheet");	
	    edEventSheetName = getTextField(); 
	          
            
            if ( privilege != 4 &&
                    privilege != 3 ) {

                edEventSheetName.setEnabled(false);
                evhSelectButton.setEnabled(false);

            }
            
            evhSelectButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                         doSelectEventSheet(e);
                    }
            });

            // One layout object is reused for the sheet and station fields and their buttons; each
            // asks for the full row width.
            RowLayoutData rld = new RowLayoutData();
        	rld.setWidth(new Extent (100, Extent.PERCENT));

        	edEventSheetName.setLayoutData(rld);
        	evhSelectButton.setLayoutData(rld);
        	
            Row evSh = new Row();
            evSh.setStyleName("WorkerGrid.SplitRow");
            evSh.add( edEventSheetName );
            evSh.add(evhSelectButton);
            this.add(evSh);
            
            
            this.add ( getLabel("ServerConfigScreen.StationName") ); 
            
            Button stationSelectButton = getButton("ServerConfigScreen.SelectStation");	
	    edStationName = getTextField(); 
	          
            
            if ( privilege != 4 &&
                    privilege != 3 ) {

                edStationName.setEnabled(false);
                stationSelectButton.setEnabled(false);

            }
            
            stationSelectButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                         doSelectStation(e);
                    }
            });

            
        	edStationName.setLayoutData(rld);
        	stationSelectButton.setLayoutData(rld);

            Row evShe2 = new Row();
            evShe2.setStyleName("WorkerGrid.SplitRow");
            evShe2.add( edStationName );
            evShe2.add(stationSelectButton);
            this.add(evShe2);
        
            this.add ( getLabel( "ServerConfigScreen.JettyPort") ); 
            edJettyPort = getTextField();
            if ( privilege != 4 )
                edJettyPort.setEnabled(false);
            
            this.add(edJettyPort);
            
            this.add ( getLabel("ServerConfigScreen.AppServer.IIOP_URL") );
            edIiopUrl = getTextField();
            if ( privilege != 4 )
                edIiopUrl.setEnabled(false);
            this.add(edIiopUrl);
            
            this.add( getLabel("ServerConfigScreen.AppServer.HTTP_URL") );
            edHttpUrl= getTextField();
            if ( privilege != 4 )
                edHttpUrl.setEnabled(false);
            this.add(edHttpUrl);
            
            this.add ( getLabel("ServerConfigScreen.Statistics") );
            cbStatisticsEnabled = this.getCheckBox("ServerConfigScreen.Enabled");
            
            if ( privilege != 4 &&
                    privilege != 2 &&
                    privilege != 3 )
                cbStatisticsEnabled.setEnabled(false);
            
            this.add(cbStatisticsEnabled);
            
            this.add ( getLabel("ServerConfigScreen.HistoryQueue") );
            cbHistoryQueueEnabled = this.getCheckBox("ServerConfigScreen.Enabled");
            
            if ( privilege != 4 &&
                    privilege != 2 &&
                    privilege != 3 )
                cbHistoryQueueEnabled.setEnabled(false);
            
            this.add(cbHistoryQueueEnabled);
            

            // Second section: disabled fields and check boxes that initModel fills from
            // EventManager's static values. None of them is enabled anywhere in this file.
            Label hd1 = new Label( Messages.getString("ConfigScreen.ActiveSettings") );
            hd1.setLayoutData(layout);
            hd1.setFont(f);            
                    
            this.add(hd1);
            
            this.add ( getLabel("ServerConfigScreen.EventSheetName") );
            org_edEventSheetName = new TextField();
            org_edEventSheetName.setStyleName("WorkerGrid.TextField");
            // The grey disabled background marks the lower section's fields as read-only.
            org_edEventSheetName.setDisabledBackground(new Color(235, 235, 228));
            org_edEventSheetName.setEnabled(false);
            
            this.add(org_edEventSheetName);        
            
            this.add ( getLabel("ServerConfigScreen.StationName") );
            org_edStationName = new TextField();
            org_edStationName.setStyleName("WorkerGrid.TextField");
            org_edStationName.setDisabledBackground(new Color(235, 235, 228));
            org_edStationName.setEnabled(false);
            this.add( org_edStationName );        
            
            this.add ( getLabel("ServerConfigScreen.JettyPort") );
            org_edJettyPort = new TextField();
            org_edJettyPort.setStyleName("WorkerGrid.TextField");
            org_edJettyPort.setDisabledBackground(new Color(235, 235, 228));
            org_edJettyPort.setEnabled(false);

            this.add (org_edJettyPort  );
            
            this.add ( getLabel("ServerConfigScreen.AppServer.IIOP_URL") );
            org_edIiopUrl = new TextField();
            org_edIiopUrl.setStyleName("WorkerGrid.TextField");
            org_edIiopUrl.setDisabledBackground(new Color(235, 235, 228));
            org_edIiopUrl.setEnabled(false);
            
            this.add (org_edIiopUrl );
            
            this.add( getLabel("ServerConfigScreen.AppServer.HTTP_URL") );
            org_edHttpUrl = new TextField();
            org_edHttpUrl.setStyleName("WorkerGrid.TextField");
            org_edHttpUrl.setDisabledBackground(new Color(235, 235, 228));
            org_edHttpUrl.setEnabled(false);

            this.add (org_edHttpUrl  );
            
            this.add ( getLabel("ServerConfigScreen.Statistics") );
            
            org_cbStatisticsEnabled = new CheckBox();
            org_cbStatisticsEnabled.setStyleName("WorkerGrid.CheckBox");
            org_cbStatisticsEnabled.setText(Messages.getString("ServerConfigScreen.Enabled"));
            org_cbStatisticsEnabled.setDisabledBackground(new Color(235, 235, 228));
            org_cbStatisticsEnabled.setEnabled(false);

            this.add (org_cbStatisticsEnabled );
            
            
            this.add ( getLabel("ServerConfigScreen.HistoryQueue") );
            
            
            org_cbHistoryQueueEnabled = new CheckBox();
            org_cbHistoryQueueEnabled.setStyleName("WorkerGrid.CheckBox");
            org_cbHistoryQueueEnabled.setText(Messages.getString("ServerConfigScreen.Enabled"));
            org_cbHistoryQueueEnabled.setDisabledBackground(new Color(235, 235, 228));
            org_cbHistoryQueueEnabled.setEnabled(false);
            
            this.add(org_cbHistoryQueueEnabled);
        }

    } // END -- class ConfigureServerScreenGrid
     
}
