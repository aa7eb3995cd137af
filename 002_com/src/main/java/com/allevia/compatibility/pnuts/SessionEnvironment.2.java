package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.compatibility.web.ImageManager;
import com.allevia.core.VersionInformation;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.border.EmptyBorder;
import pnuts.lang.PnutsException;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener,
                                                                   CurrentObjectListener,
                                                                   EvaluateScriptEventListener
{
 /* /////////////////////////////////////////////////////////////////////////
  * I N S T A N C E   M E M B E R S
  */
    private static Font arial;

    // 1 when the session is logged on, 0 otherwise
    private int state = 0;

    private String userName = null;
    private String userPassword = null;

    /**
     * createDialog
     *
     * @param name (the name of the dialog to be registered)
     * @param title form title
     * @param message text message
     * @param iconName icon name
     * @param buttonArray (buttons required on the form)
     * @return a well-formed dialog form object
     */
    private Form createDialog(String name,String title, String message, String iconName, int[] buttonArray)
    {
        int standPadding = 20;
        // create controls
        PictureBox pb = null;
        if (!isMobile()) {
            pb = new PictureBox();
            Dimension pbd = new Dimension(32, 32); // ? make constant or such
            pb.setPreferredSize(pbd);
            pb.setSize(pbd.width, pbd.height);
            pb.setName("pb1");
            pb.setLocation(standPadding, standPadding);
            pb.setBorderStyle(0);
            if (iconName != null) pb.setImage(ImageManager.getManager().fetchImage(iconName));
        } else {
            // On mobile there is no icon, so pb stays null; every later use of pb is guarded by
            // isMobile().
            standPadding = MOBILE_INSET;
        }
        FlatLabel lb = new FlatLabel();
        lb.setFont(labelFont);
        lb.setName("lbl1");
        lb.setText(message);

        Dimension lbd = null;
        if (!isMobile()) {
            // The label sits to the right of the 32x32 icon with padding on both sides, e.g. 20 +
            // 32 + 20 = 72.
            lb.setLocation((int)pb.getLocation().getX() + pb.getWidth() + standPadding, standPadding);
            // The label's size is limited by the given widths and heights; the height floor is
            // twice the icon height (64) so the text never looks shorter than the icon.
            lbd = getLabelSize(lb, 450, 550, 2 * pb.getHeight(), 340);
        }
        else {
            lb.setLocation(standPadding, standPadding);
            int maxWidth = MOBILE_WIDTH - 2 * MOBILE_INSET;
            lbd = getLabelSize(lb, maxWidth, maxWidth, 66, MOBILE_HEIGHT);
        }
        lb.setPreferredSize(lbd);
        lb.setSize(lbd.width, lbd.height);

        Form dialog = new Form();
        dialog.setFont( arial );
        Dimension dlgd = null;
        // The dialog height leaves 50 pixels under the label for the buttons added by addButtons.
        if( !isMobile() )
            dlgd = new Dimension((int)lb.getLocation().getX() + lb.getWidth() + standPadding, 
                    (int)lb.getLocation().getY() + lb.getHeight() + 50);
        else
            dlgd = new Dimension( MOBILE_WIDTH, (int)lb.getLocation().getY() + lb.getHeight() + 50);

        dialog.setPreferredSize(dlgd);
        dialog.setSize(dlgd.width, dlgd.height);
        dialog.setName(name);
        dialog.setText(title);

        // add controls
        if (!isMobile()) dialog.add(pb);
        dialog.add(lb);

        addButtons(buttonArray, dialog);

        return dialog;
    }


    /**
     * Display the standard 'About' dialog containing version information.
     * The map parameter contains values that are shown in a property grid.
     * @param map hashmap of values to display in addition to standard values
     **/
    private void dialogAbout(HashMap map) {

        final int defaultDlgWidth = 540;  // default desired form width
        int dFormWidth = defaultDlgWidth; // initially set to default

        int vpad = 22;                    // default vertical padding
        int lblVpad = 11;                 // default vertical padding

        // use a custom font
        Font newFont = new Font("Arial", Font.PLAIN, 12);
        if (isMobile()) {
            dFormWidth = MOBILE_WIDTH - 4;
            lblVpad = 5;
        }

        // determine an appropriate margin using the dialog's border
        Insets margin = ((EmptyBorder)UIConstants.dialogBorder).getBorderInsets();
        int left = margin.left;
        int top = margin.top;
        if (isMobile()) {
            left = 3;
            top = 3;
        }

        Object[] sortedKeys = Utility.sort(map.keySet().toArray());

        // create and initialize components

        PictureBox pb = new PictureBox();
        int iconCorr = 170;
        if (isMobile()) iconCorr = 0;
        // On mobile the logo box has zero width, so the labels begin at the left margin.
        Dimension pbd = new Dimension(iconCorr, 67); // adjust according to logo image size
        pb.setPreferredSize(pbd);
        pb.setSize(pbd.width, pbd.height);
        pb.setName("logo");
        pb.setLocation(left, top);
        pb.setBorderStyle(0);
        pb.setImage(ImageManager.getManager().fetchImage(ImageManager.LOGO));

        int labelLine = top;
        int labelColumn = pb.getLocation().x + pb.getWidth() + lblVpad;
        if (isMobile()) labelColumn = left;
        Dimension lbl1Size = null, lbl2Size = null;
        Dimension lbl3Size = null, gridSize = null;

        if (!isMobile()) {
            lbl1Size = new Dimension(dFormWidth - margin.left - margin.right -
                    pb.getWidth() - lblVpad, vpad );
            lbl2Size = new Dimension(dFormWidth - margin.left - margin.right -
                    pb.getWidth() - lblVpad, vpad + 6);
            lbl3Size = new Dimension(dFormWidth - margin.left - margin.right, 64);
            gridSize = new Dimension(dFormWidth - margin.left - margin.right, 95);
        }
        else {
            int maxWidth = MOBILE_WIDTH - 2 * MOBILE_INSET;
            lbl1Size = new Dimension(maxWidth, vpad);
            lbl2Size = new Dimension(maxWidth, vpad + 10);
            lbl3Size = new Dimension(maxWidth, 64);
            gridSize = new Dimension(maxWidth, 95);
        }

        FlatLabel lb1 = new FlatLabel();
        lb1.setFont(labelFont);
        lb1.setName("l1");
        lb1.setTextAlign(33);
        lb1.setLocation( labelColumn, labelLine );
        lb1.setText ("Shop Operations Servlet, Version " + VersionInformation.VERSION );
        lb1.setPreferredSize(lbl1Size);
        lb1.setSize(lbl1Size.width, lbl1Size.height);

        // On desktop the second label overlaps the first by 5 pixels to tighten the header lines.
        if (!isMobile())
            labelLine = (int)lb1.getLocation().getY() + lb1.getHeight() - 5;
        else
            labelLine = (int)lb1.getLocation().getY() + lb1.getHeight();
        FlatLabel lb2 = new FlatLabel();
        lb2.setFont(labelFont);
        lb2.setName("l2");
        lb2.setTextAlign(17);
        lb2.setLocation(labelColumn, labelLine);
        lb2.setText( VersionInformation.COPYRIGHT );
        lb2.setPreferredSize(lbl2Size);
        lb2.setSize(lbl2Size.width, lbl2Size.height);

        labelLine = (int)lb2.getLocation().getY() + lb2.getHeight();
        FlatLabel lb3 = new FlatLabel();
        lb3.setFont(labelFont);
        lb3.setName("l3");
        lb3.setTextAlign(65);
        lb3.setLocation(labelColumn, labelLine);
        lb3.setText( VersionInformation.RESERVEDRIGHT);
        // The third label uses the first label's size, not lbl2Size.
        lb3.setPreferredSize(lbl1Size);
        lb3.setSize(lbl1Size.width, lbl1Size.height);

        labelLine = lb3.getLocation().y + lb3.getHeight() + lblVpad;
        // Keeps 20 pixels free for the scrollbar; the two column widths always add up to gridLeft,
        // with 25 pixels moved from the first column to the second.
        int gridLeft = gridSize.width - 20;
        DsGrid dg1 = new DsGrid();
        dg1.setFont(newFont);
        dg1.setName("grid");
        dg1.setLocation(left, labelLine);
        dg1.setHeaderHeight(18);
        dg1.setRowHeight(18);
        dg1.setPreferredSize(gridSize);
        dg1.setSize(gridSize.width, gridSize.height);
        dg1.setNumberOfColumns(2);
        dg1.setColumnHeadings(new String[]{"Property", "Value"});
        dg1.setColumnWidth(new int[]{gridLeft/2 - 25, gridLeft - 
                        gridLeft/2 + 25});
        dg1.setShowHeader(false);
        dg1.setNumberOfRows(sortedKeys.length);

        for (int i = 0; i < sortedKeys.length; i++) {
            // Keys and values are cast to String, so every entry in the map must be a String; a
            // null value, such as a missing system property, passes the cast unchanged.
            dg1.setCellText(i, 0, (String)sortedKeys[i]);
            dg1.setCellText(i, 1, (String)map.get(sortedKeys[i]));
        }

        labelLine = dg1.getLocation().y + dg1.getHeight() + lblVpad;
        FlatLabel lbl1 = new FlatLabel();
        lbl1.setFont(labelFont);
        lbl1.setName("lbl1");
        lbl1.setText(VersionInformation.TRADEMARK);
        lbl1.setDock(1 + 4);

        Panel panel1 = new Panel();
        panel1.setBorderStyle(2);
        panel1.setLocation(left, labelLine);
        panel1.setName("panel");
        panel1.setPreferredSize(lbl3Size);
        panel1.setSize(lbl3Size.width, lbl3Size.height);
        panel1.add(lbl1);

        labelLine = panel1.getLocation().y + panel1.getHeight();

        Form dialog1 = new Form();
        dialog1.setFont(newFont);
        // The form height is the bottom of the trademark panel plus 40 pixels for the button row.
        Dimension dlg1d = new Dimension(dFormWidth, labelLine + 40);
        dialog1.setPreferredSize(dlg1d);
        dialog1.setSize(dlg1d.width, dlg1d.height);
        dialog1.setName("WEB_DialogAbout");
        dialog1.setText("About");

        if (!isMobile()) dialog1.add(pb);
        dialog1.add(lb1);
        dialog1.add(lb2);
        dialog1.add(lb3);
        dialog1.add(dg1);
        dialog1.add(panel1);

        addButtons(new int[] {1}, dialog1);
        // btn1 is the name given to the single button created by addButtons with {1}.
        dialog1.setInitFormScript( "btn1.focus()" );

        try {
            showAsDialog(dialog1);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "dialogAbout(): SessionId: " + sessionIdStr );
        }
    }

    /**
     * Display document dialog.
     * @param caption  dialog caption
     * @param url      URL of document to display
     *
     * @return the result of the dialog, or 0 if it could not be shown
     **/
    @Override
    public int dialogDocumentDisplay(String caption, String url)
    {
        Dimension dlgDim = null, ctrlDim = null;

        if (!isMobile()) {
            dlgDim = new Dimension(800, 580);
            ctrlDim = new Dimension(800, dlgDim.height - 40);
        } else {
            dlgDim = new Dimension(MOBILE_WIDTH - MOBILE_INSET, MOBILE_HEIGHT - 30);
            ctrlDim = new Dimension(MOBILE_WIDTH - MOBILE_INSET, dlgDim.height - 35);
        }

        Form dialog = new Form();
        dialog.setFont(arial);
        dialog.setPreferredSize(dlgDim);
        dialog.setSize(dlgDim.width, dlgDim.height);
        dialog.setName("WEB_DialogDocumentDisplay");
        dialog.setText(caption);

        HTMLControl htmlctrl = new HTMLControl();
        htmlctrl.setPreferredSize(ctrlDim);
        htmlctrl.setSize(ctrlDim.width, ctrlDim.height);
        htmlctrl.setDock(1);
        htmlctrl.setName("htmlctrl");

        htmlctrl.setURL(url);

        dialog.add(htmlctrl);

        // custom button display
        addButtons(new int[] {1}, dialog);
        dialog.setInitFormScript( "btn1.focus()" );

        int res = 0;

        try {
            res = showAsDialog(dialog);
        } catch (Exception e) {
            EventLog.logException(e, this, "dialogDocumentDislpay(): SessionId: " +
                    sessionIdStr );
        }

        return res;
    }

    /**
     * getExceptionString
     *
     * @param e Exception
     * @return String
     */
    private String getExceptionString(Exception e) {
        String result = null;
        // The if without braces binds the following if/else as a single statement, so the else-if
        // chain below belongs to the outer instanceof test.
        if (e instanceof AlleviaException)
            if (isPasswordComplexityException(e))
                result = ((AlleviaException)e).getResponse().getPasswordComplexityErrorMessage();
            else {
                AlleviaException ds = (AlleviaException) e;
                result = format(ds);
            }
        else if (e instanceof PnutsException)
            result = format((PnutsException) e);
        else
            result = e.getMessage();

        // Falls back step by step, so the dialog never receives an empty string: the formatted
        // message first, then toString, then the class name.
        if (result == null || result.length() == 0)
            result = e.toString();

        if (result == null || result.length() == 0)
            result = e.getClass().getName();

        return result;
    }

    /**
     * Shows the exception's message in an error dialog.
     */
    @Override
    protected void displayException(Exception e) {
        String msg = getExceptionString(e);
        dialogError(msg);
    }

    /**
     * doAbout
     */
    private void doAbout() {
        HashMap map = new HashMap();

        map.put(UIConstants.BUILD_TEXT, VersionInformation.BUILD);
        map.put(UIConstants.JAVA_VERSION, System.getProperty("java.version"));
        map.put(UIConstants.JAVA_VENDOR, System.getProperty("java.vendor"));
        map.put(UIConstants.PROTOCOL, getServer().getActiveProtocol());

        try {
            DBInfo dbInfo = getServer().getDBInfo();
            map.put(UIConstants.SITE_ID, dbInfo.getSiteId());
            String minor = null;
            int tmpMinorVersion = dbInfo.getActiveDBSchemaMinorVersion();
            // Pads the minor version to two digits, e.g. major 6 and minor 5 become "6.05", while
            // minor 12 becomes "6.12".
            if (tmpMinorVersion < 10) {
                minor = ".0" + tmpMinorVersion;
            } else {
                minor = "." + tmpMinorVersion;
            }
            map.put(UIConstants.SCHEMA, dbInfo.getActiveDBSchemaMajorVersion() + minor);
            map.put(UIConstants.DATABASE, dbInfo.getActiveDBDatabaseName());
        } catch (Exception e) {
            EventLog.logException(e, this, "doAbout(): SessionId: " + sessionIdStr );
        }
        dialogAbout(map);
    }

    /**
     * doChangePassword
     */
    private void doChangePassword() {
        User user = getServer().getUserManager().getCurrentUser();
        doChangePassword(user != null ? user.getName() : null );
    }

    /**
     * doChangePassword
     *
     * @param user String
     */
    private void doChangePassword(String user)
    {
        String[] data = new String[] { user, null, null, null };
        try
        {
            while(true)
            {
                // The user name and old password from the previous round are shown again, but the
                // confirmation field is always cleared.
                data = dialogTextEntry(null, UIConstants.changePasswordText,
                                       new String[]{ UIConstants.usernameText,
                                                     UIConstants.oldPassword,
                                       UIConstants.newPassword, UIConstants.confirmPassword },
                                       new String[]{ data[0], data[1], data[2], null },
                                       new boolean[] { false, true, true, true });

                // Cancelling the dialog returns null, which ends the loop without changing the
                // password.
                if (data == null) break;

                if (data[2] == null)
                    data[2] = "";
                if (data[3] == null)
                    data[3] = "";

                // The loop repeats until the new password and its confirmation match; a null entry
                // is compared as an empty string, so two blank fields count as a match.
                if (data[2].equals(data[3])) break;
            }
            if (data != null)
                _changePassword(data[0], data[1], data[2]);
        }
        catch(Exception e)
        {
            // data can be null here only if dialogTextEntry returned null and a later call failed;
            // in that case data[0] would throw inside this handler.
            EventLog.logException(e, this, "doChangePassword(" + (data[0]!=null?data[0]:"") + "): SessionId: " + sessionIdStr );
            displayException(e);
        }
    }

    /**
     * promptLogon
     *
     * @param data String[]
     * @return String[]
     */
    private String[] promptLogon(String[] data)
    {
        try
        {
            // This call only checks that the error message pack loads; a failure is shown, but the
            // logon prompt still follows.
            getServer().getMessagesManager().getSystemErrorMessages();
        }
        catch (AlleviaException e)
        {
            EventLog.logException(e, this, "Failed to get system error message pack: PlantOperationsErrorMessage " + sessionIdStr );
            dialogError("Failed to get system error message pack: PlantOperationsErrorMessage." + getExceptionString(e));
        }

        while (true)
        {
            String title = UIConstants.logonText;
            String msg = UIConstants.logonInfo;
            String[] prompts = new String[] { UIConstants.usernameText, UIConstants.passwordText };
            String[] defaults = new String[] { data[0], data[1] };
            boolean[] booleans = new boolean[] { false, true };

            String formFactor = getFormFactor();

            // Form factor "N", "T" or "M" selects the dialog variant; any other value leaves data
            // unchanged, so the previous values are checked again.
            if (formFactor.equals("N")) {
                data = dialogTextEntry(title, msg, prompts, defaults, booleans);
            } else if (formFactor.equals("T")) {
                data = dialogTouchTextEntry(title,msg,prompts, defaults, booleans);
            } else if (formFactor.equals("M")) {
                data = dialogMobileTextEntry(title,msg,prompts, defaults, booleans);
            }

            if (data == null)
                return data;

            // Empty or missing fields re-prompt instead of attempting a logon.
            if (data[0] == null || data[0].length() == 0)
                dialogError("Please enter a valid user name");
            else if (data[1] == null || data[1].length() == 0)
                dialogError("Please enter a valid password");
            else
                break;
        }

        // Logging on again as the user who is already current is refused with message 0425, and
        // null is returned as if the dialog had been cancelled.
        if (getServer().isLoggedIn())
        {
            User currentUser = getServer().getUserManager().getCurrentUser();
            if (currentUser != null && data[0].equals(currentUser.getName()))
            {
                dialogError(getLogonMsg("0425" , new Object[]{data[0]}));
                data = null;
            }
        }
        return data;
    }

    /**
     * Return message from database according to the request code. By default
     * we'll attempt to return the message from the user's current locale,
     * and if not found, try US.
     * @param msgCode  the message code
     * @param msgObj   array of parameters (if null, the message is returned unformatted)
     * @return return the message from database
     */
    private String getLogonMsg(String msgCode, Object[] msgObj)
    {
        String msg = null;
        DsMessages msgs = null;
        try
        {
            msgs = (DsMessages)getServer().getMessagesManager().getSystemErrorMessages();
            msg = msgs.getValue(msgCode);
            // When the message is missing in the current locale, the US entry is tried before
            // giving up.
            if (msg == null) msg = msgs.getValue(msgCode, Locale.US);
            if (msgObj == null) return msg;
            // MessageFormat fills {0}-style placeholders from msgObj; a message missing in both
            // locales yields null.
            return msg == null ? null : MessageFormat.format(msg, msgObj);
        }
        catch (AlleviaException ex)
        {
            return "Can not get the message from database.";
        }
    }

    /**
     * getUIMsg
     *
     * @param msgCode the message code
     * @return return the message from database
     */
    private String getUIMsg(String msgCode)
    {
        String msg = null;
        DsMessages msgs = null;
        try
        {
            msgs = (DsMessages)getServer().getMessagesManager().getUIMessages();
            msg = msgs.getValue(msgCode);
            if (msg == null) msg = msgs.getValue(msgCode, Locale.US);
            return msg;
        }
        catch (AlleviaException ex)
        {
            return "Can not get the message from database.";
        }
    }

    /**
     * doChangeUser
     */
    private void doChangeUser()
    {
        String[] data = new String[] { null, null };
        try
        {
            data = promptLogon(data);
            if (data != null)
                _changeUser(data[0], data[1]);
            // The logon flag is refreshed from the server even when the prompt was cancelled,
            // because the earlier session may still be active.
            state = (getServer().isLoggedIn() ? 1 : 0);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "doChangeUser(): SessionId: " + sessionIdStr );
            displayException(e);
        }
    }

    /**
     * Log-out the allevia session
     */
    protected void doLogoff()
    {
        try
        {
            _logoff();
            state = (getServer().isLoggedIn() ? 1 : 0);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "doLogoff(): SessionId: " + sessionIdStr );
            displayException(e);
        }
    }

    /**
     * doLogon
     */
    protected void doLogon() {

        String[] data = new String[] { null, null };
        int nExceptions = 0;

        try {
            while (true) {

                String commandString = getRequestCommand();

                if (commandString != null && commandString.equals(
                        "login")) {
                    // Credentials already supplied with the login command
                    data[0] = userName;
                    // These are the credentials stored in this session's fields, not values typed
                    // into a prompt.
                    data[1] = userPassword;
                } else {

                    data = promptLogon(data);

                }
                // The loop ends when the prompt is cancelled (null) or the logon call reports
                // success; a failed logon with a "login" command reuses the same stored
                // credentials, so the loop repeats only while doLogon keeps returning false.
                if (data == null || doLogon(data[0], data[1])) break;
            }

            state = (getServer().isLoggedIn() ? 1 : 0);
        }
        catch(PasswordExpiredException pee)
        {
            dialogError( "Your password has expired, you are required to change your password now." );
            // data still holds the user name that was entered before the exception, so the change
            // dialog opens with it filled in.
            doChangePassword(data[0]);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "doLogon()" );
            String msg = getExceptionString(e);
            dialogError(msg);
        }
    }

    /**
     * doLogon
     *
     * @param userName String
     * @param password String
     * @return boolean
     * @throws PasswordExpiredException
     */
    protected boolean doLogon(String userName, String password)
