/*
 * Builds the login page: the product image in a column, with a window on top holding user name and
 * password fields and an OK button. Pressing OK, or Enter in the password field, runs
 * processLogin, which passes both field texts to the application's login call. A false result, or
 * a lost connection, shows an error dialog. Enter in the user name field only moves focus to the
 * password field, so users can type both values with the keyboard.
 */
package com.talvaria.eventmanager.ui;

import com.talvaria.eventmanager.EventManager;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Grid;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.PasswordField;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.WindowPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

public class LoginScreen extends ContentPane {

   private static final Extent PX_FIELD_WIDTH = new Extent(165);
   private static final Extent PX_0 = new Extent(0);
   
   private static final Insets LOGIN_INSETS = new Insets(225, 140, 0, 0);
   
   private TextField userNameField;
   private PasswordField passwordField;
   
   public LoginScreen(String userName, String pw) {
       // The no-argument constructor must run first because it creates both fields; setting text
       // before that would dereference null fields.
       this();
       
       userNameField.setText(userName);
       passwordField.setText(pw);
   }

   public LoginScreen() {
       
       Label panelImageLabel = new Label(Styles.PRODUCTION_CENTRE_IMAGE);
       Column layoutColumn = new Column();
       layoutColumn.setStyleName("LoginScreen.Column");
       layoutColumn.add(panelImageLabel);
       add(layoutColumn);

       final WindowPane loginWindowPane = new WindowPane();
       loginWindowPane.setTitle(Messages.getString("LoginScreen.LoginWindowTitle"));
       loginWindowPane.setStyleName("LoginScreen.LoginWindow");
       // Closing the window does nothing, so the login form stays on screen until something else
       // replaces this content.
       loginWindowPane.setDefaultCloseOperation(WindowPane.DO_NOTHING_ON_CLOSE);
       add(loginWindowPane);

       // Children fill the split pane in the order they are added: the button row goes in first
       // and the field column second.
       final SplitPane splitPane1 = new SplitPane(6, new Extent(32));

       loginWindowPane.add(splitPane1);

       Row controlPaneRow = new Row();
       controlPaneRow.setStyleName("ControlPane");

       splitPane1.add(controlPaneRow);

       Button button = new Button(Messages.getString("Generic.Ok"));
       button.setStyleName("ControlPane.Button");
       button.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               processLogin();
           }
       });
       controlPaneRow.add(button);
       Column col = new Column();
       col.setStyleName("LoginScreen.Column2");
       splitPane1.add(col);
       Grid layoutGrid1 = new Grid();
       layoutGrid1.setStyleName("LoginScreen.LayoutGrid");
       
       col.add(layoutGrid1);
       
       Label userNameLabel = new Label(Messages.getString("LoginScreen.PromptUserName"));
       userNameLabel.setStyleName("LoginScreen.Prompt");
       layoutGrid1.add(userNameLabel);
       userNameField = new TextField();
       userNameField.setWidth(PX_FIELD_WIDTH);
       userNameField.setStyleName("Default");
       // Enter in the user name field moves focus to the password field instead of submitting, so
       // a half-filled form is never sent.
       userNameField.addActionListener(new ActionListener() {

           public void actionPerformed(ActionEvent ev) {
               EventManagerGuiApp.getActive().setFocusedComponent(passwordField);
           }
           
       });
       layoutGrid1.add(userNameField);
       Label passwordLabel = new Label(Messages.getString("LoginScreen.PromptPassword"));
       passwordLabel.setStyleName("LoginScreen.Prompt");
       layoutGrid1.add(passwordLabel);
       passwordField = new PasswordField();
       passwordField.setWidth(PX_FIELD_WIDTH);
       passwordField.setStyleName("Default");
       layoutGrid1.add(passwordField);
       passwordField.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               processLogin();
           }
       });
       
       // Gives the user name field focus at start; this needs an active application instance while
       // the screen is being built.
       EventManagerGuiApp.getActive().setFocusedComponent(userNameField);
   }
   
   /**
    * A true login result shows nothing here. False gives the invalid-login dialog, and
    * NotConnectedException gives the not-connected dialog.
    */
   private void processLogin() {
       try {
           if (!EventManagerGuiApp.getApp().login(userNameField.getText(), passwordField.getText())) {
               OptionDialog.showMessageDialog(this, Messages.getString("LoginScreen.InvalidLogin.Title"), Messages.getString("LoginScreen.InvalidLogin.Message"), OptionDialog.ERROR_MESSAGE);
           }
       } catch (EventManager.NotConnectedException e) {
           OptionDialog.showMessageDialog(this, Messages.getString("LoginScreen.NotConnected.Title"), Messages.getString("LoginScreen.NotConnected.Message"), OptionDialog.ERROR_MESSAGE);
       } catch (RuntimeException e) {
           // Other runtime failures are only printed to the error stream, and the user sees no
           // dialog for them.
           e.printStackTrace();
       }
   }
}
