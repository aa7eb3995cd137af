/*
 * Builds an Echo2 screen for changing the user name and password stored in
 * ShopOperationsServer.xml, and shows the active user name from EventManager. On Save, doSubmit
 * runs three steps in order: loadModelFromUI copies and checks the three fields, authenticateUser
 * checks the entered name and password through the application's validateUser, and saveModel
 * writes the name and the encrypted password back to the file. Restore re-reads the file, which
 * clears both password fields.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.ShopOperationsServerConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Properties;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.PasswordField;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 * Lays out the button row and the user grid in a split pane; the grid holds the state and does the
 * file access.
 */
public class ConfigureUserScreen extends ContentPane
{
    // Style Constants
    static final String STYLE_BORDER_PANE        = "ConfigureUserScreen.BorderPane";
    static final String STYLE_BUTTON             = "ConfigureUserScreen.Button";
    static final String STYLE_ROW                = "ConfigureUserScreen.Row";
    static final String STYLE_SPLIT_PANE         = "ConfigureUserScreen.SplitPane";

    // Dialog offset for popups
    private static final Extent DIALOG_OFFSET_X  = new Extent(80);
    private static final Extent DIALOG_OFFSET_Y  = new Extent(26);

    /**
     * Created once in the constructor and used by both button handlers.
     */
    ConfigureUserScreenGrid configUserScreenGrid = null;

    //-----------------//
    //---[ Methods ]---//
    //-----------------//

    public ConfigureUserScreen() {
        super();

        // If building the grid throws, including during its file read, the error is logged and its
        // message is shown in place of the layout.
        try
        {
            configUserScreenGrid = new ConfigureUserScreenGrid();
            BorderPane borderPane = new BorderPane();
            borderPane.setStyleName(STYLE_BORDER_PANE);
            borderPane.add(configUserScreenGrid);

            SplitPane splitPane = new SplitPane();
            splitPane.setStyleName(STYLE_SPLIT_PANE);
            splitPane.add(getButtonRow());
            splitPane.add(borderPane);

            add(splitPane);
        }
        catch(Exception e)
        {
            EventLog.logException(e,this,"ConfigureUserScreen()");
            add(new Label(e.getMessage()));
        }
    }

