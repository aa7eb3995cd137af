package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.web.FormHandler;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.allevia.core.eventlog.EventLog;
import com.oreilly.servlet.ServletUtils;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.Vector;
import javax.servlet.http.HttpSessionBindingListener;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
    /**
     * Checked exception with no members of its own; only its type carries meaning.
     */
    class PasswordExpiredException extends Exception
    {
    }

    /*
     * Thread that handles a single request coming from the client.
     */
    class SessionRequestThread extends Thread
    {
        private Form form;
        private MultipartParameterParser mpp;

        public void run()
        {
            // Nothing is processed, and busy is left unchanged, when the schema check fails.
            if (!isValidSchema())
            {
                return;
            }

            // A missing postCount parameter yields "-1"; a non-numeric value leaves formPostCount
            // at 0, so it still reaches the comparison below.
            String postCountStr = mpp.getStringParameter("postCount", "-1");
            long formPostCount = 0; // client's last expected count
            try
            {
                formPostCount = Long.parseLong(postCountStr);
            }
            catch (NumberFormatException nfe)
            {
            }

            try
            {
                String offsetStr = mpp.getStringParameter("utcoffset");
                
                // A missing or non-numeric utcoffset is ignored, keeping the previous offset.
                setUTCOffset(Integer.parseInt(offsetStr));
            }
            catch (Exception e)
            {
                // just ignore this parameter;
            }

            try
            {
                // A post count matching the session's own count means the form submit is in step,
                // so the field changes and trigger events are applied; any other value, including
                // -1 for a missing or unparsable parameter, is handled as a command request
                // instead.
                if (formPostCount == postCount)
                {
                    String trigger = mpp.getStringParameter("trigger", null); // get
                                                                              // the
                                                                              // event
                    if ((trigger != null) && (trigger.trim().length() > 0))
                    {
                        // Update the form based on the submitted changes from
                        // client.
                        FormHandler.updateForm(form, SessionEnvironment.this, mpp, (ServletUtils.getBrowser(mpp.getHttpServletRequest()) == 0));

                        // Several events can arrive in one trigger, separated by "/", and they are
                        // processed in the order given after the form fields have been updated, so
                        // handlers see the submitted values.
                        String[] events = ServletUtils.split(trigger, "/");
                        for (int i = 0; i < events.length; i++)
                        {
                            processEvent(events[i]);
                        }
                    }
                }
                else
                {
                    // The client has requested something from us, probably a
                    // command.
                    executeCommand(mpp.getHttpServletRequest());
                }
                // Run the queued GUI functions until the queue is empty or
                // the session is stopping.
                while ((guiFunctions.size() > 0) && (!isStopping()))
                    try
                    {
                        // Each GUI function is removed before it runs, so one that throws is
                        // logged and dropped rather than retried; functions queued while others
                        // run are picked up by the same loop.
                        Runnable guiRunnable = (Runnable) guiFunctions.remove(0);
                        guiRunnable.run();
                    }
                    catch (Exception f)
                    {
                        EventLog.logException(f, this, "run() - runGuiFunction: SessionId: " + sessionIdStr);
                    }

                // A dialog with a result of zero or more has been closed, so it is hidden and busy
                // stays set; in every other case busy is cleared here.
                if (form.isDialog() && (form.getResult() >= 0)) // the dialog
                                                                // was closed -
                                                                // hide it
                    form.setVisible(false);
                else
                {
                    busy = false;
                }
            }
            catch (ThreadStop ts)
            {
                // A ThreadStop ends the request quietly and frees the session for the next
                // request; other exceptions are only logged and leave busy unchanged.
                busy = false;
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);
            }
        }

        private int ITEM_V_MARGIN = 20;
        private int ITEM_H_SPACING = 5;

        /**
         * Builds a modal menu of nine buttons; the button at index i closes the dialog with result
         * i + 1, and the switch below maps that result to the matching action.
         */
        private void doFileMenu()
        {
            String dialogBegin = "closeDialog(";
            String dialogEnd = ")";
            // labels and enablingEvents are paired by index and must keep the same length and
            // order as the switch cases.
            String[] labels = new String[] { "Open...", "Close", "Options...", "Form Factor...", "Logon...",
                    "Logoff", "Change User...", "Change Password...", "Cancel" };
            String[] enablingEvents = new String[] { "open", "close", "options", "form factor", "login", "logout",
                    "change user", "change password", "cancel" };
         // Get Localized Strings
            DsMessages msgMgr = null;
            try
            {
                msgMgr = (DsMessages) getServer().getMessagesManager().getUIMessages();
            }
            catch (Throwable t)
            {
            }
            if (msgMgr != null)
            {
                // Localized entries are indexed by position, so reordering the labels array also
                // means reordering these assignments.
                labels[0] = msgMgr.getValue("OPEN") + "...";
                labels[1] = msgMgr.getValue("CLOSE");
                labels[2] = msgMgr.getValue("OPTIONS") + "...";
                labels[3] = msgMgr.getValue("FORM_FACTOR") + "...";
                labels[4] = msgMgr.getValue("LOGON") + "...";
                labels[5] = msgMgr.getValue("LOGOFF");
                labels[6] = msgMgr.getValue("CHANGE_USER") + "...";
                labels[7] = msgMgr.getValue("CHANGE_PASSWORD") + "...";
                labels[8] = msgMgr.getValue("CANCEL");
            }

            // This menu is three quarters of the mobile width; the view and help menus use the
            // full width.
            int width = MOBILE_WIDTH * 3 / 4;
            Dimension itemSize = new Dimension(width - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
            // Centers the buttons: the margin on each side equals ITEM_V_MARGIN, e.g. width 240
            // gives buttons 200 wide starting at 20.
            int itemH = (width - itemSize.width) / 2;
            int itemV = +15;

            FlatButton[] items = new FlatButton[labels.length];
            for (int i = 0; i < items.length; i++)
            {

                int tabIndex = i + 1;

                items[i] = new FlatButton();
                items[i].setTabIndex(tabIndex);
                items[i].setFont(labelFont);
                items[i].setText(labels[i]);
                items[i].setName("fb" + tabIndex);
                items[i].setPreferredSize(itemSize);
                items[i].setSize(itemSize.width, itemSize.height);
                // Clicking runs the script closeDialog(n), so the dialog result equals the
                // button's one-based tab index.
                items[i].setClickScript(dialogBegin + tabIndex + dialogEnd);
                items[i].setTextAlign(17);
                items[i].setEnabled(SessionEnvironment.this.isEnabled(enablingEvents[i]));
                // The first button stays at the starting offset and gets selection and focus; each
                // later one moves down by one button height plus ITEM_H_SPACING.
                if (i > 0)
                    itemV += itemSize.height + ITEM_H_SPACING;
                else
                {
                    items[i].select();
                    items[i].focus();
                }
                items[i].setLocation(itemH, itemV);
            }

            Form menu = new Form();
            menu.setFont(arial);
            // Dialog height is the bottom of the last button plus 11 pixels of padding; this needs
            // at least one label.
            Dimension size = new Dimension(width, (int) items[items.length - 1].getLocation().getY()
                + (int) items[items.length - 1].getHeight() + 11);

            menu.setPreferredSize(size);
            menu.setSize(size.width, size.height);
            menu.setName("WEB_FileMenuDialog");

            for (int i = 0; i < items.length; i++)
                menu.add(items[i]);

            try
            {
                int result = SessionEnvironment.this.showAsDialog(menu);
                switch (result)
                {
                case 1:
                {
                    doOpen();
                    break;
                }
                case 2:
                {
                    doClose();
                    break;
                }
                case 3:
                {
                    doOptions();
                    break;
                }
                case 4:
                {
                    doFormFactor();
                    break;
                }
                case 5:
                {
                    doLogon();
                    break;
                }
                case 6:
                {
                    doLogoff();
                    break;
                }
                case 7:
                {
                    doChangeUser();
                    break;
                }
                case 8:
                {
                    doChangePassword();
                    break;
                }
                // Cancel, and any other result, closes the dialog with result 1.
                default:
                {
                    closeDialog(1);
                    break;
                }
                }
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "fileMenuDialog(): SessionId: " + sessionIdStr);
            }

        }

        /**
         * Same layout as the file menu with three buttons at full mobile width; result 1 toggles
         * the status bar and 2 opens the locale dialog.
         */
        private void doViewMenu()
        {
            String dialogBegin = "closeDialog(";
            String dialogEnd = ")";
            String[] labels = new String[] { "Status Bar", "Locale...", "Cancel" };
            String[] enablingEvents = new String[] { "toggle statusbar", "locale", "cancel" };
         // Get Localized Strings
            DsMessages msgMgr = null;
            try
            {
                msgMgr = (DsMessages) getServer().getMessagesManager().getUIMessages();
            }
            catch (Throwable t)
            {
            }
            if (msgMgr != null)
            {
                labels[0] = msgMgr.getValue("STATUS_BAR");
                labels[1] = msgMgr.getValue("LOCALE") + "...";
                labels[2] = msgMgr.getValue("CANCEL");
            }

            int width = MOBILE_WIDTH;
            Dimension itemSize = new Dimension(width - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
            int itemH = (width - itemSize.width) / 2;
            int itemV = +20;

            FlatButton[] items = new FlatButton[labels.length];
            for (int i = 0; i < items.length; i++)
            {

                int tabIndex = i + 1;

                items[i] = new FlatButton();
                items[i].setTabIndex(tabIndex);
                items[i].setFont(labelFont);
                items[i].setText(labels[i]);
                items[i].setName("fb" + tabIndex);
                items[i].setPreferredSize(itemSize);
                items[i].setSize(itemSize.width, itemSize.height);
                items[i].setClickScript(dialogBegin + tabIndex + dialogEnd);
                items[i].setTextAlign(17);
                items[i].setEnabled(SessionEnvironment.this.isEnabled(enablingEvents[i]));
                if (i > 0)
                    itemV += itemSize.height + ITEM_H_SPACING;
                else
                {
                    items[i].select();
                    items[i].focus();
                }
                items[i].setLocation(itemH, itemV);
            }

            Form menu = new Form();
            menu.setFont(arial);
            Dimension size = new Dimension(width, (int) items[items.length - 1].getLocation().getY()
                + (int) items[items.length - 1].getHeight() + 11);

            menu.setPreferredSize(size);
            menu.setSize(size.width, size.height);
            menu.setName("WEB_ViewMenuDialog");

            for (int i = 0; i < items.length; i++)
                menu.add(items[i]);

            try
            {
                int result = SessionEnvironment.this.showAsDialog(menu);
                switch (result)
                {
                case 1:
                {
                    SessionEnvironment.this.setStatusBarVisible(!SessionEnvironment.this.isStatusBarVisible());
                    break;
                }
                case 2:
                {
                    doLocale();
                    break;
                }
                default:
                {
                    closeDialog(1);
                    break;
                }
                }
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr);
            }

        }

        /**
         * Same layout with two buttons; only result 1 triggers an action.
         */
        private void doHelpMenu()
        {
            String dialogBegin = "closeDialog(";
            String dialogEnd = ")";
            String[] labels = new String[] { "About...", "Cancel" };
            String[] enablingEvents = new String[] { "about", "cancel" };
            // Get Localized Strings
            DsMessages msgMgr = null;
            try
            {
                msgMgr = (DsMessages) getServer().getMessagesManager().getUIMessages();
            }
            catch (Throwable t)
            {
            }
            if (msgMgr != null)
            {
                labels[0] = msgMgr.getValue("ABOUT")+"...";
                labels[1] = msgMgr.getValue("CANCEL");
            }
            int width = MOBILE_WIDTH;
            Dimension itemSize = new Dimension(width - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
            int itemH = (width - itemSize.width) / 2;
            int itemV = +20;

            FlatButton[] items = new FlatButton[labels.length];
            for (int i = 0; i < items.length; i++)
            {

                int tabIndex = i + 1;

                items[i] = new FlatButton();
                items[i].setTabIndex(tabIndex);
                items[i].setFont(labelFont);
                items[i].setText(labels[i]);
                items[i].setName("fb" + tabIndex);
                items[i].setPreferredSize(itemSize);
                items[i].setSize(itemSize.width, itemSize.height);
                items[i].setClickScript(dialogBegin + tabIndex + dialogEnd);
                items[i].setTextAlign(17);
                items[i].setEnabled(SessionEnvironment.this.isEnabled(enablingEvents[i]));
                if (i > 0)
                    itemV += itemSize.height + ITEM_H_SPACING;
                else
                {
                    items[i].select();
                    items[i].focus();
                }
                items[i].setLocation(itemH, itemV);
            }

            Form menu = new Form();
            menu.setFont(arial);
            Dimension size = new Dimension(width, (int) items[items.length - 1].getLocation().getY()
                + (int) items[items.length - 1].getHeight() + 11);

            menu.setPreferredSize(size);
            menu.setSize(size.width, size.height);
            menu.setName("WEB_HelpMenuDialog");

            for (int i = 0; i < items.length; i++)
                menu.add(items[i]);

            try
            {
                int result = SessionEnvironment.this.showAsDialog(menu);
                switch (result)
                {

                case 1:
                {
                    doAbout();
                    break;
                }
                default:
                {
                    closeDialog(1);
                    break;
                }
                }
            }
            catch (Exception e)
            {
                // The log message names viewMenuDialog even though this is the help menu.
                EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr);
            }

        }

        /**
         * Returns distinct form names, or null after logging if the query fails, so callers must
         * check for null.
         */
        private List getAllFormNames()
        {
            Filter filter = new FormFilter(getServer());
            filter.setDistinctOnly(true);
            try
            {
                return getServer().getFormManager().getObjectAttributes(
                        new String[] { "FORM.form_name" }, filter);
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "getAllFormNames(): SessionId: " + sessionIdStr);
                return null;
            }
        }

        /**
         * Returns distinct station names, or null after logging if the query fails.
         */
        private List getAllStationNames()
        {
            Filter filter = new StationFilter(getServer());
            filter.setDistinctOnly(true);
            try
            {
                return getServer().getStationManager().getObjectAttributes(
                        new String[] { "STATION.station" }, filter);
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "getAllStationNames(): SessionId: " + sessionIdStr);
                return null;
            }

        }

    }

    private static Font arial;
    /**
     * Cleared when a request finishes without leaving a closed dialog pending.
     */
    private boolean busy = false;
    /**
     * Compared with the client's postCount parameter to tell form submits apart from command
     * requests.
     */
    protected long postCount = 0;
    /**
     * Static, so the queue is shared by every session; the request thread drains it from the
     * front.
     */
    protected static Vector guiFunctions;

}
