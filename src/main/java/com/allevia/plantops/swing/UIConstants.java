package com.allevia.plantops.swing;

import java.awt.Color;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This class is a repository for common UI constants.
 */
public class UIConstants
{
    /**
     * Row height in pixels.
     */
    public static final int DEFAULT_ROW_HEIGHT = 22;

    // This is a bit of a kluge: nice button strings depend on the Locale,
    // but the right Locale is not known in the static initializer, so
    // Locale.US is used there. Calling switchLocale() later picks up the
    // right button labels. It would be ideal to have our own button text,
    // but none of the standards seem to be defined.
    // There is a list of predefined labels below.
    public static String okButtonText;
    public static String cancelButtonText;
    public static String yesButtonText;
    public static String noButtonText;
    public static String openButtonText;

    public static String doneButtonText = "Done";
    public static String addButtonText = "Add";
    public static String removeButtonText = "Remove";
    public static String ellipsisButtonText = "...";
    public static String clearButtonText = "Clear";

    public static String logonInfo = "Logon Information";
    public static String logonText = "Log on to the system using a valid user name and password.";
    public static String usernameText = "User Name:";
    public static String passwordText = "Password:";
    public static String stationText = "Station:";
    public static String timeZoneText = "Time zone:";
    public static String inputText = "Input";
    public static String favoritesText = "Favorites";
    public static String allFormsText = "All Forms";
    public static String addFormToFavText = "Add opened form to Favorites";
    public static String addToFavText = "Add to Favorites";
    public static String removeFavText = "Remove Favorite";
    public static String formText = "Form:";
    public static String errorText = "Error";
    public static String makeSelection = "Make a selection";
    public static String disableAutoTimeoutText = "Disable auto timeout";
    public static String responseErrorDiaplay = "Response Error Display";
    public static String changePasswordText = "Change Password";
    public static String newPassword = "New Password:";
    public static String oldPassword= "Old Password:";
    public static String confirmPassword= "Confirm New Password:";
    public static String selectDate = "Select Date";
    public static String selectLocale = "Select Locale";
    public static String modeTitle = "Form Factor Selection";
    public static String modeNormal = "Normal";
    public static String modeTouch = "Touch Screen";
    public static String modeMobile = "Mobile";
    public static String modeCaption = "Choose the display mode for your device.";
    public static String about = "About";
    public static String VERSION_TEXT = "Version";
    public static String BUILD_TEXT = "Build";
    public static String JAVA_VERSION = "Java Version";
    public static String JAVA_VENDOR = "Java Vendor";
    public static String PROTOCOL = "Protocol";
    public static String SITE_ID = "Site Id";
    public static String SCHEMA = "Schema";
    public static String DATABASE = "Database";

    public static String QUANTITY = "Qty";
    public static String SCALE = "Scale";
    public static String UOM = "UoM";
    public static String MEASURED_VALUE = "Measured Value";

    public static String EP_ENTER_PASSWORD = "Enter Password";

    public static String expression = "Expression";
    public static String seconds = "Seconds";
    public static String minutes = "Minutes";
    public static String hours = "Hours";
    public static String day_of_month = "Day Of Month";
    public static String months = "Months";
    public static String day_of_week = "Day Of Week";
    public static String years = "Years";
    public static String show_next = "Show next";
    public static String triggers = "triggers";
    public static String cron_expression_editor = "Cron Expression Editor";

    public static String Comment_Format = "Comment Format";
    public static String Comment_Required = "Comment Required";
    public static String Message = "Message";
    public static String Description = "Description";
    public static String Description_Message_ID = "Description Message ID";
    public static String Reason = "Reason";
    public static String Reason_Message_ID = "Reason Message ID";
    public static String Send_Email = "Send Email";
    public static String Comment_Messages = "Comment Messages";
    public static String Two_Token = "Two Token";
    public static String Time_Interval = "Time Interval(sec.)";
    public static String Comment = "Comment";
    public static String Reason_and_Description = "Reason and Description";
    public static String Other = "Other";
    public static String Second_Electronic_Signature = "Second Electronic Signature";
    public static String Performer_Electronic_Signature = "Performer Electronic Signature";

    public static String Type = "Type";
    public static String Read_OR_Write = "Read/Write";
    public static String Read = "Read";
    public static String No_Access = "No Access";
    public static String Security_Mask = "Security Mask";

    public static String FONT_CHOOSER = "Font Chooser";
    public static String COLOR_CHOOSER = "Color Chooser";
    public static String FONT = "Font";
    public static String STYLE = "Style";
    public static String STYLE_BOLD = "Bold";
    public static String STYLE_ITALIC = "Italic";
    public static String SIZE = "Size";
    public static String WIDTH = "Width";
    public static String HEIGHT = "Height";

    public static int okButtonMnemonic;
    public static int cancelButtonMnemonic;
    public static int yesButtonMnemonic;
    public static int noButtonMnemonic;

