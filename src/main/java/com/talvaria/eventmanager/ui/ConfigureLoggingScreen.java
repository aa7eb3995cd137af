/*
 * Builds an Echo2 screen for editing the server's logging settings: whether info messages are
 * logged, maximum log file size in MB, log file count and log folder. The editable values come
 * from ShopOperationsServer.xml, and the read-only "active" values come from static fields on
 * EventManager. Pressing Save runs three steps in order: loadModelFromUI parses the fields into
 * the grid's temporary fields, doSubmit validates them and creates the folder, and saveModel
 * writes the same XML file. Restore, and any failed validation, re-reads the file into the
 * editable fields.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.ShopOperationsServerConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.logging.Level;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 * Lays out a button row and the settings grid in a split pane; the grid holds all state and does
 * all file access.
 */
public class ConfigureLoggingScreen extends ContentPane 
{
    // Style Constants
    static final String STYLE_BORDER_PANE        = "ConfigureLoggingScreen.BorderPane";
    static final String STYLE_BUTTON             = "ConfigureLoggingScreen.Button";
    static final String STYLE_ROW                = "ConfigureLoggingScreen.Row";
    static final String STYLE_SPLIT_PANE         = "ConfigureLoggingScreen.SplitPane";

    static final String STYLE_GRID				 = "WorkerGrid";
    static final String STYLE_GRID_CHECKBOX      = "Default";
    static final String STYLE_GRID_LABEL         = "WorkerGrid.Col0.Label";
    static final String STYLE_GRID_EDIT          = "WorkerGrid.TextField";
	
    /**
     * Turns byte counts into MB text with up to three decimals and no grouping, e.g. 10485760 /
     * 1000000 gives "10.486".
     */
    static DecimalFormat df = new DecimalFormat("#######.###");

    // Dialog offset for popups
    private static final Extent DIALOG_OFFSET_X  = new Extent(80);
    private static final Extent DIALOG_OFFSET_Y  = new Extent(26);

    /**
     * Set once by the constructor and used by every handler; if its construction throws, it stays
     * null and only an error label is shown.
     */
    ConfigureLoggingScreenGrid configureLoggingScreenGrid = null;

    //-----------------//
    //---[ Methods ]---//
    //-----------------//

    public ConfigureLoggingScreen() {
        super();

        // Any failure while building the grid, including the file read in its constructor, is
        // logged, and the exception message replaces the whole layout.
        try
        {
            configureLoggingScreenGrid = new ConfigureLoggingScreenGrid();
            BorderPane borderPane = new BorderPane();
            borderPane.setStyleName(STYLE_BORDER_PANE);
            borderPane.add(configureLoggingScreenGrid);

            SplitPane splitPane = new SplitPane();
            splitPane.setStyleName(STYLE_SPLIT_PANE);
            splitPane.add(getButtonRow());
            splitPane.add(borderPane);

            add(splitPane);
        }
        catch(Exception e)
        {
            EventLog.logException(e,this,"ConfigureLoggingScreen()");
            add(new Label(e.getMessage()));
        }
    }

