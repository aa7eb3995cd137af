package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.servlet.ShopOperationsServlet;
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
	public static final int AUTHENTICATED= 1;

	// Command names.
	public static final String REFRESH= "refresh";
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
	private static Font arial;

	//	 State of the session: UNAUTHENTICATED or AUTHENTICATED (with a user).
	private int state= UNAUTHENTICATED;

	// Toolbar widget.
	private SessionToolBar toolbar= null;
	
	static {
	    // The Plastic look and feel is loaded by reflection so the class still loads when that
	    // library is absent; any failure is swallowed and the default look and feel stays.
	    try {
    	    Class.forName("com.jgoodies.plaf.plastic.PlasticLookAndFeel")
    	    .getMethod("setMyCurrentTheme", new Class[]{Class.forName("com.jgoodies.plaf.plastic.PlasticTheme")})
    	    .invoke(null, new Object[]{Class.forName("com.allevia.plantops.swing.AlleviaPlasticTheme").newInstance()});
    	    UIManager.setLookAndFeel((LookAndFeel)
    	        Class.forName("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel").newInstance());	    }
	    catch (Throwable e) {}
	    // Set after the look-and-feel attempt so the font is always available even if that attempt
	    // fails.
	    arial = new Font("Arial", Font.BOLD, 12);
	}
	
	// Display mode settings: browser or embedded.
	public static final int MODE_BROWSER= 0;
	public static final int MODE_EMBEDDED= 1;
	private int displayMode= MODE_BROWSER;

	// Flags indicating whether the current form displayed is a modal dialog.
	private boolean inModalDialog= false;

	// Start up parameter names.
	private static final String PARAM_CMD= "cmd";
	private static final String PARAM_USER= "usr";
	private static final String PARAM_PASSWORD= "pwd";
	// form to show on startup
	private static final String PARAM_FORM= "frm";
	// station name
	private static final String PARAM_STATION= "sta";
	// session timeout
	private static final String PARAM_TIMEOUT= "tim";
	public static final String CHANGE_STATION= "station";
	public static final String ENABLE_TIMEOUT= "timeout";
	
	// size for small window mode
	private static final int SMALL_WIDTH= 0;
	private static final int SMALL_HEIGHT= 0;
	
	private String command= null;
	private String userName= null;
	private String userPassword= null;
	private String formToShow= null;
	private String targetStation= null;
	private boolean displayToolBar= true;
	private boolean autoTimeout= false;
	
	public static final String LOCALE_CONNECTOR = "-";
	public static final String USER_PREFIX = "user.";
	
	private boolean postFromDolocale = false;
	private HttpServletRequest envRequest = null;
	// Blank shop operations form.
	private Form blankForm= new Form();
	
	// Is there an operation in progress?
	private boolean busy= false;
	
	private Locale requestLocale = null;
	private Locale testLocale = null;
	private Timer sessionTimer = new Timer();
	private boolean stopping = false;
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
		
		Locale locale = null;
		String language = null;
		String country = null;
		String variant = null;
		
		if (request == null )
			return;
		
		Cookie cookie = ShopOperationsServlet.getCookie(request,USER_PREFIX +userId);
		if (cookie != null) {
			// The cookie value has the form language-country-variant; the limit of 3 keeps any
			// further dashes inside the variant, e.g. "en-US-a-b" gives "en", "US", "a-b".
			String[] s = cookie.getValue().split(LOCALE_CONNECTOR,3);
			language = s[0];
			country = s.length > 1 ? s[1] : null;
			variant = s.length > 2 ? s[2] : null;
		}
		
		// Both language and country must be present; a cookie with only a language, or no cookie,
		// leaves the locale unchanged.
		if (language == null || country == null ) 
				return;
		
		locale = getLocale(language,country,variant);
		
		if (locale != null) {
			
			// The locale is switched only when it is a different object from the browser locale;
			// test mode uses its own switch so the normal session locale is not touched.
			if ( getTestMode()  && locale != getServer().getMessagesManager().getBrowserLocale() ) {
				switchLocaleForTestMode(locale);
			}
			else if ( !getTestMode() && locale != getServer().getMessagesManager().getBrowserLocale() ) {
				switchLocale(locale);
			}
		}
		
	}

	private boolean isIsoString(String s) {

		// Accepts only values that are exactly two characters after trimming; content is not
		// checked.
		if (s == null || s.trim().length() != 2 )
			return false;
		else
			return true;
	
	}
		
	private Locale getLocale(String lang, String country, String variant) {

		Locale locale = null;
		
		if (lang != null && lang.length() != 0) {
			
			// Returns null for a null or empty language, and also when the language is not two
			// characters.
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
	
	public SessionEnvironment(Server serverParm, JFrame frame, IDebugBrowser debug, CommandListener listenerParm, boolean isTestMode, IDebugSupport debugSupport, Object extra1, Object extra2) {
		super(serverParm, frame, listenerParm, isTestMode, debugSupport, extra1, extra2);
		
	    debugBrowser = debug;
		// In test mode the timeout keeps its field value of 0, so the current object listener is
		// never added and no session expiry is tracked.
		if (!getTestMode())
	        timeout = getServer().getDBInfo().getClientTimeout();
		if (timeout > 0)
		    addCurrentObjectListener(this);
		// The blank form is 25 pixels shorter than the mobile height.
		setupBlankForm(new Dimension(MOBILE_WIDTH,MOBILE_HEIGHT - 25));
	}
	
	public void currentObjectChanged(CurrentObjectEvent event) {
	    // Session tracking is rebuilt only when the current object class is "User", i.e. on login
	    // or change of user.
	    if("User".equals(event.getCurrentClass()))
	        setupSession();
    }

    /**
     * Shared by every session in the JVM, since the vector is static.
     */
    protected static Vector guiFunctions = new Vector();
    public void addGuiFunction(Runnable r){guiFunctions.add(r);}
    
    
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
        Form f=getCurrentForm();
        // Only an empty form is resized, giving it a square of MOBILE_WIDTH on each side; forms
        // with controls keep their size.
        if(f.getControlCount() == 0){
	        Dimension d=new Dimension(MOBILE_WIDTH,MOBILE_WIDTH);
	        f.setPreferredSize(d);
	        f.setSize(d.width, d.height);
        }
        setStatusBarVisible(false);
    }
    
    /**
     * The script listener and the expiry exist only while timeout is positive, a user is logged in
     * and auto timeout is enabled; otherwise both are removed so no expiry is checked.
     */
    private void setupSession() {if(timeout > 0 && getServer().isLoggedIn() && !disableAutoTimeout){
        addEvaluateScriptEventListener(this);
        sessionExpiration = new Time().addMinutes(timeout);
     }else{
        removeEvaluateScriptEventListener(this);
        sessionExpiration=null;}}


    public void onEvaluateScript(EvaluateScriptEvent event) {
        Object obj=event.getSource();
        // Script runs triggered by binders, serial ports, sockets or timers are not user activity,
        // so they must not extend the session; only the remaining sources push the expiry forward
        // by timeout minutes.
        if(obj instanceof ObjectBinder || obj instanceof SerialPort || obj instanceof SocketControl || obj instanceof Timer)
            return;
        // Sliding expiry: each qualifying script run resets the deadline to now plus timeout
        // minutes, e.g. timeout 15 at 10:00 gives 10:15.
        sessionExpiration=new Time().addMinutes(timeout);
    }
    
    /**
     * Returns 0 whenever no user is logged in or auto timeout is disabled, otherwise the
     * configured timeout in minutes.
     */
    public int getHtmlTimeout(){return getServer().isLoggedIn() && !disableAutoTimeout ? timeout:0;}
    
    private void logSessionTimeout() {
        try {
            getServer().getUtilityManager().createAppLogEntry("Session Timeout", InetAddress.getLocalHost().getHostName(), null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "logSessionTimeout(): SessionId: "+sessionIdStr);
        }
    }
    
	public boolean checkSessionTimeout() {
	    // Compares now against the expiry set by setupSession or onEvaluateScript;
	    // sessionExpiration is null until a User becomes current with a positive timeout and a
	    // login, and is reset to null when those conditions fail.
	    if(Time.compare(new Time(), sessionExpiration) > 0) {
	        String s = "Session expired on " + sessionExpiration.toString();
            // Any open dialog is stopped and dropped before logging off, so no modal form outlives
            // the expired session.
            stopDialog();
            dialogForm = null;
            // Loops until the server reports no login, logging a timeout entry before each logoff
            // attempt, so a logoff that leaves the server logged in repeats both the entry and the
            // logoff.
            while (getServer().isLoggedIn()) {
                logSessionTimeout();
                doLogoff();
            }
	        return true;
	    }
	    return false;
	}
	
	public boolean getDisableAutoTimeout()           {return disableAutoTimeout;}
    public void    setDisableAutoTimeout(boolean b)  {disableAutoTimeout=b;}
    
	static protected int MIN_HEIGHT= 500;
	static protected int MIN_WIDTH= 500;
	static protected SessionEnvironment testEnvironment= null;
    
	public static SessionEnvironment getTestEnvironment() {
		return testEnvironment;
	}

	public static void setTestEnvironment(SessionEnvironment environment) {
		testEnvironment = environment;
	}

	
    protected ESignatureThinComponent eSigThinClient;
    protected boolean isTimeOut = false;
    private IDebugBrowser debugBrowser = null;
    protected long postCount = 0L;
    private int timeout = 0;
    private Time sessionExpiration = null;
    private boolean disableAutoTimeout = false;
    private static final String ESIG_FIRST = "FIRST";
    
    private DsMessages dsm = null;
    
    public void checkAndDisplayResponse(String titleText, Font font, Response response) {
        
        if (response.isError()) {
        
            Form f = new Form();
            f.setFont(arial);
            
            int x = 405;
            int margin = 10;
            
            if (isMobile()) {
                x = MOBILE_WIDTH;
                margin = MOBILE_INSET;
            }
            
            int y = 55;
            
            if (titleText != null)
                y += 30;
            
            com.allevia.compatibility.client.Error[] e = response.getErrors();
            
            int errorCount = e.length;
            
            // Height reserves 205 pixels per error panel below the header; e.g. a title and 2
            // errors give 55 + 30 + 410 = 495.
            int h = y + 205 * errorCount;
            
            Dimension size = new Dimension(x, h);
        
            f.setPreferredSize(size);
            f.setSize(size.width, size.height);
            f.setName("WEB_CheckAndDisplayResponse");
            f.setText("Response Error Display");
            
            // y is reused from here as the placement cursor, starting at the margin instead of the
            // height computed above.
            y = margin;
            
            if (titleText != null) {
                
                size = new Dimension(x - 25, 25);
                
                FlatLabel text = new FlatLabel();
                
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
            
            for (int i = 0; i < errorCount; i++) {
                
                Panel ep = createErrorPanel(e[i], i);
                ep.setLocation(margin, y);
                
                f.add(ep);
                
                // Advances by 205, the panel height 195 plus a 10-pixel gap, matching the
                // per-error height reserved for the form.
                y += 205;
            }
        
            // Button 1 is the single OK button; the init script gives it focus when the dialog
            // opens.
            addButtons(new int[] {1}, f);
            f.setInitFormScript("btn1.focus()");
            
            try {
                showAsDialog(f);
            } catch (Exception ex) {
                EventLog.logException(ex, this, "checkAndDisplayResponse(): SessionId: "+sessionIdStr);
            }
        }
    }
    
    public void closeDialog(int db) {
        
        Form f = getCurrentForm();
        
        // Only a dialog form takes a result; closing is ignored for ordinary forms.
        if (f.isDialog())
            f.setResult(db);
    }
    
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
            // For objects other than orders, the type shown is the class name without its package
            // and the name is the object's toString.
            ot = Utility.stripClassName(obj.getClass().getName());
            on = obj.toString(); 
        }
        
        DsMessages msgs = null;
        Font font = arial;
        
        
       // If localizing fails, the plain formatted message is used instead, and the font stays
       // Arial.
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
        
        // Values sit directly to the right of their labels, so widening labelSize moves them too.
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
        
        gb.setLocation(5, 65);
        ep.add(gb);
        
        FlatLabel err = new FlatLabel();
        err.setFont(font);
        err.setPreferredSize(textSize);
        err.setSize(textSize.width, textSize.height);
        err.setName("err" + index);
        err.setText(s);
        
        // The message label is placed inside the group box, 20 pixels down to clear its caption.
        err.setLocation(5, 20);
        gb.add(err);
        
        return ep;
    }
    
    public String createLocalizedError(DsMessages msgs, com.allevia.compatibility.client.Error e) {
        
        // When a request locale is known it overrides the message pack's locale before lookup, so
        // the error text follows the request.
        if (requestLocale != null)
            msgs.setTestLocale(requestLocale);
            
        // The message id is looked up and its placeholders filled from the error arguments with
        // MessageFormat.
        return  MessageFormat.format(msgs.getValue(e.getMessageId()), e.getArguments()); 
    }
    
    public void dialogError(String s) {
		Form f = createDialog("WEB_DialogError", UIConstants.errorText, s, ImageManager.ERROR, new int[] {1});
		f.setInitFormScript("btn1.focus()");

		try {
			showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogError(): SessionId: "+sessionIdStr);
		}
    }
    
    public void dialogOk(String title, String s) {
		Form f = createDialog("WEB_DialogOk", title, s, ImageManager.INFORM, new int[] {1});
		f.setInitFormScript("btn1.focus()");

		try {
			showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogOk(): SessionId: "+sessionIdStr);
		}
    }
    
    public int dialogOkCancel(String title, String s) {
		Form f = createDialog("WEB_DialogOkCancel", title, s, ImageManager.INFORM, new int[] {1, 2});
		f.setInitFormScript("btn1.focus()");

		try {
			// Returns the id of the button pressed; 0 is returned if showing the dialog fails.
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogOkCancel(): SessionId: "+sessionIdStr);
		}

		return 0;
    }
    
    public int dialogYesNo(String title, String s) {
		// Buttons 6 and 7 are Yes and No, and focus starts on Yes.
		Form f = createDialog("WEB_DialogYesNo", title, s, ImageManager.QUESTION, new int[] {6, 7});
		f.setInitFormScript("btn6.focus()");

		try {
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogYesNo(): SessionId: "+sessionIdStr);
		}

		return 0;
    }
    
    public int dialogYesNoCancel(String title, String s) {
		// Button 2 is Cancel, added after Yes and No.
		Form f = createDialog("WEB_DialogYesNoCancel", title, s, ImageManager.QUESTION, new int[] {6, 7, 2});
		f.setInitFormScript("btn6.focus()");

		try {
			return showAsDialog(f);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "dialogYesNoCancel(): SessionId: "+sessionIdStr);
		}

		return 0;
    }

}
