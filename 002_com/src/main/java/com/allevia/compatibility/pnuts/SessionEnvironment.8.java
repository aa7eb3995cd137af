package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.ScriptEvent;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.Wafermap;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.grid.Column;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.compatibility.web.ComponentHandler;
import com.allevia.compatibility.web.HandlerManager;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.UIConstants;
import com.oreilly.servlet.ServletUtils;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;

public class SessionEnvironment extends FormEnvironment
        implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {

    private Form blankForm = new Form();
    private boolean busy = false;
    private Locale            testLocale = null;
    private boolean disableAutoTimeout = false;

    class SessionToolBar implements CurrentObjectListener {
        static final int OPEN_FORM = 0;
        static final int CLOSE_FORM = 1;
        static final int LOGIN = 2;
        static final int LOGOUT = 3;
        static final int CHANGE_USER = 4;
        static final int CHANGE_PASSWORD = 5;
        static final int TEST_LOCALE = 6;
        static final int OPTIONS = 7;
        static final int TOGGLE_STATUSBAR = 8;
        static final int FORM_FACTOR = 9;
        static final int ABOUT = 10;
        static final int FILE_MENU = 11;
        static final int VIEW_MENU = 12;
        static final int HELP_MENU = 13;
        static final int CANCEL = 14;

        private Hashtable map = null;
        private boolean[] enabled = new boolean[] { false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false };

        SessionToolBar(SessionEnvironment se) {
            User user = null;
            if ( se.isLoggedIn() ) {
                try { user = se.getServer().getLoggedUser(); } catch (Exception e) {}
            }
            this.setUser(user);
            se.addCurrentObjectListener(this);
        }

        public void currentObjectChanged(CurrentObjectEvent coe) {
            if ( "User".equals(coe.getCurrentClass()) ) {
                setUser( (User) coe.getValue() );
            }
        }

        private boolean isBlankForm() {
            boolean blank = false;
            Form f = getCurrentForm();
            if (f != null) { blank = f.equals(blankForm); }
            return blank;
        }

        private void setCloseButton() {
            User user = null;
            if ( isLoggedIn() ) {
                try { user = getServer().getLoggedUser(); } catch (Exception e) {}
            }
            setUser(user);
        }

        private void setUser(User u) {
            boolean hasUser = u != null;
            boolean passwordModifiable = true;
            boolean alleviaSecurity = getServer().getDBInfo() != null
                    && getServer().getDBInfo().isSecurityProviderIsAllevia();
            if (u != null) {
                passwordModifiable = u.isPasswordModifiable();
            }

            enabled[OPEN_FORM] = hasUser && u.hasPrivilege("OpenCloseForm");
            enabled[CLOSE_FORM] = hasUser && u.hasPrivilege("OpenCloseForm") && !isBlankForm();
            enabled[LOGIN] = true;
            enabled[LOGOUT] = hasUser;
            enabled[CHANGE_USER] = hasUser;
            enabled[CHANGE_PASSWORD] = alleviaSecurity && (!hasUser || passwordModifiable);
            enabled[TEST_LOCALE] = hasUser && showLocale;
            enabled[OPTIONS] = hasUser && u.hasPrivilege("RuntimeOptions");
            enabled[TOGGLE_STATUSBAR] = hasUser;
            enabled[FORM_FACTOR] = true;
            enabled[ABOUT] = true;
            enabled[FILE_MENU] = true;
            enabled[VIEW_MENU] = true;
            enabled[HELP_MENU] = true;
            enabled[CANCEL] = true;
        }

        public boolean isEnabled(String cmd) {
            if ("open".equals(cmd)) { return enabled[OPEN_FORM]; }
            if ("close".equals(cmd)) { return enabled[CLOSE_FORM]; }
            if ("login".equals(cmd)) { return enabled[LOGIN]; }
            if ("logout".equals(cmd)) { return enabled[LOGOUT]; }
            if ("change user".equals(cmd)) { return enabled[CHANGE_USER]; }
            if ("change password".equals(cmd)) { return enabled[CHANGE_PASSWORD]; }
            if ("locale".equals(cmd)) { return enabled[TEST_LOCALE]; }
            if ("options".equals(cmd)) { return enabled[OPTIONS]; }
            if ("toggle statusbar".equals(cmd)) { return enabled[TOGGLE_STATUSBAR]; }
            if ("form factor".equals(cmd)) { return enabled[FORM_FACTOR]; }
            if ("about".equals(cmd)) { return enabled[ABOUT]; }
            if ("file menu".equals(cmd)) { return enabled[FILE_MENU]; }
            if ("view menu".equals(cmd)) { return enabled[VIEW_MENU]; }
            if ("help menu".equals(cmd)) { return enabled[HELP_MENU]; }
            if ("cancel".equals(cmd)) { return enabled[CANCEL]; }
            return false;
        }

        void setEnabled(String[] parm, boolean e) {
            int index = getIndex(parm);
            if ((this.enabled != null) && (0<=index) && (index<this.enabled.length)) {
                this.enabled[index] = e;
            }
        }

        private int getIndex(String[] parm) {
            // String[] parm = { "File", "Open..." }
            int i = -1;
            if (parm != null) {
                if (map == null) {
                    this.map = new Hashtable();
                    this.map.put("File|Open...", new Integer(OPEN_FORM));
                    this.map.put("File|Close", new Integer(CLOSE_FORM));
                    this.map.put("File|Logon...", new Integer(LOGIN));
                    this.map.put("File|Logoff", new Integer(LOGOUT));
                    this.map.put("File|Change User...", new Integer(CHANGE_USER));
                    this.map.put("File|Change Password...", new Integer(CHANGE_PASSWORD));
                    this.map.put("View|Locale...", new Integer(TEST_LOCALE));
                    this.map.put("File|Options...", new Integer(OPTIONS));
                    this.map.put("View|Status Bar", new Integer(TOGGLE_STATUSBAR));
                    this.map.put("File|Form Factor...", new Integer(FORM_FACTOR));
                    this.map.put("Help|About", new Integer(ABOUT));
                }
                StringBuffer key = new StringBuffer();
                for (int j=0 ; j<parm.length ; j++) { key.append("|" + parm[j]); }
                Object o = this.map.get(key.toString().substring(1)); // remove leading |
                if (o instanceof Number) {
                    i = ((Number)o).intValue();
                }
            }
            return i;
        }

        public int getHeight() {
            int height = FormEnvironment.NORMAL_TOOLBAR_HEIGHT;
            if (isMobile()) {
                height = FormEnvironment.MOBILE_TOOLBAR_HEIGHT;
            }
            return height;
        }
    } // class SessionToolBar

    class SessionExpiredThread extends Thread {
        private HttpServletRequest request;
        public SessionExpiredThread(HttpServletRequest request) { this.request = request; }
        public void run() {
            try {
                if (!isValidSchema()) { return; }

                dialogOk("Session Expired", "Session expired on " + new Time().toString());
                doLogon();
            } catch (ThreadStop e) {
            }
            busy = false;
        }
    }

    class SessionStartupThread extends Thread {
        private HttpServletRequest request;
        public SessionStartupThread(HttpServletRequest request) { 
            this.request = request; 

            String ua = request.getHeader("user-agent");
            if (ua != null && ua.indexOf("240x320") != -1) {
                setFormFactor("M");
            }
        }
        public void run() {
            try {
                Locale browserLocale = getServer().getMessagesManager().getBrowserLocale();        
                refreshUIConstants(browserLocale);

                if (!isValidSchema()) { return; }

                doLogon();
            } catch (ThreadStop e) {
            }
            busy = false;
        }
    }

    class ShowForm extends Thread {
        private Form form;
        public ShowForm(Form form) { this.form = form; }
        public void run() {
            busy = true;
            try {
                showAsForm(form);
            } catch (ThreadStop e) {
            } catch (Exception e) {
                EventLog.logException(e, this, "run(): SessionId: "+sessionIdStr);
                if (!isDebugging()) { displayException(e); }
            }
            busy = false;
        }
    }

    class SessionRequestThread extends Thread {
        private Form form;
        private String formName;
        private MultipartParameterParser mpp;
        private int ITEM_V_MARGIN = 20;
        private int ITEM_H_SPACING = 5;

        public SessionRequestThread(Form form, HttpServletRequest request) {
            this.form = form;
            this.formName = form.getName();
            this.mpp = new MultipartParameterParser(request);
        }

        private String[] getEventArgs(String[] values) {
            String[] args = null;
            if (values.length > 3) {
                args = new String[values.length-3];
                for (int i=2 ; i<values.length-1 ; ++i) {
                    args[i-2] = values[i];
                }
            }
            return args;
        }

        private Form getForm(Form form, String formName) {
            Form f = null;
            if (form != null) {
                if (form.getName().equals(formName)) {
                    f = form;
                } else {
                    CComponent[] controls = form.getControls();
                    for (int i=0 ; i<controls.length && f == null ; ++i) {
                        if ( controls[i] instanceof EmbeddedForm ) {
                            EmbeddedForm embForm = (EmbeddedForm) controls[i];
                            f = getForm(embForm.getDsForm(), formName);
                        } else if ( controls[i] instanceof CContainer ) {
                            f = getContainerForm( (CContainer) controls[i], formName );
                        }
                    }
                }
            }
            return f;
        }

        private Form getContainerForm(CContainer container, String formName) {
            Form f = null;
            CComponent[] cc = container.getControls();
            for (int i=0 ; i<cc.length && f == null ; ++i) {
                if ( cc[i] instanceof EmbeddedForm ) {
                    f = getForm( ((EmbeddedForm) cc[i]).getDsForm(), formName );
                } else if ( cc[i] instanceof CContainer ) {
                    f = getContainerForm( (CContainer) cc[i], formName );
                }
            }
            return f;
        }

        private void processEvent(String eventString) throws Exception {            
            String[] values = ServletUtils.split(eventString, ":");
            try {
                if (values.length == 2) {
                    if      ("refresh".equals(values[1])) {
                        // Do nothing, just forcing a refresh.
                        return;
                    }
                    else if ("about".equals(values[1])) {
                        doAbout(); return;
                    }
                    else if ("change password".equals(values[1])) {
                        doChangePassword(); return;
                    }
                    else if ("change user".equals(values[1])) {
                        doChangeUser(); return;
                    }
                    else if ("close".equals(values[1])) {
                        doClose(); return;
                    }
                    else if ("login".equals(values[1])) {
                        doLogon(); return;
                    }
                    else if ("logout".equals(values[1])) {
                        doLogoff(); return;
                    }
                    else if ("open".equals(values[1])) {
                        doOpen(); return;
                    }
                    else if ("options".equals(values[1])) {
                        doOptions(); return;
                    }
                    else if ("locale".equals(values[1])) {
                        doLocale(); return;
                    }
                    else if ("toggle statusbar".equals(values[1])) {
                        setStatusBarVisible(!isStatusBarVisible()); return;
                    }
                    else if ("form factor".equals(values[1])) {
                        doFormFactor(); return;
                    }
                    else if ("file menu".equals(values[1])) {
                        doFileMenu(); return;
                    }
                    else if ("view menu".equals(values[1])) {
                        doViewMenu(); return;
                    }
                    else if ("help menu".equals(values[1])) {
                        doHelpMenu(); return;
                    }
                }

                String formName = values[0];
                String controlName = values[1];
                String eventName = values[values.length-1];
                String[] parms = getEventArgs(values);

                Form form = getForm(this.form, formName);
                if (form == null) { return; }

                CComponent control = form;
                if (!formName.equals(controlName)){
                    control = form.findNamedControl(controlName);
                }
                ComponentHandler handler = HandlerManager.getComponentHandler(control, true, null);
                handler.setSessionEnvironment(SessionEnvironment.this);
            
                ScriptArgument[] args = handler.createEventArguments(control, eventName, parms);
                if (control instanceof DsGrid && "columnSelected".equals(eventName) && ((DsGrid)control).getColumnAutoSort()) {
                    /*
                     * Sort server side; Grid.setColumnAutoSort(false) turns this off.
                     */
                    int i = -1;
                    try {
                        i = Integer.parseInt(parms[0]);
                    
                        DsGrid g = (DsGrid) control;
                        Column c = g.getColumn(i);
                        g.sort(i, c.getSortType(), c.toggleSortDirection());
                    } catch (Exception e) {
                        // Do nothing.
                    }
                }
                if (!(control instanceof RouteEditor) && !(control instanceof ResourceRouteEditor) &&
                    !(control instanceof Wafermap) && !(control instanceof DsChart)) {
                    ScriptEvent se = new ScriptEvent(control, eventName, args);
                    evaluateScript(form, se, null);
                } else {
                    // These controls only get a script event when arguments were created.
                    if (args != null) {
                        ScriptEvent se = new ScriptEvent(control, eventName, args);
                        evaluateScript(form, se, null);
                    }
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "processEvent(): SessionId: "+sessionIdStr);
                if (!isDebugging()) { displayException(e); }
            }
        }

        private void doLocale() {
            Locale testloc = getServer().getMessagesManager().getTestLocale();
            Locale browserloc = getServer().getMessagesManager().getBrowserLocale();

            Locale defaultLoc = testloc != null ? testloc : (browserloc != null ? browserloc : Locale.getDefault());

            Locale newLocale = selectLocaleDialog(defaultLoc);

            if (newLocale != null) {
                setPostFromDoLocale(true);
                testLocale = newLocale;
                if (getTestMode()) {
                    switchLocaleForTestMode(newLocale);
                } else {
                    switchLocale(newLocale);
                }
                propagateLocale(newLocale);
                addLocale(newLocale);
            }
        }

        private void doClose() throws Exception {
            try { closeForm(); getSessionToolBar().setCloseButton(); }
            catch ( Exception e ) { throw e; }
        }

        private void doOpen() throws Exception {
            List fl = Utility.sort( getAllFormNames() );
            String fn[] = (String[]) Utility.toArray(String.class, fl);

            String formName= getListSelectionDialog(UIConstants.formText, fn, station);
            if (formName != null) { showAsForm(formName); }
            getSessionToolBar().setCloseButton();
        }

        private void doOptions() {
            List slist = Utility.sort( getAllStationNames() );
            slist.add(0, "");
            String[] stations = (String[]) Utility.toArray(String.class, slist);
            List locations = getTimeZonesWithUTCOffset(getUTCOffset());
            String[] list = (String[]) Utility.sort(Utility.toArray(String.class, locations));
            Object[] options = optionsDialog(stations, (station == null) ? "" : station,
                                             list, getCurrentTimeZone().getID(), disableAutoTimeout);
            if (options != null && options.length == 3) {
                String newStation = (String) options[0];

                if (newStation.length() == 0) { newStation = null; }

                if (options[1] instanceof String) {
                    setTimeZone((String) options[1]);
                }
                setStation(newStation);
                disableAutoTimeout = ((Boolean) options[2]).booleanValue();
                setupSession();
            }
        }

        private void doFormFactor() {
            String newFormFactor = formFactorDialog();

            setFormFactor(newFormFactor);
            if (newFormFactor.equals("M")) { setupMobileForm(); }
        }
    } // class SessionRequestThread
}