throws PasswordExpiredException
    {
        boolean logonSuccess = false;
        try
        {
            // Set the locale according to a user's cookie.
            setLocaleFromCookie(getEnvRequest(), userName);
            _logon(userName, password, true);
            if (getServer().isLoggedIn()){
                User user = getServer().getUserManager().getCurrentUser();

                // The expiry warning applies only to Allevia-managed users whose password
                // expires within the next 7 days, or has already expired, and who may change it.
                if (getServer().getDBInfo().isSecurityProviderIsAllevia() &&
                    user != null && (Time.compare(user.getPasswordExpiration(), new Time().addDays(7)) <= 0)
                    && user.isPasswordModifiable()) {
                    // A result of 6 is the "Yes" answer from dialogYesNo.
                    if (dialogYesNo(getUIMsg("CHANGE_PASSWORD_TEXT"),
                            getLogonMsg("8023" , new Object[]{user.getPasswordExpiration().formatShortDate()})) == 6)
                        doChangePassword(user.getName());
                }
            }
            logonSuccess = true;
        }
        catch (Exception e) {
            // An expired password is turned into PasswordExpiredException so the caller can switch
            // to the change-password dialog; it is neither logged nor displayed here.
            if (this.isPasswordExpired(e))
                throw new PasswordExpiredException();
            EventLog.logException(e, this, "doLogon(): SessionId: " + sessionIdStr );
            displayException(e);
            // In display mode 1 a failed logon still counts as success, which ends the caller's
            // retry loop instead of prompting again.
            logonSuccess = this.getDisplayMode() == 1;
        }
        return logonSuccess;
    }

    /**
     * isValidSchema
     *
     * @return boolean if schema is valid
     */
    private boolean isValidSchema()
    {
        DBInfo dbInfo = getServer().getDBInfo();

        // Without DB info the schema check is skipped.
        if (null != dbInfo && !dbInfo.isValidSchema())
        {
            int[] versions = dbInfo.getExpectedDBSchemaVersion();
            String requiredSchemaMajor = "" + versions[0];
            String requiredSchemaMinor = "" + versions[1];
            // Both version numbers are shown as major.minor with a two-digit minor, e.g. required
            // {6,3} shows as "6.03".
            if (versions[1] < 10) requiredSchemaMinor = "0"+requiredSchemaMinor;
            String actualSchemaMajor = "" + dbInfo.getActiveDBSchemaMajorVersion();
            String actualSchemaMinor = "" + dbInfo.getActiveDBSchemaMinorVersion();
            if (dbInfo.getActiveDBSchemaMinorVersion() < 10) actualSchemaMinor = "0"+actualSchemaMinor;
            String title = "";
            dialogError("This build requires schema " + requiredSchemaMajor
                        + "." + requiredSchemaMinor + ", "
                        + "you have " + actualSchemaMajor + "." + actualSchemaMinor + "."
                        + System.getProperty("line.separator")+"Please contact your system administrator "
                        + "to migrate the database.");
            return false;
        }
        return true;
    }

    /**
     * Used only to signal an expired password from doLogon(String, String) to doLogon().
     */
    class PasswordExpiredException extends Exception
    {

    }
}