    /**
     * Builds the Save and Restore buttons; their listeners call doSubmit and doRestore on this
     * screen.
     */
    private Row getButtonRow()
    {
        Button btnSave = new Button();
        btnSave.setText(Messages.getString("Button.Save"));
        btnSave.setToolTipText(Messages.getString("Button.Save.ToolTip"));
        btnSave.setStyleName(STYLE_BUTTON); 
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doSubmit(e);
            }
        });

        Button btnRestore = new Button();
        btnRestore.setText(Messages.getString("Button.Restore"));
        btnRestore.setToolTipText(Messages.getString("Button.Restore.ToolTip"));
        btnRestore.setStyleName(STYLE_BUTTON); 
        btnRestore.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doRestore(e);
            }
        });

        Row row = new Row();
        row.setStyleName(STYLE_ROW);
        row.add(btnSave);
        row.add(btnRestore);
        return row;
    }

    /**
     * Runs only after loadModelFromUI has filled the grid's logFileSize, logFileCount, configLevel
     * and logFolderStr fields, since the later checks and saveModel read those fields directly.
     */
    protected void doSubmit(ActionEvent e)
    {
        try
        {
            // A null or empty result means parsing succeeded; any other string is a message that
            // is shown to the user as it stands.
            String errorStr = configureLoggingScreenGrid.loadModelFromUI();
            if ( errorStr == null || errorStr.length() <= 0 )
            {
                try
                {
                    // loadModelFromUI rejects sizes of zero or less but puts no limit on the
                    // count, so a count of 0 or a negative count is first caught here.
                    if(configureLoggingScreenGrid.logFileCount <= 0)
                    {
                        throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidFileCount"));
                    }

                    if(configureLoggingScreenGrid.logFileSize <= 0)
                    {
                        throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidFileSize"));
                    }
                    // Accepts an existing directory, or a missing path that mkdirs can create with
                    // all its parents; a path naming an existing regular file is rejected.
                    File folder = new File(configureLoggingScreenGrid.logFolderStr);
                    
                    if(folder.isFile())
                    {
                        throw new Exception("Folder name is conflict with existed file name!");
                    }
                    
                    if ((!folder.exists() ) && ( ! folder.mkdirs() ))
                    {
                        throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidLogFolder"));
                    }

                }
                catch(Exception ex)
                {
                    // The dialog shows only the generic save-error text; the specific reason is
                    // written only to the event log.
                    EventLog.logException(ex, this, "doSubmit");
                    configureLoggingScreenGrid.displayMessage(
                        "ConfigureLoggingScreen.SaveError.Title", 
                        Messages.getString("ConfigureLoggingScreen.SaveError.Message"), 
                        new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                    // Reverting re-reads the XML file, so the user's rejected edits are discarded
                    // rather than left in the fields.
                    doRestore(e);
                    return;
                }
                
                // saveModel returns false when no settings file was loaded, and in that case the
                // save-error dialog is shown.
                if(configureLoggingScreenGrid.saveModel())
                {
                    // Clears the flag that the grid's property-change listener sets on edits.
                    configureLoggingScreenGrid.setDirtyFalse();
            
                    configureLoggingScreenGrid.displayMessage(
                        "ConfigureLoggingScreen.SaveSuccess.Title", 
                        Messages.getString("ConfigureLoggingScreen.SaveSuccess.Message"), 
                        new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
                else
                {
                    configureLoggingScreenGrid.displayMessage(
                        "ConfigureLoggingScreen.SaveError.Title", 
                        Messages.getString("ConfigureLoggingScreen.SaveError.Message"), 
                        new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
            }
            else
            {
                // The error comes from loadModelFromUI, which also returns early on the first bad
                // field, so the later fields may not have been parsed.
                configureLoggingScreenGrid.displayMessage(
                    "ConfigureLoggingScreen.SaveError.Title", 
                    errorStr,
                    new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                doRestore(e);
            }
        }
        catch(Exception ex)
        {
            // Catches anything else thrown during submit, including dialog or file errors, and
            // logs it without telling the user.
            EventLog.writeError("doSubmit");
            EventLog.logException(ex, this, "doSubmit");
        }
    }

    /**
     * The order matters: initModel refills the fields from the file before the grid's own
     * doRestore runs.
     */
    protected void doRestore(ActionEvent e)
    {
        configureLoggingScreenGrid.initModel();
        configureLoggingScreenGrid.doRestore(e);
    }
	
    //----------------------//
    //---[ Member Class ]---//
    //----------------------//
	
    class ConfigureLoggingScreenGrid extends WorkerGrid
    {
        /**
         * Grid of two sections, "new settings" (editable) and "active settings" (disabled), each
         * laid out as label and field pairs.
         */
        private static final int LABEL_SPACES = 16;
        // Components
        private CheckBox logLevelInfo;
        private CheckBox org_logLevelInfo;
        private TextField fileSize;
        private TextField org_fileSize;
        private TextField fileCount;
        private TextField org_fileCount;
        private TextField logFolder;
        private TextField org_logFolder;

        /**
         * Settings object from the last successful read of ShopOperationsServer.xml; it is null
         * when the file was missing, and saveModel then refuses to write.
         */
        private ShopOperationsServerConfiguration emc = null;

        //tempo variables
        int logFileSize;
        /**
         * Parsed values shared between loadModelFromUI, the checks in doSubmit and saveModel; they
         * are only meaningful right after a successful parse.
         */
        int logFileCount;
        String configLevel;
        String logFolderStr;
        //-------------------//
        //---[ Construct ]---//
        //-------------------//

        public ConfigureLoggingScreenGrid()
        {
            // Components must exist before initModel, because initModel writes into them.
            super();
            initComponents();
            initModel();
        }

        //------------------------//
        //---[ Initialization ]---//
        //------------------------//
                
        private void initComponents()
        {
            setStyleName(STYLE_GRID);
            // Marks the grid dirty on any property change of the grid itself.
            addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    setDirtyTrue(e);
                }
            });

            // new settings header label
            GridLayoutData gridLayoutData = new GridLayoutData();
            // The same layout data is reused for both section headers so that each spans two grid
            // columns, the width of one label and field pair.
            gridLayoutData.setColumnSpan( 2);
            Font font = new Font( Font.COURIER_NEW, 3, new Extent(20));
            Label label1 = new Label( Messages.getString("ConfigScreen.NewSettings"));
            label1.setLayoutData( gridLayoutData);
            label1.setFont( font);
            add( label1);

            // ------- create new settings panel (editable) ------
            //see if user want's to log info messages
            Label label2 = new Label();
            label2.setText(Messages.getString("ConfigureLoggingScreen.LogLevel"));
            label2.setStyleName(STYLE_GRID_LABEL); 
            add(label2);

            //editable log level value (created but not populated)
            logLevelInfo = new CheckBox();
            logLevelInfo.setText( Messages.getString("ServerConfigScreen.Enabled"));
            logLevelInfo.setSelected(false);
            logLevelInfo.setStyleName( STYLE_GRID_CHECKBOX); 
            add(logLevelInfo);

            //max log file size
            Label label3 = new Label();
            label3.setText(Messages.getString("ConfigureLoggingScreen.FileSize") + " (MB)");
            label3.setStyleName(STYLE_GRID_LABEL); 
            add(label3);

            //editable file size value
            fileSize = new TextField();
            fileSize.setStyleName(STYLE_GRID_EDIT);
            fileSize.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileSizeToolTip"));
            add(fileSize);
	
            //max log file count
            Label label4 = new Label();
            label4.setText(Messages.getString("ConfigureLoggingScreen.FileCount")); 
            label4.setStyleName(STYLE_GRID_LABEL); 
            add(label4);
            
            //editable file count value
            fileCount = new TextField();
            fileCount.setStyleName(STYLE_GRID_EDIT);
            fileCount.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileCountToolTip"));
            add(fileCount);

            // If the local host name cannot be resolved, the labels fall back to "localhost".
            String hostname = "localhost";
        
            try
            {
                hostname = InetAddress.getLocalHost().getHostName();
            }
            catch(UnknownHostException e)
            {

            }

            Label label5 = new Label();
            // This local variable shadows the logFolderStr field; it holds label text with the
            // host name filled into {0}, not a folder path.
            String logFolderStr = MessageFormat.format( Messages.getString("ConfigureLoggingScreen.LogFolder"), new String[] {hostname});
            label5.setText(logFolderStr);
            label5.setStyleName(STYLE_GRID_LABEL); 
            add(label5);

            logFolder = new TextField();
            logFolder.setStyleName(STYLE_GRID_EDIT);
            logFolder.setToolTipText( MessageFormat.format( Messages.getString("ConfigureLoggingScreen.LogFolderToolTip"), new String[] {hostname}));
            add(logFolder);

            // active settings header label
            Label label6 = new Label( Messages.getString("ConfigScreen.ActiveSettings"));
            label6.setLayoutData(gridLayoutData);
            label6.setFont(font);
            add( label6);
		
            //see if user want's to log info messages
            Label label7 = new Label();
            label7.setText( Messages.getString("ConfigureLoggingScreen.LogLevel"));
            label7.setStyleName(STYLE_GRID_LABEL); 
            add(label7);

            //non-editable log level value
            org_logLevelInfo = new CheckBox();
            org_logLevelInfo.setText( Messages.getString("ServerConfigScreen.Enabled"));
            org_logLevelInfo.setSelected(false);
            org_logLevelInfo.setStyleName( STYLE_GRID_CHECKBOX);
            // The active-settings widgets are disabled so they only display what EventManager
            // reports.
            org_logLevelInfo.setDisabledBackground(new Color(235,235,228));
            org_logLevelInfo.setEnabled(false);
            add(org_logLevelInfo);

            //max log file size
            Label label8 = new Label();
            label8.setText(Messages.getString("ConfigureLoggingScreen.FileSize") + " (MB)");
            label8.setStyleName(STYLE_GRID_LABEL); 
            add(label8);

            //non-editable file size value
            org_fileSize = new TextField();
            org_fileSize.setStyleName(STYLE_GRID_EDIT);
            org_fileSize.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileSizeToolTip"));
            org_fileSize.setDisabledBackground(new Color(235,235,228));
            org_fileSize.setEnabled(false);
            add(org_fileSize);
	
            //max log file count
            Label label9 = new Label();
            label9.setText(Messages.getString("ConfigureLoggingScreen.FileCount"));
            label9.setStyleName(STYLE_GRID_LABEL); 
            add(label9);
            
            //non-editable file count value
            org_fileCount = new TextField();
            org_fileCount.setStyleName(STYLE_GRID_EDIT);
            org_fileCount.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileCountToolTip"));
            org_fileCount.setDisabledBackground(new Color(235,235,228));
            org_fileCount.setEnabled(false);
            add(org_fileCount);

            Label label10 = new Label();
            // Reuses the folder label text built for the editable section.
            label10.setText(logFolderStr);
            label10.setStyleName(STYLE_GRID_LABEL); 
            add(label10);

            org_logFolder = new TextField();
            org_logFolder.setStyleName(STYLE_GRID_EDIT);
            org_logFolder.setToolTipText( MessageFormat.format( Messages.getString("ConfigureLoggingScreen.LogFolderToolTip"), new String[] {hostname}));
            org_logFolder.setDisabledBackground(new Color(235,235,228));
            org_logFolder.setEnabled(false);
            add(org_logFolder);
        }

        //------------------//
        //---[ Methods ]---//
        //------------------//
        private void initModel()
        {
            // Reads a file name relative to the process working directory, refreshes the editable
            // fields from it and refreshes the active fields from EventManager.
            try
            {
                File emcSettingsFile = new File("ShopOperationsServer.xml");
				
                // Reset before each read so that a missing or unreadable file leaves emc null and
                // saving is refused.
                emc = null;

                // Returning early leaves both the editable and the active fields holding whatever
                // they showed before.
                if( ! emcSettingsFile.exists())
                    return;
                
                //open it and populate the new settings fields
                emc = ShopOperationsServerConfiguration.read("ShopOperationsServer.xml");
				
                // The file stores bytes; for example a stored 2500000 is shown as "2.5".
                fileSize.setText(df.format(emc.getLogFileSize()/1000000.0F));
                fileCount.setText(String.valueOf(emc.getLogFileCount()));
                // This local shadows the configLevel field. Only an exact INFO match ticks the
                // box, so any other stored level shows as unticked.
                String configLevel = emc.getLogLevel();
                logLevelInfo.setSelected(false);
                if(configLevel.equals(Level.INFO.toString()))
                {
                    logLevelInfo.setSelected(true);
                }

                logFolder.setText(emc.getLogFolder());
                
                // active settings come from EventManager
                org_fileSize.setText(df.format(EventManager.org_logFileSize/1000000.0F));
                // These EventManager values are read on every refresh, so the active section
                // follows whatever EventManager currently holds.
                org_fileCount.setText(String.valueOf(EventManager.org_logFileCount));
                
                String org_configLevel = EventManager.org_configLevel;
                org_logLevelInfo.setSelected(false);
                if(org_configLevel.equals(Level.INFO.toString()))
                {
                    org_logLevelInfo.setSelected(true);
                }
                
                org_logFolder.setText(EventManager.org_logFolderStr);
            }
            catch(Exception ex)
            {
                // A read or parse failure is logged and reported in a dialog; the fields may be
                // partly updated at that point.
                EventLog.logException(ex, this, "initModel");
                OptionDialog.showMessageDialog(
                    this, 
                    Messages.getString("ConfigureLoggingScreen.Exception.Title"), 
                    ex.getMessage(), 0);
            }			
        } // method initModel

        /**
         * Returns null when every field parses and the folder string passes checkString, otherwise
         * the message for the first failing field.
         */
        private String loadModelFromUI()
        {
            String errorStr = null;		

            try
            {
                // MB text becomes bytes, e.g. "2.5" becomes 2500000. NaN casts to 0 and is
                // rejected, negatives are rejected, and the float-to-int cast clamps values above
                // the int range, such as "5000", to Integer.MAX_VALUE.
                logFileSize = (int)(Float.parseFloat(fileSize.getText())*1000000.0F);
                if( logFileSize <= 0 )
                {
                    return getInvalidFieldMessage("ConfigureLoggingScreen.FileSize");
                }
                // Sizes from 1 to 999 bytes are raised to 1000, and the field is rewritten to show
                // "0.001".
                if( logFileSize < 1000 )
                {
                    logFileSize = 1000;
                    fileSize.setText(df.format(logFileSize/1000000.0F));
                }
				
                // A clamped size is written back, so the field shows the capped value of about
                // 2147.48 MB rather than the text the user typed.
                if(logFileSize == Integer.MAX_VALUE )
                {
                    fileSize.setText(df.format(logFileSize/1000000.0F));
                }
            }
            catch( NumberFormatException ex )
            {
                return getInvalidFieldMessage("ConfigureLoggingScreen.FileSize");
            }
			
            try
            {
                // No range check happens here; doSubmit rejects counts of zero or less.
                logFileCount = Integer.parseInt(fileCount.getText());
            }
            catch( NumberFormatException ex )
            {
                return getInvalidFieldMessage("ConfigureLoggingScreen.FileCount");
            }
            //set log level
            configLevel = Level.SEVERE.toString();
            // Only two levels can be produced: SEVERE when the box is clear and INFO when it is
            // ticked.
            if( logLevelInfo.isSelected())
            {
                configLevel = Level.INFO.toString();
            }
            
            logFolderStr = logFolder.getText();
            // The folder is only string-checked here; doSubmit checks and creates it on disk.
            errorStr = checkString( "ConfigureLoggingScreen.InvalidLogFolder", logFolderStr);
            
            return errorStr;
        } //method loadModelFromUI

        private boolean saveModel()
        {
            // Without a loaded settings object there is nothing to write into, so the save is
            // reported as failed.
            if (emc == null)
            {
                return false;
            }
            // Size is stored in bytes, not MB.
            emc.setLogFileSize(logFileSize);
            emc.setLogLevel(configLevel);
            emc.setLogFolder(logFolderStr);
            emc.setLogFileCount(logFileCount);
            // The result of write becomes the success or failure of the save.
            return emc.write("ShopOperationsServer.xml");
        }// method saveModel

    } // member class ConfigureLoggingScreenGrid extends WorkerGrid
} // class ConfigureLoggingScreen extends ContentPane
