/*
 * Holds the state of one browser session of a script-driven form runtime and turns each HTTP
 * request into work on a background thread. processRequest, sessionStartup and sessionExpired
 * start threads. SessionRequestThread writes posted control values into the current form and
 * dispatches toolbar commands or control events; when the client's post counter does not match, it
 * runs a command taken from request parameters instead. Every dialog is a Form built in code and
 * shown through showAsDialog. startDialog blocks its thread until a later request hides the
 * dialog, after a script such as closeDialog(n) has set its result. Logon, password change, locale
 * choice, idle timeout and a two-stage electronic signature flow share this state, the last
 * through the eSigThinClient, dsm and isTimeOut fields.
 */
package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.servlet.ShopOperationsServlet;
import com.allevia.compatibility.ui.BorderStyle;
import com.allevia.compatibility.ui.ContentAlignment;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.ObjectBinder;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.SerialPort;
import com.allevia.compatibility.ui.SocketControl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.web.ImageManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.ControlDock;
import com.allevia.plantops.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import pnuts.tools.CommandListener;
import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.VersionInformation;
import java.awt.Insets;
import java.util.HashMap;
import javax.swing.border.EmptyBorder;
import pnuts.lang.PnutsException;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.FileBrowser;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsImpl;
import com.allevia.common.util.crypto.TextEncrypter;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import java.awt.Toolkit;
import java.util.Enumeration;
import javax.swing.JDialog;
import javax.swing.JPanel;
import com.allevia.compatibility.manager.MessagesManager;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.DateTimePickerFormat;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.ui.TreeNode;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.plantops.controls.LocaleSupport;
import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import javax.servlet.http.HttpSessionBindingEvent;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.compatibility.client.VerifierESigDefinition;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.PerformerESignature;
import com.allevia.compatibility.client.VerifierESignature;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.TrxTicketUtils;
import java.util.Calendar;
import java.util.TimerTask;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.ScriptEvent;
import com.allevia.compatibility.ui.Wafermap;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.grid.Column;
import com.allevia.compatibility.web.ComponentHandler;
import com.allevia.compatibility.web.HandlerManager;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.oreilly.servlet.ServletUtils;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.web.FormHandler;




/**
 * The Environment class represents the environment in which the user interface
 * runs.  
 * <p>
 * It stores the unique state of an interface session... things like the
 * toolbar, session timeout settings and display preferences. 
 * There is also one static instance for the test environment.    
 */
public class SessionEnvironment extends FormEnvironment 
implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{

	// Session flow states.
	public static final int UNAUTHENTICATED= 0;
	/**
	 * doChangeUser, doLogoff and doLogon write the literals 1 and 0 straight into the state field,
	 * matching these two values, depending on whether the server reports a logged-in user.
	 * getState forces AUTHENTICATED for every instance once a test environment has been set.
	 */
	public static final int AUTHENTICATED= 1;

	// Command names.
	public static final String REFRESH= "refresh";
	/**
	 * These strings are what processEvent compares against the second part of a two-part event
	 * such as "tb:about", and what SessionToolBar.isEnabled accepts. The literals used there equal
	 * these constants, so changing a value here does not change the dispatch.
	 */
	public static final String ABOUT = "about";
	public static final String CHANGE_USER = "change user";
	public static final String CHANGE_PASSWORD = "change password";
	public static final String CLOSE_FORM = "close";
	public static final String TEST_LOCALE= "locale";
	public static final String LOGIN=  "login";
	public static final String LOGOUT = "logout";
	public static final String OPEN_FORM = "open";
	public static final String OPTIONS= "options";
	public static final String FILE_MENU = "file menu";
	public static final String VIEW_MENU = "view menu";
	public static final String HELP_MENU = "help menu";
	public static final String CANCEL = "cancel";
	public static final String TOGGLE_STATUSBAR = "toggle statusbar";
	private static final String OK_CLOSE_SCRIPT= "closeDialog(1)";
	/**
	 * Bold 12-point Arial, shared by the blank form and by every dialog form built in this class;
	 * it is created once in the static block.
	 */
	private static Font arial;

	//	 State of the session: UNAUTHENTICATED or AUTHENTICATED (with a user).
	private int state= UNAUTHENTICATED;

	// Toolbar widget.
	private SessionToolBar toolbar= null;
	
	static {
	    // Installs the Plastic XP look and feel and its theme entirely by reflection, so this
	    // class still loads when those classes are absent. Any failure, including a missing class
	    // or a rejected look and feel, is ignored and Swing keeps its current look and feel.
	    try {
    	    Class.forName("com.jgoodies.plaf.plastic.PlasticLookAndFeel")
    	    .getMethod("setMyCurrentTheme", new Class[]{Class.forName("com.jgoodies.plaf.plastic.PlasticTheme")})
    	    .invoke(null, new Object[]{Class.forName("com.allevia.plantops.swing.AlleviaPlasticTheme").newInstance()});
    	    UIManager.setLookAndFeel((LookAndFeel)
    	        Class.forName("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel").newInstance());	    }
	    catch (Throwable e) {}
	    // Created after the try block, so the font exists whether or not the look and feel could
	    // be installed.
	    arial = new Font("Arial", Font.BOLD, 12);
	}
	
	// Display mode settings: browser or embedded.
	public static final int MODE_BROWSER= 0;
	/**
	 * executeCommand switches to MODE_EMBEDDED once a request carries a command; from then on
	 * doLogon(String, String) reports a failed logon as finished, which ends the retry loop in
	 * doLogon().
	 */
	public static final int MODE_EMBEDDED= 1;
	private int displayMode= MODE_BROWSER;

	// Flags indicating whether the current form displayed is a modal dialog.
	private boolean inModalDialog= false;

	// Start up parameter names.
	private static final String PARAM_CMD= "cmd";
	/**
	 * executeCommand compares the literal parameter names "cmd", "usr", "pwd", "frm", "sta" and
	 * "tim", which equal these constants. "pwd" arrives encrypted and is decrypted before it is
	 * stored.
	 */
	private static final String PARAM_USER= "usr";
	private static final String PARAM_PASSWORD= "pwd";
	// form to show on startup
	private static final String PARAM_FORM= "frm";
	// station name
	private static final String PARAM_STATION= "sta";
	// session timeout
	private static final String PARAM_TIMEOUT= "tim";
	/**
	 * Further values of the cmd parameter, next to "login", "logout", "open" and "close";
	 * checkAccess grants both of them only to a user with the RuntimeOptions privilege.
	 */
	public static final String CHANGE_STATION= "station";
	public static final String ENABLE_TIMEOUT= "timeout";
	
	// size for small window mode
	private static final int SMALL_WIDTH= 0;
	private static final int SMALL_HEIGHT= 0;
	
	/**
	 * Values taken from the current request by executeCommand. resetParameters clears them before
	 * parsing and again after the command ran, so they only live while one command executes.
	 * doLogon() reads userName and userPassword when the command is "login".
	 */
	private String command= null;
	private String userName= null;
	private String userPassword= null;
	private String formToShow= null;
	private String targetStation= null;
	/**
	 * When false, getSessionToolBar returns null unless a toolbar was already created, and
	 * getToolBarHeight returns 0; executeCommand turns it off for embedded use.
	 */
	private boolean displayToolBar= true;
	/**
	 * Value of the tim parameter; the timeout command sets disableAutoTimeout to its negation, so
	 * tim=true enables the idle limit.
	 */
	private boolean autoTimeout= false;
	
	/**
	 * Separator inside the locale cookie value, as in "de-CH" or "en-US-POSIX".
	 */
	public static final String LOCALE_CONNECTOR = "-";
	/**
	 * Prefix of the locale cookie name, so the cookie for user ops1 is named "user.ops1".
	 */
	public static final String USER_PREFIX = "user.";
	
	/**
	 * Set to true by doLocale after the user picks a locale from the dialog; read and written only
	 * through the public accessors below.
	 */
	private boolean postFromDolocale = false;
	/**
	 * The request whose cookies doLogon reads through setLocaleFromCookie; it is set from outside
	 * with setEnvRequest and stays null until then.
	 */
	private HttpServletRequest envRequest = null;
	// Blank shop operations form.
	private Form blankForm= new Form();
	
	// Is there an operation in progress?
	private boolean busy= false;
	
	/**
	 * requestLocale is the browser locale recorded by setRequestLocale, testLocale the one picked
	 * in doLocale; getRequestLocale prefers testLocale, then requestLocale, then the JVM default.
	 */
	private Locale requestLocale = null;
	private Locale testLocale = null;
	/**
	 * One java.util.Timer per session: initializeForm hands it to every Timer control, the
	 * verifier time limit of the signature dialog is scheduled on it, and shutdown cancels it.
	 */
	private Timer sessionTimer = new Timer();
	/**
	 * Set by shutdown and cleared by initialize. While it is true, isOkToStart refuses new
	 * dialogs, startDialog throws ThreadStop after its wait, and the request thread stops running
	 * queued GUI functions.
	 */
	private boolean stopping = false;
	/**
	 * Set by valueUnbound before it calls shutdown; stopDialog and stopForm then skip deactivating
	 * and closing forms, and initialize clears it again.
	 */
	private boolean sessionTimedOut = false;
	
	/**Set up the locale for the current session, if there is a user for that session.
	 * The locale has the following format: language-country-variant. If the language
	 * and country are defined then the locale is set up for the session.
	 * 
	 * @param request		a <code>HttpServletRequest</code> object.
	 * @param userId        the user id of the user in session
	 * 
	 */
	
	private void setLocaleFromCookie(HttpServletRequest request, String userId) {
		
		// Nothing changes when there is no request, no cookie for the user, or a cookie without a
		// country part; otherwise the locale is switched through the method that matches test
		// mode.
		Locale locale = null;
		String language = null;
		String country = null;
		String variant = null;
		
		if (request == null )
			return;
		
		// The cookie is looked up by "user." plus the user id, for example "user.ops1" for user
		// ops1.
		Cookie cookie = ShopOperationsServlet.getCookie(request,USER_PREFIX +userId);
		if (cookie != null) {
			// Splits into at most three parts, so "en-US" gives language en and country US with no
			// variant, while "en-US-POSIX-x" gives the variant "POSIX-x" because the limit keeps
			// the rest together.
			String[] s = cookie.getValue().split(LOCALE_CONNECTOR,3);
			language = s[0];
			country = s.length > 1 ? s[1] : null;
			variant = s.length > 2 ? s[2] : null;
		}
		
		// A value with only a language, such as "fr", leaves the session locale unchanged.
		if (language == null || country == null ) 
				return;
		
		locale = getLocale(language,country,variant);
		
		if (locale != null) {
			
			// Test mode and normal mode use different switch methods; either switch is skipped
			// when the built locale is the very object the messages manager already holds as its
			// browser locale.
			if ( getTestMode()  && locale != getServer().getMessagesManager().getBrowserLocale() ) {
				switchLocaleForTestMode(locale);
			}
			else if ( !getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale() ) {
				switchLocale(locale);
			}
		}
		
	}

	/**
	 * True only for a non-null string whose trimmed length is exactly two, so "en" and " en " pass
	 * while "eng" and "" do not.
	 */
	private boolean isIsoString(String s) {

		if (s == null || s.trim().length() != 2 )
			return false;
		else
			return true;
	
	}
		
	/**
	 * Returns null for a null or empty language or one that is not two characters after trimming.
	 * Otherwise the country is always passed to the Locale, with the variant added when it is not
	 * null: "de", "CH", null gives de_CH.
	 */
	private Locale getLocale(String lang, String country, String variant) {

		Locale locale = null;
		
		if (lang != null && lang.length() != 0) {
			
			if (isIsoString(lang) && isIsoString(lang) && variant != null)
				locale = new Locale(lang,country,variant);
			else if (isIsoString(lang) && isIsoString(lang))
				locale = new Locale(lang,country);
			else if (isIsoString(lang))
				locale = new Locale(lang);
		}
		else
			return null;
		
		return locale;
		
	}

	/**
	 * Must be called before doLogon for the locale cookie to take effect; with no request,
	 * setLocaleFromCookie returns at once.
	 */
	public void setEnvRequest (HttpServletRequest request) {
		
		this.envRequest = request;
	}
	
	private HttpServletRequest getEnvRequest() {		
		
		return this.envRequest;
	}
	
	public void setPostFromDoLocale(boolean b) {
		this.postFromDolocale = b;
	}
	
	public boolean isPostFromDoLocale() {
		
		return this.postFromDolocale;
	}
	
	/**
	 * Outside test mode the idle timeout in minutes comes from the database info; in test mode it
	 * stays 0. Only a positive timeout registers this object for current-object events, so with 0
	 * setupSession is never triggered by logons and the session never expires by idling.
	 */
	public SessionEnvironment(Server serverParm, JFrame frame, IDebugBrowser debug, CommandListener listenerParm, boolean isTestMode, IDebugSupport debugSupport, Object extra1, Object extra2) {
		super(serverParm, frame, listenerParm, isTestMode, debugSupport, extra1, extra2);
		
	    debugBrowser = debug;
		if (!getTestMode())
	        timeout = getServer().getDBInfo().getClientTimeout();
		if (timeout > 0)
		    addCurrentObjectListener(this);
		// The blank form starts at MOBILE_WIDTH by MOBILE_HEIGHT less 25 pixels; executeCommand
		// later shrinks it to 0 by 0 for embedded use.
		setupBlankForm(new Dimension(MOBILE_WIDTH,MOBILE_HEIGHT - 25));
	}
	
	/**
	 * A change of the current User, fired by _logon among others, re-arms or clears the idle
	 * timeout through setupSession; other object classes are ignored.
	 */
	public void currentObjectChanged(CurrentObjectEvent event) {
	    if("User".equals(event.getCurrentClass()))
	        setupSession();
    }

    /**
     * Static, so one queue is shared by every SessionEnvironment in the JVM. addGuiFunction
     * appends to it, and SessionRequestThread.run removes and runs entries from the front until it
     * is empty or the session is stopping.
     */
    protected static Vector guiFunctions = new Vector();
    public void addGuiFunction(Runnable r){guiFunctions.add(r);}
    
    
    /**
     * Prepares the placeholder form that getCurrentForm returns when no form is on the stack;
     * startForm and the toolbar compare against it to tell whether a real form is showing.
     */
    private void setupBlankForm(Dimension size) {
		blankForm.setFont(arial);
		blankForm.setSize(size.width, size.height);
		blankForm.setName("WEB_TC_ShopOperations");
		blankForm.setText("Shop Operations");
	}
    
    /**
     * This method will initially fit the form to the mobile browser screen size
     */
    public void setupMobileForm() {
        // getCurrentForm never returns null, so this works before any form was opened. Only a form
        // with no controls is resized, to a square MOBILE_WIDTH by MOBILE_WIDTH; a form that
        // already has controls keeps its size, and the status bar is hidden in both cases.
        Form f=getCurrentForm();
        if(f.getControlCount() == 0){
	        Dimension d=new Dimension(MOBILE_WIDTH,MOBILE_WIDTH);
	        f.setPreferredSize(d);
	        f.setSize(d.width, d.height);
        }
        setStatusBarVisible(false);
    }
    
    /**
     * Arms the idle limit only when a positive timeout is configured, a user is logged in and auto
     * timeout is not disabled. The expiry becomes now plus timeout minutes and this object listens
     * to script evaluations to push it forward. In every other case the listener is removed and
     * the expiry set to null.
     */
    private void setupSession() {if(timeout > 0 && getServer().isLoggedIn() && !disableAutoTimeout){
        addEvaluateScriptEventListener(this);
        sessionExpiration = new Time().addMinutes(timeout);
     }else{
        removeEvaluateScriptEventListener(this);
        sessionExpiration=null;}}


    /**
     * Script runs raised by data binders, serial ports, socket controls and Timer controls leave
     * the expiry alone; any other script evaluation resets it to timeout minutes from now. With a
     * 20-minute timeout, a button click five minutes after logon moves the expiry to 25 minutes
     * after logon.
     */
    public void onEvaluateScript(EvaluateScriptEvent event) {
        Object obj=event.getSource();
        if(obj instanceof ObjectBinder || obj instanceof SerialPort || obj instanceof SocketControl || obj instanceof com.allevia.compatibility.ui.Timer)
            return;
        sessionExpiration=new Time().addMinutes(timeout);
    }
    
    /**
     * Timeout in minutes for the page, or 0 when nobody is logged in or auto timeout is disabled.
     * It does not test for a positive value, so a configured timeout of 0 also yields 0.
     */
    public int getHtmlTimeout(){return getServer().isLoggedIn() && !disableAutoTimeout ? timeout:0;}
    
    private void logSessionTimeout() {
        try {
            // The log entry carries the host name of the machine running this server, not the
            // client's. Any failure, including the host name lookup, is only written to the event
            // log.
            getServer().getUtilityManager().createAppLogEntry("Session Timeout", InetAddress.getLocalHost().getHostName(), null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "logSessionTimeout(): SessionId: "+sessionIdStr);
        }
    }
    
	/**
	 * Returns true only when the current time is past sessionExpiration. In that case any open
	 * dialog is stopped and dropped, and the loop logs off and writes one log entry per pass until
	 * the server reports no user; _logon pushes a SessionState per logon, so several users can be
	 * stacked.
	 */
	public boolean checkSessionTimeout() {
	    if(Time.compare(new Time(), sessionExpiration) > 0) {
	        String s = "Session expired on " + sessionExpiration.toString();
            stopDialog();
            dialogForm = null;
            while (getServer().isLoggedIn()) {
                logSessionTimeout();
                doLogoff();
            }
	        return true;
	    }
	    return false;
	}
	
	/**
	 * disableAutoTimeout is also changed by the Options dialog and the timeout command. Setting it
	 * here does not call setupSession, so it takes effect the next time setupSession runs, for
	 * example on the next change of user.
	 */
	public boolean getDisableAutoTimeout()           {return disableAutoTimeout;}
    public void    setDisableAutoTimeout(boolean b)  {disableAutoTimeout=b;}
    
	/**
	 * Lower bounds for the debug browser window that installForm sizes around a form.
	 */
	static protected int MIN_HEIGHT= 500;
	static protected int MIN_WIDTH= 500;
	/**
	 * Static and shared by all sessions; while set, getState reports AUTHENTICATED for every
	 * instance.
	 */
	static protected SessionEnvironment testEnvironment= null;
    
	public static SessionEnvironment getTestEnvironment() {
		return testEnvironment;
	}

	public static void setTestEnvironment(SessionEnvironment environment) {
		testEnvironment = environment;
	}

	
    /**
     * Holds the controls of the signature dialog. showSignatureDialog creates a new one for each
     * call, and createSigForm, startESigDialogWeb, setESigChildrenEnabled and the validators read
     * and write its controls and transaction key.
     */
    protected ESignatureThinComponent eSigThinClient;
    /**
     * Set by ReadOnlyTask when the verifier time limit has passed; the verifier OK branch of
     * startESigDialogWeb checks it and clears it again.
     */
    protected boolean isTimeOut = false;
    private IDebugBrowser debugBrowser = null;
    /**
     * Counter the client must echo as the postCount parameter: SessionRequestThread applies posted
     * events only when the echoed value equals it, and getNextPostCount advances it.
     */
    protected long postCount = 0L;
    /**
     * Idle limit in minutes; 0 disables the idle handling altogether.
     */
    private int timeout = 0;
    /**
     * Null whenever no idle limit is active; setupSession and onEvaluateScript set it to a time in
     * the future.
     */
    private Time sessionExpiration = null;
    private boolean disableAutoTimeout = false;
    private static final String ESIG_FIRST = "FIRST";
    
    /**
     * Error message pack loaded by showSignatureDialog; startESigDialogWeb reads its texts for
     * every message form and mail, and it stays null when loading fails.
     */
    private DsMessages dsm = null;
    