    /**
     * Builds the Save and Restore buttons, wired to doSubmit and doRestore.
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
     * The credentials saved are only those that pass validateUser, so a name and password the
     * application does not accept are never written.
     */
    protected void doSubmit(ActionEvent e)
    {
        try
        {
            // A non-empty string is the first validation message; null means all fields are filled
            // and the two passwords match.
            String errorStr = configUserScreenGrid.loadModelFromUI();
            if ( errorStr != null && errorStr.length() > 0 )
            {
                if (errorStr != null)
                {
                    configUserScreenGrid.displayMessage("UserConfigScreen.SaveError.Title", errorStr, new Extent(320), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
            }
            else if(!configUserScreenGrid.authenticateUser())
            {
                // Reached when the fields are valid but the entered credentials are rejected, or
                // when the check threw an exception.
                configUserScreenGrid.displayMessage("UserConfigScreen.InvalidLogin.Title", 
                    Messages.getString("UserConfigScreen.InvalidLogin.Message"), new Extent(320), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
            }
            else
            {
                // Fails when no settings file has been loaded or when the write fails.
                if(configUserScreenGrid.saveModel())
                {
                    // Clears the dirty flag set by the property-change listeners.
                    configUserScreenGrid.setDirtyFalse();
            
                    configUserScreenGrid.displayMessage(
                        "UserConfigScreen.SaveSuccess.Title", 
                        Messages.getString("UserConfigScreen.SaveSuccess.Message"), 
                        new Extent(320), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
                else
                {
                    configUserScreenGrid.displayMessage(
                        "UserConfigScreen.SaveError.Title", 
                        Messages.getString("UserConfigScreen.SaveError.Message"), 
                        new Extent(320), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
                }
            }
        }
        catch(Exception ex)
        {
            // Any other exception is logged only; no dialog is shown.
            EventLog.writeError("doSubmit");
            EventLog.logException(ex, this, "doSubmit");
        }
    }

    /**
     * Refills the fields from the file first, then lets the grid's own doRestore run.
     */
    protected void doRestore(ActionEvent e)
    {
        configUserScreenGrid.initModel();
        configUserScreenGrid.doRestore(e);
    }

    //----------------------//
    //---[ Member Class ]---//
    //----------------------//
	
    class ConfigureUserScreenGrid extends WorkerGrid
    {
        // Associated context
        private Properties context;

        // Components
        private TextField edUsername;
        /**
         * Only the user name has an active counterpart shown; org_edPassword is never created or
         * added in the shown code.
         */
        private TextField org_edUsername;
        private PasswordField edPassword;
        private PasswordField org_edPassword;
        private PasswordField edConfirmPassword;

        /**
         * Copied from the fields by loadModelFromUI and read afterwards by authenticateUser and
         * saveModel, so that call must come first.
         */
        private String usernameStr;
        private String passwordStr;
        private String confirmPasswordStr;
        
        /**
         * Stays null until a settings file has been read; initModel does not reset it when the
         * file is missing.
         */
        private ShopOperationsServerConfiguration emc = null;

        //-------------------//
        //---[ Construct ]---//
        //-------------------//

        public ConfigureUserScreenGrid()
        {
            // Components must exist before initModel fills them.
            super();
            initComponents();
            initModel();
        }

        //---------------------------------//
        //---[ Property Setters/Getters ]---//
        //---------------------------------//
	
        @Override
        public void setContext(Properties context)
        {
            // Storing a context also reloads the fields from the file, which discards any unsaved
            // edits.
            this.context = context;
            initModel();
        }

        public void setUser(String username)
        {
            edUsername.setText(username);
        }

        public String getUser()
        {
            return edUsername.getText();
        }

        public void setPassword(String password)
        {
            edPassword.setText(password);
        }

        public String getPassword()
        {
            return edPassword.getText();
        }

        public void setConfirmPassword(String confirmPassword)
        {
            edConfirmPassword.setText(confirmPassword);
        }

        public String getConfirmPassword()
        {
            return edConfirmPassword.getText();
        }

        //-------------------------------//
        //---[ Model Initializations ]---//
        //-------------------------------//
        private void initModel()
        {
            // The file name is resolved against the process working directory.
            File emcSettingsFile = new File("ShopOperationsServer.xml");
            //load from EMC file on open
            //make sure we can find config file
            if( ! emcSettingsFile.exists())
            {
                // A missing file leaves the fields and emc unchanged, so saving then fails if
                // nothing was loaded before.
                return;
            }
                
            //open it and populate the fields
            emc = ShopOperationsServerConfiguration.read("ShopOperationsServer.xml");
            
            // Both password fields are cleared on every load, so the user must type the password
            // again before each save.
            edConfirmPassword.setText(null);

            setUser(emc.getUsername());
            setPassword(null);
            // The active user name comes from EventManager, not from the file.
            org_edUsername.setText(EventManager.org_User);
            EventLog.Write("emc.getUsername: " + emc.getUsername(), this,"initModel");
        } // method initModel

        /**
         * Checks the fields in order (name, password, confirmation) and stops at the first
         * failure.
         */
        private String loadModelFromUI()
        {
            String errorStr;		

            errorStr = null;

            usernameStr = edUsername.getText();
            errorStr = checkString( "UserConfigScreen.Username", usernameStr);
            if ( errorStr != null )
            {
                return errorStr;
            }
			
            passwordStr = edPassword.getText();
            errorStr = checkString( "UserConfigScreen.Password", passwordStr);
            if ( errorStr != null )
            {
                return errorStr;
            }
			
            confirmPasswordStr = edConfirmPassword.getText();
            errorStr = checkString( "UserConfigScreen.ConfirmPassword", confirmPasswordStr);
            if ( errorStr != null )
            {
                return errorStr;
            }
			
            // An exact, case-sensitive comparison; for example "Secret" and "secret" differ.
            if ( passwordStr.compareTo(confirmPasswordStr) != 0 )
            {
                return Messages.getString("UserConfigScreen.InvalidPassword");
            }

            // Always null at this point, which doSubmit treats as success.
            return errorStr;
        } //method loadModelFromUI
        
        /**
         * Any exception from validateUser is logged and treated as a failed login.
         */
        private boolean authenticateUser()
        {
            boolean authenticated;
            authenticated = false;
            
            try
            {
                authenticated = EventManagerGuiApp.getApp().validateUser( usernameStr, passwordStr);
            }
            catch( Exception ex )
            {
                EventLog.logException(ex, this, "authenticateUser");
                authenticated = false;
            }
            return authenticated;
        }

        private boolean saveModel()
        {
            if (emc == null)
            {
                return false;
            }
            emc.setUsername(usernameStr);
            // The password is handed to encryptPassword rather than set as plain text.
            emc.encryptPassword(passwordStr);

            // The write result becomes the success or failure of the save.
            return emc.write("ShopOperationsServer.xml");
        }// method saveModel

        //--------------------------//
        //---[ User Components ]---//
        //--------------------------//
        private void initComponents()
        {
            // Each password field gets its own listener, in addition to the grid's listener, so
            // that typing there also marks the grid dirty.
            setStyleName("WorkerGrid");
            addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    setDirtyTrue(e);
                }
            });

            // new settings header label
            GridLayoutData gridLayoutData = new GridLayoutData();
            gridLayoutData.setColumnSpan( 2);
            Font font = new Font( Font.COURIER_NEW, 3, new Extent(20));
            Label label1 = new Label( Messages.getString("ConfigScreen.NewSettings"));
            label1.setLayoutData( gridLayoutData);
            label1.setFont( font);
            add( label1);

            add( getLabel("UserConfigScreen.Username"));
            edUsername = getTextField();
            edUsername.setStyleName("WorkerGrid.TextField");
            add(edUsername);

            add( getLabel("UserConfigScreen.Password"));
            edPassword = new PasswordField();
            edPassword.setStyleName("WorkerGrid.TextField");
            edPassword.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    setDirtyTrue(e);
                }
            });
            add(edPassword);

            add( getLabel("UserConfigScreen.ConfirmPassword"));
            edConfirmPassword = new PasswordField();
            edConfirmPassword.setStyleName("WorkerGrid.TextField");
            edConfirmPassword.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    setDirtyTrue(e);
                }
            });
            add(edConfirmPassword);

            // active settings header label
            Label label2 = new Label( Messages.getString("ConfigScreen.ActiveSettings"));
            label2.setLayoutData( gridLayoutData);
            label2.setFont( font);
            add( label2);

            // The active section shows the user name in a disabled field; no password is shown.
            add( getLabel( "UserConfigScreen.Username"));
            org_edUsername = getTextField();
            org_edUsername.setDisabledBackground( new Color( 235, 235, 228));
            org_edUsername.setEnabled(false);
            add( org_edUsername);
        }

    } // member class ConfigureUserScreenGrid extends WorkerGrid
} // class ConfigureUserScreen extends ContentPane