    public static DateFormatSymbols dateFormatSymbols;

    // Control spacing values.
    public static final int hControlSpacing = 11;
    public static final int vControlSpacing = 11;

    public static final int hMobileControlSpacing = 5;
    public static final int vMobileControlSpacing = 5;

    public static final int hButtonSpacing = 4;
    public static final int vButtonSpacing = 8;

    public static final int hLabelSpacing = 8;
    public static final int vLabelSpacing = 2;

    // Border values.
    public static final Border dialogBorder = BorderFactory.createEmptyBorder(hControlSpacing, vControlSpacing,
                                                                              hControlSpacing, hControlSpacing);
    public static final Border mobileBorder =
        BorderFactory.createEmptyBorder(hMobileControlSpacing, vMobileControlSpacing, hMobileControlSpacing,
                                        vMobileControlSpacing);
    /**
     * Top 2, left 3, bottom 2, right 2; every compound border below wraps this margin inside its
     * outer line or bevel.
     */
    public static final Border marginBorder = BorderFactory.createEmptyBorder(2, 3, 2, 2);

    public static final Border noneBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                                                                               marginBorder);
    public static final Border singleBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                                                 marginBorder);
    public static final Border fixed3dBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                                                                                  marginBorder);
    public static final Border raised3dBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
                                                                                   marginBorder);
    /**
     * LONG is the style shown for dates unless a caller picks another.
     */
    public static final int defaultDateStyle = DateFormat.LONG;

    static {
        // Find out what the standard button names are, using Locale.US
        // as the default for the static initializer.
        init(Locale.US);
    }

    public static void init(java.util.Locale locale)
    {

        // The LAF labels are copied into the UIManager first so the lookups below see strings for
        // this locale.
        reputUimanagerString(locale);

        // Button texts are looked up in the UIManager under these keys:
        //   OptionPane.okButtonText, OptionPane.cancelButtonText,
        //   OptionPane.yesButtonText, OptionPane.noButtonText,
        //   FileChooser.openButtonText
        okButtonText = UIManager.getString("OptionPane.okButtonText", locale);
        cancelButtonText = UIManager.getString("OptionPane.cancelButtonText", locale);
        yesButtonText = UIManager.getString("OptionPane.yesButtonText", locale);
        noButtonText = UIManager.getString("OptionPane.noButtonText", locale);
        openButtonText = UIManager.getString("FileChooser.openButtonText", locale);

        // Since a mnemonic is really an int and the UIManager doesn't
        // help with that, we have to conjure up a real int from the
        // number in the fields
        okButtonMnemonic = getMnemonic("OptionPane.okButtonMnemonic", locale);
        cancelButtonMnemonic = getMnemonic("OptionPane.cancelButtonMnemonic", locale);
        yesButtonMnemonic = getMnemonic("OptionPane.yesButtonMnemonic", locale);
        noButtonMnemonic = getMnemonic("OptionPane.noButtonMnemonic", locale);

        // Replaced on every call, so a reference held from an earlier call keeps the old locale's
        // symbols.
        dateFormatSymbols = new java.text.DateFormatSymbols(locale);

    }

    // Does the same thing as init(); kept as a convenience entry point.
    public static void switchLocale(java.util.Locale locale)
    {
        // Callers can use either entry point; both rebuild every locale-dependent field.
        init(locale);
    }

    // Takes a key to the int version of the single letter mnemonic and
    // returns the int, or 0 when it is missing or not a number.

    private static int getMnemonic(String key, Locale locale)
    {
        int mNum = 0;
        // The cast assumes the UIManager entry is a String; any other type throws
        // ClassCastException here.
        String mStr = (String)UIManager.get(key, locale);
        if (mStr != null)
            {
                try
                    {
                        mNum = Integer.parseInt(mStr);
                    }
                catch (NumberFormatException e)
                    {
                        mNum = 0;
                    }
            }
        return mNum;
    }

    // Re-puts all the localizable basic LAF labels into the UIManager
    // for the given locale.

    private static void reputUimanagerString(Locale locale)
    {
        try
            {
                // Every key in the bundle is copied into the UIManager, overwriting values already
                // present under the same keys.
                // The bundle is in the java.desktop module: it is looked up there (its package must be
                // opened to this code: --add-opens java.desktop/com.sun.swing.internal.plaf.basic.resources=ALL-UNNAMED).
                ResourceBundle rb = ResourceBundle.getBundle("com.sun.swing.internal.plaf.basic.resources.basic", locale,
                                                             UIManager.class.getModule());
                Enumeration e = rb.getKeys();
                String elem;
                while (e.hasMoreElements())
                    {
                        elem = (String)e.nextElement();
                        UIManager.put(elem, rb.getString(elem));
                    }
            }
        catch (MissingResourceException e)
            {
                // A missing bundle is only printed; init() then reads whatever the UIManager
                // already holds.
                e.printStackTrace();
            }
    }
}