    /**
     * Shows nothing when the response carries no error. Otherwise one dialog lists every error on
     * its own panel from createErrorPanel, under an optional title label, with a single button of
     * code 1; the result is ignored and a failure to show is only logged.
     */
    public void checkAndDisplayResponse(String titleText, Font font, Response response) {
        
        if (response.isError()) {
        
            Form f = new Form();
            f.setFont(arial);
            
            int x = 405;
            int margin = 10;
            
            // On a mobile form factor the dialog takes the full mobile width and the smaller
            // mobile inset as margin.
            if (isMobile()) {
                x = MOBILE_WIDTH;
                margin = MOBILE_INSET;
            }
            
            int y = 55;
            
            if (titleText != null)
                y += 30;
            
            com.allevia.compatibility.client.Error[] e = response.getErrors();
            
            int errorCount = e.length;
            
            // Height is 55, plus 30 for a title, plus 205 per error: a title and two errors give
            // 85 + 410 = 495, with the panels placed at y 40 and y 245.
            int h = y + 205 * errorCount;
            
            Dimension size = new Dimension(x, h);
        
            f.setPreferredSize(size);
            f.setSize(size.width, size.height);
            f.setName("WEB_CheckAndDisplayResponse");
            f.setText("Response Error Display");
            
            y = margin;
            
            if (titleText != null) {
                
                size = new Dimension(x - 25, 25);
                
                FlatLabel text = new FlatLabel();
                
				// A null font falls back to the inherited labelFont.
				if (font != null)
				    text.setFont(font);
				else
				    text.setFont(labelFont);
                
                text.setPreferredSize(size);
                text.setSize(size.width, size.height);
                text.setName("message");
                text.setText(titleText);
            
                text.setLocation(margin, y);
                f.add(text);
                
                y+= 30;
            }
            
            // Each panel is placed 205 pixels below the previous one, matching the 195-pixel panel
            // height plus a 10-pixel gap.
            for (int i = 0; i < errorCount; i++) {
                
                Panel ep = createErrorPanel(e[i], i);
                ep.setLocation(margin, y);
                
                f.add(ep);
                
                y += 205;
            }
        
            addButtons(new int[] {1}, f);
            // The init script gives the focus to btn1 when the dialog opens.
            f.setInitFormScript("btn1.focus()");
            
            try {
                showAsDialog(f);
            } catch (Exception ex) {
                EventLog.logException(ex, this, "checkAndDisplayResponse(): SessionId: "+sessionIdStr);
            }
        }
    }
    
    /**
     * Called from button and key scripts. Only a form marked as a dialog receives the result;
     * SessionRequestThread.run then sees a result of 0 or more, hides the dialog and so releases
     * the thread waiting in startDialog. On a regular form the call has no effect.
     */
    public void closeDialog(int db) {
        
        Form f = getCurrentForm();
        
        if (f.isDialog())
            f.setResult(db);
    }
    
    /**
     * Builds one panel naming the error's source object and its message. An Order shows as "Work
     * Order" with its order number, any other object shows its short class name and toString, and
     * no object shows "none" for both lines.
     */
    private Panel createErrorPanel(com.allevia.compatibility.client.Error e, int index) {
        
        String s;
        String ot;
        String on;
        Object obj = e.getErrorObject();
        
        if (obj == null) {
            ot = "none";
            on = "none";
        
        } else if (obj instanceof Order) {
            ot = "Work Order";
            on = ((Order) obj).getOrderNumber();
        
        } else {
            ot = Utility.stripClassName(obj.getClass().getName());
            on = obj.toString(); 
        }
        
        DsMessages msgs = null;
        Font font = arial;
        
        
       // With a message pack the text is localized through createLocalizedError and drawn in the
       // pack's locale font at 12 points. Without a pack, or if anything in this block throws, the
       // error's own formatted message is used and the font stays bold Arial.
       try {
            
            msgs = e.getMessagePack();
            
            if (msgs != null) {
                
                s = createLocalizedError(msgs, e);
                
                Font f = msgs.getLocaleFont(arial);
                
                if (f != null)
                    font = f.deriveFont((float) 12.0);
            
            } else 
                s = e.getFormatErrorMessage();
                
        } catch (Exception ex) {
            s = e.getFormatErrorMessage();
        }
    
        Dimension size = null;
        
        Dimension labelSize = null;
        Dimension fullSize = null;
        
        Dimension gbSize = null;
        Dimension textSize = null;
        
        // Desktop panels are 390 by 195 with a 380 by 120 message group; mobile panels fit
        // MOBILE_WIDTH, with narrower caption and value labels.
        if (!isMobile()) {
            
	        size = new Dimension(390, 195);
	        labelSize = new Dimension(100, 20);
	        fullSize = new Dimension(280, 20);
	        gbSize = new Dimension(380, 120);
	        textSize = new Dimension(370, 90);
        
        } else {
            
	        size = new Dimension(MOBILE_WIDTH - 10, 195);
	        labelSize = new Dimension(90, 20);
	        fullSize = new Dimension(130, 20);
	        gbSize = new Dimension(MOBILE_WIDTH - 20, 120);
	        textSize = new Dimension(gbSize.width - 10, 90);
        }
        
        Panel ep = new Panel();
        
		ep.setFont(arial);
        ep.setPreferredSize(size);
        ep.setSize(size.width, size.height);
        // Control names carry the panel index, such as sol0 and sol1, so several error panels can
        // share one form with distinct names.
        ep.setName("panel" + index);
        
        FlatLabel sol = new FlatLabel();
        sol.setFont(labelFont);
        sol.setPreferredSize(labelSize);
        sol.setSize(labelSize.width, labelSize.height);
        sol.setName("sol" + index);
        sol.setText("Source Object:");
        
        sol.setLocation(5, 5);
        ep.add(sol);
        
        FlatLabel snl = new FlatLabel();
        snl.setFont(labelFont);
        snl.setPreferredSize(labelSize);
        snl.setSize(labelSize.width, labelSize.height);
        snl.setName("snl" + index);
        snl.setText("Source Name:");
        
        snl.setLocation(5, 35);
        ep.add(snl);
        
        FlatLabel sot = new FlatLabel();
        sot.setFont(labelFont);
        sot.setPreferredSize(fullSize);
        sot.setSize(fullSize.width, fullSize.height);
        sot.setName("sot" + index);
        sot.setText(ot);
        
        // Value labels start where the caption labels end: at x 5 + 100 = 105 on a desktop and 5 +
        // 90 on mobile.
        sot.setLocation(sol.getLocation().x + sol.getWidth(), 5);
        ep.add(sot);
        
        FlatLabel snt = new FlatLabel();
        snt.setFont(labelFont);
        snt.setPreferredSize(fullSize);
        snt.setSize(fullSize.width, fullSize.height);
        snt.setName("snt" + index);
        snt.setText(on);
        
        snt.setLocation(snl.getLocation().x + snl.getWidth(), 35);
        ep.add(snt);
        
        GroupBox gb = new GroupBox();
        gb.setFont(arial);
        gb.setPreferredSize(gbSize);
        gb.setSize(gbSize.width, gbSize.height);
        gb.setName("gb" + index);
        gb.setText("Error Message");
        
        // The message group sits below the two caption rows at y 65, and its label is placed at 5,
        // 20 inside the group.
        gb.setLocation(5, 65);
        ep.add(gb);
        
        FlatLabel err = new FlatLabel();
        err.setFont(font);
        err.setPreferredSize(textSize);
        err.setSize(textSize.width, textSize.height);
        err.setName("err" + index);
        err.setText(s);
        
        err.setLocation(5, 20);
        gb.add(err);
        
        return ep;
    }
    
    /**
     * Points the pack at the request locale when one is known, then formats the message for the
     * error's id with its arguments: a pattern "Lot {0} not found" with argument L1 gives "Lot L1
     * not found".
     */
    public String createLocalizedError(DsMessages msgs, com.allevia.compatibility.client.Error e) {
        
        if (requestLocale != null)
            msgs.setTestLocale(requestLocale);
            
        return  MessageFormat.format(msgs.getValue(e.getMessageId()), e.getArguments()); 
    }
    
    /**
     * Error icon and localized error title with one button of code 1 that has the focus; a failure
     * to show is only logged.
     */
    public void dialogError(String s) {
		Form f = createDialog("WEB_DialogError", UIConstants.errorText, s, ImageManager.ERROR, new int[] {1});
		f.setInitFormScript("btn1.focus()");

		try {
			showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogError(): SessionId: "+sessionIdStr);
		}
    }
    
    /**
     * Same layout as dialogError, with the information icon and a caller-given title.
     */
    public void dialogOk(String title, String s) {
		Form f = createDialog("WEB_DialogOk", title, s, ImageManager.INFORM, new int[] {1});
		f.setInitFormScript("btn1.focus()");

		try {
			showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogOk(): SessionId: "+sessionIdStr);
		}
    }
    
    /**
     * Returns the code of the pressed button, 1 or 2 as passed to createDialog here, or 0 when the
     * dialog could not be shown.
     */
    public int dialogOkCancel(String title, String s) {
		Form f = createDialog("WEB_DialogOkCancel", title, s, ImageManager.INFORM, new int[] {1, 2});
		f.setInitFormScript("btn1.focus()");

		try {
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogOkCancel(): SessionId: "+sessionIdStr);
		}

		return 0;
    }
    
    /**
     * Offers codes 6 and 7 and focuses btn6; doLogon treats 6 as the answer that opens the
     * password change. Returns 0 when the dialog fails.
     */
    public int dialogYesNo(String title, String s) {
		Form f = createDialog("WEB_DialogYesNo", title, s, ImageManager.QUESTION, new int[] {6, 7});
		f.setInitFormScript("btn6.focus()");

		try {
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogYesNo(): SessionId: "+sessionIdStr);
		}

		return 0;
    }
    
    /**
     * Offers codes 6, 7 and 2 and returns the pressed code, or 0 when the dialog fails.
     */
    public int dialogYesNoCancel(String title, String s) {
		Form f = createDialog("WEB_DialogYesNoCancel", title, s, ImageManager.QUESTION, new int[] {6, 7, 2});
		f.setInitFormScript("btn6.focus()");

		try {
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogYesNoCancel(): SessionId: "+sessionIdStr);
		}

		return 0;
    }


 /* /////////////////////////////////////////////////////////////////////////
  * I N S T A N C E   M E M B E R S
  */

    // 1 when the session is logged on, 0 otherwise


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
        // On a desktop a 32 by 32 icon sits at 20, 20 with the label to its right; on mobile the
        // icon is left out and MOBILE_INSET becomes the padding. The label is sized by
        // getLabelSize within the given limits, and the dialog grows to fit it plus room below for
        // the buttons from addButtons.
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
            pb.setBorderStyle(BorderStyle.NONE);
            // A null icon name leaves the picture box empty but still reserves its space.
            if (iconName != null) pb.setImage(ImageManager.getManager().fetchImage(iconName));
        } else {
            standPadding = MOBILE_INSET;
        }
        FlatLabel lb = new FlatLabel();
        lb.setFont(labelFont);
        lb.setName("lbl1");
        lb.setText(message);

        Dimension lbd = null;
        if (!isMobile()) {
            lb.setLocation((int)pb.getLocation().getX() + pb.getWidth() + standPadding, standPadding);
            lbd = getLabelSize(lb, 450, 550, 2 * pb.getHeight(), 340);
        }
        else {
            lb.setLocation(standPadding, standPadding);
            int maxWidth = MOBILE_WIDTH - 2 * MOBILE_INSET;
            // On mobile the label may use the full width inside both insets.
            lbd = getLabelSize(lb, maxWidth, maxWidth, 66, MOBILE_HEIGHT);
        }
        lb.setPreferredSize(lbd);
        lb.setSize(lbd.width, lbd.height);

        Form dialog = new Form();
        dialog.setFont( arial );
        Dimension dlgd = null;
        // Desktop width is the label's right edge plus the padding: with the label at x 20 + 32 +
        // 20 = 72 and 300 wide, the dialog is 392 wide; height is the label's bottom plus 50.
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

        // Lays out the About form top to bottom: logo (desktop only) with three text lines beside
        // it, a two-column grid of the map's entries sorted by key, and a bordered panel with the
        // trademark text; each element's y follows from the bottom of the element above.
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
        // Margins come from the insets of the shared dialog border, which the cast requires to be
        // an EmptyBorder; mobile replaces them with 3.
        int left = margin.left;
        int top = margin.top;
        if (isMobile()) {
            left = 3;
            top = 3;
        }

        // Sorting the keys gives the grid rows a stable order regardless of the map's iteration
        // order.
        Object[] sortedKeys = Utility.sort(map.keySet().toArray());

        // create and initialize components

        PictureBox pb = new PictureBox();
        // On mobile the logo box is 0 wide and is never added, so the text lines start at the left
        // margin.
        int iconCorr = 170;
        if (isMobile()) iconCorr = 0;
        Dimension pbd = new Dimension(iconCorr, 67); // adjust according to logo image size
        pb.setPreferredSize(pbd);
        pb.setSize(pbd.width, pbd.height);
        pb.setName("logo");
        pb.setLocation(left, top);
        pb.setBorderStyle(BorderStyle.NONE);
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
        lb1.setTextAlign(ContentAlignment.TOPLEFT);
        lb1.setLocation( labelColumn, labelLine );
        lb1.setText ("Shop Operations Servlet, Version " + VersionInformation.VERSION );
        lb1.setPreferredSize(lbl1Size);
        lb1.setSize(lbl1Size.width, lbl1Size.height);

        // On a desktop the second line overlaps the first by 5 pixels; on mobile it starts right
        // below.
        if (!isMobile())
            labelLine = (int)lb1.getLocation().getY() + lb1.getHeight() - 5;
        else
            labelLine = (int)lb1.getLocation().getY() + lb1.getHeight();
        FlatLabel lb2 = new FlatLabel();
        lb2.setFont(labelFont);
        lb2.setName("l2");
        lb2.setTextAlign(ContentAlignment.MIDDLELEFT);
        lb2.setLocation(labelColumn, labelLine);
        lb2.setText( VersionInformation.COPYRIGHT );
        lb2.setPreferredSize(lbl2Size);
        lb2.setSize(lbl2Size.width, lbl2Size.height);

        labelLine = (int)lb2.getLocation().getY() + lb2.getHeight();
        FlatLabel lb3 = new FlatLabel();
        lb3.setFont(labelFont);
        lb3.setName("l3");
        lb3.setTextAlign(ContentAlignment.BOTTOMLEFT);
        lb3.setLocation(labelColumn, labelLine);
        lb3.setText( VersionInformation.RESERVEDRIGHT);
        lb3.setPreferredSize(lbl1Size);
        lb3.setSize(lbl1Size.width, lbl1Size.height);

        labelLine = lb3.getLocation().y + lb3.getHeight() + lblVpad;
        // The two column widths always add up to gridLeft: for a 500-wide grid gridLeft is 480,
        // giving 240 - 25 = 215 and 480 - 240 + 25 = 265.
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
        // One row per map entry; both key and value are cast to String, so the map must hold
        // strings only.
        dg1.setNumberOfRows(sortedKeys.length);

        for (int i = 0; i < sortedKeys.length; i++) {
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
        panel1.setBorderStyle(BorderStyle.FIXED_3D);
        panel1.setLocation(left, labelLine);
        panel1.setName("panel");
        panel1.setPreferredSize(lbl3Size);
        panel1.setSize(lbl3Size.width, lbl3Size.height);
        panel1.add(lbl1);

        labelLine = panel1.getLocation().y + panel1.getHeight();

        Form dialog1 = new Form();
        dialog1.setFont(newFont);
        // The form ends 40 pixels below the trademark panel, leaving room for the OK button.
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
        // Desktop uses a fixed 800 by 580 dialog; the HTML control is docked to the top and stops
        // 40 pixels (35 on mobile) short of the bottom, where the single button goes.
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
        htmlctrl.setDock(ControlDock.TOP);
        htmlctrl.setName("htmlctrl");

        htmlctrl.setURL(url);

        dialog.add(htmlctrl);

        // custom button display
        addButtons(new int[] {1}, dialog);
        dialog.setInitFormScript( "btn1.focus()" );

        // Stays 0 when showing fails, so a caller cannot tell a failure from a dialog closed with
        // code 0.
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
        // Picks the most specific text: the password complexity message when
        // isPasswordComplexityException finds its message id, the formatted client or script
        // exception, or the plain message. An empty or null result falls back to toString and then
        // to the class name.
        String result = null;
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
        // Every exception path that reaches the user ends here, as a single error dialog with the
        // text from getExceptionString.
        String msg = getExceptionString(e);
        dialogError(msg);
    }

    /**
     * doAbout
     */
    private void doAbout() {
        // Collects build, Java version and vendor, protocol and, when the database info can be
        // read, site, schema version and database name; a failure there is logged and the About
        // dialog still opens with the first four entries.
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
            // Minor versions below 10 get a leading zero: major 7 with minor 5 shows as 7.05, with
            // minor 12 as 7.12.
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
        // Prefills the user name with the current user's name, or leaves it empty when nobody is
        // logged in.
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
        // Asks repeatedly until the new password and its confirmation match or the dialog is
        // cancelled. Each retry keeps name, old and new password but clears the confirmation
        // field; only after a match is _changePassword called, and any failure is logged and
        // shown.
        String[] data = new String[] { user, null, null, null };
        try
        {
            while(true)
            {
                data = dialogTextEntry(null, UIConstants.changePasswordText,
                                       new String[]{ UIConstants.usernameText,
                                                     UIConstants.oldPassword,
                                       UIConstants.newPassword, UIConstants.confirmPassword },
                                       new String[]{ data[0], data[1], data[2], null },
                                       new boolean[] { false, true, true, true });

                // A null result means the dialog was cancelled and no change is attempted.
                if (data == null) break;

                // Null entries count as empty strings, so two blank fields compare as equal and
                // end the loop.
                if (data[2] == null)
                    data[2] = "";
                if (data[3] == null)
                    data[3] = "";

                if (data[2].equals(data[3])) break;
            }
            if (data != null)
                _changePassword(data[0], data[1], data[2]);
        }
        catch(Exception e)
        {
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
        // Loads the system error message pack first; if that fails the user is told, but the logon
        // prompt still appears.
        try
        {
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

            // The entry dialog follows the form factor: N normal, T touch, M mobile.
            String formFactor = getFormFactor();

            if (formFactor.equals("N")) {
                data = dialogTextEntry(title, msg, prompts, defaults, booleans);
            } else if (formFactor.equals("T")) {
                data = dialogTouchTextEntry(title,msg,prompts, defaults, booleans);
            } else if (formFactor.equals("M")) {
                data = dialogMobileTextEntry(title,msg,prompts, defaults, booleans);
            }

            // Null means cancelled and is returned as is; an empty name or password shows an error
            // and the prompt appears again.
            if (data == null)
                return data;

            if (data[0] == null || data[0].length() == 0)
                dialogError("Please enter a valid user name");
            else if (data[1] == null || data[1].length() == 0)
                dialogError("Please enter a valid password");
            else
                break;
        }

        // A logon as the user who is already logged on is refused with an error and reported as
        // null, the same result as a cancel.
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
        // The lookup falls back to US English when the current locale has no entry. A message
        // missing in both still yields null even when arguments are given, and a failure to load
        // the pack returns a fixed English sentence.
        String msg = null;
        DsMessages msgs = null;
        try
        {
            msgs = (DsMessages)getServer().getMessagesManager().getSystemErrorMessages();
            msg = msgs.getValue(msgCode);
            if (msg == null) msg = msgs.getValue(msgCode, Locale.US);
            if (msgObj == null) return msg;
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
        // Same two-locale lookup as getLogonMsg, against the UI message pack and without
        // formatting.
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
        // Prompts with empty fields; a cancelled prompt, or one naming the current user, skips
        // _changeUser, and the state is recomputed from the server in either case.
        String[] data = new String[] { null, null };
        try
        {
            data = promptLogon(data);
            if (data != null)
                _changeUser(data[0], data[1]);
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
        // state is recomputed from what the server reports after _logoff instead of being set to 0
        // directly.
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

        // Loops until a logon succeeds or the prompt is cancelled. While executeCommand runs a
        // "login" command, the request's credentials replace the prompt; executeCommand has
        // switched to embedded mode by then, so a failed attempt still returns true and ends the
        // loop rather than retrying the same credentials.
        String[] data = new String[] { null, null };

        try {
            while (true) {

                String commandString = getRequestCommand();

                if (commandString != null && commandString.equals(
                        "login")) {
                    // Credentials already supplied with the login command
                    data[0] = userName;
                    data[1] = userPassword;
                } else {

                    data = promptLogon(data);

                }
                if (data == null || doLogon(data[0], data[1])) break;
            }

            state = (getServer().isLoggedIn() ? 1 : 0);
        }
        catch(PasswordExpiredException pee)
        {
            // An expired password is reported and the password change dialog opens with the name
            // that was just entered.
            dialogError( "Your password has expired, you are required to change your password now." );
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
        // Applies the user's locale cookie before _logon, which may open the user's start form, so
        // that form already uses the cookie locale. An expired password becomes
        // PasswordExpiredException for doLogon(), which opens the password change; other errors
        // are logged and shown.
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
                    // Answer code 6 from dialogYesNo opens the password change for this user: with
                    // the expiry 3 days away the question appears, with 10 days left it does not.
                    if (dialogYesNo(getUIMsg("CHANGE_PASSWORD_TEXT"),
                            getLogonMsg("8023" , new Object[]{user.getPasswordExpiration().formatShortDate()})) == 6)
                        doChangePassword(user.getName());
                }
            }
            logonSuccess = true;
        }
        catch (Exception e) {
            if (this.isPasswordExpired(e))
                throw new PasswordExpiredException();
            EventLog.logException(e, this, "doLogon(): SessionId: " + sessionIdStr );
            displayException(e);
            // In embedded display mode a failed logon still counts as success, which ends the caller's
            // retry loop instead of prompting again.
            logonSuccess = this.getDisplayMode() == MODE_EMBEDDED;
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
        // Missing database info counts as a valid schema. Otherwise a mismatch shows an error with
        // both versions, minor parts padded to two digits, and returns false, which makes the
        // request and session threads stop before doing anything.
        DBInfo dbInfo = getServer().getDBInfo();

        // Without DB info the schema check is skipped.
        if (null != dbInfo && !dbInfo.isValidSchema())
        {
            // Expected {7, 3} against an active 7.1 reads "This build requires schema 7.03, you
            // have 7.01."
            int[] versions = dbInfo.getExpectedDBSchemaVersion();
            String requiredSchemaMajor = "" + versions[0];
            String requiredSchemaMinor = "" + versions[1];
            if (versions[1] < 10) requiredSchemaMinor = "0"+requiredSchemaMinor;
            String actualSchemaMajor = "" + dbInfo.getActiveDBSchemaMajorVersion();
            String actualSchemaMinor = "" + dbInfo.getActiveDBSchemaMinorVersion();
            if (dbInfo.getActiveDBSchemaMinorVersion() < 10) actualSchemaMinor = "0"+actualSchemaMinor;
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
     * Thrown only by doLogon(String, String) to send doLogon() into the password change flow
     * instead of showing an error.
     */
    class PasswordExpiredException extends Exception
    {

    }




    
    
    



    
    
     
    public boolean isLoggedIn() {
        return getServer().isLoggedIn();
    }
    
    // check if exception is about password expiration
    // return true if it is; otherwise return false 
    private boolean isPasswordExpired ( Exception exception ) {
    	// True only when the first error of the response carries message id 0262; any failure
    	// while reading it, such as an empty error list or a missing response, counts as false.
    	if(exception instanceof AlleviaException) {
			try{
				if(!"0262".equals(((AlleviaException)exception).getResponse().getErrors()[0].getMessageId()))
					return false;
				else return true;
			}catch(Throwable t) {
				return false;
			}
		}
		else return false;
    }

    /**
     * True when any error of the response carries message id 8012; a failure while reading the
     * response counts as false.
     */
    private boolean isPasswordComplexityException(Throwable t) {
		if(t instanceof AlleviaException) {
			try {
				com.allevia.compatibility.client.Error[] errors = ((AlleviaException)t).getResponse().getErrors();
				for(int i = 0;i < errors.length;i++) {
					String messageid = errors[i].getMessageId();
					if("8012".equals(messageid)) return true;
				}
				return false;
			}catch(Throwable e) {
				return false;
			}
    	}
    	else return false; 
    }
    
    /**
     * Never returns null: with no form on the stack the blank form stands in, which _logon,
     * startForm and the toolbar compare against.
     */
    public Form getCurrentForm() {
    	Form form = super.getCurrentForm();
    	if (form == null) form = blankForm;
    	return form;
    }
    
    /**
     * Pre-increments, so the first call returns 1; SessionRequestThread compares the client's
     * echoed postCount with the current value.
     */
    public long getNextPostCount() {
    	postCount++;
    	return postCount;
    }



    /**
     * Returns the selection's text on OK, or null on cancel, an empty selection or a failure. The
     * label sits above the combo box, both 300 wide on a desktop; with a gap of 20 the combo
     * starts at y 43 and the form is 340 by 114.
     */
    public String getListSelectionDialog(String message, Object[] items, Object current) {
    	int width = 300;
    	int gap = 20;
    	if(isMobile()) {
    		// On mobile the controls use the width left after the mobile insets, and the inset
    		// replaces the 20-pixel gap.
    		width = MOBILE_WIDTH - MOBILE_INSET - 2*MOBILE_INSET;
    		gap = MOBILE_INSET;
    	}
        FlatLabel label = new FlatLabel();
        label.setFont(labelFont);
        label.setName("lbl1");
        Dimension size = new Dimension(width, 21);
        label.setPreferredSize(size);
        label.setSize(size.width, size.height);
        label.setLocation(gap, gap);
        label.setText(message);
        
        ComboBox cb = new ComboBox(true);
        cb.setFont(comboboxFont);
        cb.setName("cmb1");
        cb.setPreferredSize(size);
        cb.setSize(size.width, size.height);
        cb.setLocation(gap, (int)label.getLocation().getY() + label.getHeight() + 2);
        cb.setItems(items);
        cb.setSelectedItem(current);
        
    	Form form = new Form();
    	form.setFont(arial);
        size = new Dimension((int)cb.getLocation().getX() + cb.getWidth() + gap, (int)cb.getLocation().getY() + cb.getHeight() + 50);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_GetListSelectionDialog");
    	form.setText(getUIMsg("MAKE_A_SELECTION"));
    	
    	form.add(label);
    	form.add(cb);
     
    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	// Focus goes to the combo box, so the user can pick with the keyboard at once.
    	form.setInitFormScript(cb.getName() + ".focus()");
    	
    	try {
    		if(showAsDialog(form) == 1) {
    			Object selItem = cb.getSelectedItem();
    			return selItem != null ? selItem.toString() : null;
    			 
    		} else return null;
        } catch(Exception e) {
        	EventLog.logException(e, this, "getListSelectionDialog(): SessionId: " + sessionIdStr);
        	return null;
    	}
    	
    }
    
    /**
     * Precedence: the locale picked in the locale dialog, then the browser locale from the
     * request, then the JVM default.
     */
    public Locale getRequestLocale() {
    	return testLocale != null ? testLocale : requestLocale == null ? Locale.getDefault() : requestLocale;
    }

    private void setTimeZone(String timeZone) {
    	getServer().setTimeZone(timeZone);
	}

    /**
     * The UTC offset is kept by the server object; SessionRequestThread sets it from each
     * request's utcoffset parameter.
     */
    private int getUTCOffset() {
    	return getServer().getUTCOffset();
    }
	
    private void setUTCOffset(int utcOffset) {
    	getServer().setUTCOffset(utcOffset);
	}

    /**
     * Returns the ids of all zones whose current offset, including any daylight saving in effect
     * now, equals minus the given minutes. The sign is reversed: 300 matches zones currently at
     * UTC-5, that is -18,000,000 ms.
     */
    private List getTimeZonesWithUTCOffset( int utcOffsetMinutes) {
    	List result = new Vector();
    	String[] zones = TimeZone.getAvailableIDs();
    	for(int i = 0; i < zones.length; i++) {
    		TimeZone tz = TimeZone.getTimeZone(zones[i]);
    		int utcOffset = tz.getRawOffset();
    		utcOffset += (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
    		if (utcOffset == -utcOffsetMinutes*60000) result.add(zones[i]);
    	}
    	return result;
    }
    
    
    
    public boolean isToolBarVisible() {
    	return displayToolBar;
    }
    
    public void setDisplayToolBar(boolean yesNo) {
    	displayToolBar = yesNo;
    }
        
    /**
     * Created lazily on the first call while the toolbar is visible and kept from then on; returns
     * null when the toolbar is hidden and was never created.
     */
    public SessionToolBar getSessionToolBar() {
    	if (toolbar == null && isToolBarVisible()) toolbar = new SessionToolBar(this);
    	return toolbar;
    }
    
    /**
     * 0 when the toolbar is hidden; otherwise the normal or mobile toolbar height from
     * SessionToolBar.getHeight.
     */
    public int getToolBarHeight() {
    	int height = 0;
        if (isToolBarVisible()) height = getSessionToolBar().getHeight();
        return height;
    }
        
        
    /**
     * Dialog offset carried as a Dimension whose width and height stand for x and y: 10, 10 on a
     * desktop, 0, 0 on mobile.
     */
    public Dimension getDialogLocation() {
        int x = 10;
        int y = 10;
        if(isMobile()) {
        	x = 0;
        	y = 0;
        }
    	return new Dimension(x, y);
    }
    
    
    // a test environment always reports AUTHENTICATED
    public int getState() {
    	// Once a test environment is set, this permanently overwrites the field, so state stays AUTHENTICATED
    	// even if testEnvironment is cleared later.
    	if (testEnvironment != null) state = AUTHENTICATED;
    	return state;
    }
    
    /**
     * Returns the entered path text and the chosen file only after OK, or Enter in the field,
     * which runs closeDialog(1), and only when a file is set; cancel, no file or a failure returns
     * null.
     */
    public Object[] openFileDialogEx() {
    	Form form = new Form();
    	form.setFont(arial);
        Dimension size = new Dimension(400, 150);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_OpenFileDialogEx");
    	form.setText(getUIMsg("OPEN"));
    	
    	FileBrowser fb = new FileBrowser();
        fb.setFont(editFont);
    	fb.setName("fb1");
    	size = new Dimension(370, 25);
        fb.setPreferredSize(size);
        fb.setSize(size.width, size.height);
    	fb.setLocation(15, 45);
    	fb.setReturnPressedScript("closeDialog(1)");
    	fb.setText("");
    	form.add(fb);

    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	form.setInitFormScript(fb.getName() + ".focus()");
    	
    	Object [] result = null;
    	try {
    		if(showAsDialog(form) == 1 && fb.getFile() != null) {
    			result = new Object[2];
    			result[0] = fb.getText();
    			result[1] = fb.getFile();
    		}
          
        } catch(Exception e) {
        	EventLog.logException(e, this, "openFileDialogEx(): SessionId: " + sessionIdStr);
        }    	
        
        return result;
    }
    
    /**
     * The title depends on masking, and a masked field shows an asterisk per character. Enter in
     * the field acts like OK. Returns the text on OK, null on cancel or failure, and a null
     * default starts the field empty.
     */
    public String getTextEntryDialog(String prompt, String defaultResponse, boolean maskInput) {
        int gap = 15;
        Form form = new Form();
    	form.setFont(arial);
    	int width = 400;
    	if(isMobile()) width = MOBILE_WIDTH;
        Dimension size = new Dimension(width, 150);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_GetTextEntryDialog");
    	// Titles come from the UI message pack through getUIMsg, so they follow the session
    	// locale.
    	if(maskInput) form.setText(getUIMsg("ENTER_PASSWORD"));
    	else form.setText(getUIMsg("ENTER_TEXT"));
    	
    	
        FlatLabel label = new FlatLabel();
        label.setFont(labelFont);
        label.setName("lbl1");
        size = new Dimension(width - 2*gap, 25);
        label.setPreferredSize(size);
        label.setSize(size.width, size.height);
        label.setLocation(gap, 30);
        label.setText(prompt);
        form.add(label);

        Edit edit = new Edit();
        edit.setFont(editFont);
        edit.setName("edt1");
        if(maskInput) edit.setPasswordChar("*");
        edit.setPreferredSize(size);
        edit.setSize(size.width, size.height);
        edit.setLocation(gap, 60);
        edit.setText(defaultResponse == null ? "" : defaultResponse);
        edit.setReturnPressedScript("closeDialog(1)");
        form.add(edit);
     
    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	form.setInitFormScript(edit.getName() + ".focus()");
    	
    	try {
        	if(showAsDialog(form) == 1) {
        		return edit.getText();
        	} else return null;
        } catch(Exception e) {
        	EventLog.logException(e, this, "getTextEntryDialog(): SessionId: " + sessionIdStr);
        	return null;
    	}
    }
    
    /**
     * Two unmasked fields shown through dialogTextEntry with no title and a fixed English message;
     * returns whatever dialogTextEntry returns.
     */
    public String [] getTextEntryTwoDialog(String prompt1, String prompt2, String response1, String response2) {
    	String[] prompts = new String[2];
    	prompts[0] = prompt1;
    	prompts[1] = prompt2;
    	String[] initValues = new String[2];
    	initValues[0] = response1;
    	initValues[1] = response2;
    	boolean[] masks = new boolean[2];
    	masks[0] = false;
    	masks[1] = false;
    	
    	return dialogTextEntry(null, "Enter Text", prompts, initValues, masks);
    }
        

	/**
	 * Resets the session's script state: new properties, cleared status messages, and fresh base
	 * and root Pnuts contexts. The base context imports the standard Pnuts modules and all
	 * application function packages and exposes this object to scripts; the root context is its
	 * child with its own composite package and a class loader for dscp: URLs.
	 */
	protected void initialize() {
        
		// clear data cached by previous session
		// and assign default environment functions
        properties = new Hashtable();
        statusBar.clearMessages();
        globalFunctions = null;
        disableCaching = true;
        stopping = false;
        sessionTimedOut = false;
        
        // clear cached callback protocols
        if(testMode) {
            // In test mode the cached form and subroutine protocol maps for this session id are
            // emptied, so entries from an earlier run are not reused.
            Hashtable forms = getFormProtocolMap(sessionIdStr);
            Hashtable subs  = getSubroutineProtocolMap(sessionIdStr);
            forms.clear();
            subs.clear();
	    
        }
		
		// base package
        basePackage = new pnuts.lang.Package("basePackage", null);
        // When debugging, debug contexts that report to the command listener replace the plain
        // ones, both here and for the root context.
        if(isDebugging()) {
        	baseContext = new DsDebugContext(basePackage);	// used by debugger
        	((DsDebugContext)baseContext).addCommandListener(commandListener);
        }
        else baseContext = new Context(basePackage);
        if(errorStream != null) baseContext.setErrorStream(errorStream);
        if(outputStream != null) baseContext.setOutputStream(outputStream);
        // Scripts reach this session object through the variable environment.
        basePackage.set("environment".intern(), this, baseContext);
        // Standard Pnuts modules are loaded first, then the application function packages.
        baseContext.usePackage("pnuts.lib");
        baseContext.usePackage("pnuts.multithread");
        baseContext.usePackage("pnuts.io");
        baseContext.usePackage("pnuts.regex.jsr51");
        baseContext.usePackage("pnuts.beans");
        baseContext.usePackage("pnuts.xml");
        baseContext.usePackage("pnuts.util");
        baseContext.usePackage("pnuts.math");
        baseContext.usePackage("pnuts.text");
        baseContext.usePackage("colors");
        baseContext.usePackage("metaobject");
        baseContext.usePackage("unitsys");
        baseContext.usePackage("vbscript");
        baseContext.usePackage("win32com.jacob");
        
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.accessprivilege");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.account");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activityset");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.application");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.area");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.at");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.batch");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.bom");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.box");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrier");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrierclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.controlrecipe");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datacollection");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datadictionary");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipment");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipmentclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.filter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.gui");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.hierarchy");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.image");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.label");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldesign");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldatadefinition");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labelvariable");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.list");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.location");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.lot");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.masterrecipe");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.messages");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstep");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepinput");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepoutput");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.operation");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.parameter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.part");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.partclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.persistentobject");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processbom");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionline");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionqueue");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.report");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourcecondition");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourceroute");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.route");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.site");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.station");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.sublot");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.test");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.unit");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.user");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usergroup");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usersequence");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usertransaction");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.utility");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenterclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workflow");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workinstruction");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workorder");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.measuredvalue");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorder");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorderitem");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticproperty");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticpropertyset");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.flexiblestatemodel");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.fsmconfiguration");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.objectstatehistory");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.vpversionconfig");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activity");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.library");
        

        baseContext.setConfiguration(new PublicMemberAccessor());
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.web");  	
        
        // These imports let scripts name the UI and COM classes without their package; a failure
        // is only logged.
        try {
        	// for convenience
        	Pnuts.eval("import(\"com.jacob.com.*\") \n"+
        					"import(\"com.allevia.compatibility.ui.*\") \n", baseContext);
        } catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
		
		
		// root package
        rootPackage = new pnuts.ext.CompositePackage(basePackage);
        
        // root context
        rootContext = null;
        // The root context is a child of the base context, so scripts run there see every package
        // loaded above.
        if(isDebugging()) {
        	rootContext = new DsDebugContext(baseContext);  // used by debugger
        	((DsDebugContext)rootContext).addCommandListener(commandListener);
        }
        else {
        	rootContext = new Context(baseContext);
        }

        rootContext.setCurrentPackage(rootPackage);
        if(isDebugging()) rootContext.setPnutsImpl(new PnutsImpl()); // used by debugger
        else rootContext.setPnutsImpl(new PnutsImpl());
        
		// class loader for the root context that resolves the dscp protocol
		try {
			// determine dscp protocol on this platform
			ClassLoader cl1 = Environment.class.getClassLoader(); 
			// The dscp handler class is loaded by name and put behind a URL class loader whose
			// only URL is dscp:/, so classes can be resolved through that protocol. Any failure is
			// logged and the root context keeps its default loader.
			Class cl2 = cl1.loadClass("sun.net.www.protocol.dscp.Handler");
			
			URL aURL = new URL(null, "dscp:/", (URLStreamHandler) cl2.newInstance());
			URL[] urls = new URL[1];
			urls[0] = aURL;
			java.net.URLClassLoader ucl = new java.net.URLClassLoader(urls, cl1);
			rootContext.setClassLoader(ucl);
		} catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
    	        
    }
    
    
    public boolean isStopping() {
    	return stopping;
    }
    
    public boolean isSessionTimedOut() {
    	return sessionTimedOut;
    }
    
    /**
     * After the inherited setup, every Timer control among the form's controls gets the session's
     * java.util.Timer, which shutdown cancels with all its tasks.
     */
    public void initializeForm(Form form) throws Exception {
		super.initializeForm(form);
		List controls = form.getAllControls();
		for (Iterator ctrls = controls.iterator(); ctrls.hasNext(); ) {
			CComponent ctrl = (CComponent) ctrls.next();
			if(ctrl instanceof com.allevia.compatibility.ui.Timer) {
				((com.allevia.compatibility.ui.Timer)ctrl).setSessionTimer(sessionTimer);
			}
		}
		
	}






	
	

	/**
	 * Lays the dialog's panel out at its preferred size, marks it as a dialog with result -1 and
	 * makes it visible. closeDialog later sets a result of 0 or more, which
	 * SessionRequestThread.run uses to hide it. Always returns null; startDialog ignores the
	 * value.
	 */
	protected JDialog installDialog(Form dlg) {
		if (dlg != null) {
			Dimension size = dlg.getPreferredSize();
			JPanel panel = (JPanel) dlg.getJComponent();
			panel.setSize(size);
			panel.getLayout().layoutContainer(panel);
			dlg.setDialog(true);
			dlg.setResult(-1);
			dlg.setVisible(true);
		}

		return null;
	}

	/**
	 * Lays the form out at its preferred size and clears its dialog flag. Only while debugging
	 * with a debug browser is that window sized to the form plus 50 by 200, kept within the
	 * screen, raised to at least 500 by 500 and centred.
	 */
	protected void installForm(Form form) {
		if (form != null) {
			Dimension d = form.getPreferredSize();
			JPanel panel = (JPanel) form.getJComponent();
			panel.setSize(d);
			panel.getLayout().layoutContainer(panel);
			form.setDialog(false);
			if (isDebugging()) {
				if (this.debugBrowser != null) {
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					Dimension screen = toolkit.getScreenSize();

					// Size...
					int w = d.width + 50;
					int h = d.height + 200;
					if (w > screen.width){
						w = screen.width;
					}
					if (h > screen.height){
						h = screen.height;
					}
					if (w<SessionEnvironment.MIN_WIDTH){
						w = SessionEnvironment.MIN_WIDTH;
					}
					if (h<SessionEnvironment.MIN_HEIGHT){
						h = SessionEnvironment.MIN_HEIGHT;
					}

					// A 300 by 200 form on a 1280 by 1024 screen gives 350 by 400, raised to 500
					// by 500 and placed at 390, 262.
					int x = (screen.width - w) / 2;
					int y = (screen.height - h) / 2;
					if (x<0){
						x = 0;
					}
					if (y<0){
						y = 0;
					}
					
					// Debugging starts only if the debug browser accepted both the size and the
					// location.
					if (debugBrowser.setSize(w, h) && debugBrowser.setLocation(x, y))
						debugBrowser.startDebugging();
				}
			}
		}
	}

	/**
	 * True while a request, startup, expiry or ShowForm thread is working; startDialog clears it
	 * while it waits for the user.
	 */
	public boolean isBusy() {
		return this.busy;
	}

	/**
	 * Only switches between the wait cursor and the default cursor; the busy field is not touched.
	 */
	protected void setBusy(boolean set) {
		if (set)
			showWaitCursor();
		else
			showDefaultCursor();
	}

	/**
	 * False whenever no toolbar exists, so in embedded use every item of the menu dialogs is
	 * disabled.
	 */
	public boolean isEnabled(String event) {
		boolean enabled = false;
		if (getSessionToolBar() != null)
			enabled = getSessionToolBar().isEnabled(event);
		return enabled;
	}

	protected void setEnable(String event, boolean enable) {
		if (getSessionToolBar() != null)
			getSessionToolBar().setEnabled(
					new String[] { event }, enable);
	}

	/**
	 * Dialogs may not start from Timer threads, function worker threads or form background
	 * threads, nor once shutdown began; startDialog then returns 0 without showing anything.
	 */
	protected boolean isOkToStart() {
		Thread t = Thread.currentThread();
		boolean onTimerThread = t instanceof com.allevia.compatibility.ui.Timer.TimerThread;
		boolean onFunctionWorker = t instanceof FunctionThreadWorker;
		boolean onFormBackgroundThread = t instanceof Form.FormBackgroundThread;
		boolean stopping = this.isStopping();
		return !(onTimerThread || onFunctionWorker || onFormBackgroundThread || stopping);
	}

	/**
	 * Logs the new user in on top of the current session and returns whether a start form was
	 * shown. On failure the previous user on the stack is logged back in and the exception is
	 * rethrown, so a failed switch keeps the earlier user.
	 */
	public boolean _logon(String userName, String password, boolean autoShow)
			throws Exception {

		boolean show = false;

		Form dlg = getCurrentForm();
		// Dialogs and the blank form are left running; only a real form is stopped before the
		// switch.
		if (dlg.isDialog() || dlg.equals(blankForm))
			dlg = null;
		if (dlg != null)
			stopForm(dlg, false);

		// Any current user is logged out first, and the transaction info cleared, before the new
		// login.
		if (getServer().isLoggedIn()) {
			getServer().logout();
			setTrxInfo(null);
		}
		try {
			getServer().login(userName, password);
			// Each successful logon pushes a new SessionState; the earlier ones stay below it on
			// sessionStack.
			SessionState ss = (SessionState) sessionStack
					.push(new SessionState(getUserManager().getCurrentUser()));
			setTrxInfo(ss.getCrew());
			// The session state takes the messages manager's test locale as the user's locale.
			ss.setUserLocale(getServer().getMessagesManager().getTestLocale());
			showLocale = true;
			// Firing the User event triggers setupSession and the toolbar's setUser through their
			// listeners.
			fireCurrentObjectEvent("User", ss.getUser());
			// all succeeded - store credentials
			map.put(ss.getName(), password);
			// The password was stored just above under the user's name, so the catch block below
			// can log this user back in after a later failed logon. With autoShow, the user's form
			// is opened, or the station's form when the user has none.
			if (autoShow == true) {
				DeAnzaForm form = ss.getUser().getForm();
				if (form == null) {
					Station stn = getStation();
					if (stn != null)
						form = stn.getForm();
				}
				if (form != null) {
					showAsForm(form);
					show = true;
				}
			}
		}
		catch (Exception ex) {
			// On failure the user on top of the stack, if any, is logged in again with the stored
			// password, its crew restored and the current form restarted as a redisplay; then the
			// error is rethrown.
			if (!sessionStack.empty()) {
				SessionState ss = (SessionState) sessionStack.peek();
				getServer().login(ss.getName(), (String) map.get(ss.getName()));
				setTrxInfo(ss.getCrew());
				dlg = getCurrentForm();
				if (dlg != null)
					startForm(dlg, true);
			}
			throw ex;
		}
		return show;
	}

	private void setRequestCommand(String value) {
		this.command = value;
	}

	private String getRequestCommand() {
		return this.command;
	}

	private void setRequestUser(String value) {
		this.userName = value;
	}

	private String getRequestUser() {
		return this.userName;
	}

	private void setRequestPassword(String value) {
		this.userPassword = value;
	}

	private String getRequestPassword() {
		return this.userPassword;
	}

	private void setRequestForm(String value) {
		this.formToShow = value;
	}

	private String getRequestForm() {
		return this.formToShow;
	}

	private void setRequestStation(String value) {
		this.targetStation = value;
	}

	private String getRequestStation() {
		return this.targetStation;
	}

	private void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	/**
	 * Gets display mode flag.
	 */
	public int getDisplayMode() {
		return this.displayMode;
	}

	// Set by the Session Request thread.
	private void setInModalDialog(boolean value) {
		this.inModalDialog = value;
	}

	/**
	 * Returns true if a modal dialog is being displayed by the Session Request
	 * thread.
	 */
	public boolean getInModalDialog() {
		return inModalDialog;
	}

	private void setRequestTimeout(boolean value) {
		this.autoTimeout = value;
	}

	private boolean getRequestTimeout() {
		return this.autoTimeout;
	}
	
	/**
	 * Clears every per-request value; executeCommand calls it before parsing, after an error and
	 * after a normal run.
	 */
	private void resetParameters() {
		setRequestCommand(null);
		setRequestUser(null);
		setRequestPassword(null);
		setRequestForm(null);
		setRequestStation(null);
		setRequestTimeout(false);
	}

	/**
	 * Looks at the request parameters to determine if the current request
	 * executes a POST command.
	 * 
	 * @param request
	 *            the current HTTP request.
	 */
	private boolean isPostCommand(HttpServletRequest request) {
		// True as soon as a parameter named cmd is present, whatever its value.
		boolean post = false;

		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name.equals("cmd")) {
				post = true;
				break;
			}
		}

		return post;
	}

	/**
	 * Returns true if the logged in user can call a particular web command.
	 * 
	 * @param cmd
	 *            the web command/action to be executed.
	 */
	private boolean checkAccess(String cmd) {
		// Rules: login is always allowed, logout needs a logged-in user, open and close need
		// OpenCloseForm, station and timeout need RuntimeOptions, and any other command is denied.
		// A failure to read the logged user denies everything.
		boolean bAccess = false;
		User user = null;
		boolean bLogin = false;
		try {
			user = getServer().getLoggedUser();
			bLogin = (null != user);
		}
		catch (AlleviaException e) {
			return bAccess;
		}

		if ("open".equals(cmd)) {
			bAccess = (bLogin && user.hasPrivilege("OpenCloseForm"));
		}
		else if ("close".equals(cmd)) {
			bAccess = (bLogin && user.hasPrivilege("OpenCloseForm"));
		}
		else if ("login".equals(cmd)) {
			bAccess = true;
		}
		else if ("logout".equals(cmd)) {
			bAccess = (bLogin);
		}
		else if ("station".equals(cmd)) {
			bAccess = (bLogin && user.hasPrivilege("RuntimeOptions"));
		}
		else if ("timeout".equals(cmd)){
			bAccess = (bLogin && user.hasPrivilege("RuntimeOptions"));
		}

		return bAccess;
	}

	/**
	 * Reads the request's parameters, and if cmd is present switches to embedded display and runs
	 * the command after checkAccess. Any error, denied access included, is logged and shown with
	 * dialogError; the parameters are cleared on every path.
	 */
	private void executeCommand(HttpServletRequest request) throws Exception {
		// ////////////////////////////////
		// Parse request parameters.
		// ////////////////////////////////
		resetParameters();
		try {
			Enumeration names = request.getParameterNames();
			while (names.hasMoreElements()) {
				String value = null;
				String key = (String) names.nextElement();
				// usr is trimmed; pwd is trimmed and decrypted with TextEncrypter before it is
				// stored.
				if (key.equals("cmd"))
					setRequestCommand(request.getParameter(key));
				else if (key.equals("usr"))
					setRequestUser(request.getParameter(key).trim());
				else if (key.equals("pwd")) {
					value = request.getParameter(key).trim();
					TextEncrypter crypter = new TextEncrypter();
					setRequestPassword(crypter.decrypt(value));
				}
				else if (key.equals("frm")) {
					value = request.getParameter(key).trim();
					// Blank form, station and timeout values are ignored, leaving the stored value
					// null or false.
					if (null != value && value.length() > 0)
						setRequestForm(value);
				}
				else if (key.equals("sta")) {
					value = request.getParameter(key).trim();
					if (null != value && value.length() > 0)
						setRequestStation(value);
				}
				else if (key.equals("tim")) {
					value = request.getParameter(key).trim();
					// new Boolean(value) is true only for "true" in any letter case, so tim=yes
					// disables auto timeout like tim=false.
					if (null != value && value.length() > 0)
						setRequestTimeout(new Boolean(value).booleanValue());
				}
			}

			String cmd = getRequestCommand();
			// Without a command nothing else happens, and the display mode stays as it was.
			if (null == cmd || 0 == cmd.length())
				return;

			// Embedded use shows only the requested form: no toolbar, no status bar and a 0 by 0
			// blank form.
			setDisplayMode(MODE_EMBEDDED);
			setDisplayToolBar(false);
			setupBlankForm(new Dimension(0, 0));
			setStatusBarVisible(false);

			String noAccessError = "Access denied."; 
			if (cmd.equals("login")) {
				if (checkAccess("login")) {
					String msg = null;
					User user = null;
					try {
						user = getServer().getLoggedUser();
					}
					catch (AlleviaException e) {
						throw e;
					}
					// A login as the user who is already logged on is refused with the same
					// message promptLogon uses.
					if (null != user && user.getName().equals(
							getRequestUser())) {
						msg = getLogonMsg("0425", new Object[] { user.getName() });
						throw new Exception(msg);
					}
					doLogon();
				}
				else
					throw new Exception(noAccessError);
			}
			else if (cmd.equals("logout")) {
				if (checkAccess("logout"))
					doLogoff();
				else
					throw new Exception("There is no current user to logout.");
			}
			else if (cmd.equals("open")) {
				if (checkAccess("open"))
					showAsForm(getRequestForm());
				else
					throw new Exception(noAccessError);
			}
			else if (cmd.equals("close")) {
				if (checkAccess("close"))
					closeForm();
				else
					throw new Exception(noAccessError);
			}
			else if (cmd.equals("station")) {
				if (checkAccess("station")) {
					String station = getRequestStation();
					// An empty station is accepted and passed on as is; a named station must
					// exist.
					if (null != station && station.length() > 0
							&& getStationManager().getObject(station) == null) {
						throw new Exception("Station '" + getRequestStation()
								+ "' does not exist.");
					}
					setStation(station);
				}
				else
					throw new Exception(noAccessError);
			}
			else if (cmd.equals("timeout")) {
				if (checkAccess("timeout")){
					// tim=false sets disableAutoTimeout to true; setupSession runs only when the
					// value actually changes.
					if (this.disableAutoTimeout != !getRequestTimeout()){
						this.disableAutoTimeout = !getRequestTimeout();
			
						// Activate the change immediately.
						setupSession();
					}
				}
				else
					throw new Exception(noAccessError);
			}
			else
				throw new Exception("Unrecognized command '" + cmd + "'");
		}
		catch (Exception ex) {
			resetParameters();
			EventLog.logException(ex, this, "executeCommand()");
			dialogError(getExceptionString(ex));
		}

		resetParameters();
	}	
	
	/**
	 * Runs every request on a new SessionRequestThread over the current form and returns at once.
	 * While a modal dialog is up, a request carrying cmd is ignored; any other request clears the
	 * modal flag and is processed.
	 */
	public void processRequest(HttpServletRequest request) {
		// ////////////////////////////////////////////////
		// Are we running a modal dialog?
		// ////////////////////////////////////////////////

		if (getInModalDialog()) {
			// Let other requests through.
			boolean bPost = isPostCommand(request);
			if (bPost) {
				// This is a post back for the current form/web page.
				return;
			}

			// Someone attempted to start another Web page session. Assume the
			// user be
			// done with the modal dialog and that this is someone's way of
			// hitting
			// the back button.
			setInModalDialog(false);
		}

		// ////////////////////////////////////////////////
		// All is good. Process the request.
		// ////////////////////////////////////////////////

		this.busy = true;
		// busy is set before the thread starts, so isBusy is already true when this method
		// returns.
		new SessionRequestThread(getCurrentForm(), request).start();
	}

	/**
	 * On OK returns the station text (null if nothing is selected), the selected time zone item
	 * and the checkbox state as Boolean; cancel or failure returns null. On a desktop the controls
	 * start at 20, 20 and the form comes out 340 by 201.
	 */
	private Object[] optionsDialog(String[] stations, String stationId, String[] timeZones, String timeZone, boolean disableTimeout) {
		int x = 20;
		Object result[] = null;
		
		
		Dimension labelSize = null;

		if (!isMobile()){
			labelSize = new Dimension(300, 21);
		}
		else{
			x = MOBILE_INSET;
			labelSize = new Dimension(MOBILE_WIDTH - 2 * x, 21);
		}
		
		// First label/combobox pair (Station selection)
		FlatLabel label = new FlatLabel();
		label.setFont(labelFont);
		label.setName("lbl1");
		label.setPreferredSize(labelSize);
		label.setSize(labelSize.width, labelSize.height);
		label.setLocation(x, x);
		label.setText(UIConstants.stationText);

		ComboBox combobox = new ComboBox(true);
		combobox.setFont(comboboxFont);
		combobox.setName("cmb1");
		combobox.setPreferredSize(labelSize);
		combobox.setSize(labelSize.width, labelSize.height);
		combobox.setLocation(x, (int) label.getLocation().getY() + label.getHeight() + 2);
		combobox.setItems(stations);
		combobox.setSelectedItem(stationId);

		// Second label/combobox pair (TimeZone selection)
		FlatLabel timeZoneLabel = new FlatLabel();
		timeZoneLabel.setFont(labelFont);
		timeZoneLabel.setName("lbl2");
		timeZoneLabel.setPreferredSize(labelSize);
		timeZoneLabel.setSize(labelSize.width, labelSize.height);
		// Each label and combo pair is 21 + 2 + 21 pixels high, and 11 pixels separate the groups:
		// station label at y 20, its combo at 43, time zone label at 75, its combo at 98, checkbox
		// at 130.
		timeZoneLabel.setLocation(x, (int) combobox.getLocation().getY() + combobox.getHeight() + 11);
		timeZoneLabel.setText(UIConstants.timeZoneText);

		ComboBox timeZoneCombobox = new ComboBox(true);
		timeZoneCombobox.setFont(comboboxFont);
		timeZoneCombobox.setName("cmb2");
		timeZoneCombobox.setPreferredSize(labelSize);
		timeZoneCombobox.setSize(labelSize.width, labelSize.height);
		timeZoneCombobox.setLocation(x, (int) timeZoneLabel.getLocation().getY() + timeZoneLabel.getHeight() + 2);
		timeZoneCombobox.setItems(timeZones);
		timeZoneCombobox.setSelectedItem(timeZone);

		// Checkbox control for disable automatic timeout.
		FlatCheckBox checkbox = new FlatCheckBox();
		checkbox.setName("chb1");
		checkbox.setText(UIConstants.disableAutoTimeoutText);
		checkbox.setPreferredSize(labelSize);
		checkbox.setSize(labelSize.width, labelSize.height);
		checkbox.setLocation(x, (int)timeZoneCombobox.getLocation().getY() + timeZoneCombobox.getHeight() + 11);
		checkbox.setChecked(disableTimeout);
		
		// Options Form.
		Form form = new Form();
		form.setFont(arial);

		// Form size follows the position and size of the last control.
		Dimension size = new Dimension((int) checkbox.getLocation().getX()
					+ checkbox.getWidth() + x, 
				(int) checkbox.getLocation().getY() + 
				checkbox.getHeight() + 50);
		form.setPreferredSize(size);
		form.setSize(size.width, size.height);

		form.setName("WEB_OptionsDialog");
		form.setText(getUIMsg("OPTIONS"));

		form.add(label);
		form.add(combobox);
		form.add(timeZoneLabel);
		form.add(timeZoneCombobox);
		form.add(checkbox);

		// Dialog buttons.
		addButtons(new int[] { 1, 2 }, form);
		form.setInitFormScript(combobox.getName() + ".focus()");

		try {
			switch (showAsDialog(form)) {
			case 1:
				java.lang.Object obj = combobox.getSelectedItem();
				String stn =  obj != null ? obj.toString() : null;
				result = new Object[] {
						stn, timeZoneCombobox.getSelectedItem(), new Boolean(checkbox.getChecked()) };
				break;
			case 2:
				break;
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "optionsDialog(): SessionId: " + sessionIdStr);
			result = null;
		}
		return result;
	}

	/**
	 * Three buttons close the dialog with 1, 2 or 3, which map to N, T and M; any other result, or
	 * a failure, yields N.
	 */
	private String formFactorDialog() {
		String result = "N";
		int width = MOBILE_WIDTH;
		String name = "WEB_FormFactorDialog";
		FlatButton button = null; 
		FlatButton touchButton = null;
		FlatButton mobileButton = null;
		FlatLabel label = null;
		Dimension labelSize = null; 
		Form form = null; 
		Dimension formSize = null;
		Dimension buttonSize = new Dimension(128, 64);
		int x = 20;
		if (isMobile()){
			x = 10;
		}
		
		int buttonX = x;
		
		int labelY = x;

		// Label for the user.
		label = new FlatLabel();
		label.setFont(labelFont);
		label.setName("msg1");
		label.setLocation(x, labelY);
		label.setText(UIConstants.modeCaption);
		labelSize = new Dimension(200,20);
		label.setPreferredSize(labelSize);
		label.setSize(labelSize.width, labelSize.height);
		
		// Normal Mode.
		button = new FlatButton();
		button.setTabIndex(1);
		button.setFont(labelFont);
		button.setText(UIConstants.modeNormal);
		button.setName("fb1");
		button.setPreferredSize(buttonSize);
		button.setSize(buttonSize.width, buttonSize.height);
		button.setClickScript("closeDialog(1)");
		button.select();
		button.focus();

		// Buttons are centred in the form: (width - 128) / 2, so a width of 240 gives x 56.
		buttonX = (width - buttonSize.width) / 2;
		button.setLocation(buttonX, (int) label.getLocation().getY() + label.getHeight() + 11);
		
		// Touch Mode
		touchButton = new FlatButton();
		touchButton.setTabIndex(2);
		touchButton.setName("fb2");
		touchButton.setFont(labelFont);
		touchButton.setText(UIConstants.modeTouch);
		touchButton.setPreferredSize(buttonSize);
		touchButton.setSize(buttonSize.width, buttonSize.height);
		touchButton.setClickScript("closeDialog(2)");
		touchButton.setLocation(buttonX, 
				(int) button.getLocation().getY() + button.getHeight() + 11);
		
		// Mobile Mode.
		mobileButton = new FlatButton();
		mobileButton.setTabIndex(3);
		mobileButton.setName("fb3");
		mobileButton.setFont(labelFont);
		mobileButton.setText(UIConstants.modeMobile);
		mobileButton.setPreferredSize(buttonSize);
		mobileButton.setSize(buttonSize.width, buttonSize.height);
		mobileButton.setClickScript("closeDialog(3)");
		mobileButton.setLocation(buttonX, (int) touchButton.getLocation().getY() + touchButton.getHeight() + 11);
		
		// Create the selection Form.
		form = new Form();
		form.setFont(arial);
		// With x 20 the buttons sit at y 51, 126 and 201, and the form ends 11 pixels below the
		// last, at 276.
		formSize = new Dimension(
				width, 
				(int) mobileButton.getLocation().getY() + mobileButton.getHeight() + 11);
		form.setPreferredSize(formSize);
		form.setSize(formSize.width, formSize.height);
		form.setName(name);
		form.setText(UIConstants.modeTitle);
		form.add(label);
		form.add(button);
		form.add(touchButton);
		form.add(mobileButton);

		try {

			switch (showAsDialog(form)) {
			case 1:
				result = "N";
				break;
			case 2:
				result = "T";
				break;
			case 3:
				result = "M";
				break;
			}

		} catch (Exception e) {
			result = "N";
			EventLog.logException(e, this, "formFactorDialog(): SessionId: " + sessionIdStr);
		}

		return result;
	}





   /**
    * The locale taken from the request.
    */

   /**
    * The session's timer.
    */




   class SessionExpiredThread extends Thread
   {
      /**
       * The request from the HTTP server.
       */
      private HttpServletRequest request;

      public SessionExpiredThread(HttpServletRequest request)
      {
         this.request = request;
      }

      /**
       * Stops at once if the schema is wrong; otherwise tells the user the session expired and
       * asks for a new logon. A ThreadStop from a shutdown during the dialogs is swallowed and
       * busy is cleared.
       */
      @Override
      public void run()
      {
         try
         {
            if (!isValidSchema())
               return;

            dialogOk("Session Expired", "Session expired on " + new Time().toString());

            doLogon();
         }
         catch (ThreadStop ts)
         {}
         busy = false;
      }
   }

   class SessionStartupThread extends Thread
   {
      /**
       * The request from the HTTP server.
       */
      private HttpServletRequest request;

      public SessionStartupThread(HttpServletRequest request)
      {
         this.request = request;

         // Mobile form factor is chosen only when the user-agent contains "240x320"; a request
         // without a user-agent header keeps the default form factor (check kept from the
         // second copy of this class).
         String agent = request.getHeader("user-agent");

         if (agent != null && agent.indexOf("240x320") != -1)
         {
            setFormFactor("M");
         }
      }

      /**
       * Refreshes the UI texts for the browser locale, checks the schema and asks for the first
       * logon; a ThreadStop is swallowed and busy is cleared at the end.
       */
      @Override
      public void run()
      {
         try
         {
            MessagesManager mm = getServer().getMessagesManager();
            java.util.Locale locale = mm.getBrowserLocale();
            refreshUIConstants(locale);

            if (!isValidSchema())
               return;

            doLogon();
         }
         catch (ThreadStop ts)
         {}
         busy = false;
      }
   }

   /**
    * Shows one form on its own thread and keeps the session marked busy meanwhile; errors are
    * logged and, unless debugging, shown to the user.
    */
   class ShowForm extends Thread
   {
      private Form form;

      public ShowForm(Form form)
      {
         this.form = form;
      }

      @Override
      public void run()
      {
         busy = true;
         try
         {
            showAsForm(form);
         }
         catch (ThreadStop ts)
         {}
         catch (Exception dsex)
         {
            EventLog.logException(dsex, this, "run(): SessionId: " + SessionEnvironment.this.sessionIdStr);

            if (!isDebugging())
               displayException(dsex);
         }
         busy = false;
      }
   }

   /**
    * Shows the user the locales of the system in a tree view and lets
    * the user select one.
    * 
    * @return The selected locale, or null if none was selected.
    */
   private Locale selectLocaleDialog(Locale locale)
   {
      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = null;
      Dimension treeViewSize = null;
      Dimension point = null;

      // A desktop shows a 250 by 405 dialog with the tree at 15, 15; on mobile the tree fills the
      // dialog width.
      if (!isMobile())
      {
         paneSize = new Dimension(250, 405);
         treeViewSize = new Dimension(220, 335);
         point = new Dimension(15, 15);
      }
      else
      {
         paneSize = new Dimension(MOBILE_WIDTH - 5, MOBILE_HEIGHT - 30);
         treeViewSize = new Dimension(paneSize.width, paneSize.height - 35);
         point = new Dimension(0, 0);
      }

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectLocaleDialog");
      form.setText(UIConstants.selectLocale);

      TreeView treeView = new TreeView();
      treeView.setBackColor(Color.white);
      treeView.setShowLines(true);
      treeView.setShowPlusMinus(true);
      treeView.setShowRootLines(true);
      treeView.setFont(arial);
      treeView.setName("treeView");
      treeView.setPreferredSize(treeViewSize);
      treeView.setSize(treeViewSize.width, treeViewSize.height);
      treeView.setLocation(point.width, point.height);

      TreeNode country = null;

      java.util.Vector countryNodes = new java.util.Vector();

      // The supported locales are read from the database once and kept in LocaleSupport's static
      // array, shared by all sessions.
      if (LocaleSupport.localeAry == null)
      {
         /*Get supported Java Locales from DB*/
         LocaleSupport.setLocales(getJavaLocalesFromDB());
      }

      // Locales without a parent become top-level nodes; every locale whose parent equals a
      // top-level locale is added under it.
      for (int i = 0; i < LocaleSupport.localeAry.length; i++)
      {
         java.util.Locale parent = LocaleSupport.getParent(LocaleSupport.localeAry[i]);
         if (parent == null)
         {
            countryNodes.add(LocaleSupport.localeAry[i]);
         }
      }

      // Top-level entries are sorted by display text ignoring case; child nodes are sorted through
      // Utility.sort.
      Collections.sort(countryNodes, new Comparator()
      {
         @Override
         public int compare(Object a, Object b)
         {
            return String.CASE_INSENSITIVE_ORDER.compare(LocaleSupport.toString((java.util.Locale) a), LocaleSupport
                  .toString((java.util.Locale) b));
         }
      });

      for (int i = 0; i < countryNodes.size(); i++)
      {
         java.util.Locale countryLocale = (java.util.Locale) countryNodes.get(i);
         Vector languageNodes = new Vector();
         for (int j = 0; j < LocaleSupport.localeAry.length; j++)
         {
            java.util.Locale language = LocaleSupport.localeAry[j];
            if (countryLocale.equals(LocaleSupport.getParent(language)))
            {
               TreeNode newNode = new TreeNode(LocaleSupport.toString(language));
               // The node matching the given locale, child or top-level, is preselected; the last
               // match found wins.
               if (language.equals(locale))
               {
                  country = newNode;
               }
               languageNodes.add(newNode);
            }
         }

         TreeNode newNode = new TreeNode(LocaleSupport.toString(countryLocale),
               (TreeNode[]) Utility.toArray(TreeNode.class, Utility.sort(languageNodes)));
         if (countryLocale.equals(locale))
         {
            country = newNode;
         }
         treeView.addNode(newNode);
      }

      if (country != null)
      {
         treeView.setSelectedNode(country);
      }

      form.add(treeView);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = "btn1.focus()";

      form.setInitFormScript(focus);

      try
      {
         if (showAsDialog(form) == 1)
         {
            TreeNode tn = treeView.getSelectedNode();
            // The selected node's text is mapped back to a locale by comparing display strings; no
            // match returns null.
            String localeStr = (String) tn.getUserObject();

            for (int i = 0; i < LocaleSupport.localeAry.length; i++)
            {
               if (LocaleSupport.toString(LocaleSupport.localeAry[i]).equals(localeStr))
               {
                  return LocaleSupport.localeAry[i];
               }
            }

         }
         else
         {
            return null;
         }
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectLocaleDialog(: SessionId: " + this.sessionIdStr);
      }

      return null;

   }

   /**
    * Returns null when the lookup fails; the error is dispatched to the event log.
    */
   private Vector getJavaLocalesFromDB()
   {

      Vector localeList = null;
      try
      {
         localeList = getServer().getLocaleManager().getJavaLocales();
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         com.allevia.core.eventlog.EventLog.dispatchException(dsex, this, "getJavaLocalesFromDB");
      }

      return localeList;
   }

   /**
    * The title comes from the localized SELECT_DATE message, with UIConstants.selectDate as
    * fallback; returns the picked date on OK and null otherwise, and a null date leaves the
    * picker's own initial value.
    */
   @Override
   public Time selectDateDialog(Time date)
   {

      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = new Dimension(400, 150);

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectDateDialog");
      String selectDateStr = null;

      try
      {
         selectDateStr = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         selectDateStr = UIConstants.selectDate;
      }

      form.setText(selectDateStr);

      DateTimePicker dtpDate = new DateTimePicker();
      dtpDate.setFont(arial);
      dtpDate.setName("dtp1");
      Dimension dtpSize = new Dimension(370, 25);
      dtpDate.setPreferredSize(dtpSize);
      dtpDate.setSize(dtpSize.width, dtpSize.height);
      dtpDate.setLocation(15, 45);
      if (date != null)
      {
         dtpDate.setValue(date);
      }

      form.add(dtpDate);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = dtpDate.getName() + ".focus()";

      form.setInitFormScript(focus);

      try
      {
         int result = showAsDialog(form);

         if (result == 1)
         {
            return dtpDate.getValue();
         }
         else
         {
            return null;
         }
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectDateDialog(): SessionId: " + this.sessionIdStr);
         return null;
      }
   }

   /**
    * Separate date and time pickers; on OK the result joins the date's year, month and day with
    * the time's hour and minute and sets seconds to 0, so 14:30:45 picked on a day gives that day
    * at 14:30:00.
    */
   @Override
   public Time selectTimeDialog(Time time)
   {
      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = new Dimension(400, 150);

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectTimeDialog");
      String selectDateAndTimeStr = null;

      try
      {
         selectDateAndTimeStr = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE_AND_TIME");
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         selectDateAndTimeStr = "Select Date and Time";
      }

      form.setText(selectDateAndTimeStr);

      DateTimePicker dtpDate = new DateTimePicker();
      dtpDate.setCustomFormat("MMMd, yyy");
      dtpDate.setFormat(DateTimePickerFormat.CUSTOM);
      dtpDate.setFont(arial);
      dtpDate.setName("dtpDate1");
      Dimension dtpSize = new Dimension(370, 25);
      dtpDate.setPreferredSize(dtpSize);
      dtpDate.setSize(dtpSize.width, dtpSize.height);
      dtpDate.setLocation(15, 30);

      DateTimePicker dtpTime = new DateTimePicker();
      dtpTime.setShowUpDown(true);
      dtpTime.setFormat(DateTimePickerFormat.TIME);
      dtpTime.setFont(arial);
      dtpTime.setName("dtpTime1");
      Dimension dtpTimeSize = new Dimension(370, 25);
      dtpTime.setPreferredSize(dtpTimeSize);
      // The time picker is sized from dtpSize, which has the same 370 by 25 as dtpTimeSize.
      dtpTime.setSize(dtpSize.width, dtpSize.height);
      dtpTime.setLocation(15, 65);

      if (time != null)
      {
         dtpDate.setValue(time.getDate());
         dtpTime.setValue(time.getTimeOfDay());
      }

      form.add(dtpDate);
      form.add(dtpTime);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = dtpDate.getName() + ".focus()";

      form.setInitFormScript(focus);

      try
      {
         int result = showAsDialog(form);
         if (result != 1)
         {
            return null;
         }
         Time date = dtpDate.getValue();
         Time timeofDay = dtpTime.getValue();
         Time newTime = null;

         newTime = new Time(date.getYear(), date.getMonth(), date
               .getDay(), timeofDay.getHour(), timeofDay.getMinute(), 0);
         return newTime;
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectTimeDialog(): SessionId: " + this.sessionIdStr);
         return null;
      }
   }

   /**
    * busy is set on the caller's thread before the expiry thread starts.
    */
   public void sessionExpired(javax.servlet.http.HttpServletRequest request)
   {
      busy = true;
      new SessionExpiredThread(request).start();
   }

   /**
    * busy is set on the caller's thread before the startup thread starts.
    */
   public void sessionStartup(javax.servlet.http.HttpServletRequest request)
   {
      busy = true;
      new SessionStartupThread(request).start();
   }

   @Override
   public void setMenuItemEnabled(String[] menuId, boolean enabled)
   {
      if (getSessionToolBar() != null)
         getSessionToolBar().setEnabled(menuId, enabled);
   }

   /**
    * Stores the locale, taking the first from the request's list when none is passed. The messages
    * manager's browser locale is updated and propagated only when one side is null and the other
    * not, or their string forms differ; equal locales, or both null, change nothing.
    */
   public void setRequestLocale(java.util.Locale reqLocale, Enumeration requestLocales)
   {
      java.util.Locale locale = reqLocale;

      // two possible values exist for the locale: the one passed in (reqLocale),
      // or the first one from the request (the enumeration).
      if (reqLocale == null && requestLocales != null && requestLocales.hasMoreElements())
         locale = (java.util.Locale) requestLocales.nextElement();

      this.requestLocale = locale;

      try
      {
         MessagesManager mm = getServer().getMessagesManager();
         final java.util.Locale currentLocale = mm.getBrowserLocale();

         if (currentLocale == null && locale != null)
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
         else if (currentLocale != null && locale == null)
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
         else if (currentLocale != null && locale != null
               && !currentLocale.toString().equals(locale.toString()))
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
      }
      catch (Exception dsex)
      {
         EventLog.logException(dsex, this, "setRequestLocale(): SessionId: " + this.sessionIdStr);
      }
   }

   /**
    * Looks up the specified form and shows it as the current form
    * in a new thread.
    * 
    * @param name The name of the form to be shown.
    * @throws Exception If the form cannot be retrieved.
    */
   public void showForm(String name) throws Exception
   {
      Form form = getForm(name);

      // The lookup runs on the caller's thread, so a missing form throws here; the form is then
      // shown on a ShowForm thread.
      new ShowForm(form).start();
   }

   @Override
   public void shutdown()
   {
      // Order matters: stopping is set first so threads waiting in startDialog throw ThreadStop,
      // and busy is cleared.
      stopping = true;
      busy = false;

      // Hides the open dialog and polls every 50 ms; each waiting startDialog puts back its
      // previous dialog, so the loop ends once no dialog is left.
      while (dialogForm != null && dialogForm.isDialog())
      {
         dialogForm.setVisible(false);
         try
         {
            Thread.sleep(50);
         }
         catch (InterruptedException e)
         { /* ignore */
         }
      }

      // first stop all forms
      stopAllForms();
      // After the dialogs, all forms and the thread pool stop, the host frame is hidden, the
      // session timer cancelled, this session's cached protocols removed, and the debug browser
      // told to finish.
      threadPool.stop();

      if (host != null && host instanceof JFrame)
      {
         ((JFrame) host).setVisible(false);
         ((JFrame) host).removeWindowListener(windowAdapter);
      }

      sessionTimer.cancel();

      this.protocolForms.remove(this.sessionIdStr);
      this.protocolSubroutines.remove(this.sessionIdStr);

      if (debugBrowser != null)
         debugBrowser.finishShutdown();
   }

   /**
    * Shows a dialog and blocks the calling thread until the dialog is hidden. The previous
    * dialogForm is saved and put back afterwards, so dialogs can nest. Returns the dialog's
    * result, for example 1 after a closeDialog(1) script, or 0 when isOkToStart refuses.
    */
   @Override
   protected int startDialog(Form dialogForm) throws Exception
   {
      if (isOkToStart())
      {
         Form oldDialog = this.dialogForm;
         this.dialogForm = dialogForm;
         dialogForm.setServer(getServer());
         dialogForm.setScriptListener(this);

         installDialog(dialogForm);
         dialogForm.start(true);
         dialogForm.validate();
         dialogForm.initForm();
         setStyle(dialogForm);
         dialogForm.activate();

         if (isDebugging() && host != null && host instanceof JFrame)
         {
            ((JFrame) host).setTitle(getCurrentForm().getText());
         }

         // busy is cleared and the modal flag set before waiting, so processRequest ignores cmd
         // requests while the dialog is up.
         busy = false;

         setInModalDialog(true);

         // now we wait for the dialog form to terminate
         while (dialogForm.getVisible())
         {
            try
            {
               // Interrupts are ignored; the wait ends only when SessionRequestThread.run or
               // shutdown hides the dialog.
               Thread.sleep(50);
            }
            catch (InterruptedException e)
            { /* ignore */
            }
         }

         stopDialog();

         setInModalDialog(false);

         this.dialogForm = oldDialog;

         if (isDebugging() && host != null && host instanceof JFrame)
         {
            ((JFrame) host).setTitle(getCurrentForm().getText());
         }

         // A shutdown during the wait ends the thread's work through ThreadStop, which the run
         // methods of the session threads catch.
         if (stopping)
            throw new ThreadStop();

         return dialogForm.getResult();
      }
      else
      {
         return 0;
      }
   }

   /**
    * Closes/installs forms on the stack appropriately.
    * <li>inform the form of the Server and the ScriptHandler
    * <li>on redisplay, install, validate and activate the form only
    * <li>otherwise stop the current form if it is not a dialog
    * <li>push the new form
    * <li>install the new form
    * <li>start the new form
    * <li>activate the new form
    * 
    * @param form The form to be installed.
    * @param redisplay Whether the form is only displayed again.
    */
   @Override
   protected void startForm(Form form, boolean redisplay) throws Exception
   {
      form.setServer(getServer());
      form.setScriptListener(this);

      if (redisplay)
      {
         installForm(form);
         form.validate();
         form.activate();
      }
      else
      {
         // stop the top form on the stack
         Form oldForm = super.getCurrentForm();
         // A dialog on top of the stack is left running; only a regular form is stopped without
         // being closed.
         if (oldForm != null && !oldForm.isDialog())
         {
            stopForm(oldForm, false);
         }

         // push the new active object onto the stack
         ((SessionState) sessionStack.peek()).push(form);

         // install and start the form
         installForm(form);

         form.start(true);

         // A form without text gets the title Shop Operations.
         if (form.getText() == null || form.getText().trim().length() == 0)
            form.setText("Shop Operations");

         form.validate();
         form.initForm();
         form.activate();
      }

         // The locale menu entry is enabled only while the blank form shows, through the toolbar
         // reading showLocale.
         if (form.equals(blankForm))
         {
            showLocale = true;
         }
         else
         {
            showLocale = false;
         }

   }

   @Override
   public void stopDialog()
   {
      // Does nothing after the HTTP session has timed out or when dialogForm is not a dialog;
      // otherwise deactivates, closes and stops it and detaches every control's script listener.
      if (this.dialogForm != null && this.dialogForm.isDialog() && !this.sessionTimedOut)
      {
         this.dialogForm.deactivate();
         this.dialogForm.closeForm();
         this.dialogForm.stop();
         // clear listeners
         for (CComponent comp : (List<CComponent>) this.dialogForm.getAllControls())
         {
            comp.clearScriptListener();
         }
      }

   }

   @Override
   protected void stopForm(Form form, boolean closeForm)
   {
      // Skipped entirely after a session timeout. Otherwise the form is always deactivated, but
      // closed, stopped and detached only when closeForm is true.
      if (!this.sessionTimedOut)
      {
         form.deactivate();

         if (closeForm)
         {
            form.closeForm();
            form.stop();

            // clear listeners
            for (CComponent comp : (List<CComponent>) form.getAllControls())
            {
               comp.clearScriptListener();
            }
         }

         // A Form event with null tells listeners that no form is current any longer.
         fireCurrentObjectEvent("Form", null);
      }
   }

   @Override
   public void valueBound(HttpSessionBindingEvent event)
   {
   }

   @Override
   public void valueUnbound(HttpSessionBindingEvent event)
   {
      // Reacts only to the attribute named "Session Environment"; other unbinding events are
      // ignored.
      if ( !"Session Environment".equals(event.getName()))
      {
         return;
      }

      if (getServer() != null && !isDebugging())
      {
         // Outside debugging the session is marked timed out before shutdown, so stopDialog and
         // stopForm skip their work, and any user still logged in is logged out with an event log
         // note.
         this.sessionTimedOut = true;

         try
         {
            shutdown();

            if (getServer().isLoggedIn())
            {
               User currentUser = getUserManager().getCurrentUser();
               String msg = null;
               if (currentUser != null)
               {
                  msg = "Session (id: " + this.sessionIdStr + ") timed out while user: "
                        + currentUser.getName() + " was still logged in. User automatically logged out.";
               }
               else
               {
                  msg = "Session (id: " + this.sessionIdStr + ") timed out while user: <unknown> was still logged in. User automatically logged out.";
               }

               EventLog.writeError(msg);
               getServer().logout();
            }

            noUserCleanup();

            EventLog.writeError("Session (id: " + this.sessionIdStr + ") expired with cleanup.");
         }
         catch (Exception e)
         {
            EventLog.logException(e, this, "valueUnbound(): SessionId: " + this.sessionIdStr);
         }

      }
      else
      {
         // While debugging, or without a server, only a note that no cleanup took place is
         // written.
         EventLog.writeError("Session (id: " + this.sessionIdStr + ") expired without cleanup.");
      }
   }

   /**
    * Create a general purpose form for displaying electronic signature messages.
    * 
    * @param message the message to display.
    * @return the form.
    */
   protected Form createSigMsgForm(String message)
   {
      // Message form for the signature flow: an error icon on desktop, the message, and one OK
      // button whose script closes with 10, which startESigDialogWeb treats as Back to the
      // previous signature form. All controls sit on a single panel the size of the form.
      int inset = 20;
      PictureBox picture = null;
      if (!isMobile())
      {
         picture = new PictureBox();
         Dimension size = new Dimension(32, 32);
         picture.setPreferredSize(size);
         picture.setSize(size.width, size.height);
         picture.setName("pb1");
         picture.setLocation(inset, inset);
         picture.setBorderStyle(BorderStyle.NONE);
         picture.setImage(ImageManager.getManager().fetchImage(ImageManager.ERROR));
      }
      else
      {
         inset = MOBILE_INSET;
      }
      String title = "";
      try
      {
         title = server.getMessagesManager().getLocalizedUIMessage("EXCEPTION");
      }
      catch (AlleviaException e)
      {
         EventLog.logException(e, this, "createSigMsgForm(): SessionId: " + this.sessionIdStr);
      }

      FlatLabel label = new FlatLabel();
      FlatButton ok = new FlatButton();

      label.setFont(labelFont);
      label.setName("msg");
      label.setText(message);
      ok.setText(com.allevia.plantops.swing.UIConstants.okButtonText);
      ok.setName("OK");
      Dimension okBtnSize = new Dimension(75, 25);
      
      Dimension labelSize = null;
      if (!isMobile())
      {
         label.setLocation((int) picture.getLocation().getX() + picture.getWidth() + inset, inset);
         // Label width and height come from getLabelSize within the given limits, and the form is
         // the label's right edge plus the inset wide and its bottom plus 50 high.
         labelSize = getLabelSize(label, 600, 800, 2 * picture.getHeight(), 340);
         ok.setLocation((int) picture.getLocation().getX() + picture.getWidth() + inset + 200,
               inset + 70);
      }
      else
      {
         label.setLocation(inset, inset);
         ok.setLocation(inset + 20, inset + 40);

         int wd = MOBILE_WIDTH - 2 * MOBILE_INSET;
         labelSize = getLabelSize(label, wd, wd, 66, MOBILE_HEIGHT);
      }
      label.setPreferredSize(labelSize);
      label.setSize(labelSize.width, labelSize.height);

      ok.setPreferredSize(okBtnSize);
      ok.setSize(okBtnSize.width, okBtnSize.height);
      String resultStr = "closeDialog(10)";
      ok.setClickScript(resultStr);

      Form form = new Form();
      form.setFont(arial);

      Dimension formSize = null;
      if (!isMobile())
      {
         formSize = new Dimension((int) label.getLocation().getX() + label.getWidth() + inset,
               (int) label.getLocation().getY() + label.getHeight() + 50);
      }
      else
      {
         formSize = new Dimension(MOBILE_WIDTH, (int) label.getLocation().getY() + label.getHeight()
               + 50);
      }

      Panel panel = new Panel();
      panel.setPreferredSize(formSize);
      panel.setSize(formSize.width, formSize.height);
      panel.setName("eSigMsgPanel");

      form.setPreferredSize(formSize);
      form.setSize(formSize.width, formSize.height);
      form.setName("eSigMsgForm");

      form.setText(title);

      if (!isMobile())
         panel.add(picture);
      panel.add(label);
      panel.add(ok);
      form.add(panel);

      return form;
   }





  /**
   * Builds the electronic signature dialog. In "FIRST" mode the performer
   * enters credentials and comments; otherwise the entered values are shown
   * read-only together with the signature time.
   */
  protected Form createSigForm(AccessPrivilege pVilege, Context mEnv, String secMode) {
    // Controls come from eSigThinClient and are reused between builds, so values typed in FIRST
    // mode are still in them when the read-only form for the verifier stage is built.
    PerformerESigDefinition pSig = pVilege.getPerformedBySignature();
    Panel panel1 = new Panel();
    Panel pPanel = new Panel();
    Panel vPanel = null;
    VerifierESigDefinition vSig = null;
    if (pVilege.getVerifiedBySignature() != null){
      vSig = pVilege.getVerifiedBySignature();
      vPanel = new Panel();
    }
    String privLabel = "";
    String descLabel = "";
    String reasonLabel = "";
    String uNameLabel = "";
    String pwdLabel = "";
    String commLabel = "";
    String sigLabel = "";
    String sigTitle = "";
    // Captions are localized through the UI messages; if any lookup fails, that caption and the
    // ones after it stay empty and the error is logged.
    try {
      privLabel = server.getMessagesManager().getLocalizedUIMessage("PRIVILEGE");
      descLabel = server.getMessagesManager().getLocalizedUIMessage("DESCRIPTION");
      reasonLabel = server.getMessagesManager().getLocalizedUIMessage("REASON");
      uNameLabel = server.getMessagesManager().getLocalizedUIMessage("USERNAME");
      pwdLabel = server.getMessagesManager().getLocalizedUIMessage("PASSWORD");
      commLabel = server.getMessagesManager().getLocalizedUIMessage("COMMENT");
      sigLabel = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
      sigTitle = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
    } catch(AlleviaException dew){
      EventLog.logException(dew, this, "createSigForm(): SessionId: "+sessionIdStr);
    }
    Form dialog1 = new Form();
    dialog1.setFont(arial);
    int inset = 20, nextEntry = 26;
    if (isMobile())
      inset = MOBILE_INSET;
    Dimension dim0 = null, dim1 = null, dim2 = null, dim3 = new Dimension(100, 21),
    dim4 = new Dimension(185, 21), dim5 = new Dimension(75, 25);
    // Without a verifier the form, outer panel and performer panel are all 350 by 260; with one,
    // the form is 699 wide and the verifier panel sits at x 349 beside the 349-wide performer
    // panel.
    if (vSig == null) {
      dim1 = new Dimension(350,260);
      dim2 = new Dimension(350,260);
      dim0 = new Dimension(350,260);
      dialog1.setPreferredSize(dim1);
      dialog1.setSize(dim1.width,dim1.height);
      dialog1.setName("eSigForm");
      panel1.setPreferredSize(dim2);
      panel1.setSize(dim2.width,dim2.height);
      pPanel.setPreferredSize(dim0);
      pPanel.setSize(dim0.width,dim0.height);
    } else {
      dim1 = new Dimension(699,259);
      dim2 = new Dimension(700,260);
      dim0 = new Dimension(349,258);
      dialog1.setPreferredSize(dim1);
      dialog1.setSize(dim1.width,dim1.height);
      dialog1.setName("eSigForm");
      panel1.setPreferredSize(dim2);
      panel1.setSize(dim2.width,dim2.height);
      pPanel.setPreferredSize(dim0);
      pPanel.setSize(dim0.width,dim0.height);
      vPanel.setName("verifierPanel");
      vPanel.setPreferredSize(dim0);
      vPanel.setSize(dim0.width,dim0.height);
      vPanel.setLocation(349,0);
    }
    dialog1.setText(sigTitle);
    panel1.setName("eSigPanel");
    pPanel.setName("performerPanel");
    String tempPrivName = "", tempPrivDesc = "";
    // A positive local message pack means description and reason are looked up as message ids in
    // that pack; a missing or empty id falls back to the plain text.
    if (pSig.getLocalMessagePack() > 0) {
      if (pSig.getDescriptionMessageID()!= null &&
      				!pSig.getDescriptionMessageID().equals(""))
        tempPrivDesc = getLocalMessage(pSig.getLocalMessagePack(),
        						pSig.getDescriptionMessageID());
      else
        tempPrivDesc = pSig.getDescription();
      if (pSig.getReasonMessageID()!= null &&
      				!pSig.getReasonMessageID().equals(""))
        tempPrivName = getLocalMessage(pSig.getLocalMessagePack(),
        						pSig.getReasonMessageID());
      else
        tempPrivName = pSig.getReason();
    } else {
      tempPrivDesc = pSig.getDescription();
      tempPrivName = pSig.getReason();
    }
    // Rows step down 26 pixels from the inset, and values start 100 pixels right of their
    // captions.
    int xAx1 = inset, xAx2 = inset, yAx = inset;
    eSigThinClient.getLabelPrivilege().setText(privLabel+":");
    eSigThinClient.getLabelPrivilege().setName("Privilege");
    eSigThinClient.getLabelPrivilege().setPreferredSize(dim3);
    eSigThinClient.getLabelPrivilege().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelPrivilege().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelPrivilege());
    xAx2 += dim3.width;
    eSigThinClient.getLabelPrivilege2().setText(pVilege.getName());
    eSigThinClient.getLabelPrivilege2().setName("Privilege2");
    eSigThinClient.getLabelPrivilege2().setPreferredSize(dim4);
    eSigThinClient.getLabelPrivilege2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelPrivilege2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelPrivilege2());
    yAx += nextEntry;
    eSigThinClient.getLabelDescription().setText(descLabel+":");
    eSigThinClient.getLabelDescription().setName("Description");
    eSigThinClient.getLabelDescription().setPreferredSize(dim3);
    eSigThinClient.getLabelDescription().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelDescription().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelDescription());
    eSigThinClient.getLabelDescription2().setText(tempPrivDesc);
    eSigThinClient.getLabelDescription2().setName("Description2");
    eSigThinClient.getLabelDescription2().setPreferredSize(dim4);
    eSigThinClient.getLabelDescription2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelDescription2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelDescription2());
    yAx += nextEntry;
    eSigThinClient.getLabelReason().setText(reasonLabel+":");
    eSigThinClient.getLabelReason().setName("Reason");
    eSigThinClient.getLabelReason().setPreferredSize(dim3);
    eSigThinClient.getLabelReason().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelReason().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelReason());
    eSigThinClient.getLabelReason2().setText(tempPrivName);
    eSigThinClient.getLabelReason2().setName("Reason2");
    eSigThinClient.getLabelReason2().setPreferredSize(dim4);
    eSigThinClient.getLabelReason2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelReason2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelReason2());
    yAx += nextEntry;
    eSigThinClient.getLabelUserName().setText(uNameLabel);
    eSigThinClient.getLabelUserName().setName("UserName");
    eSigThinClient.getLabelUserName().setPreferredSize(dim3);
    eSigThinClient.getLabelUserName().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelUserName().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelUserName());
    // In FIRST mode a two-token signature leaves the name empty for entry; otherwise the current
    // user's name is filled in and locked. In read-only mode the typed name is copied into a
    // label.
    if (secMode.equals("FIRST")) {
      if (pSig.isTwoTocken()) {
        eSigThinClient.getEditUserName().setText("");
      } else {
        User currentUser = getServer().getUserManager().getCurrentUser();
        eSigThinClient.getEditUserName().setText(currentUser != null ? currentUser.getName() : null);
        eSigThinClient.getEditUserName().setEnabled(false);
      }
      eSigThinClient.getEditUserName().setName("UserNameE");
      eSigThinClient.getEditUserName().setPreferredSize(dim4);
      eSigThinClient.getEditUserName().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditUserName().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getEditUserName());
    } else {
      eSigThinClient.getLabelUserName2().setText(eSigThinClient.getEditUserName().getText());
      eSigThinClient.getLabelUserName2().setName("UserName2");
      eSigThinClient.getLabelUserName2().setPreferredSize(dim4);
      eSigThinClient.getLabelUserName2().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelUserName2().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getLabelUserName2());
    }
    // Only FIRST mode asks for a password, with an asterisk per character.
    if (secMode.equals("FIRST")) {
      yAx += nextEntry;
      eSigThinClient.getLabelPassword().setText(pwdLabel);
      eSigThinClient.getLabelPassword().setName("Password");
      eSigThinClient.getLabelPassword().setPreferredSize(dim3);
      eSigThinClient.getLabelPassword().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPassword().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelPassword());
      eSigThinClient.getEditPassword().setPasswordChar("*");
      eSigThinClient.getEditPassword().setName("PasswordE");
      eSigThinClient.getEditPassword().setPreferredSize(dim4);
      eSigThinClient.getEditPassword().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditPassword().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getEditPassword());
    }
    // Comment format 1 shows a text field and 2 a list filled from the comment message pack; below
    // 1 no comment row appears, and only in FIRST mode the row space is still added.
    if (pSig.getCommentFormat() >= 1) {
      yAx += nextEntry;
      eSigThinClient.getLabelComment().setText(commLabel+":");
      eSigThinClient.getLabelComment().setName("Comment");
      eSigThinClient.getLabelComment().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelComment().setPreferredSize(dim3);
      eSigThinClient.getLabelComment().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelComment());
      if (secMode.equals("FIRST")) {
        if (pSig.getCommentFormat()==1) {
          eSigThinClient.getTextCommentPerformer().setText("");
          eSigThinClient.getTextCommentPerformer().setName("textCommentPerformer");
          eSigThinClient.getTextCommentPerformer().setPreferredSize(dim4);
          eSigThinClient.getTextCommentPerformer().setSize(dim4.width,dim4.height);
          eSigThinClient.getTextCommentPerformer().setLocation(xAx2,yAx);
          pPanel.add(eSigThinClient.getTextCommentPerformer());
        }
        if (pSig.getCommentFormat()==2) {
          eSigThinClient.getCmbCommentPerformer().setPreferredSize(dim4);
          eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
          eSigThinClient.getCmbCommentPerformer().setSize(dim4.width,dim4.height);
          eSigThinClient.getCmbCommentPerformer().setLocation(xAx2,yAx);
          try {
            // Each message id in the comment pack adds its text to the performer's list, which
            // then fills the combo; a failure is logged and leaves the list as it was.
            DsMessages d = (DsMessages) getServer().getMessagesManager().
            										getObject(pSig.getCommentPackKey());
            if (d != null){
              List keys = d.getMessageIDs();
              for (int j=0; j<keys.size(); j++) {
                eSigThinClient.getPerformerMessages().add(
                		d.getValue(keys.get(j).toString()));
              }
            }
          } catch (Exception ex) {
            EventLog.logException(ex, this, "createSigForm(): SessionId: "+sessionIdStr);
          }
          eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.
          		getPerformerMessages().toArray());
          pPanel.add(eSigThinClient.getCmbCommentPerformer());
        }
      } else {
        // In read-only mode the typed or selected comment is copied into a label; an empty
        // selection leaves the label's earlier text.
        if (pSig.getCommentFormat()==1)
          eSigThinClient.getLabelComment2().setText(
          		eSigThinClient.getTextCommentPerformer().getText());
        if (pSig.getCommentFormat()==2 && eSigThinClient.getCmbCommentPerformer().
        		getSelectedItem() != null)
          eSigThinClient.getLabelComment2().setText(
          		eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
        eSigThinClient.getLabelComment2().setName("Comment2");
        eSigThinClient.getLabelComment2().setPreferredSize(dim4);
        eSigThinClient.getLabelComment2().setSize(dim4.width,dim4.height);
        eSigThinClient.getLabelComment2().setLocation(xAx2,yAx);
        pPanel.add(eSigThinClient.getLabelComment2());
      }
    } else
    if (secMode.equals("FIRST"))
      yAx += nextEntry;
    // Read-only mode adds a Signed row with the stored signature time, or the current local time
    // when none is stored.
    if (!secMode.equals("FIRST")) {
      yAx += nextEntry;
      eSigThinClient.getLabelSigned().setText(sigLabel+":");
      eSigThinClient.getLabelSigned().setName("Signed");
      eSigThinClient.getLabelSigned().setPreferredSize(dim3);
      eSigThinClient.getLabelSigned().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelSigned().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelSigned());
      Time sTime = eSigThinClient.getSignatureTime();
      if (sTime == null)
        sTime = getlocalCalendar();
      eSigThinClient.getLabelSigned2().setText(sTime.toString());
      eSigThinClient.getLabelSigned2().setName("Signed2");
      eSigThinClient.getLabelSigned2().setPreferredSize(dim4);
      eSigThinClient.getLabelSigned2().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelSigned2().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getLabelSigned2());
      if (pSig.getCommentFormat() < 1)
        yAx += nextEntry;
    }
    // Buttons sit two rows below the last field: OK closes with 8 and Cancel with 2, the codes
    // startESigDialogWeb branches on.
    yAx += 2*nextEntry;
    eSigThinClient.getBtnOK().setText(UIConstants.okButtonText);
    eSigThinClient.getBtnOK().setName("OK");
    eSigThinClient.getBtnOK().setPreferredSize(dim5);
    eSigThinClient.getBtnOK().setSize(dim5.width,dim5.height);
    eSigThinClient.getBtnOK().setLocation(xAx2,yAx);
    eSigThinClient.getBtnOK().setClickScript("closeDialog(8)");
    eSigThinClient.getBtnCancel().setText(UIConstants.cancelButtonText);
    eSigThinClient.getBtnCancel().setName("Cancel");
    eSigThinClient.getBtnCancel().setPreferredSize(dim5);
    eSigThinClient.getBtnCancel().setSize(dim5.width,dim5.height);
    eSigThinClient.getBtnCancel().setLocation(xAx2+80,yAx);
    eSigThinClient.getBtnCancel().setClickScript("closeDialog(2)");
    pPanel.add(eSigThinClient.getBtnOK());
    pPanel.add(eSigThinClient.getBtnCancel());
    // The verifier column mirrors the performer's, but always asks for name and password, and its
    // OK button closes with 9.
    if (vSig != null) {
      String tempVrfName = "", tempVrfDesc = "";
      if (vSig.getLocalMessagePack() > 0) {
        if (vSig.getDescriptionMessageID()!= null &&
        		!vSig.getDescriptionMessageID().equals(""))
          tempVrfDesc = getLocalMessage(vSig.getLocalMessagePack(),
          vSig.getDescriptionMessageID());
        else
          tempVrfDesc = vSig.getDescription();
        if (vSig.getReasonMessageID()!= null && !vSig.getReasonMessageID().equals(""))
          tempVrfName = getLocalMessage(vSig.getLocalMessagePack(),
          vSig.getReasonMessageID());
        else
          tempVrfName = vSig.getReason();
      } else {
        tempVrfDesc = vSig.getDescription();
        tempVrfName = vSig.getReason();
      }
      xAx1 = inset; xAx2 = inset; yAx = inset;
      eSigThinClient.getLabelPrivilegeV().setText(privLabel+":");
      eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
      eSigThinClient.getLabelPrivilegeV().setPreferredSize(dim3);
      eSigThinClient.getLabelPrivilegeV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPrivilegeV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelPrivilegeV());
      xAx2 += dim3.width;
      eSigThinClient.getLabelPrivilege2V().setText(pVilege.getName());
      eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
      eSigThinClient.getLabelPrivilege2V().setPreferredSize(dim3);
      eSigThinClient.getLabelPrivilege2V().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPrivilege2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelPrivilege2V());
      yAx += nextEntry;
      eSigThinClient.getLabelDescriptionV().setText(descLabel+":");
      eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
      eSigThinClient.getLabelDescriptionV().setPreferredSize(dim3);
      eSigThinClient.getLabelDescriptionV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelDescriptionV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelDescriptionV());
      eSigThinClient.getLabelDescription2V().setText(tempVrfDesc);
      eSigThinClient.getLabelDescription2V().setName("Description2V");
      eSigThinClient.getLabelDescription2V().setPreferredSize(dim4);
      eSigThinClient.getLabelDescription2V().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelDescription2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelDescription2V());
      yAx += nextEntry;
      eSigThinClient.getLabelReasonV().setText(reasonLabel+":");
      eSigThinClient.getLabelReasonV().setName("ReasonV");
      eSigThinClient.getLabelReasonV().setPreferredSize(dim3);
      eSigThinClient.getLabelReasonV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelReasonV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelReasonV());
      eSigThinClient.getLabelReason2V().setText(tempVrfName);
      eSigThinClient.getLabelReason2V().setName("Reason2V");
      eSigThinClient.getLabelReason2V().setPreferredSize(dim4);
      eSigThinClient.getLabelReason2V().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelReason2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelReason2V());
      yAx += nextEntry;
      eSigThinClient.getLabelUserNameV().setText(uNameLabel);
      eSigThinClient.getLabelUserNameV().setName("UserNameV");
      eSigThinClient.getLabelUserNameV().setPreferredSize(dim3);
      eSigThinClient.getLabelUserNameV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelUserNameV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelUserNameV());
      eSigThinClient.getEditUserNameV().setText("");
      eSigThinClient.getEditUserNameV().setName("UserNameEV");
      eSigThinClient.getEditUserNameV().setPreferredSize(dim4);
      eSigThinClient.getEditUserNameV().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditUserNameV().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getEditUserNameV());
      yAx += nextEntry;
      eSigThinClient.getLabelPasswordV().setText(pwdLabel);
      eSigThinClient.getLabelPasswordV().setName("PasswordV");
      eSigThinClient.getLabelPasswordV().setPreferredSize(dim3);
      eSigThinClient.getLabelPasswordV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPasswordV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelPasswordV());
      eSigThinClient.getEditPasswordV().setPasswordChar("*");
      eSigThinClient.getEditPasswordV().setName("Password2V");
      eSigThinClient.getEditPasswordV().setPreferredSize(dim4);
      eSigThinClient.getEditPasswordV().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditPasswordV().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getEditPasswordV());
      yAx += nextEntry;
      if (vSig.getCommentFormat() >= 1) {
        eSigThinClient.getLabelCommentV().setText(commLabel+":");
        eSigThinClient.getLabelCommentV().setName("CommentV");
        eSigThinClient.getLabelCommentV().setPreferredSize(dim3);
        eSigThinClient.getLabelCommentV().setSize(dim3.width,dim3.height);
        eSigThinClient.getLabelCommentV().setLocation(xAx1,yAx);
        vPanel.add(eSigThinClient.getLabelCommentV());
        if (vSig.getCommentFormat()==1) {
          eSigThinClient.getTextCommentVerifier().setText("");
          eSigThinClient.getTextCommentVerifier().setName("textCommentVerifier");
          eSigThinClient.getTextCommentVerifier().setPreferredSize(dim4);
          eSigThinClient.getTextCommentVerifier().setSize(dim4.width,dim4.height);
          eSigThinClient.getTextCommentVerifier().setLocation(xAx2,yAx);
          vPanel.add(eSigThinClient.getTextCommentVerifier());
        }
        if(vSig.getCommentFormat()==2){
          eSigThinClient.getCmbCommentVerifier().setPreferredSize(dim4);
          eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
          eSigThinClient.getCmbCommentVerifier().setSize(dim4.width,dim4.height);
          eSigThinClient.getCmbCommentVerifier().setLocation(xAx2,yAx);
          try {
            DsMessages d = (DsMessages) getServer().getMessagesManager().
            											getObject(vSig.getCommentPackKey());
            if (d != null){
              List keys = d.getMessageIDs();
              for (int j=0; j<keys.size(); j++) {
                eSigThinClient.getVerifierMessages().add(d.getValue( keys.get(j).toString() ));
                }
              }
            }catch (Exception ex)  {
            	EventLog.logException(ex, this, "createSigForm(): SessionId: "+sessionIdStr);
            }
          eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
          vPanel.add(eSigThinClient.getCmbCommentVerifier());
          }
        } // end of check for vSig.getCommentFormat() >= 1
      yAx += 2*nextEntry;
      eSigThinClient.getBtnOKV().setText(UIConstants.okButtonText);
      eSigThinClient.getBtnOKV().setName("OKV");
      eSigThinClient.getBtnOKV().setPreferredSize(dim5);
      eSigThinClient.getBtnOKV().setSize(dim5.width,dim5.height);
      eSigThinClient.getBtnOKV().setLocation(xAx2,yAx);
      eSigThinClient.getBtnOKV().setClickScript("closeDialog(9)");
      eSigThinClient.getBtnCancelV().setText(UIConstants.cancelButtonText);
      eSigThinClient.getBtnCancelV().setName("CancelV");
      eSigThinClient.getBtnCancelV().setPreferredSize(dim5);
      eSigThinClient.getBtnCancelV().setSize(dim5.width,dim5.height);
      eSigThinClient.getBtnCancelV().setLocation(xAx2+80,yAx);
      eSigThinClient.getBtnCancelV().setClickScript("closeDialog(2)");
      vPanel.add(eSigThinClient.getBtnOKV());
      vPanel.add(eSigThinClient.getBtnCancelV());
      } // end of check for vSig != null
    panel1.add(pPanel);
    if (vSig != null)
      panel1.add(vPanel);
    dialog1.add(panel1);
    return dialog1;
    } // end of createSigForm routine



    /**
     * Current time in the JVM's default time zone, wrapped in a Time.
     */
    private static Time getlocalCalendar() {
        Calendar ca = Calendar.getInstance();
        return new Time(ca);
    }
    // marks the verifier stage as timed out
    class ReadOnlyTask extends TimerTask
    {
        @Override
        public void run()
        {
            isTimeOut = true;
        }
    }

    /**
     * Runs the signature dialog as a loop over result codes: 8 performer OK, 9 verifier OK, 2
     * cancel, 10 Back from a message form; any other code ends the loop. Errors that need a
     * message swap in a form from createSigMsgForm and keep the signature form in preForm; one of
     * four flags records why, and Back uses it to restore the right state.
     */
    protected Response startESigDialogWeb(Form form, AccessPrivilege precondition, Context context) {
        Response response = new Response();
        // The result list holds the performer signature at index 0 and, in a two-stage signature,
        // the verifier's at index 1.
        Vector errorV=new Vector(2);
        TimerTask verifierTask = null;

        boolean bEsigDialog = true;
        boolean bShowHelperMsgForm = false;
        boolean bPerformerIsVerifier = false;
        boolean	bVerifierHasNoPass = false;
        boolean bDuplicateDialog = false;
        String  verifierName = "";
        String  performerName = "";
        Form preForm = null;

        VerifierESignature verifier = new VerifierESignature();
        PerformerESignature performer = new PerformerESignature();

        try {
            while(bEsigDialog) {
                int iRet = showAsDialog(form);
                if (iRet == 8) {					// Performer click Ok
                    Object objSig = null;
		            String strComment = "";

		            // get comment
                    if(precondition.getPerformedBySignature().getCommentFormat() == 1) {
                        // The comment comes from the trimmed text field for format 1 or from the
                        // combo for format 2; otherwise it stays empty.
                        strComment = eSigThinClient.getTextCommentPerformer().getText().trim();
                    } else if(precondition.getPerformedBySignature().getCommentFormat() == 2) {
                        if(eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null)
                            strComment = eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString();
                    }

                    // A user missing from the database gets a message form and the Back flag
                    // bShowHelperMsgForm.
                    if(checkUser(eSigThinClient.getEditUserName().getText())) {		// user exist
                        if(checkComment(precondition.getPerformedBySignature().isCommentRequired(), strComment)) {	// required comment
                            // The local time is taken before validation and the same time is
                            // stored in the signature.
                            Time time = getlocalCalendar();
                            Response validateResponse = (Response) validatePerformer(eSigThinClient.getEditUserName().getText(),
                                                            	eSigThinClient.getEditPassword().getText(),
                                                            	strComment,
                                                            	eSigThinClient.getLabelReason2().getText(),
                                                            	precondition,
                                                            	context,
                                                            	time);
                            // A failed validation shows the errors and the loop shows the same
                            // form again.
                            if(validateResponse.isError()) {			// validate Performer error
                                checkAndDisplayResponse("validate Performer", null, validateResponse);
                            } else {							// validate Performer success
                                performerName = eSigThinClient.getEditUserName().getText();
                                performer.setUser(getSignedUser(performerName));
                                performer.setReason(precondition.getPerformedBySignature().getReason());
                                performer.setDescription(precondition.getPerformedBySignature().getDescription());
                                performer.setComment(strComment);
                                performer.setDate(time);
                                performer.setTrxKey( eSigThinClient.getTrxKey());

                                // Index 0 is the performer's place in the result list.
                                errorV.add(0, performer);
                                response.setResult(errorV);

		                        // send e-mail
		                        if(precondition.getPerformedBySignature().isSendEmail()) {
		                        	String fromAddress = "";
									String toAddress = "";
		                            String args[] = { "Performer", eSigThinClient.getEditUserName().getText()};

	                            	try {
		                          		fromAddress = (String)getProperty ("_EMAIL_FROM_ADDRESS_");
		                          		// The mail goes to the current session user, whoever
		                          		// signed as performer.
		                          		toAddress = server.getUserManager().getCurrentUser().getEmail();
		                        	} catch (Exception e) {
		                            	EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
		                        	}
		                        	if( ( toAddress != null) && !toAddress.equals("") ) {
										// mailBody stays null when message 8034 is missing, and the
										// mail is then sent with a null body.
										String mailBody = dsm.getValue("8034");
										if (mailBody != null)
		                            		mailBody = MessageFormat.format( mailBody, args );

										AccessPrivilege opPrivilege = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
			                            server.getUtilityManager().sendEmail(fromAddress, toAddress, null, null, "Notify for ESignature", mailBody, false, null, opPrivilege);
									}
                                }

                                // set 2 stage signature
                                if(precondition.getVerifiedBySignature() != null) {
                                    // For a two-stage signature the form is rebuilt in read-only
                                    // mode, the performer buttons disabled and the verifier
                                    // controls enabled, and the loop shows it again.
                                    objSig = null;
                                    form = createSigForm(precondition, context, "");

                                    eSigThinClient.getBtnOK().setEnabled(false);
                                    eSigThinClient.getBtnCancel().setEnabled(false);
                                    setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, true);
                                    // A time interval of -1 means no limit. Otherwise it is in
                                    // seconds: for example, 120 schedules the timeout after 120000
                                    // ms. The task runs on the session timer and is cancelled when
                                    // the dialog ends.
                                    if(precondition.getVerifiedBySignature().getTimeInterval() != -1) {
                                        isTimeOut = false;
                                        verifierTask = new ReadOnlyTask();
                                        sessionTimer.schedule(verifierTask,precondition.getVerifiedBySignature().getTimeInterval()*1000);
                                    }
                                } else {									// stop esig dialog
                                    bEsigDialog = false;
                                }
                            }
                        } else {		// comment is requierd, but not.
                    		// A required comment left empty shows message 8118 naming the
                    		// performer and sets bDuplicateDialog for Back.
                    		String errorMsg = dsm.getValue("8118");
                        	String args[] = { "performer" };
                        	if( errorMsg != null )
                            	errorMsg = MessageFormat.format( errorMsg, args );

                            objSig = null;
                            preForm = form;
                            objSig = null;
                            form = createSigMsgForm(errorMsg);
                            bDuplicateDialog = true;
                        }
                    } else {		// user not exist
                        String errorMsg = dsm.getValue("0275");

                        objSig = null;
                        preForm = form;
                        objSig = null;
                        form = createSigMsgForm(errorMsg);
                        bShowHelperMsgForm = true;
                    }
                } else if(iRet == 2) {			// Cancel
                    // Cancel records error 8120 with "canceled" and the stage: "performer" while
                    // nothing is signed, "second" afterwards, and ends the loop.
                    String errorMsg = dsm.getValue("8120");
                    String[] args = { "canceled", "" };
                    if(errorV.isEmpty())
                        args[1] = "performer";
                    else
                        args[1] = "second";

                    if(errorMsg != null) {
                        errorMsg = MessageFormat.format(errorMsg, args);
                    }

                    Object objSig = null;
                    response.addError(new com.allevia.compatibility.client.Error("8120", args, server));

                    bEsigDialog = false;
                } else if(iRet == 9) {  		// verifier click Ok
                    // A verifier answering after the time limit gets a message form whose OK
                    // closes with 10; no Back flag is set, so that ends the loop.
                    if(isTimeOut) {							// time out
                        Object objSig = null;
                        form = createSigMsgForm(dsm.getValue("0124"));
                        isTimeOut = false;
                    } else {								// not time out
                        Object objSig = null;
                        String currentUserName = server.getUserManager().getCurrentUser().getName();
                        verifierName = eSigThinClient.getEditUserNameV().getText();

                        // The verifier must differ from both the session user and the performer;
                        // otherwise bPerformerIsVerifier is set for Back.
                        if((currentUserName!=null && currentUserName.equals(verifierName))
                                || (performerName != null && performerName.equals(verifierName))) {	// performer = verifier
                            bPerformerIsVerifier = true;
                            String errMsg = dsm.getValue("8035");
							objSig = null;
                            preForm = form;
                            objSig = null;
                            form = createSigMsgForm(errMsg);
                        } else {															// performer <> verifier
                            String strComment = "";

                            // get comment
                            if(precondition.getVerifiedBySignature().getCommentFormat() == 1) {
                                strComment = eSigThinClient.getTextCommentVerifier().getText().trim();
                            } else if(precondition.getVerifiedBySignature().getCommentFormat() == 2) {
                                if(eSigThinClient.getCmbCommentVerifier().getSelectedItem() != null)
                                    strComment = eSigThinClient.getCmbCommentVerifier().getSelectedItem().toString();
                            }

                            if(checkUser(eSigThinClient.getEditUserNameV().getText())) { 	// user exist
                                // checkPasswordExpiration returns true while the password is still
                                // valid; an expired one sets bVerifierHasNoPass.
                                if(checkPasswordExpiration(eSigThinClient.getEditUserNameV().getText())) {	// password not expired
                                    if(checkComment(precondition.getVerifiedBySignature().isCommentRequired(), strComment)) {  // comment is required and selected or typed.
                                        Time time = getlocalCalendar();
                                        Response validateResponse = (Response) validateVerifier(eSigThinClient.getEditUserNameV().getText(),
                                                                           eSigThinClient.getEditPasswordV().getText().toString(),
                                                                           strComment,
                                                                           eSigThinClient.getLabelReason2V().getText(),
                                                                           precondition,
                                                                           context,
                                                                           time);
                                        if(validateResponse.isError()) { 						// validateVerifier error
                                            checkAndDisplayResponse("validate Verifier", null, validateResponse);
                                        } else {										// validateVerifier success
                                            verifier.setUser(getSignedUser(eSigThinClient.getEditUserNameV().getText()));
                                            verifier.setReason(precondition.getVerifiedBySignature().getReason());
                                            verifier.setDescription(precondition.getVerifiedBySignature().getDescription());
                                            verifier.setComment(strComment);
                                            verifier.setDate(time);
                                            verifier.setTrxKey(eSigThinClient.getTrxKey());
                                            // Index 1 exists because the performer was added at
                                            // index 0 before the verifier controls were enabled.
                                            errorV.add(1, verifier);

                                            response.setResult(errorV);

		                                    // send e-mail
		                                    if(precondition.getVerifiedBySignature().isSendEmail()) {
		                                    	String fromAddress = "";
									            String toAddress = "";
									            String asText = "";

		                            			String args[] = { "Verifier", eSigThinClient.getEditUserNameV().getText()};
		                            			// A missing mail text 8034 stays null and is sent as
		                            			// the body unchanged.
		                            			String mailBody = dsm.getValue("8034");
                                                if (mailBody != null)
		                            				mailBody = MessageFormat.format( mailBody, args );
		                           				asText = mailBody;

                                            	try {
		                                  			fromAddress = (String)getProperty ("_EMAIL_FROM_ADDRESS_");
		                                        	toAddress = ((User)server.getUserManager().getObject(eSigThinClient.getEditUserNameV().getText())).getEmail();
		                                		} catch (Exception e) {
		                                    		EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
		                                		}

                                                if( ( toAddress != null) && !toAddress.equals("") ) {
													AccessPrivilege opPrivilege = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
						                            server.getUtilityManager().sendEmail(fromAddress, toAddress, null, null, "Notify for ESignature", asText, false, null, opPrivilege);
												}
                                            }
                                            // A verified signature ends the loop with both
                                            // signatures in the result.
                                            bEsigDialog = false;
                                        }
                                    } else { 	// is required but not be selected or typed.
                                        String errorMsg = dsm.getValue("8118");
                                        String args[] = { "verifier" };
                                        if( errorMsg != null )
                                            errorMsg = MessageFormat.format( errorMsg, args );

                                        objSig = null;
                                        preForm = form;
                                        objSig = null;
                                        form = createSigMsgForm(errorMsg);
                                        bDuplicateDialog = true;
                                    }
                                } else { // password Expired
                                    String errMsg = dsm.getValue("0262");

                                    objSig = null;
                                    preForm = form;
                                    objSig = null;
                                    form = createSigMsgForm(errMsg);
                                    bVerifierHasNoPass = true;
                                }
                            } else {
                                String errMsg = dsm.getValue("0275");

                                objSig = null;
                                preForm = form;
                                objSig = null;
                                form = createSigMsgForm(errMsg);
                                bShowHelperMsgForm = true;
                            }
                        }
                    }
                } else if(iRet == 10) {			// Back
                    // Back restores the form in preForm: after a performer-equals-verifier error
                    // the name is kept and the password cleared, after an expired password both
                    // are cleared, and after a missing user or comment the form returns unchanged.
                    // With no flag set, Back ends the loop.
                    if(bPerformerIsVerifier) {
                        eSigThinClient.getEditUserNameV().setText(verifierName);
                        eSigThinClient.getEditPasswordV().setText("");

                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bPerformerIsVerifier = false;
                    } else if(bShowHelperMsgForm) {
                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bShowHelperMsgForm = false;
                    } else if(bVerifierHasNoPass) {
                        eSigThinClient.getEditUserNameV().setText("");
                        eSigThinClient.getEditPasswordV().setText("");

                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bVerifierHasNoPass = false;
                    } else if(bDuplicateDialog) {
                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bDuplicateDialog = false;
                    } else {
                        bEsigDialog = false;
                    }
                } else {
                	bEsigDialog = false;
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
        }

        // The verifier time-limit task is cancelled however the loop ended, including after an
        // exception.
        if (verifierTask != null)
            verifierTask.cancel();

        return response;
    }

    /**
     * Switches every control of the performer column or of the verifier column; any other type
     * name does nothing.
     */
    protected void setESigChildrenEnabled(String typeName, boolean enabled) {
        if(typeName.equals(ESignatureDefinition.PERFORMERTYPE)) {
            eSigThinClient.getLabelPrivilege().setEnabled(enabled);
            eSigThinClient.getLabelPrivilege2().setEnabled(enabled);
            eSigThinClient.getLabelReason().setEnabled(enabled);
            eSigThinClient.getLabelReason2().setEnabled(enabled);
            eSigThinClient.getLabelDescription().setEnabled(enabled);
            eSigThinClient.getLabelDescription2().setEnabled(enabled);
            eSigThinClient.getLabelUserName().setEnabled(enabled);
            eSigThinClient.getEditUserName().setEnabled(enabled);
            eSigThinClient.getLabelUserName2().setEnabled(enabled);
            eSigThinClient.getLabelPassword().setEnabled(enabled);
            eSigThinClient.getEditPassword().setEnabled(enabled);
            eSigThinClient.getLabelComment().setEnabled(enabled);
            eSigThinClient.getLabelComment2().setEnabled(enabled);
            eSigThinClient.getTextCommentPerformer().setEnabled(enabled);
            eSigThinClient.getCmbCommentPerformer().setEnabled(enabled);
            eSigThinClient.getLabelSigned().setEnabled(enabled);
            eSigThinClient.getLabelSigned2().setEnabled(enabled);
            eSigThinClient.getBtnOK().setEnabled(enabled);
            eSigThinClient.getBtnCancel().setEnabled(enabled);
        } else if(typeName.equals(ESignatureDefinition.VERIFIERTYPE)) {
            eSigThinClient.getLabelPrivilegeV().setEnabled(enabled);
            eSigThinClient.getLabelPrivilege2V().setEnabled(enabled);
            eSigThinClient.getLabelReasonV().setEnabled(enabled);
            eSigThinClient.getLabelReason2V().setEnabled(enabled);
            eSigThinClient.getLabelDescriptionV().setEnabled(enabled);
            eSigThinClient.getLabelDescription2V().setEnabled(enabled);
            eSigThinClient.getLabelUserNameV().setEnabled(enabled);
            eSigThinClient.getEditUserNameV().setEnabled(enabled);
            eSigThinClient.getLabelUserName2V().setEnabled(enabled);
            eSigThinClient.getLabelPasswordV().setEnabled(enabled);
            eSigThinClient.getEditPasswordV().setEnabled(enabled);
            eSigThinClient.getLabelCommentV().setEnabled(enabled);
            eSigThinClient.getLabelComment2V().setEnabled(enabled);
            eSigThinClient.getTextCommentVerifier().setEnabled(enabled);
            eSigThinClient.getCmbCommentVerifier().setEnabled(enabled);
            eSigThinClient.getLabelSignedV().setEnabled(enabled);
            eSigThinClient.getLabelSigned2V().setEnabled(enabled);
            eSigThinClient.getBtnOKV().setEnabled(enabled);
            eSigThinClient.getBtnCancelV().setEnabled(enabled);
        }
    }

    /**
     * Authenticates the performer on the server. On success it stores the ticket as the
     * transaction signature and updates the trx key. A AlleviaException becomes an error
     * Response; any other failure is rethrown as a PnutsException. The comment and time are not
     * used for the time value here.
     */
    protected Object validatePerformer(String strUserName, String strPassword, String strComment, String strReason, AccessPrivilege precondition, Context context, Time time) {
        // Starts as an empty Response, so a successful authentication returns a response without
        // errors.
        Response response = new Response();
        try {
            AccessPrivilege systemPrivilege = server.getUserManager().getAuthenticationPrivilege();
            DUserTicket token = server.getUserManager().authPerformerEsignature(strUserName, strPassword, strReason, precondition, null, strComment, systemPrivilege);
            if (token != null) {
                server.getTrxInfo().setSignature(token);
                if (token.getTrxTicket() != null )  {
                    eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(token.getTrxTicket()));
                }
            }
        } catch (AlleviaException e) {
            response = e.getResponse();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
        return response;
    }

    /**
     * Same flow as validatePerformer, but the token is recorded as the approving user together
     * with that user's approver role, read from the user manager by name.
     */
    protected Object validateVerifier(String strUserName, String strPassword, String strComment, String strReason, AccessPrivilege precondition, Context context, Time time) {
        Response response = new Response();
        try {
            com.allevia.compatibility.client.AccessPrivilege systemPrivilege = server.getUserManager().getAuthenticationPrivilege();
            DUserTicket token = server.getUserManager().authVerifierEsignature(strUserName, strPassword, strReason, precondition,null, strComment,systemPrivilege);
            User approvingUser = (User) server.getUserManager().getObject(strUserName);
            if (token != null) {
                server.getTrxInfo().setApprovingUser(token,approvingUser.getApproverRole());
                if ( token.getTrxTicket() != null )  {
                    eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(token.getTrxTicket()));
                }
            }
        } catch (AlleviaException e) {
            response = e.getResponse();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
        return response;
    }

    /**
     * Looks up a message id in the pack stored under the given key; returns empty text when the
     * pack is missing or fails to load, and whatever getValue returns otherwise.
     */
    private String getLocalMessage(long locale, String error) {
        String ret = "";
        try {
            DsMessages msg = (DsMessages)server.getMessagesManager().getObject(locale);
            if (msg != null) {
                ret = msg.getValue(error+"");
            }
	    } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkPasswordExpiration(): SessionId: "+sessionIdStr);
        }

        return ret;
    }

    /**
     * True only when the database lookup finds the user; a lookup error is logged and counts as
     * not found.
     */
    private boolean checkUser(String strUserName) {
        boolean bUserExist = false;

        try {
            com.allevia.compatibility.client.User user = null;
            user = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
            if( user != null ) {
                bUserExist = true;
            } else {
                bUserExist = false;
            }
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkUser(): SessionId: "+sessionIdStr);
        }

        return bUserExist;
    }

    // true while the password has not expired
    private boolean checkPasswordExpiration(String strUserName) {
        boolean bPassExpired = false;

        try {
            com.allevia.compatibility.client.User user = null;
            user = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
            Calendar now = Calendar.getInstance();
            Time expiration = user.getPasswordExpiration();
            // An expiration before now gives false; a later or missing expiration gives true.
            if(expiration != null) {
                if(expiration.getCalendar().before(now))
                    bPassExpired = false;
                else
                    bPassExpired = true;
            } else
                bPassExpired = true;
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkPasswordExpiration(): SessionId: "+sessionIdStr);
        }

        return bPassExpired;
    }

    /**
     * An optional comment always passes; a required one fails only when null or empty. Typed
     * comments reach here trimmed, so blanks count as empty.
     */
    private boolean checkComment(boolean isRequired,String strComment) {
        boolean isValid = true;
        if(isRequired) {
            if(strComment == null || strComment.equals(""))
                isValid = false;
        }
        return isValid;
    }

    /**
     * Returns null when the user is not found or the lookup fails; the failure is logged.
     */
    private User getSignedUser(String strUserName) {
        User sigUser = null;

        try {
            sigUser = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getSigerUser(): SessionId: "+sessionIdStr);
        }

        return sigUser;
    }

    /**
     * Returns null when the privilege has no performer signature. Otherwise a fresh control set is
     * created, the error pack loaded into dsm, the FIRST form built with the verifier controls
     * disabled, and the dialog loop run. Any exception is logged and rethrown as a PnutsException
     * for the calling script.
     */
    public Response showSignatureDialog(AccessPrivilege precondition, Context context) {
        Response response = null;
        try {
            if( precondition.getPerformedBySignature() != null ) {
                if(eSigThinClient!=null){
                    eSigThinClient=null;
                }
                eSigThinClient = new ESignatureThinComponent();

                try {
                    dsm = (DsMessages)server.getMessagesManager().getObject("PlantOperationsErrorMessage");
                } catch (AlleviaException e) {
                    EventLog.logException(e, this, "showSignatureDialog::SessionId: "+sessionIdStr);
                }

                Form form = createSigForm(precondition, context, "FIRST");
                setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);
                response = startESigDialogWeb(form, precondition, context);
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "showSignatureDialog(): SessionId: "+sessionIdStr);
            throw new PnutsException(e, context);
        }
        return response;
    }




    /**
     * Keeps the enabled state of each toolbar and menu command in a 15-entry array indexed by the
     * constants below. The whole array is recomputed from the user's privileges on every change of
     * the current User, and setEnabled can override single entries by menu path.
     */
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

        /**
         * Starts from the logged user, if any, and registers for later User changes.
         */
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

        /**
         * Recomputes every entry from the logged user, not only CLOSE_FORM, so any earlier
         * setEnabled override is replaced.
         */
        private void setCloseButton() {
            User user = null;
            if ( isLoggedIn() ) {
                try { user = getServer().getLoggedUser(); } catch (Exception e) {}
            }
            setUser(user);
        }

        /**
         * A user with OpenCloseForm but not RuntimeOptions, on a real form, gets open and close
         * enabled and options disabled. With no user only login, form factor, about, the menus,
         * cancel and, when the database info reports its security-provider flag, change password
         * stay enabled.
         */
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
            // The locale entry needs a user and the blank form showing, which startForm records in
            // showLocale.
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

        /**
         * Unknown commands are reported as disabled.
         */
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

        /**
         * Joins the parts with a bar: {"View", "Status Bar"} becomes "View|Status Bar" and maps to
         * TOGGLE_STATUSBAR. Unknown paths and a null array give -1, which setEnabled ignores; the
         * map is built on first use.
         */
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

        /**
         * Returns the mobile toolbar height on a mobile form factor and the normal one otherwise.
         */
        public int getHeight() {
            int height = FormEnvironment.NORMAL_TOOLBAR_HEIGHT;
            if (isMobile()) {
                height = FormEnvironment.MOBILE_TOOLBAR_HEIGHT;
            }
            return height;
        }
    } // class SessionToolBar


    /**
     * Does the work of one HTTP request on its own thread. The parameters are parsed when the
     * thread is created, and run either applies posted values and events to the captured form or
     * runs a command.
     */
    class SessionRequestThread extends Thread {
        private Form form;
        private String formName;
        private MultipartParameterParser mpp;
        /**
         * ITEM_V_MARGIN is the horizontal inset of menu buttons on each side, and ITEM_H_SPACING
         * the vertical gap between them.
         */
        private int ITEM_V_MARGIN = 20;
        private int ITEM_H_SPACING = 5;

        /**
         * The form and its name are captured when the request arrives, so events are matched
         * against the form that was current then.
         */
        public SessionRequestThread(Form form, HttpServletRequest request) {
            this.form = form;
            this.formName = form.getName();
            this.mpp = new MultipartParameterParser(request);
        }

        /**
         * Arguments lie between the control name and the event name: "frm:grid:3:columnSelected"
         * gives {"3"}, while "frm:btn:click" gives null.
         */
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

        /**
         * Depth-first search for a form with the given name: the form itself, then forms inside
         * embedded-form controls and containers at any depth; the first match wins and null means
         * none.
         */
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

        /**
         * Two-part events are toolbar or menu commands named by their second part. Longer ones
         * name form, control, arguments and event; the control's handler turns the arguments into
         * script arguments and the form's script runs. Events for a form not found under the
         * request's form are dropped, and errors are logged and shown unless debugging.
         */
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
                // When the control name equals the form name, the event belongs to the form
                // itself.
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
                        // The first argument is the column index; any parse or sort error leaves
                        // the grid as it is.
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

        /**
         * The dialog starts on the test locale, else the browser locale, else the JVM default. A
         * chosen locale becomes testLocale, which getRequestLocale returns from then on, and is
         * applied with the switch method matching the mode; cancelling changes nothing.
         */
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

        /**
         * After closing, the toolbar entries are recomputed, so Close reflects whether the blank
         * form now shows.
         */
        private void doClose() throws Exception {
            try { closeForm(); getSessionToolBar().setCloseButton(); }
            catch ( Exception e ) { throw e; }
        }

        /**
         * Offers all form names sorted, with the inherited station value passed as the current
         * selection; a picked name is opened and the toolbar recomputed either way.
         */
        private void doOpen() throws Exception {
            List fl = Utility.sort( getAllFormNames() );
            String fn[] = (String[]) Utility.toArray(String.class, fl);

            String formName= getListSelectionDialog(UIConstants.formText, fn, station);
            if (formName != null) { showAsForm(formName); }
            getSessionToolBar().setCloseButton();
        }

        /**
         * The time zone list holds only zones matching the client's UTC offset. After OK the time
         * zone, station and timeout setting are applied, and setupSession re-arms or clears the
         * idle limit.
         */
        private void doOptions() {
            List slist = Utility.sort( getAllStationNames() );
            // An empty entry placed first lets the user choose no station; choosing it sets the
            // station to null.
            slist.add(0, "");
            String[] stations = (String[]) Utility.toArray(String.class, slist);
            List locations = getTimeZonesWithUTCOffset(getUTCOffset());
            String[] list = (String[]) Utility.sort(Utility.toArray(String.class, locations));
            Object[] options = optionsDialog(stations, (station == null) ? "" : station,
                                             list, getCurrentTimeZone().getID(), disableAutoTimeout);
            if (options != null && options.length == 3) {
                String newStation = (String) options[0];

                if (newStation.length() == 0) { newStation = null; }

                // The time zone is only changed when the combo's selection is a String.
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
            // Switching to M also fits an empty current form to the mobile screen.
            if (newFormFactor.equals("M")) { setupMobileForm(); }
        }

        public void run()
        {
            // Nothing is done without a valid schema.
            if (!isValidSchema())
            {
                return;
            }

            // A missing postCount defaults to -1, which never equals postCount (0 or more), so
            // such a request always goes to executeCommand.
            String postCountStr = mpp.getStringParameter("postCount", "-1");
            long formPostCount = 0; // client's last expected count
            try
            {
                // A malformed count stays 0, which matches only before the first getNextPostCount
                // call.
                formPostCount = Long.parseLong(postCountStr);
            }
            catch (NumberFormatException nfe)
            {
            }

            try
            {
                String offsetStr = mpp.getStringParameter("utcoffset");
                
                // A missing or non-numeric utcoffset leaves the stored offset unchanged.
                setUTCOffset(Integer.parseInt(offsetStr));
            }
            catch (Exception e)
            {
                // just ignore this parameter;
            }

            try
            {
                // A matching count means the post came from the current page: posted values are
                // written into the form first, then the events run in the order they appear in the
                // slash-separated trigger.
                if (formPostCount == postCount)
                {
                    String trigger = mpp.getStringParameter("trigger", null); // get
                                                                              // the
                                                                              // event
                    if ((trigger != null) && (trigger.trim().length() > 0))
                    {
                        // Update the form based on the submitted changes from
                        // client.
                        FormHandler.updateForm(form, SessionEnvironment.this, mpp, (com.allevia.compatibility.servlet.Browser.getBrowser(mpp.getHttpServletRequest()) == 0));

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
                        Runnable guiRunnable = (Runnable) guiFunctions.remove(0);
                        guiRunnable.run();
                    }
                    catch (Exception f)
                    {
                        EventLog.logException(f, this, "run() - runGuiFunction: SessionId: " + sessionIdStr);
                    }

                // A dialog whose result closeDialog has set is hidden here, which releases the
                // thread waiting in startDialog; busy stays set because that thread carries on
                // with its work. In all other cases busy is cleared now.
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
                // A ThreadStop during shutdown only clears busy.
                busy = false;
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "run(): SessionId: " + sessionIdStr);
            }
        }


        /**
         * Nine buttons in a form three quarters of MOBILE_WIDTH wide, labelled from the UI
         * messages when available; each closes with its 1-based position and is enabled per the
         * toolbar state. Results 1 to 8 run the matching action, while Cancel (9) and anything
         * else fall to closeDialog(1).
         */
        private void doFileMenu()
        {
            String dialogBegin = "closeDialog(";
            String dialogEnd = ")";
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

            int width = MOBILE_WIDTH * 3 / 4;
            // Buttons are 40 pixels narrower than the form, so they start 20 pixels in; the first
            // sits at y 15 and each next one MOBILE_TOOLBAR_HEIGHT + 5 lower.
            Dimension itemSize = new Dimension(width - 2 * ITEM_V_MARGIN, MOBILE_TOOLBAR_HEIGHT);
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
                items[i].setClickScript(dialogBegin + tabIndex + dialogEnd);
                items[i].setTextAlign(ContentAlignment.MIDDLELEFT);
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
            // The form ends 11 pixels below the last button.
            Dimension size = new Dimension(width, (int) items[items.length - 1].getLocation().getY()
                + items[items.length - 1].getHeight() + 11);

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
         * Three buttons in a MOBILE_WIDTH form starting at y 20: result 1 toggles the status bar,
         * 2 opens the locale dialog, anything else runs closeDialog(1).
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
                items[i].setTextAlign(ContentAlignment.MIDDLELEFT);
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
                + items[items.length - 1].getHeight() + 11);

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
         * About and Cancel only, laid out like the view menu; result 1 shows the About dialog.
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
                items[i].setTextAlign(ContentAlignment.MIDDLELEFT);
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
                + items[items.length - 1].getHeight() + 11);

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
                EventLog.logException(e, this, "viewMenuDialog(): SessionId: " + sessionIdStr);
            }

        }

        /**
         * Distinct form names read from the form table; returns null when the query fails, after
         * logging it.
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
         * Distinct station names read from the station table; returns null when the query fails,
         * after logging it.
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



}
