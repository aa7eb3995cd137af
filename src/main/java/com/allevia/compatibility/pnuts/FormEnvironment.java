/*
 * Hosts Pnuts-scripted forms inside a Swing JFrame or plain Container, keeps a stack of logged-on
 * user sessions that each hold their own stack of open forms, and runs control event scripts in
 * per-form script contexts. The constructor calls initialize, which builds a base and root
 * context. getForm then loads a stored form and initializeForm gives it a child context.
 * showAsForm and startForm push the form onto the top session and install it in the host, while
 * controls report events back through the ScriptListener callback evaluateScript. Modal dialogs go
 * through startDialog, which saves and restores dialogForm and jdialog so dialogs can nest. The
 * e-signature methods share topContent, formJComponent, vSplitPane and esignature: showESignature
 * sets them up, beginESignature disables the form, and hideESignaturePanel rebuilds the split and
 * records the result.
 */
package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Crew;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.FormManager;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.compatibility.pnutsfunctions.gui.DlgMobileListSelection;
import com.allevia.compatibility.pnutsfunctions.gui.DlgMobileOkCancel;
import com.allevia.compatibility.pnutsfunctions.gui.DlgMobileYesNo;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ContentAlignment;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.DateTimePickerFormat;
import com.allevia.compatibility.ui.ESignature;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.INonVisualComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.ScriptEvent;
import com.allevia.compatibility.ui.ScriptListener;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.DlgMobileMessage;
import com.allevia.plantops.swing.MessageBox;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.ie.JIEPanel;
import com.allevia.plantops.swing.util.CommonUI;
import com.allevia.plantops.utility.DocumentDisplayDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

/**
 * Implements ScriptListener so every control that initializeForm or startForm wires up reports its
 * events to evaluateScript here. Fields used but not declared in this class, such as baseContext,
 * rootPackage, timingData, sessionIdStr and server, come from Environment.
 */
public class FormEnvironment extends Environment implements ScriptListener {
  /**
   * Holds a single listener, replaced by registerActiveX. fireGlobalPropertyChange forwards it a
   * copy of each global property change it sends to the top session form.
   */
  PropertyChangeListener axPropChangeListener;
  
  /**
   * Replaces any listener registered before; passing null stops the forwarding.
   */
  public void registerActiveX(PropertyChangeListener pcl) {
    axPropChangeListener = pcl;
  }
  
  /**
   * Returns obj itself when it is a JFrame, otherwise the nearest enclosing JFrame, or null when
   * obj sits in no JFrame. installDialog uses it as the dialog owner.
   */
  private JFrame getJFrameAncestor(Component obj) {
    if (obj instanceof JFrame)
      return (JFrame) obj;
    return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, obj);
  }


  /**
   * Read once when the class loads. The static fonts below are looked up for this locale, so a
   * later switchLocale does not change them.
   */
  private static Locale locale      = Locale.getDefault();
  /**
   * Font given to the forms that dialogTextEntryBase builds on the fly.
   */
  private static Font   arial       = new Font("Arial", Font.BOLD, 12);
  // for style
  protected static Font buttonFont  = UIManager.getFont("Button.font", locale);
  protected static Font comboboxFont= UIManager.getFont("ComboBox.font", locale);
  protected static Font editFont    = UIManager.getFont("TextField.font", locale);
  /**
   * Suffixes appended to a message key by setupMenuItem to find the accelerator and mnemonic
   * entries for that key.
   */
  public static final String ACCELERATOR_KEY_SUF = "_ACC_KEY";
  public static final String MNEMONIC_KEY_SUF    = "_MNE_KEY";
  public static final String FORM_FACTOR         = "form factor";
  /**
   * Evaluated once in initialize against baseContext, so every form context chained below it sees
   * these imports.
   */
  protected static final String importScript = "import(\"com.jacob.com.*\") \n"
                                                +"import(\"com.allevia.compatibility.ui.*\") \n"
                                                ;

  protected static Font labelFont      = UIManager.getFont("Label.font", locale);
  protected static int MAX_CHARACTERS_PER_LINE = 150;
  public static int MOBILE_HEIGHT          = 320; 
  public static int MOBILE_INSET           = 5; 
  public static int MOBILE_TRIGGER_WIDTH   = 640; 
  public static int MOBILE_TOOLBAR_HEIGHT  = 20; 
  /**
   * MOBILE_WIDTH is the fixed width of text-entry dialogs built in mobile mode; see
   * dialogTextEntryBase.
   */
  public static int MOBILE_WIDTH           = 240; 
  /**
   * Form factor codes stored in formFactor. isMobile compares against MODE_MOBILE; the code in
   * this class has no separate branch for MODE_TOUCH.
   */
  public static final String MODE_MOBILE   = "M";
  public static final String MODE_NORMAL   = "N";
  public static final String MODE_TOUCH    = "T";
  public static int NORMAL_TOOLBAR_HEIGHT  = 25;
  /**
   * Set as the return-pressed script of every text-entry field, so Enter closes the dialog with
   * code 1, the same result as the OK button.
   */
  private static final String OK_CLOSE_SCRIPT = "closeDialog(1)";


  // context of the last initialized form, kept for scripting support
  private Context functionContext = null;
  
  // member for caching the currently focused control object so that it can be restored
  // if needed.
  private CControl         focusControl       = null;



  /**
   * When true, evaluateScript wraps each script for a visual control in setBusy(true) and
   * setBusy(false).
   */
  protected boolean        cursorAutoMode     = true;
  /**
   * Counts nested busy requests per window; see CursorManager.
   */
  protected CursorManager  cursorManager      = new CursorManager();
  /**
   * Form of the innermost open dialog, or null when no dialog is open. getCurrentForm prefers it
   * over the session forms, and startDialog restores the outer value when a nested dialog closes.
   */
  protected Form           dialogForm         = null;
  /**
   * A value of -1 means no button has closed the dialog yet. closeDialog stores the button code,
   * and startDialog reads it and resets it to -1.
   */
  protected int            dialogResult       = -1;
  protected String         formFactor         = FormEnvironment.MODE_NORMAL;
  /**
   * Set as the host glass pane only when debugging.
   */
  protected GlassDialogPane glassDialogPane   = null;
  /**
   * Either a JFrame or any other Container. Many methods branch on whether it is a JFrame, because
   * only a frame gets a content pane, status bar, title and packing.
   */
  protected Container      host;
  /**
   * Swing window of the innermost dialog. With dialogForm also set, it marks a dialog as showing,
   * and the cursor methods then act on it instead of on host.
   */
  protected JDialog        jdialog            = null;
  /**
   * Keyed by the session user name; the value is the ident last used to log that user on, so an
   * earlier session can be logged back on when a later one logs off or a logon fails.
   */
  protected Hashtable      map;
  /**
   * Holds SessionState objects. The top entry is the active user; lower entries are earlier users
   * suspended by a nested _logon and resumed by _logoff.
   */
  protected Stack          sessionStack;
  protected StatusBar      statusBar          = null;
  /**
   * Kept so shutdown can remove the listener it added to the frame.
   */
  protected WindowAdapter  windowAdapter      = null;
  
  /**
   * Cleared when a form starts or a session begins logging off, and set again by a successful
   * logon, by closing the last form or by the end of a logoff that resumes a session; other
   * classes read it through isShowLocale.
   */
  protected boolean showLocale = true;
  
  // supports eSigning atop an existing form
  private Container    topContent;
  
  // supports eSigning atop an existing form
  private JComponent    formJComponent;
  
  // supports eSigning atop an existing form
  private JSplitPane    vSplitPane;

  // Counts nested busy calls per window so only the last one restores the cursor.
  class CursorManager {
     /**
      * Maps each Window to its count of pending busy calls. Hashtable rejects a null key, so when
      * getWindow returns null the lookup throws, the catch blocks report 0 and no count is stored.
      */
     Hashtable map = new Hashtable();

     /**
      * Returns the stored count for the current window, or 0 when none is stored or the lookup
      * fails.
      */
     private int getCount() {
        Integer count = null;
        int     iCount = 0;

        try {
           count = (Integer) (map.get(getWindow()));
           if (count != null)
              iCount = count.intValue();
        }
        catch (Exception e) {
           iCount = 0;
        }
        return iCount;
     }

     /**
      * Chooses the open dialog when one is active, otherwise the Window enclosing host as found by
      * SwingUtilities, or null when there is no host.
      */
     private Window getWindow() {
        if (jdialog != null && dialogForm != null)
           return jdialog;
        else if (host != null && host instanceof JFrame)
           return (Window) SwingUtilities.getAncestorOfClass(Window.class,
                                                             host);
        else if (host != null && host instanceof Container)
           return (Window) SwingUtilities.getAncestorOfClass(Window.class,
                                                             host);
        else
           return null;
     }

     /**
      * Shows the wait cursor on every busy call but restores the default only when the count falls
      * to zero. Example: two nested setBusy(true) calls leave 2; the first setBusy(false) leaves 1
      * and the wait cursor stays; the second reaches 0 and restores the default.
      */
     void setBusy(boolean busy) {
        int count = getCount();

        if (busy) {
           showWaitCursor();
           ++count;
        }
        else {
           --count;

           if (count <= 0) {
              showDefaultCursor();
           }
        }
        setCount(count);
     }

     /**
      * Removes the entry at zero or below so finished windows are not kept in the map; failures
      * are ignored.
      */
     private void setCount(int count) {
        try {
           Window win = getWindow();
           if (count <= 0) {
              map.remove(win);
           }
           else {
              map.put(win, new Integer(count));
           }
        }
        catch (Exception e) {
        }
     }

  }


  /**
   * Session of one logged-on user: its form stack, crew and locale.
   */
  class SessionState {
    /**
     * Set by createCrew and cleared by _changeUser; getCurrentCrew hands it out only once it has
     * been saved.
     */
    private Crew crew;
    /**
     * Forms opened by this user; the top one is the form on screen when no dialog is open.
     */
    private Stack formStack = new Stack();
    /**
     * User key from User.getKey, or 0 when no user is set. getUser fetches the user again by this
     * key on every call.
     */
    private long key;
    private String name;
    private Locale userLocale;

    /**
     * Copies only the key and the name from the user; see setUser.
     */
    SessionState(User user) {
      setUser(user);
    }

    Crew getCrew() {
      return crew;
    }

    /**
     * Index 0 is the oldest form pushed. An index out of range gives null instead of throwing.
     */
    Form getForm(int i) {
      Form form = null;
      if (i >= 0 && i < formStack.size()) {
        form = (Form) formStack.get(i);
      }
      return form;
    }

    String getName() {
      return name;
    }

    /**
     * Fetches the user from the user manager by key on each call; returns null when the key is 0
     * or the lookup throws, and logs the exception.
     */
    User getUser() {
      if (key > 0) {
        try {
          return (User) getUserManager().getObject(key);
        }
        catch (Exception e) {
          EventLog.logException(e, this, "getUser(" + key
              + "): SessionId: " + sessionIdStr);
        }
      }
      return null;
    }

    /**
     * Returns null on an empty stack instead of throwing EmptyStackException; pop below does the
     * same.
     */
    Form peek() {
      return formStack.empty() ? null : (Form) formStack.peek();
    }

    Form pop() {
      return formStack.empty() ? null : (Form) formStack.pop();
    }

    void push(Form form) {
      formStack.push(form);
    }

    void setCrew(Crew crew) {
      this.crew = crew;
    }

    /**
     * A null user resets the key to 0 and the name to null.
     */
    void setUser(User user) {
      if (user != null) {
        key = user.getKey();
        // This name is the key used in the outer map of idents.
        name = user.getNameIgnoreCrew();
      }
      else {
        key = 0;
        name = null;
      }
    }
    
    /**
     * Recorded by _logon from the server test locale, and used by _logoff to switch the locale
     * back when this session resumes.
     */
    public Locale getUserLocale() {
      return userLocale;
    }
    public void setUserLocale(Locale locale) {
      this.userLocale = locale;
    }


    /**
     * Number of forms open in this session; localeSet and addLocale loop over it together with
     * getForm.
     */
    int size() {
      return formStack.size();
    }
  }
  
  public boolean isShowLocale() {
    return showLocale;
  }

  public void setShowLocale(boolean showLocale) {
    this.showLocale = showLocale;
  }

  /**
   * FormEnvironment constructor
   * @param server Server
   * @param host JFrame
   * @param commandListener CommandListener
   * @param testMode boolean
   * @param debugSupport IDebugSupport
   * @param errStream Object
   * @param outStream Object
   */
  public FormEnvironment(Server server, JFrame host,
      CommandListener commandListener, boolean testMode,
      IDebugSupport debugSupport, Object errStream, Object outStream) {
    // Adds a closing listener to a non-null frame host; it calls shutdown only when no form is
    // open or the current form has its close box enabled.
    super(server, commandListener, testMode, debugSupport, errStream, outStream);
    this.host = host;
    sessionStack = new Stack();
    map = new Hashtable(); // holds the pwds
    statusBar = new StatusBar();
    statusBar.setFocusable(false);
    if (host != null) {
      // Restores the frame when it is iconified.
      host.setState(Frame.NORMAL);
      glassDialogPane = new GlassDialogPane(host);
      windowAdapter = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          Form form = getCurrentForm();
          // Closing the window is ignored while the current form has its close box disabled.
          if (form == null || form.getCloseBox()) {
            shutdown();
          }
        }
      };
      host.addWindowListener(windowAdapter);

      // The glass pane is shown by startDialog and startESigDialog while debugging.
      if (isDebugging())
        host.setGlassPane(glassDialogPane);
    }
    // When the server already has a logged-in user, caches are cleared and a session for that user
    // is pushed, so startForm has a session to push forms onto. Failures leave the session stack
    // empty.
    if (getServer() != null && getServer().isLoggedIn()) {
      try {
        getSiteCache().clearAllCaches();
        sessionStack.push(new SessionState(getUserManager()
            .getCurrentUser()));
      }
      catch (Exception e) {
      }
    }
    // Runs last, after any session has been pushed; builds the script contexts that every form is
    // chained to.
    initialize();
  }

  /**
   * Has no command listener, test mode, debug support or output streams. The host may be any
   * Container; no window listener or glass pane is installed.
   */
  public FormEnvironment(Server server, Container host) {
    super(server, null, false, null, null, null);
    this.host = host;
    sessionStack = new Stack();
    map = new Hashtable(); // holds the pwds
    statusBar = new StatusBar();
    statusBar.setFocusable(false);
    if (getServer() != null && getServer().isLoggedIn()) {
      try {
        getSiteCache().clearAllCaches();
        sessionStack.push(new SessionState(getUserManager()
            .getCurrentUser()));
      }
      catch (Exception e) {
        // Unlike the frame constructor, a failure here is printed instead of silently ignored.
        e.printStackTrace();
      }
    }
    initialize();
  }

  /**
   * When a user was logged in, logs out and back in with the new ident so the server session uses
   * it, then stores the new ident for the top session.
   */
  public void _changePassword(String user, String oldIdent, String newIdent) throws Exception {
    boolean bLoggedIn = getServer().isLoggedIn();
    getServer().changePassword(user, oldIdent, newIdent, null, null);
    if (bLoggedIn) {
       getServer().logout();
       getServer().login(user, newIdent);
    }
    setPassword(newIdent);
  }

  /**
   * Replaces the user of the top session in place, without pushing a new session, and keeps its
   * form stack. Returns false when there is no session.
   */
  public boolean _changeUser(String user, String ident) throws Exception {
    if (sessionStack.empty())
      return false;
    if (getServer().isLoggedIn()) {
      getServer().logout();
      setTrxInfo(null);
    }
    try {
      getServer().login(user, ident);
      SessionState state = (SessionState) sessionStack.peek();
      state.setUser(getUserManager().getCurrentUser());
      state.setCrew(null);
      setTrxInfo(null);
      // Listeners hear about the new user before the ident is stored and any form is shown.
      fireCurrentObjectEvent("User", state.getUser());
      map.put(state.getName(), ident);

      // Shows the user's own form if it has one, otherwise the station's form; showAsForm pushes
      // it onto this same session.
      DeAnzaForm frm = state.getUser().getForm();
      if (frm == null) {
        Station station = getStation();
        if (station != null) {
          frm = station.getForm();
        }
      }
      if (frm != null) {
        showAsForm(frm);
      }
      Form form = getCurrentForm();
      // Runs the current form's "userChanged" event script, if the form defines one.
      if (form != null) {
        evaluateScript(form, new ScriptEvent(form, "userChanged", null),
            null);
      }
      return true;
    }
    catch (Exception e) {
      // On any failure, logs the top session's stored user back on, restores its crew on the
      // transaction info, and rethrows the exception.
      SessionState state = (SessionState) sessionStack.peek();
      getServer().login(state.getName(),
          (String) map.get(state.getName()));
      setTrxInfo(state.getCrew());
      throw e;
    }
  }

  /**
   * Pops the top session and fully stops each of its forms, newest first, then logs out.
   */
  public void _logoff() throws Exception {
    if (!sessionStack.isEmpty()) {
      SessionState state = (SessionState) sessionStack.pop();
      Form form;
      while ((form = state.pop()) != null) {
        stopForm(form, true);
      }
    }

    getServer().logout();
    setTrxInfo(null);
    showLocale = false;

    // When an earlier session remains, restores its locale, logs it back on with its stored ident,
    // restores its crew, tells listeners about the user and reinstalls its top form.
    if (!sessionStack.empty()) {
      SessionState state = (SessionState) sessionStack.peek();
      
      switchLocale(state.getUserLocale());
      
      getServer().login(state.getName(),
          (String) map.get(state.getName()));
      setTrxInfo(state.getCrew());
      
      getServer().getMessagesManager().setTestLocale(state.getUserLocale());
      
      fireCurrentObjectEvent("User", state.getUser());
      
      showLocale = true;
      
      Form form = getCurrentForm();
      
      if (form != null) {
        // restart is true, so the form is reinstalled and activated without being pushed again or
        // re-running start and initForm.
        startForm(form, true);
      }
    }
    else {
      // With no session left, the locale, caches and protocol maps are reset.
      noUserCleanup();
    }

    System.gc();
  }

  /**
   * Pushes a new session on top of any existing ones, so the earlier user can be resumed by
   * _logoff. Returns true only when a form was shown.
   */
  public boolean _logon(String user, String ident, boolean showForm) throws Exception {
    boolean bShown = false;
    DeAnzaForm frm = null;
    Station station = null;
    SessionState state = null;
    User usr = null;
    Form form = getCurrentForm();
    if (form != null) {
      // The form on screen is stopped without clearing its script state (clearEnv false), so it
      // can be restarted later.
      stopForm(form, false);
    }
    if (getServer().isLoggedIn()) {
      getServer().logout();
      setTrxInfo(null);
    }
    try {
      getServer().login(user, ident);
      usr = getUserManager().getCurrentUser();
      // Stack.push returns its argument, so state is the new session.
      state = (SessionState) sessionStack.push(new SessionState(usr));
      setTrxInfo(state.getCrew());
      // Stores the current test locale with the session, for _logoff to restore later.
      state.setUserLocale(getServer().getMessagesManager().getTestLocale());
      fireCurrentObjectEvent("User", state.getUser());
      map.put(state.getName(), ident);
      showLocale = true;
      if (showForm) {        
        frm = state.getUser().getForm();
        if (frm == null) {
          station = getStation();
          if (station != null) {
            frm = station.getForm();
          }
        }
        if (frm != null) {
          showAsForm(frm);
          bShown = true;
        }
      }
    }
    catch (Exception e) {
      // On failure, logs the top session's stored user back on, restores its crew and restarts its
      // top form, then rethrows.
      if (!sessionStack.empty()) {
        state = (SessionState) sessionStack.peek();
        getServer().login(state.getName(),
            (String) map.get(state.getName()));
        setTrxInfo(state.getCrew());
        form = getCurrentForm();
        if (form != null) {
          startForm(form, true);
        }
      }
      throw e;
    }
    return bShown;
  }

  /**
   * Standard button size of 75 by 25 pixels.
   */
  protected void addButtons(int[] buttonCodes, Form parent) {
    addButtonsBase(buttonCodes, parent, new Dimension(75, 25));
  }

  /**
   * Lays out one row of buttons centred along the bottom edge of the form. Each button is named
   * "btn" plus its code, and its click script is closeDialog(code), so clicking it closes the
   * dialog with that code as the result.
   */
  protected void addButtonsBase(int[] buttonCodes, Form form, Dimension bSize) {
    int x;
    FlatButton newBtn;
    int spaceX, spaceY, startY, startX, btnNum;
    btnNum = buttonCodes.length;
    spaceX = 4;
    spaceY = 11;
    String caption;

    // Mobile forms use a 5 pixel gap in both directions instead of 4 across and 11 from the
    // bottom.
    if (isMobile()) {
      spaceX = 5;
      spaceY = 5;
    }

    // Example: a form 140 high with 25 high buttons gives startY = 140 - 11 - 25 = 104.
    startY = form.getHeight() - spaceY - bSize.height;
    // Centres the row. Example: width 300, two 75 wide buttons, gap 4: (300 - 150 - 4) / 2 = 73,
    // and the second button starts at 73 + 79 = 152.
    startX = (form.getWidth() - btnNum * bSize.width - (btnNum - 1) * spaceX) / 2;
    for (x = 0; x < buttonCodes.length; x++) {
      // Codes 1, 2, 6 and 7 get the OK, Cancel, Yes and No captions; any other code is shown as
      // "<code>: N/A" but still closes with that code.
      switch (buttonCodes[x]) {
      case 1:
        caption = UIConstants.okButtonText;
        break;

      case 2:
        caption = UIConstants.cancelButtonText;
        break;

      case 6:
        caption = UIConstants.yesButtonText;
        break;

      case 7:
        caption = UIConstants.noButtonText;
        break;

      default:
        caption = buttonCodes[x] + ": N/A";
        break;
      }

      newBtn = new FlatButton();
      newBtn.setFont(buttonFont);
      newBtn.setName("btn" + buttonCodes[x]);
      newBtn.setText(caption);
      newBtn.setPreferredSize(bSize);
      newBtn.setSize(bSize.width, bSize.height);
      newBtn.setLocation(startX, startY);
      newBtn.setClickScript("closeDialog(" + buttonCodes[x] + ")");

      form.add(newBtn);

      startX += (bSize.width + spaceX);
    }
  }

  /**
   * Listeners registered here are notified by evaluateScript before each event's script runs, even
   * when the event has no script.
   */
  public final void addEvaluateScriptEventListener(
      EvaluateScriptEventListener listener) {
    addEventListener(EvaluateScriptEventListener.class, listener);
  }

  public void addGuiFunction(Runnable runnable) {

  }

  /**
   * Touch-mode buttons are 128 by 64 pixels.
   */
  protected void addTouchButtons(int[] buttonCodes, Form parent) {
    addButtonsBase(buttonCodes, parent, new Dimension(128, 64));
  }

  /**
   * In test mode does nothing and returns false. Otherwise any exception from _changeUser is
   * logged and gives false; by then _changeUser has tried to log the previous user back on.
   */
  public boolean changeUser(String user, String ident) {
    if (getTestMode()) {
      return false;
    }
    try {
      return _changeUser(user, ident);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "changeUser(): SessionId: "
          + sessionIdStr);
      return false;
    }
  }

  /**
   * Shows nothing unless the response is an error. The error panel goes in a JOptionPane in normal
   * mode or in a mobile message dialog, owned by the host.
   */
  public void checkAndDisplayResponse(String message, Font boldFont,
      Response response) {
    if (response.isError()) {
      toFront();
      ResponsePanel errPanel = createPanel(response, message, boldFont);

      if (!isMobile())
        JOptionPane.showMessageDialog(getHostEx(), errPanel,
          UIConstants.responseErrorDiaplay, JOptionPane.PLAIN_MESSAGE);
      else {
        DlgMobileMessage bx = new DlgMobileMessage(getHostEx(), UIConstants.responseErrorDiaplay, errPanel);
        bx.show();
        bx.dispose();
      }
    }
  }

  /**
   * Same as the method above, except that the dialog is owned by the given panel instead of the
   * host.
   */
  public void checkAndDisplayResponse(String message, Font boldFont,
                                      Response response, JPanel panel) {
    if (response.isError()) {
      toFront();
      ResponsePanel errPanel = createPanel(response, message, boldFont);

      if (!isMobile())
        JOptionPane.showMessageDialog(panel, errPanel,
          UIConstants.responseErrorDiaplay, JOptionPane.PLAIN_MESSAGE);
      else {
        DlgMobileMessage bx = new DlgMobileMessage(panel, UIConstants.responseErrorDiaplay, errPanel);
        bx.show();
        bx.dispose();
      }
    }
  }

  protected void checkUserScript(String scriptName) {
    // only scripts whose name starts with "user" may be run this way
    if (scriptName != null && scriptName.startsWith("user"))
      return;
    // Thrown before any form lookup, so userScript never runs an event whose name lacks the "user"
    // prefix.
    throw new IllegalArgumentException("Invalid user script name");
  }

  /**
   * The code is stored before stopDialog disposes the window, so startDialog, returning from the
   * modal setVisible, sees a value other than -1 and returns it.
   */
  public void closeDialog(int buttonCode) {
    dialogResult = buttonCode;
    stopDialog();
  }

  /**
   * Pops and fully stops the top form of the top session, then reinstalls the form beneath it
   * without re-running initForm. Does nothing when the session has no form.
   */
  public void closeForm() throws Exception {
    Form form = popCurrentForm();
    if (form != null) {
      stopForm(form, true);
      form = getCurrentForm();
      if (form != null) {
        startForm(form, true);
      }
      else {
        showLocale = true;
      }
    }
  }

  /**
   * Creates a crew for the top session user and stores it on the session, replacing any previous
   * one. Returns null when there is no session. getCurrentCrew ignores the crew until it has been
   * saved.
   */
  public Crew createCrew(String crewtype) {
    Crew crew = null;
    if (!sessionStack.empty()) {
      SessionState state = (SessionState) sessionStack.peek();
      crew = new Crew(getServer(), state.getUser(), crewtype);
      state.setCrew(crew);
    }
    return crew;
  }

  /**
   * Picks the panel constructor from which arguments are given. A null message with a non-null
   * font reaches the third branch, where the font is applied only if the message is non-null.
   */
  protected ResponsePanel createPanel(Response resp, String message,
      Font boldFont) {
    if (message == null && boldFont == null) {
      return new ResponsePanel(resp);
    }
    else if (message != null && boldFont == null) {
      return new ResponsePanel(resp, message);
    }
    else {
      return new ResponsePanel(resp, message, boldFont);
    }
  }

  protected Form deAnzaFormToForm(DeAnzaForm deAnzaForm) {
    // Rebuilds the form from the serialized bytes stored in the form record; the record is
    // attached only when that yields a form.
    Form form = (Form) CComponent.fromByteArray(deAnzaForm.getForm());
    if (form != null) {
      form.setFormCategorical(deAnzaForm);
    }
    return form;
  }

  /**
   * Returns 0 after showing the modal document dialog when the IE canvas can be used; otherwise
   * returns 1 without showing anything.
   */
  public int dialogDocumentDisplay(String caption, String url) {
    boolean ie = JIEPanel.canUseIECanvas();
    if (ie) {
      Component host = getHostEx();
      DocumentDisplayDialog dialog = new DocumentDisplayDialog(host,
          caption, url);
      dialog.show();
      dialog.dispose();
      return 0;
    }
    else
      return 1;
  }

  /**
   * Maps the JOptionPane result to the button codes used by closeDialog: cancel 2, no 7, and the
   * yes/OK value 6 for yes/no variants or 1 otherwise. A value that is not an Integer counts as
   * cancel (2); any other integer, such as -1, matches no case and gives 0.
   */
  private int showDialogInt(JOptionPane opt, String caption, String msg,
                            int type, int subtype)
  {
    JDialog dlg = opt.createDialog(getHostEx(), caption);
    // Selects the initial value before the modal show, so the default button has focus.
    opt.selectInitialValue();
    setStyle(opt);
    dlg.show();
    dlg.dispose();
    Object value = opt.getValue();

    // Default of 2 equals JOptionPane.CANCEL_OPTION, so a missing value falls into the cancel
    // case.
    int code = 2;
    if (value instanceof Integer)
      code = ((Integer) value).intValue();

    int resultCode = 0;
    switch (code) {
      case JOptionPane.CANCEL_OPTION:
        resultCode = 2;
        break;
      case JOptionPane.NO_OPTION:
        resultCode = 7;
        break;
      // YES_OPTION and OK_OPTION share the value 0, so the subtype decides which code the caller
      // gets.
      case JOptionPane.YES_OPTION:
        if (subtype == JOptionPane.YES_NO_CANCEL_OPTION ||
            subtype == JOptionPane.YES_NO_OPTION)
          resultCode = 6;
        else
          resultCode = 1;
        break;
    }
    return resultCode;
  }

  /**
   * The pane shows a single OK button, but the subtype passed is YES_NO_CANCEL_OPTION, so pressing
   * OK maps to 6. dialogOk and dialogError ignore the result.
   */
  private int showDialog(String caption, String msg, int type) {
    JOptionPane opt = new JOptionPane(msg, type);
    return showDialogInt(opt, caption, msg, type, JOptionPane.YES_NO_CANCEL_OPTION);
  }

  private int showDialog(String caption, String msg, int type, int subtype) {
    JOptionPane opt = new JOptionPane(msg, type, subtype);
    return showDialogInt(opt, caption, msg, type, subtype);
  }

  /**
   * Brings the current form's window forward first, then shows a JOptionPane error or, in mobile
   * mode, a mobile message dialog.
   */
  public void dialogError(String msg) {
    toFront();
    if (!isMobile())
      showDialog(UIConstants.errorText,  msg, JOptionPane.ERROR_MESSAGE);
    else {
      DlgMobileMessage msgBx = new DlgMobileMessage(getHostEx(), UIConstants.errorText, msg);
      setStyle(msgBx.getRootPane());
      msgBx.show();
      msgBx.dispose();
    }
  }

  /**
   * Same layout as dialogTextEntry, except the fields are 200 pixels wide instead of 185.
   */
  public String[] dialogMobileTextEntry(String message, String caption, String[] labels,
      String[] initialValues, boolean[] passwordChars) {
    return dialogTextEntryBase(message, caption, labels, initialValues,
        passwordChars, new Dimension(100, 21), new Dimension(200, 21),
        new Dimension(75, 25));
  }

  /**
   * Shows the message and returns nothing; in mobile mode the result of the mobile dialog is
   * discarded.
   */
  public void dialogOk(String caption, String msg) {
    toFront();
    if (!isMobile()) {
      showDialog(caption, msg, JOptionPane.PLAIN_MESSAGE);
    }
    else {
      DlgMobileOkCancel okBx = new DlgMobileOkCancel(getHostEx(), msg, caption, 0);
      setStyle(okBx.getRootPane());
      okBx.showDialog();
      okBx.dispose();
    }
  }

  /**
   * Returns 1 for OK and 2 for anything else. In mobile mode a result of 2 from the mobile dialog
   * is turned into 1, and every other result stays 2.
   */
  public int dialogOkCancel(String caption, String msg) {
    toFront();
    int dialogResult = 2;

    if (!isMobile()) {
      dialogResult = showDialog(caption, msg, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    }
    else {
      DlgMobileOkCancel okBx = new DlgMobileOkCancel(getHostEx(), msg, caption, 1);
      setStyle(okBx.getRootPane());
      int iRes = okBx.showDialog();
      okBx.dispose();
      if (iRes == 2)
        dialogResult = 1;
    }
    return dialogResult;
  }

  public String[] dialogTextEntry(String message, String caption, String[] labels,
      String[] initialValues, boolean[] passwordChars) {
    return dialogTextEntryBase(message, caption, labels, initialValues,
        passwordChars, new Dimension(100, 21), new Dimension(185, 21),
        new Dimension(75, 25));
  }

  /**
   * Builds a Form on the fly: an optional message label, one label and edit field per entry in
   * labels, and OK (1) and Cancel (2) buttons, then shows it as a modal dialog. Returns the field
   * texts when OK closes it, otherwise null. initialValues and passwordChars are read by the same
   * index as labels and must be at least as long. labels must not be empty, because the form size
   * is taken from the last edit field.
   */
  private String[] dialogTextEntryBase(String message, String caption,
      String[] labels, String[] initialValues, boolean[] passwordChars,
      Dimension textSize, Dimension textFieldSize, Dimension btnSize) {
    FlatLabel[] lblArr = new FlatLabel[labels.length];
    Edit[] editArr = new Edit[labels.length];
    FontMetrics fmtr = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
    String[] rc = null;
    Dimension ptSize;
    FlatLabel lbl = null;
    Form form = null;
    int x, y, controlIndex, lw;
    int marginHor, marginVer, spaceHor, spaceVer, charLength;
    controlIndex = 0;
    x = y = 0;
    marginHor = 20;
    marginVer = 20;
    spaceHor = 8;
    spaceVer = 11;
    lw = 0;
    charLength = 0;

    // lw becomes the pixel width of the widest label and charLength that label's character count,
    // which is added as extra padding. Example: widest label 80 pixels and 10 characters gives a
    // label column 90 wide.
    for (x = 0; x < labels.length; x++) {
      y = fmtr.stringWidth(labels[x]);
      if (y > lw) {
        lw = y;
        charLength = labels[x].length();
      }
    }
    ptSize = new Dimension(lw + charLength, textSize.height);

    // focus goes to the first field without an initial value
    for (x = 0; x < initialValues.length; x++) {
      if (initialValues[x] == null || initialValues[x].length() == 0) {
        controlIndex = x;
        break;
      }
    }

    // Layout starts 20 pixels in from the top-left corner.
    x = y = marginHor;
    if (message != null) {
      lbl = new FlatLabel();
      lbl.setFont(labelFont);
      lbl.setName("msg");
      lbl.setLocation(x, y);
      lbl.setText(message);
      // In normal mode the message spans the label column, the gap and the field; in mobile mode,
      // where fields sit under their labels, it spans the wider of the two.
      int areaW = 0;
      if (!isMobile())
        areaW = ptSize.width + spaceHor + textFieldSize.width;
      else
        areaW = Math.max(ptSize.width, textFieldSize.width);

      // The message height is clamped between one and three rows. Example: a row height of 21
      // allows 21 to 63 pixels, and longer text is cut off.
      Dimension msgSize = getLabelSize(lbl, 0, areaW, ptSize.height,
           ptSize.height * 3);
      lbl.setPreferredSize(msgSize);
      lbl.setSize(msgSize.width, msgSize.height);

      y += (msgSize.height + spaceVer);
    }
    for (x = 0; x < labels.length; x++) {
      lblArr[x] = new FlatLabel();
      lblArr[x].setFont(labelFont);
      lblArr[x].setName("lbl" + x);
      lblArr[x].setTextAlign(ContentAlignment.MIDDLELEFT);
      lblArr[x].setPreferredSize(ptSize);
      lblArr[x].setSize(ptSize.width, ptSize.height);
      lblArr[x].setLocation(marginHor, y);
      lblArr[x].setText(labels[x]);

      editArr[x] = new Edit();
      editArr[x].setFont(editFont);
      editArr[x].setName("edt" + x);
      if (passwordChars[x] == true) {
        editArr[x].setPasswordChar("*");
      }
      editArr[x].setPreferredSize(textFieldSize);
      editArr[x].setSize(textFieldSize.width, textFieldSize.height);
      // Normal mode puts each field to the right of its label; mobile mode puts it under the
      // label, 5 pixels below the label row.
      if (!isMobile()) {
        editArr[x].setLocation(marginHor + ptSize.width + spaceHor, y);
      }
      else {
        y = y + ptSize.height + 5;
        editArr[x].setLocation(marginHor, y);
      }
      editArr[x].setText((initialValues[x] != null) ? initialValues[x]: "");
      editArr[x].setReturnPressedScript(OK_CLOSE_SCRIPT);
      y += (ptSize.height + spaceVer);

    }
    form = new Form();
    form.setFont(arial);
    x = 0;
    y = 0;
    // Normal width is the right edge of the last field plus the margin; mobile mode always uses
    // MOBILE_WIDTH.
    if (!isMobile())
      x = editArr[labels.length - 1].getLocation().x + textFieldSize.width + marginHor;
    else
      x = MOBILE_WIDTH;

    // Leaves room below the last field for the button row that addButtonsBase puts at the bottom.
    // Example: two fields with no message, rows at y 20 and 52, give 52 + 21 + 25 + 22 + 20 = 140,
    // so the buttons land at y 104.
    y = editArr[labels.length - 1].getLocation().y + textFieldSize.height +
        btnSize.height + 2 * spaceVer + marginHor;

    ptSize = new Dimension(x, y);
    form.setPreferredSize(ptSize);
    form.setSize(ptSize.width, ptSize.height);
    // The name carries the field count, e.g. "WEB_DialogTextEntry2" for two fields; the same name
    // is passed to resetProtocolForm after the dialog closes.
    form.setName("WEB_DialogTextEntry" + editArr.length);
    form.setText(caption);
    if (lbl != null)
      form.add(lbl);
    for (x = 0; x < lblArr.length; x++) {
      form.add(lblArr[x]);
      form.add(editArr[x]);
    }
    addButtonsBase(new int[] { 1, 2 },
                   form, btnSize);
    // Puts the focus on the first field without an initial value, or on field 0 when every field
    // has one.
    form.setInitFormScript(editArr[controlIndex].getName() + ".focus()");
    try {
      int result = showAsDialog(form);
      resetProtocolForm(form.getName());
      if (result == 1) {
        rc = new String[editArr.length];
        // The Edit controls outlive the closed dialog, so their texts are read after showAsDialog
        // returns.
        for (x = 0; x < rc.length; x++) {
          rc[x] = editArr[x].getText();
        }
      }
      else {
        rc = null; // dialog cancelled
      }
    }
    catch (Exception e) {
      // An exception gives null, the same result as Cancel.
      EventLog.logException(e, this, "dialogTextEntry(): SessionId: "
          + sessionIdStr);
      rc = null;
    }
    return rc;
  }

  /**
   * Touch sizes: rows and buttons 64 pixels high, buttons 128 wide.
   */
  public String[] dialogTouchTextEntry(String message, String caption, String[] labels,
                                       String[] initialValues, boolean[] passwordChars)
  {
    return dialogTextEntryBase(message, caption, labels, initialValues, passwordChars,
                                new Dimension(100, 64), new Dimension(185, 64), new Dimension(128, 64));
  }

  /**
   * Returns 6 for yes and 7 for anything else. In mobile mode only a result of 2 from the mobile
   * dialog counts as yes.
   */
  public int dialogYesNo(String caption, String msg) {
    toFront();
    int rc = 7;

    if (!isMobile()) {
      rc = showDialog(caption, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }
    else {
      DlgMobileYesNo dlgMY = new DlgMobileYesNo(getHostEx(), msg, caption, 0);
      setStyle(dlgMY.getRootPane());
      if (dlgMY.showDialog() == 2)
        rc = 6;
      dlgMY.dispose();
    }
    return rc;
  }

  /**
   * Returns 6 for yes, 7 for no and 2 otherwise. In mobile mode results 2 and 3 of the mobile
   * dialog map to yes and no.
   */
  public int dialogYesNoCancel(String caption, String msg) {
    toFront();
    int dialogResult = 2;

    if (!isMobile()) {
      dialogResult = showDialog(caption, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
    }
    else {
      DlgMobileYesNo dlg = new DlgMobileYesNo(getHostEx(), msg, caption, 1);
      setStyle(dlg.getRootPane());
      int iRes = dlg.showDialog();
      if (iRes == 2)
        dialogResult = 6;
      else if (iRes == 3)
        dialogResult = 7;
      dlg.dispose();
    }
    return dialogResult;
  }

  protected void displayException(Exception e) {
    // Builds the message from the formatted text for product and script exceptions, otherwise
    // getMessage, falling back to toString and then to the class name whenever the text is null or
    // empty. The caption is the exception class name without its package.
    String message = null;
    if (e instanceof AlleviaException) {
      message = format((AlleviaException) e);
    }
    else if (e instanceof PnutsException) {
      message = format((PnutsException) e);
    }
    else {
      message = e.getMessage();
    }
    if (message == null || message.length() == 0) {
      message = e.toString();
    }
    if (message == null || message.length() == 0) {
      message = e.getClass().getName();
    }
    showMessageDialog(message, Utility.stripClassName(e.getClass()
        .getName()), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * ScriptListener callback for every control event. Evaluate-script listeners and the component's
   * own listeners are notified even when the event has no script. A script then runs in a new
   * context chained to the form context, with a CompositePackage over the form package, so
   * argument bindings go into that new package instead of the form package.
   */
  public Object evaluateScript(Form form, ScriptEvent event, Context eventContext) {
    CComponent source = (CComponent) event.getSource();

    String script = source.retrieve(event.getEvent());
    Object value = null;
    if (source != null) {
      fireEvaluateScriptEvent(source, event.getEvent());
      source.fireCComponentEvent(event);
    }
    if (script != null && script.trim().length() > 0) {
      Package pkg = null;
      Context context = null;
      pkg = new CompositePackage(form.getPackage());
      if (isDebugging()) {
        // When called from a debug context, as in a nested script call, the new context is chained
        // to it; otherwise it is chained to the form's context.
        if (eventContext instanceof DsDebugContext) {
          context = new DsDebugContext(eventContext, true);
        }
        else {
          // form's own context
          context = new DsDebugContext(form.getContext());
        }
        ((DsDebugContext) context).addCommandListener(commandListener);
      }
      else {
        // form's own context
        context = new Context(form.getContext());
      }
      context.setCurrentPackage(pkg);
      context.setClassLoader(Environment.getCustomClassLoader());
      // Each argument is bound by its name in the event package, so the script reads it as a
      // variable, e.g. arg1 for userScript's single argument.
      ScriptArgument[] arguments = event.getArgs();
      if (arguments != null) {
        for (int i = 0; i < arguments.length; i++) {
          pkg.set(arguments[i].getName().intern(), arguments[i]
              .getArgument(), context);
        }
      }
      // The script name has the form form/<form>/<control>/<event>/<session>; it is passed to
      // Pnuts.load and also keys the timing data.
      StringBuffer sb = new StringBuffer("form");
      sb.append('/').append(form.getName());
      sb.append('/').append(source.getName());
      sb.append('/').append(event.getEvent());
      sb.append('/').append(sessionIdStr);
      String fName = sb.toString();
      // Non-visual components and the form's "background" event run without the wait cursor.
      boolean cursor = showWaitCursor(source, event.getEvent());
      try {
        if (cursorAutoMode && cursor)
          setBusy(true);
        long start = 0;
        // The first run under a name creates its TimingData; later runs add their duration to it.
        if (collectTiming) {
          start = System.currentTimeMillis();
        }

        value = Pnuts.load(fName, context);
        if (collectTiming) {
          long end = System.currentTimeMillis();
          long duration = end - start;

          logScriptTime(fName, duration);
          TimingData time = (TimingData) timingData.get(fName);
          if (time == null) {
            time = new TimingData(sessionIdStr, form.getName(), source
                .getName(), event.getEvent(), duration);
            timingData.put(fName, time);
          }
          else {
            time.addDuration(duration);
          }
        }
      }
      catch (DebugExit e) {
        // script left through the debugger
      }
      catch (ThreadStop ts) {
        // script thread was stopped
      }
      catch (Exception e) {
        // DebugExit and ThreadStop end the script silently; other exceptions go to the debugger or
        // a message dialog. The finally block always undoes the busy count.
        handleExceptionDisplay(e);
      }
      finally {
        if (cursorAutoMode && cursor)
          setBusy(false);
      }
    }
    return value;
  }

  /**
   * Same context setup and timing as evaluateScript, but without listener notification, busy
   * cursor or exception handling: exceptions reach the caller, as in runControlScript and
   * userScript.
   */
  protected Object evaluateScript_(Form form, ScriptEvent event,
      Context eventContext) throws Exception {
    CComponent source = (CComponent) event.getSource();

    String script = source.retrieve(event.getEvent());
    Object value = null;
    if (script != null && script.trim().length() > 0) {
      Package pkg = null;
      Context context = null;
      pkg = new CompositePackage(form.getPackage());
      if (isDebugging()) {
        if (eventContext instanceof DsDebugContext) {
          context = new DsDebugContext(eventContext, true);
        }
        else {
          // form's own context
          context = new DsDebugContext(form.getContext());
        }
        ((DsDebugContext) context).addCommandListener(commandListener);
      }
      else {
        // form's own context
        context = new Context(form.getContext());
      }
      context.setCurrentPackage(pkg);
      context.setClassLoader(Environment.getCustomClassLoader());
      ScriptArgument[] arguments = event.getArgs();
      if (arguments != null) {
        for (int i = 0; i < arguments.length; i++) {
          pkg.set(arguments[i].getName().intern(), arguments[i]
              .getArgument(), context);
        }
      }
      StringBuffer sb = new StringBuffer("form");
      sb.append('/').append(form.getName());
      sb.append('/').append(source.getName());
      sb.append('/').append(event.getEvent());
      sb.append('/').append(sessionIdStr);
      String fName = sb.toString();
      long start = 0;
      if (collectTiming) {
        start = System.currentTimeMillis();
      }
      value = Pnuts.load(fName, context);
      if (collectTiming) {
        long end = System.currentTimeMillis();
        long duration = end - start;
        logScriptTime(fName, duration);
        TimingData time = (TimingData) timingData.get(fName);
        if (time == null) {
          time = new TimingData(sessionIdStr,
              form.getName(), source.getName(), event.getEvent(),
              duration);
          timingData.put(fName, time);
        }
        else {
          time.addDuration(duration);
        }
      }
    }
    return value;
  }

  /**
   * Compares each item text with ampersands removed against refName and returns the first exact
   * match, or null. Null entries, such as separators, are skipped.
   */
  protected JMenuItem findSubMenuItem(JMenu menu, String refName) {
    JMenuItem candidate;
    JMenuItem item = null;
    for (int x = 0; x < menu.getItemCount(); x++) {
      candidate = menu.getItem(x);
      if (candidate != null && candidate.getText() != null
          && candidate.getText().replaceAll("&", "").equals(refName)) {
        item = candidate;
        break;
      }
    }
    return item;
  }

  /**
   * Sends the change only to the top form of the top session, not to an open dialog form, and then
   * to the registered listener with that form as the source.
   */
  protected void fireGlobalPropertyChange(String name, Object oldVal,
      Object newVal) {
    if (!sessionStack.empty()) {
      Form form = ((SessionState) sessionStack.peek()).peek();
      if (form != null) {
        form.fireGlobalPropertyChange(name, oldVal, newVal);
        if (axPropChangeListener != null)
          axPropChangeListener.propertyChange(new PropertyChangeEvent(form, name, oldVal, newVal));
      }
    }
  }

  /**
   * Reads the "activeDsForm" binding that initializeForm puts in each form package, looking from
   * the context's current package. Throws when the binding is not a Form, so it never returns
   * null.
   */
  public Form getActiveForm(Context context) {
    Form rc;
    Object obj;
    rc = null;
    obj = context.getCurrentPackage().get("activeDsForm".intern(), context);
    if (obj != null && obj instanceof Form) {
      rc = (Form) obj;
    }
    else {
      throw new RuntimeException("Form not defined in package");
    }
    return rc;
  }

  /**
   * Returns null when there is no session, no crew, or the crew has not been saved yet.
   */
  public Crew getCurrentCrew() {
    Crew crew = null;
    if (!sessionStack.empty()) {
      crew = ((SessionState) sessionStack.peek()).getCrew();
      if (crew != null && !crew.isSaved()) {
        crew = null;
      }
    }
    return crew;
  }

  public Form getCurrentDialog() {
    return dialogForm;
  }

  /**
   * An open dialog wins over the session forms.
   */
  public Form getCurrentForm() {
    Form form = null;
    if (dialogForm != null) {
      form = dialogForm;
    }
    else {
      if (!sessionStack.empty()) {
        form = ((SessionState) sessionStack.peek()).peek();
      }
    }
    return form;
  }

  public boolean getCursorAutoMode() {
    return cursorAutoMode;
  }

  /**
   * Looks the form up by name, rebuilds it and initializes its script context. An initialize
   * failure is printed and shown through debugSupport, and the form is still returned. An unknown
   * name throws IllegalArgumentException.
   */
  public Form getForm(String name) throws Exception {
    DeAnzaForm deAnzaForm = (DeAnzaForm) getFormManager().getObject(name);
    if (deAnzaForm != null) {
      Form form = deAnzaFormToForm(deAnzaForm);
      try {
        initializeForm(form);
      }
      catch (Exception e) {
        e.printStackTrace();
        debugSupport.showException(e);
      }
      return form;
    }
    else {
      throw new IllegalArgumentException("Can't find a form named '"
          + name + "'");
    }
  }

  public String getFormFactor() {
    return this.formFactor;
  }

  protected FormManager getFormManager() {
    return getServer().getFormManager();
  }

  /**
   * When host is not a JFrame, each call returns a new, unshown JFrame.
   */
  public JFrame getHost() {
    if (host != null && host instanceof JFrame)
      return (JFrame) host;
    return new JFrame();
  }

  /**
   * Any non-null host is returned as it is; only a null host gives a new JFrame.
   */
  public Component getHostEx() {
    if (host != null && host instanceof JFrame)
      return (JFrame) host;
    if (host != null && host instanceof Container)
      return host;
    return new JFrame();
  }

  /**
   * Width is at least minWidth; height is clamped between minHeight and maxHeight.
   */
  protected Dimension getLabelSize(FlatLabel lbl, int minWidth,
      int maxWidth, int minHeight, int maxHeight) {
    Dimension ptSize = null;
    ptSize = getTextSize(lbl.getText(), lbl.getFont(), maxWidth);
    ptSize = new Dimension(Math.max(ptSize.width, minWidth), Math.min(
        Math.max(ptSize.height, minHeight), maxHeight));
    return ptSize;
  }

  /**
   * Returns the chosen option's toString, or null when the dialog is cancelled.
   */
  public String getListSelectionDialog(String promptText, Object[] options,
      Object iniVal) {
    Object obj = null;
    String rc;
    toFront();
    if (!isMobile()) {
      obj = JOptionPane.showInputDialog(getHostEx(), promptText,
      UIConstants.makeSelection,
      JOptionPane.PLAIN_MESSAGE, null, options, iniVal);

      rc = (obj != null) ? obj.toString() : null;
    }
    else {
      DlgMobileListSelection dlg = new DlgMobileListSelection(getHostEx(),
          UIConstants.makeSelection, promptText,
          options, iniVal);
      rc = dlg.showDialog();
      dlg.dispose();
    }
    return rc;
  }

  public StatusBar getStatusBar() {
    return statusBar;
  }

  /**
   * Estimates the pixel size of wrapped text. Lines are split on the platform line separator; a
   * line wider than defWidth counts as defWidth and adds width/defWidth extra lines. Example:
   * defWidth 200 and lines of 450 and 120 pixels give width 200 and 2 + 2 = 4 lines, times the
   * font height. Null text gives a size of 0 by 0.
   */
  protected Dimension getTextSize(String txt, Font fnt, int defWidth) {
    String lines[];
    Dimension pSize = null; // rc
    int iWidth, iHeight, iLen;
    FontMetrics fmtr = null;
    iLen = iHeight = iWidth = 0;
    if (txt == null)
      return new Dimension();

    lines = txt.split(System.getProperty("line.separator"));
    fmtr = Toolkit.getDefaultToolkit().getFontMetrics(fnt);
    iHeight = lines.length;
    // lines wider than defWidth wrap onto extra lines
    for (int x = 0; x < lines.length; x++) {
      iLen = fmtr.stringWidth(lines[x]);
      if (iLen > defWidth) {
        iWidth = defWidth;
        iHeight += (iLen / defWidth);
      }
      else {
        iWidth = Math.max(iLen, iWidth);
      }
    }
    iHeight *= fmtr.getHeight();
    pSize = new Dimension(iWidth, iHeight);

    return pSize;
  }

  /**
   * The debugger's exception view is used whenever debug support exists; otherwise a message
   * dialog is shown.
   */
  public void handleExceptionDisplay(Exception e) {
    if (debugSupport != null) {
      debugSupport.showException(e);
    }
    else {
      displayException(e);
    }
  }
  
  protected void initialize() {
    // Resets properties and the status bar. Setting disableCaching makes the next showAsForm
    // switch runtime caching off once.
    properties = new Hashtable();
    statusBar.clearMessages();
    globalFunctions = null;
    disableCaching = true;
    if (testMode) {
      // In test mode the form, subroutine and event sheet protocol maps of this session are
      // emptied.
      Hashtable formProtocol = getFormProtocolMap(sessionIdStr);
      Hashtable subroutineProtocol = getSubroutineProtocolMap(sessionIdStr);
      Hashtable sheetProtocol = getEventSheetProtocolMap(sessionIdStr);
      formProtocol.clear();
      subroutineProtocol.clear();
      sheetProtocol.clear();
    }
    // basePackage and baseContext hold the function libraries that every script context inherits.
    basePackage = new Package("basePackage", null);
    if (isDebugging()) {
      baseContext = new DsDebugContext(basePackage);
      ((DsDebugContext) baseContext).addCommandListener(commandListener);
    }
    else {
      baseContext = new Context(basePackage);
    }
    baseContext.setClassLoader(Environment.getCustomClassLoader());
    if (errorStream != null) {
      baseContext.setErrorStream(errorStream);
    }
    if (outputStream != null) {
      baseContext.setOutputStream(outputStream);
    }
    // Binds this object as "environment", so scripts can call its methods.
    basePackage.set("environment".intern(), this, baseContext);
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
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activity");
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
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.site");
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
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.livedata");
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

    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activitysettask");
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.editortask");
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.formtask");
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.taskgroup");
    
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.library");
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.ldtemplate");
    baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition");

    baseContext.setConfiguration(new PublicMemberAccessor());
    try {
      // A failing import script is logged and setup goes on.
      Pnuts.eval(importScript, baseContext);
    }
    catch (Exception e) {
      EventLog.logException(e, com.allevia.compatibility.pnuts.Environment.class,
          "initialize(): SessionId: " + sessionIdStr);
    }
    // rootPackage and rootContext are chained below the base ones, and initializeForm chains each
    // form not inheriting functions to them.
    rootPackage = new CompositePackage(basePackage);
    rootContext = null;
    if (isDebugging()) {
      rootContext = new DsDebugContext(baseContext);
      ((DsDebugContext) rootContext).addCommandListener(commandListener);
    }
    else {
      rootContext = new Context(baseContext);
    }
    rootContext.setCurrentPackage(rootPackage);
    if (isDebugging()) {
      rootContext.setPnutsImpl(new PnutsImpl());
    }
    else {
      rootContext.setPnutsImpl(new PnutsImpl());
    }
    rootContext.setClassLoader(Environment.getCustomClassLoader());
  }

  /**
   * A form that already has a context only gets this object attached to controls that lack a
   * script listener. Otherwise the form is registered in the protocol map, a new context is
   * chained to the root context, or to the parent's context and package when the form inherits
   * functions, the form and each control are bound by name, and the form's "functions" script
   * runs.
   */
  public void initializeForm(Form form) throws Exception {
    if (form.getContext() != null) { // already initialized.
      List list = form.getAllControls();
      CComponent co;
      for (int i = 0; i < list.size(); i++) {
        co = (CComponent) list.get(i);
        if (co.getScriptListener() == null) {
          co.setScriptListener(this);
        }
      }
      return;
    }
    getFormProtocolMap(sessionIdStr).put(form.getName(), form);
    Package pkg = rootPackage;
    Context parentContext = rootContext;
    // An inheriting form sees the functions defined by its parent form.
    if (form.shouldInheritFunctions()) {
      pkg = form.getParentPackage();
      parentContext = form.getParentContext();
    }
    pkg = new CompositePackage(pkg);
    CComponent co;
    Context context;
    if (isDebugging()) {
      context = new DsDebugContext(parentContext);
      ((DsDebugContext) context).addCommandListener(commandListener);
    }
    else {
      context = new Context(parentContext);
    }
    context.setCurrentPackage(pkg);
    if (isDebugging()) {
      context.setPnutsImpl(new PnutsImpl());
    }
    else {
      context.setPnutsImpl(new PnutsImpl());
    }
    context.setClassLoader(Environment.getCustomClassLoader());
    // This binding is what getActiveForm reads to find the form of a running script.
    pkg.set("activeDsForm".intern(), form, context);
    form.setScriptState(context, pkg);
    List list = form.getAllControls();
    for (int i = 0; i < list.size(); i++) {
      co = (CComponent) list.get(i);
      co.setScriptListener(this);
      // Each control is bound under its name; when two controls share a name, the later one
      // replaces the binding.
      pkg.set(co.getName().intern(), co, context);
    }
    String script = form.retrieve("functions");
    if (script != null && script.trim().length() > 0) {
      // The name uses the form name as both form and source, matching the naming scheme of
      // evaluateScript.
      Pnuts.load("form/" + form.getName() + "/" + form.getName() + "/"
          + "functions" + "/" + sessionIdStr, context);
    }
    
    // for scripting, save reference to context
    functionContext = context;
  }

  /**
   * Creates the window for a dialog form, owned by the current dialog when one is open, so nested
   * dialogs stack above their parent. While debugging it is a non-modal DebugDialog; otherwise a
   * modal JDialog where ESC closes with code 2. The window is centred on screen and not resizable.
   */
  protected JDialog installDialog(Form form) {
    JDialog dialogComponent = null;
    if (isDebugging()) {
      if (jdialog == null) {
        dialogComponent = new DebugDialog(getJFrameAncestor(host),
            form.getText(), false, form);
      }
      else {
        dialogComponent = new DebugDialog(jdialog, form.getText(),
            false, form);
      }
    }
    else {
      if (jdialog == null) {
        // Prefers the Frame enclosing host; if there is none, the JFrame ancestor lookup is used,
        // which may give a null owner.
        Container frame = SwingUtilities.getAncestorOfClass(Frame.class, host);
        if (frame == null)
          dialogComponent = new JDialog(getJFrameAncestor(host), form.getText(), true);
        else
          dialogComponent = new JDialog((Frame) frame, form.getText(), true);
      }
      else {
        dialogComponent = new JDialog(jdialog, form.getText(), true);
      }

      // ESC cancels the dialog
      ActionListener escListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          closeDialog(2);
        }
      };

      KeyStroke keyEscape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      dialogComponent.getRootPane().registerKeyboardAction(escListener,
          keyEscape, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    dialogComponent.setFont(form.getFont());
    Point size = form.getSize();
    dialogComponent.getContentPane().setLayout(new BorderLayout());
    dialogComponent.getContentPane().add(form.getJComponent(),
        BorderLayout.CENTER);
    dialogComponent.getContentPane().setSize(size.x, size.y);
    // Without a close box the window ignores the close button; with one it is hidden, and
    // startDialog then treats the close as cancel.
    int closeOperation = JDialog.DO_NOTHING_ON_CLOSE;
    if (form.getCloseBox()) {
      closeOperation = JDialog.HIDE_ON_CLOSE;
    }
    dialogComponent.setDefaultCloseOperation(closeOperation);
    dialogComponent.pack();
    dialogComponent.validate();
    Dimension boxForCenter = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension sizeOfDilog = dialogComponent.getSize();
    // Example: a 1280 by 1024 screen and a 400 by 300 dialog give (440, 362). Negative offsets for
    // dialogs larger than the screen are clamped to 0.
    int x = (boxForCenter.width - sizeOfDilog.width) / 2;
    int y = (boxForCenter.height - sizeOfDilog.height) / 2;
    if (x < 0)
      x = 0;
    if (y < 0)
      y = 0;
    dialogComponent.setLocation(x, y);
    dialogComponent.setResizable(false);
    return dialogComponent;
  }

  /**
   * Replaces the host content with the form, plus the status bar at the bottom for a frame host,
   * according to the fill mode: 0 fills the centre, 1 puts the form at its preferred size in a
   * scroll pane, 2 fills without resizing, and 3 fills without resizing and maximizes. A fill
   * value outside 0 to 3 adds no form. A null form does nothing.
   */
  protected void installForm(Form form) {
    int fill = 0;
    Dimension boxForCenter = null;
    if (form != null) {
      Dimension formSize = form.getPreferredSize();
      statusBar.getPreferredSize();
      Container content = host;
      JFrame frame = null;
      if (host instanceof JFrame) {
        frame = (JFrame) content;
        frame.setFont(form.getFont());
        frame.setTitle(form.getText());
        frame.setResizable(true);
        Dimension size = new Dimension(formSize.width, formSize.height);
        // For a frame host the content pane, not the frame itself, receives the components.
        content = frame.getContentPane();
        content.setSize(size);
      }
      content.removeAll();
      if (host instanceof JFrame) {
        content.setLayout(new BorderLayout());
        content.add(statusBar, BorderLayout.SOUTH);
      }
      fill = form.getFill();
      boxForCenter = Toolkit.getDefaultToolkit().getScreenSize();
      switch (fill) {
      case 0:
        if (host instanceof JFrame) {
          content.add(form.getJComponent(), BorderLayout.CENTER);
        }
        else {
          try {
            // In a plain container the form takes the host's preferred size; on failure a line is
            // printed and the form is not added.
            form.setPreferredSize(host.getPreferredSize());
            content.add(form.getJComponent(), BorderLayout.CENTER);
          }
          catch (Exception e) {
            System.out.println(this.getClass().getName()
                + ".installForm " + form.getName() + " error "
                + e.getClass().getName());
          }
        }
        break;
      case 1: {
        // The left-aligned flow panel keeps the form at its preferred size inside the scroll pane,
        // with the form's back colour around it.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JComponent child = form.getJComponent();
        Dimension pSize = child.getPreferredSize();
        panel.add(child);
        panel.setPreferredSize(pSize);
        panel.setSize(pSize);
        JScrollPane scrollPane = new JScrollPane(panel);
        panel.setBackground(form.getBackColor());
        panel.setOpaque(true);
        content.add(scrollPane, BorderLayout.CENTER);
      }
        break;
      case 2:
        content.add(form.getJComponent(), BorderLayout.CENTER);
        if (frame != null) {
          frame.setResizable(false);
        }
        break;
      case 3:
        content.add(form.getJComponent(), BorderLayout.CENTER);
        if (frame != null) {
          frame.setResizable(false);
        }
        break;
      }
      if (frame != null) {
        int closeOperation = JDialog.DO_NOTHING_ON_CLOSE;
        if (form.getCloseBox()) {
          closeOperation = JDialog.HIDE_ON_CLOSE;
        }
        frame.setDefaultCloseOperation(closeOperation);
        frame.validate();
        frame.pack();
        frame.show();
      }
      else {
        content.validate();
        content.repaint();
      }
      // A maximized frame is not recentred; any other frame host is centred on screen, clamped at
      // 0.
      if (fill == 3) {
        if (frame != null) {
          frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
      }
      else {
        if (host != null && host instanceof JFrame) {
          Dimension sizeOfDilog = host.getSize();
          int x = (boxForCenter.width - sizeOfDilog.width) / 2;
          int y = (boxForCenter.height - sizeOfDilog.height) / 2;
          if (x < 0)
            x = 0;
          if (y < 0)
            y = 0;
          host.setLocation(x, y);
        }
      }

      // Tells listeners which form is now current; stopForm later sends null.
      fireCurrentObjectEvent("Form", form);
    }
  }

  public boolean isMobile() {
    boolean rC = false;
    if (getFormFactor().equals(FormEnvironment.MODE_MOBILE))
      rC = true;

    return rC;
  }

  public boolean isStatusBarVisible() {
    return statusBar.isVisible();
  }
  
  /**
   * Calls localeSet on every form of every session, oldest form first.
   */
  public void localeSet() {
    for (int i=0; i<sessionStack.size(); i++) {
      SessionState state = (SessionState) sessionStack.get(i);
      for (int j=0; j<state.size(); j++) {
        state.getForm(j).localeSet();
      }
    }
  }
  
  /**
   * Affects only the top session. It throws EmptyStackException when no session exists.
   */
  public void addLocale(Locale locale) {
    SessionState state = (SessionState) sessionStack.peek();
    state.setUserLocale(locale);
    for (int j=0; j<state.size(); j++) {
      state.getForm(j).localeSet();
    }
  }

  /**
   * Passes the locale to every form of every session.
   */
  public void propagateLocale(Locale locale) {
    for (int i=0; i<sessionStack.size(); i++) {
      SessionState state = (SessionState) sessionStack.get(i);
      for (int j=0; j<state.size(); j++) {
        state.getForm(j).propagateLocale(locale);
      }
    }
  }

  /**
   * Does nothing in test mode; exceptions from _logoff are logged and not rethrown.
   */
  public void logoff() {
    if (getTestMode()) {
      return;
    }
    try {
      _logoff();
    }
    catch (Exception e) {
      EventLog.logException(e, this, "logoff(): SessionId: "
          + sessionIdStr);
    }
  }

  public boolean logon(String user, String ident) {
    return logon(user, ident, true);
  }
  
  /**
   * Returns the server's logged-in state, not whether a form was shown. Test mode returns false
   * without logging on.
   */
  public boolean logon(String user, String ident, boolean showForm) {
    if (getTestMode()) {
      return false;
    }
    try {
      _logon(user, ident, showForm);
      return getServer().isLoggedIn();
    }
    catch (Exception e) {
      EventLog.logException(e, this, "logon(): SessionId: "
          + sessionIdStr);
      return false;
    }
  }

  protected void noUserCleanup() {
    Hashtable formProtoCol = getFormProtocolMap(sessionIdStr);
    Hashtable subProtoCol = getSubroutineProtocolMap(sessionIdStr);

    // Switches back to the locale built from the JVM's user.language and user.country properties.
    switchLocale(new Locale(System.getProperty("user.language"), System.getProperty("user.country", "")));
    
    fireCurrentObjectEvent("User", null);
    getSiteCache().clearAllCaches();
    setRuntimeCaching(false);
    // Only the form and subroutine protocol maps are cleared here; the event sheet map is left as
    // it is.
    if (formProtoCol != null) {
      formProtoCol.clear();
    }
    if (subProtoCol != null) {
      subProtoCol.clear();
    }
    if (properties != null) {
      properties.clear();
    }
    System.gc();
    System.runFinalization();
  }

  /**
   * Pops from the top session only; an open dialog is not affected.
   */
  protected Form popCurrentForm() {
    Form form = null;
    if (!sessionStack.empty()) {
      form = ((SessionState) sessionStack.peek()).pop();
    }
    return form;
  }

  public final void removeEvaluateScriptEventListener(
      EvaluateScriptEventListener listener) {
    removeEventListener(EvaluateScriptEventListener.class, listener);
  }

  /**
   * A control name equal to the form's name targets the form itself; otherwise the named control
   * is looked up, and an unknown name returns null. Script exceptions reach the caller.
   */
  public Object runControlScript(Context context, String controlName,
      String event) throws Exception {
    Form form = null;
    Object rc = null;
    form = getActiveForm(context);
    if (form != null) {
      CComponent control = null;
      if (form.getName().equals(controlName)) {
        control = form;
      }
      else {
        control = form.findNamedControl(controlName);
      }
      if (control != null) {
        rc = evaluateScript_(form, new ScriptEvent(control, event, null),
            context);
      }
    }
    return rc;
  }


  /**
   * Shows a date picker and an hour/minute spinner in one OK/Cancel dialog. On OK, returns the
   * picked date with the picked hour and minute and seconds set to 0; on cancel, returns null.
   * oldTime must not be null.
   */
  public Time selectTimeDialog(Time oldTime) {
    DateTimePicker dp = new DateTimePicker();
    dp.setCustomFormat("MMMd, yyy");
    dp.setFormat(DateTimePickerFormat.CUSTOM);

    DateTimePicker tp = new DateTimePicker();
    tp.setShowUpDown(true);
    tp.setCustomFormat("HH:mm");
    tp.setFormat(DateTimePickerFormat.CUSTOM);

    dp.setValue(oldTime.getDate());
    tp.setValue(oldTime.getTimeOfDay());

    JPanel pnl = new JPanel(new GridLayout(0,1));
    pnl.add(dp.getJComponent());
    pnl.add(tp.getJComponent());

    String caption = null;
    try {
      // A failed message lookup falls back to a fixed English caption.
      caption = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE_AND_TIME");
    }
    catch (AlleviaException e) {
      // Do nothing, just set caption
      caption = "Select Date and Time";
    }

    int rc = JOptionPane.showOptionDialog(getHostEx(), pnl, caption, JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE, null, null, null);
    Time retVal = null;

    if (rc == JOptionPane.OK_OPTION) {
      Time d = dp.getValue();
      Time t = tp.getValue();
      retVal = new Time(d.getYear(), d.getMonth(), d.getDay(),
                            t.getHour(), t.getMinute(), 0);
    }

    return retVal;
  }

  /**
   * A null initial value leaves the picker on its own default. Returns the picked value on OK and
   * null otherwise.
   */
  public Time selectDateDialog(Time initialValue) {
    toFront();
    DateTimePicker dp = new DateTimePicker();
    dp.setCustomFormat("MMMd, yyy");
    dp.setFormat(DateTimePickerFormat.CUSTOM);

    if (initialValue != null)
      dp.setValue(initialValue);

    String caption = null;
    try {
      caption = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");
    }
    catch (AlleviaException e) {
      // Do nothing, just set caption
      caption = UIConstants.selectDate;
    }

    int rc = JOptionPane.showOptionDialog(getHostEx(),
      dp.getJComponent(), caption, JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.PLAIN_MESSAGE, null, null, null);

    Time retVal = null;
    if (rc == JOptionPane.OK_OPTION) {
      retVal = dp.getValue();
    }

    return retVal;
  }

  /**
   * Shared entry point used by evaluateScript; see CursorManager for how nested calls are counted.
   */
  protected void setBusy(boolean status) {
    cursorManager.setBusy(status);
  }

  public void setCursorAutoMode(boolean set) {
    cursorAutoMode = set;
  }

  /**
   * Always throws, for every argument.
   */
  public void setDisplayToolBar(boolean set) {
    throw new RuntimeException("Not implemented for a java client.");
  }

  public void setFormFactor(String formFactor) {
    this.formFactor = formFactor;
  }

  /**
   * Sets the title of the open dialog, or of the frame host when no dialog is open, and also the
   * text of the current form, which is the dialog form if one is open.
   */
  public void setFormTitle(String value) {
    if (jdialog != null) {
      jdialog.setTitle(value);
    }
    else if (host != null && host instanceof JFrame) {
      ((JFrame) host).setTitle(value);
    }
    Form form = getCurrentForm();
    if (form != null) {
      form.setText(value);
    }
  }

  /**
   * menuPath lists captions from the menu bar down, and ampersands are ignored in both the path
   * and the captions. Example: {"&File", "Save"} enables or disables Save under File. A path
   * element that goes through an item that is not a JMenu, or that is not found, changes nothing.
   */
  public void setMenuItemEnabled(String[] menuPath, boolean enable) {
    if (host != null && host instanceof JFrame) {
      if (menuPath != null && menuPath.length > 0) {
        JMenuBar mBar = ((JFrame) host).getJMenuBar();
        if (mBar != null) {

          JMenuItem menuItem;
          int x;
          String refName = menuPath[0];
          refName = refName.replaceAll("&", "");

          // The loop does not stop at the first match, so every top menu with a matching caption
          // is processed.
          for (x = 0; x < mBar.getMenuCount(); x++) {
            menuItem = (JMenuItem) mBar.getMenu(x);
            String mName = menuItem.getText().replaceAll("&", "");
            if (refName.equals(mName)) {
              for (int i = 1; i < menuPath.length; i++) {
                refName = menuPath[i];
                refName = refName.replaceAll("&", "");
                if (menuItem instanceof JMenu) {
                  menuItem = findSubMenuItem((JMenu) menuItem, refName);
                }
                else {
                  menuItem = null;
                  break;
                }
              }
              if (menuItem != null) {
                menuItem.setEnabled(enable);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Does nothing when there is no session.
   */
  protected void setPassword(String pwd) {
    if (!sessionStack.empty()) {
      SessionState state = (SessionState) sessionStack.peek();
      map.put(state.getName(), pwd);
    }
  }

  public void setStatusBarVisible(boolean visible) {
    statusBar.setVisible(visible);
    // The frame is repacked only when a form is showing on a frame host; the new status bar
    // visibility is applied right away.
    if ((getCurrentForm() != null) && (host != null && host instanceof JFrame)) {
      host.validate();
      ((JFrame) host).pack();
      host.setVisible(true);
    }
  }

  /**
   * A saved crew puts its ticket on the server transaction info, plus the main user's approver and
   * role when the crew has an approver name. A null or unsaved crew clears the transaction info.
   */
  protected void setTrxInfo(Crew crew) {
    if (crew != null && crew.isSaved()) {
      getServer().getTrxInfo().setCrew(crew.getTicket());
      if (crew.getApproverUserName() != null) {
        getServer().getTrxInfo().setApprovingUser(
            crew.getMainUser().getApprover().getTicket(),
            crew.getMainUser().getApproverRole());
      }
    }
    else {
      getServer().getTrxInfo().clear();
    }
  }

  public int showAsDialog(Form form) throws Exception {
    return startDialog(form);
  }

  public int showAsDialog(String name) throws Exception {
    return showAsDialog(getForm(name));
  }

  public void showAsForm(DeAnzaForm deAnzaForm) throws Exception {
    showAsForm(deAnzaFormToForm(deAnzaForm));
  }

  /**
   * The first form shown after initialize turns runtime caching off once. startForm with restart
   * false stops the current form and pushes this one.
   */
  public void showAsForm(Form form) throws Exception {
    if (disableCaching) {
      setRuntimeCaching(false);
      disableCaching = false;
    }
    startForm(form, false);
    setStyle(form);
  }

  public void showAsForm(String name) throws Exception {
    showAsForm(getForm(name));
  }

  /**
   * Returns null without showing anything when there is no privilege or it needs no performed-by
   * signature; otherwise returns the result of the signature dialog.
   */
  public Response showAsSignatureDialog(Form form, AccessPrivilege ap, Context context) throws Exception {
    Response resp = null;
    if (ap == null || ap.getPerformedBySignature() == null) {
      resp = null;
      return resp;
    }
    resp = startESigDialog(form, ap, context);
    return resp;
  }

  public Response showAsSignatureDialog(String name, AccessPrivilege ap, Context context)  throws Exception {
    return showAsSignatureDialog(getForm(name), ap, context);
  }

  /**
   * Closes any open dialogs, then shows the form as the top form with the e-signature panel split
   * in below it. Does nothing when no signature is required, apart from the one-time caching
   * switch.
   */
  public void showAsSignatureForm(Form form, AccessPrivilege ap, Context context) throws Exception {
    if (disableCaching) {
      setRuntimeCaching(false);
      disableCaching = false;
    }
    if (ap == null || ap.getPerformedBySignature() == null)
      return;
    if (jdialog != null) {
      stopDialogs(jdialog);
      jdialog = null;
    }
    startForm(form, false);
    showESignature(form, ap, context);
  }

  /**
   * Acts on the open dialog when there is one, otherwise on the host.
   */
  public void showDefaultCursor() {
    if (jdialog != null && dialogForm != null) {
      jdialog.setCursor(Cursor.getDefaultCursor());
    }
    else if (host != null) {
      host.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * The parent is the window holding the current form's native component, falling back to the
   * host. The message box uses the server's test locale.
   */
  private void showMessageDialog(String msg, String caption, int msgType) {
    Object parent = null;
    Form form = getCurrentForm();
    parent = (form != null) ? form.getNativeComponent() : null;

    // if the parent is not already a window, find the ancestor
    if (parent instanceof Component)
       parent = SwingUtilities.getAncestorOfClass(Window.class,
                                                 (Component)parent);


    // call on the window to come to the front
    if (parent instanceof Window)
       ((Window)parent).toFront();
    else
       getHost().toFront();

    if (!isMobile())
      MessageBox.show((parent instanceof Component) ? (Component)parent : getHostEx(),
          getServer().getMessagesManager().getTestLocale(),
          msg, caption, msgType);
    else
    {
      DlgMobileMessage bx = new DlgMobileMessage((parent instanceof Component) ? (Component)parent : getHostEx(), caption, msg);
      bx.show();
      bx.dispose();
    }
  }

  public void showWaitCursor() {
    if (jdialog != null && dialogForm != null) {
      jdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else if (host != null) {
      host.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  /**
   * Returns false for non-visual components and for the form's "background" event, so those
   * scripts run without the busy cursor.
   */
  protected boolean showWaitCursor(CComponent component, String event) {
    boolean rc = true;
    if (component instanceof INonVisualComponent) {
      rc = false;
    }
    else if (component instanceof Form && "background".equals(event)) {
      rc = false;
    }
    return rc;
  }

  /**
   * Order matters: dialogs first, then every form of every session, then the thread pool, then the
   * frame is cleared and hidden and its listener removed. Finally the protocol maps of this
   * session are dropped. No logout is done here.
   */
  public void shutdown() {
    stopDialogs(jdialog);
    stopAllForms();
    threadPool.stop();
    if (host != null && host instanceof JFrame) {
      ((JFrame) host).getContentPane().removeAll();
      ((JFrame) host).setVisible(false);
      ((JFrame) host).removeWindowListener(windowAdapter);
    }
    protocolForms.remove(sessionIdStr);
    protocolSubroutines.remove(sessionIdStr);
    protocolEventSheets.remove(sessionIdStr);
  }

  /**
   * Saves the current dialog form and window, installs and starts the new form, and blocks in the
   * modal setVisible(true) until the dialog is disposed. Afterwards it restores the saved pair, so
   * an outer dialog becomes current again, and returns the closing code.
   */
  protected int startDialog(Form form) throws Exception {
    Form saveDlg = dialogForm;
    if (isDebugging()) {
      if (jdialog != null) {
        jdialog.getGlassPane().setVisible(true);
      }
      else if (host != null && host instanceof JFrame) {
        ((JFrame) host).getGlassPane().setVisible(true);
      }
    }

    JDialog saveJdialog = jdialog;

    // Reset before showing, so a close without closeDialog can be detected afterwards.
    dialogResult = -1;
    dialogForm = form;

    dialogForm.setServer(getServer());
    dialogForm.setScriptListener(this);
    jdialog = installDialog(form);
    dialogForm.start(false);
    dialogForm.validate();
    dialogForm.initForm();
    setStyle(dialogForm);
    dialogForm.activate();
    if (host != null && host instanceof JFrame) {
      JFrame rootJFrame = (JFrame) host;
      rootJFrame.toFront();
    }
    
    // Returns once stopDialog disposes the modal window.
    jdialog.setVisible(true);
    
    // closed without a button: treat as cancel
    if (dialogResult == -1) {
      stopDialog();
      dialogResult = 2;
    }
    dialogForm = saveDlg;
    jdialog = saveJdialog;
    int rc = dialogResult;
    dialogResult = -1;

    return rc;
  }

  /**
   * restart true reinstalls and activates a form that was already started, without pushing it.
   * restart false stops the current form but keeps its script state, pushes the new form onto the
   * top session, which throws EmptyStackException when none exists, and runs start, validate,
   * initForm and activate. The default cursor is restored even if a step throws.
   */
  protected void startForm(Form form, boolean restart) throws Exception {
    try {
      this.showWaitCursor();
      form.setServer(getServer());
      form.setScriptListener(this);
      if (restart) {
        installForm(form);
        form.validate();
        form.activate();
      }
      else {
        Form current = getCurrentForm();
        if (current != null) {
          stopForm(current, false);
        }
        ((SessionState) sessionStack.peek()).push(form);
        installForm(form);
        form.start(false);
        form.validate();
        form.initForm();

        form.activate();
      }
      showLocale = false;
    }
    finally {
       this.showDefaultCursor();
    }
  }

  /**
   * Works like startDialog, but puts the signature panel into the dialog before the form starts
   * and returns the response recorded by hideESignaturePanel instead of a button code.
   */
  protected Response startESigDialog(Form form, AccessPrivilege ap, Context context) throws Exception {
      Form saveDlg = dialogForm;
      if (isDebugging()) {
         if (jdialog != null)
            jdialog.getGlassPane().setVisible(true);
         else if (host != null && host instanceof JFrame)
            ((JFrame) host).getGlassPane().setVisible(true);
      }

      JDialog saveJdialog = jdialog;

      dialogResult = -1;
      esigResult = null;
      dialogForm = form;

      dialogForm.setServer(getServer());
      dialogForm.setScriptListener(this);
      jdialog = installDialog(form);
      // jdialog already holds the new window here, so the signature split goes into its content
      // pane.
      showESignature(dialogForm, ap, context);
      dialogForm.start(false);
      dialogForm.validate();
      dialogForm.initForm();
      dialogForm.activate();
      if (host != null && host instanceof JFrame) {
         JFrame rootJFrame = (JFrame) host;
         rootJFrame.toFront();
      }

      jdialog.setVisible(true);

      if (dialogResult == -1) {
         stopDialog();
         dialogResult = 2;
      }

      // esigResult is cleared before the dialog opens, so a dialog closed without signing returns
      // null.
      Response resp = esigResult;
      dialogForm = saveDlg;
      jdialog = saveJdialog;
      dialogResult = -1;

      return resp;
  }

  /**
   * Empties every session, newest first, and stops each form with full cleanup.
   */
  protected void stopAllForms() {
    Form form;
    SessionState state;
    while (sessionStack.size() > 0) {
      state = (SessionState) sessionStack.pop();
      form = state.pop();
      while (form != null) {
        stopForm(form, true);
        form = state.pop();
      }
    }
  }

  /**
   * Tears down the current dialog form and disposes its window. dialogForm and jdialog are left
   * set; startDialog restores the outer values itself.
   */
  public void stopDialog() {

    if (jdialog != null && dialogForm != null) {
      dialogForm.deactivate();
      dialogForm.closeForm();
      dialogForm.stop();
      List list = dialogForm.getAllControls();
      CComponent co;
      for (int i = 0; i < list.size(); i++) {
        co = (CComponent) list.get(i);
        co.clearScriptListener();
      }
      jdialog.dispose();
    }
  }

  /**
   * For a DebugDialog, its owner chain is stopped first, outermost dialog first, and then the
   * fields point to this dialog while it is stopped. A plain JDialog stops whatever dialog the
   * fields currently hold.
   */
  protected void stopDialogs(JDialog dialog) {
    if (dialog != null) {
      if (dialog instanceof DebugDialog) {
        DebugDialog debugDialog = (DebugDialog) dialog;
        stopDialogs(debugDialog.getOwnerDialog());
        jdialog = debugDialog;
        dialogForm = debugDialog.getForm();
        stopDialog();
      }
      else {
        stopDialog();
      }
    }
  }

  /**
   * Always deactivates the form. With clearEnv it also closes and stops the form and detaches its
   * controls from this listener. A frame host's content pane is emptied; a plain container host
   * keeps its components.
   */
  protected void stopForm(Form form, boolean clearEnv) {
    form.deactivate();
    if (clearEnv) {
      form.closeForm();
      form.stop();
      List list = form.getAllControls();
      CComponent co;
      for (int i = 0; i < list.size(); i++) {
        co = (CComponent) list.get(i);
        co.clearScriptListener();
      }
    }

    Container content = null;
    if (host instanceof JFrame) {
      content = ((JFrame) host).getContentPane();
      content.removeAll();
      content.invalidate();
      content.repaint();
      host.requestFocus();
    }
    else {
      content = host;
    }
    fireCurrentObjectEvent("Form", null);
  }

  /**
   * Brings the window of the current form to the front.
   */
  private void toFront() {
    Form form = getCurrentForm();
    if (form == null) {
      return;
    }

    Object obj = form.getNativeComponent();

    // if the parent is not already a window, find the ancestor
    if (obj instanceof Component)
       obj = SwingUtilities.getAncestorOfClass(Window.class,
                                               (Component)obj);

    // call on the window to come to the front
    if (obj instanceof Window)
       ((Window)obj).toFront();
  }

  /**
   * Runs the form-level event named by name on the form of the calling script's context. The name
   * must start with "user". Exceptions reach the script.
   */
  public Object userScript(Context context, String name) throws Exception {
    checkUserScript(name);

    Form form = getActiveForm(context);
    Object value = null;
    if (form != null) {
      ScriptEvent event = new ScriptEvent(form, name, null);
      value = evaluateScript_(form, event, context);
    }
    else {
      throw new RuntimeException("No current form in 'userScript' function");
    }
    return value;
  }

  /**
   * The single argument is visible to the event script as arg1.
   */
  public Object userScript(Context context, String name, Object arg)
      throws Exception {
    checkUserScript(name);

    Form form = getActiveForm(context);
    Object value = null;
    if (form != null) {
      ScriptArgument[] arguments = { new ScriptArgument("arg1", arg) };
      ScriptEvent event = new ScriptEvent(form, name, arguments);
      value = evaluateScript_(form, event, context);
    }
    else {
      throw new RuntimeException("No current form in 'userScript' function");
    }
    return value;
  }

  /**
   * Shows a standalone signature dialog. Returns null when no performed-by signature is required.
   * Failures are logged and rethrown as a PnutsException tied to the calling context.
   */
  public Response DlgESignature(AccessPrivilege ap, Context context) {
    Response resp = null;
    try {
      if (ap == null || ap.getPerformedBySignature() == null) {
        resp = null;
        return resp;
      }
      toFront();
      DlgESignature dlg =
          new DlgESignature(getHostEx(), getFormFactor(), ap, this,
                            ESignatureDefinition.ESIGDIALOG, context);
      try {
        resp = dlg.showDialog();
      }
      catch (Exception e) {
        throw new PnutsException(e, context);
      }
      finally {
        dlg.dispose();
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "DlgESignature(): SessionId: "
                            + sessionIdStr);
      throw new PnutsException(e, context);
    }

    return resp;
  }
  
  // supports eSigning atop an existing form
  private ESignature    esignature;
  
  // supports eSigning atop an existing form
  private AccessPrivilege eSigAccessPrivilege;
  
  // supports eSigning atop an existing form
  private Context eSigContext;
  
  // supports eSigning atop an existing form
  private Response  esigResult = null;
  
  /**
   * Replaces the first component that is not the StatusBar, in the dialog's content pane or else
   * the host's, with a vertical split: the form on top and the signature panel in a scroll pane
   * below. If there is no such component, nothing changes. The privilege and context are kept for
   * hideESignaturePanel.
   */
  private void showESignature(Form dialogForm, AccessPrivilege ap, Context context) {
    Container cont = host;
    if (host instanceof JFrame)
      cont = ((JFrame) host).getContentPane();
    eSigAccessPrivilege = ap;
    eSigContext = context;
    // An open dialog takes the panel; otherwise the host content does.
    topContent = (jdialog!=null) ? jdialog.getContentPane() : cont;
    Component[] comps = topContent.getComponents();
    int componentPosition = -1;
    if (comps != null) {
      for (int i = 0; i < comps.length; i++) {
        if (!(comps[i] instanceof StatusBar)) {
          if (componentPosition == -1) {
            componentPosition = i;
            break;
          }
        }
      }
    }

    try {
       if (componentPosition != -1) {
          JComponent  content = (JComponent) topContent.getComponent(componentPosition);
          topContent.remove(componentPosition);
          if (vSplitPane != null) {
            vSplitPane = null;
          }
          vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

                       
          // The top of the split is the given form's native component, not necessarily the
          // component that was removed.
          formJComponent = (JComponent) dialogForm.getNativeComponent();
          esignature = new ESignature(null, getFormFactor(), true, ap,
                                      this, server, ESignatureDefinition.ESIGPANEL, null,
                                      context);
          vSplitPane.setTopComponent( formJComponent );
          vSplitPane.setBottomComponent( new JScrollPane( esignature ) );
          Dimension preferredSize = formJComponent.getSize();
          vSplitPane.setPreferredSize(preferredSize);
          vSplitPane.setSize(preferredSize.width+200, preferredSize.height+200);
          // A divider at 98 percent of the height leaves the signature panel almost collapsed
          // until beginESignature moves it.
          vSplitPane.setDividerLocation(0.98);
          vSplitPane.setResizeWeight(0.98);
          vSplitPane.setOneTouchExpandable(true);
          vSplitPane.setLastDividerLocation(0);
          topContent.add(vSplitPane, BorderLayout.CENTER);
          topContent.validate();
       }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "showESignature(): SessionId: "
                            + sessionIdStr);
    }
  }
  
  /**
   * Stores the result for startESigDialog and passes it to the current form, then rebuilds the
   * split with a new signature panel and the form's direct children enabled again. Finally the
   * focus cached by beginESignature is restored.
   */
  public void hideESignaturePanel(Response result) {
    this.esigResult = result;
    getCurrentForm().setResponse(result);
    topContent.removeAll();
    if (vSplitPane != null) {
      vSplitPane = null;
    }
    vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
    
    // always set all components in the form back to their enabled status
    Component[] comps = formJComponent.getComponents();
    if (comps != null) {
      for (int i = 0; i < comps.length; i++) {
        comps[i].setEnabled(true);
      }
    }
    
    if (esignature != null) {
      esignature = null;
    }
    esignature = new ESignature(null, getFormFactor(), true, eSigAccessPrivilege,
                                this, server, ESignatureDefinition.ESIGPANEL, null,
                                eSigContext);
    vSplitPane.setTopComponent( formJComponent );
    vSplitPane.setBottomComponent( new JScrollPane( esignature ) );
    Dimension preferredSize = formJComponent.getSize();
    vSplitPane.setPreferredSize(preferredSize);
    vSplitPane.setSize(preferredSize.width+200, preferredSize.height+200);
    vSplitPane.setDividerLocation(0.98);
    vSplitPane.setResizeWeight(0.98);
    vSplitPane.setOneTouchExpandable(true);
    vSplitPane.setLastDividerLocation(0);
    topContent.add(vSplitPane, BorderLayout.CENTER);
    topContent.repaint();
    topContent.validate();

    selectFocusedControl();
  }

  /**
   * Restores the cached control once and clears the cache, so a second call does nothing.
   */
  private void selectFocusedControl() {
    if (focusControl != null) {
      focusControl.select();
      focusControl = null;
    }
  }
  
  /**
   * Caches the first CControl of the current form whose focus() call returns true, for
   * selectFocusedControl to restore later.
   */
  private void getFocusedControl() {
    List controls = getCurrentForm().getAllControls();
    for (Iterator iter = controls.iterator(); iter.hasNext();) {
      CComponent cc = (CComponent) iter.next();
      if (cc instanceof CControl) {
        CControl cont = (CControl)cc;
         if (cont.focus()) {
           focusControl = cont;
           break;
         }

      }

    }
    }

  /**
   * Needs the state built by showESignature; without it, throws a RuntimeException with a
   * localized message, which is empty when the lookup fails. Otherwise it disables the form's
   * direct children except scrollbars and tabbed panes, wraps the form in a scroll pane, moves the
   * divider and enables signing.
   */
  public void beginESignature() {
    // cache the currently focused control so that it can be restored at the end of the esigning
    getFocusedControl();
    
    boolean isValid = true;
    String strMessage = "";
    if ((topContent == null) || (formJComponent == null) || (vSplitPane == null) || (eSigAccessPrivilege == null) || (esignature == null)) {
      isValid = false;
      try {
        strMessage = ((DsMessages)getServer().getMessagesManager().getObject("PlantOperationsErrorMessage")).getValue("8039");
      }
      catch (AlleviaException e) {
        EventLog.logException(e, this, "beginESignature(): SessionId: " + sessionIdStr);
      }
    }
    if (isValid) {
      if (isValid) {
        Component[] comps = formJComponent.getComponents();
        if (comps != null) {
          for (int i = 0; i < comps.length; i++) {
            if (!(comps[i] instanceof Scrollbar) && !(comps[i] instanceof JTabbedPane)) {
              comps[i].setEnabled(false);
            }
          }
        }
      }
      vSplitPane.remove(vSplitPane.getTopComponent());
      vSplitPane.setTopComponent(new JScrollPane(formJComponent));
      // 0.618 of the split height goes to the form and the rest to the signature panel.
      vSplitPane.setDividerLocation(0.618);
      vSplitPane.setResizeWeight(0.618);
      esignature.enableESig();
      topContent.repaint();
      topContent.validate();
    }
    else {
      throw new RuntimeException(strMessage);
    }
  }

  public static void setupMenuItem(JMenuItem menuItem, DsMessages dsMsg,
      String key) {
    setupMenuItem(menuItem, dsMsg, key, false);
  }

  /**
   * Reads the caption, accelerator and mnemonic from the message pack under key, key plus
   * "_ACC_KEY" and key plus "_MNE_KEY". A value of "NULL" in any case is ignored. With the flag
   * set, "..." is added before the mnemonic is checked. Example: caption "Open", mnemonic "x" and
   * the flag set give "Open...(X)" with mnemonic X.
   */
  public static void setupMenuItem(JMenuItem menuItem, DsMessages dsMsg,
      String key, boolean autoAddEllipsis_suffix_FlagBit) {

    if (dsMsg == null)
      return;

    String UI_Name = dsMsg.getValue(key);
    String AccelKeyName = dsMsg.getValue(key + ACCELERATOR_KEY_SUF);
    String mnemonicKey = dsMsg.getValue(key + MNEMONIC_KEY_SUF);

    if (UI_Name != null && autoAddEllipsis_suffix_FlagBit) {
      UI_Name = UI_Name + "...";
    }

    if (mnemonicKey != null && mnemonicKey.length() > 0
        && !mnemonicKey.equalsIgnoreCase("NULL")) {
      char keychar = mnemonicKey.toUpperCase().toCharArray()[0];
      // The mnemonic letter is appended in parentheses only when the caption does not already
      // contain it, ignoring case.
      if (UI_Name != null && UI_Name.toUpperCase().indexOf(keychar) < 0) {
        UI_Name = UI_Name + "(" + keychar + ")";
      }
      menuItem.setMnemonic(keychar);
    }

    if (UI_Name != null) {
      menuItem.setText(UI_Name);
    }

    if (AccelKeyName != null && !AccelKeyName.equalsIgnoreCase("NULL")) {
      // Parsed by KeyStroke.getKeyStroke(String), e.g. "control O"; text it cannot parse gives
      // null and is ignored.
      KeyStroke accelKey = KeyStroke.getKeyStroke(AccelKeyName);
      if (accelKey != null) {
        menuItem.setAccelerator(accelKey);
      }
    }
  }

  /**
   * Does nothing for null or for the current test locale. Otherwise it sets the server's test and
   * browser locales, the JVM default locale and the Swing default locale, then refreshes the UI
   * constants.
   */
  public void switchLocale(Locale locale) {
    if (locale == null || locale.equals(getServer().getMessagesManager().getTestLocale())) {
      return;
    }
    getServer().getMessagesManager().setTestLocale(locale);
    getServer().getMessagesManager().setBrowserLocale(locale);
    Locale.setDefault(locale);
    JComponent.setDefaultLocale(locale);
    refreshUIConstants(locale);
  }

  /**
   * Unlike switchLocale, leaves the JVM and Swing default locales alone and refreshes only four
   * constants.
   */
  public void switchLocaleForTestMode(Locale locale) {
    if (locale == null || locale.equals(getServer().getMessagesManager().getTestLocale())) {
      return;
    }
    getServer().getMessagesManager().setTestLocale(locale);
    getServer().getMessagesManager().setBrowserLocale(locale);
    refreshUIConsForTestMode(locale);
  }

  public void refreshUIConstants(Locale locale) {
    // UIConstants switches first; values from the server's message pack then overwrite the listed
    // constants.
    UIConstants.switchLocale(locale);
    DsMessages dsmsg = null;

    // If the messages cannot be loaded, or the pack holds none, the constants keep their current values.
    try {
      dsmsg = (DsMessages) getServer().getMessagesManager().getUIMessages();
    }
    catch (AlleviaException e) {
    }
    if (dsmsg != null && !dsmsg.getMessageIDs().isEmpty()) {
      UIConstants.doneButtonText = dsmsg.getValue("DONE");
      UIConstants.addButtonText = dsmsg.getValue("ADD");
      UIConstants.removeButtonText = dsmsg.getValue("REMOVE");

      UIConstants.logonInfo = dsmsg.getValue("LOGON_INFO");
      UIConstants.logonText = dsmsg.getValue("LOGON_TEXT");
      UIConstants.usernameText = dsmsg.getValue("USERNAME");
      UIConstants.passwordText = dsmsg.getValue("PASSWORD");
      UIConstants.stationText = dsmsg.getValue("STATION");
      UIConstants.timeZoneText = dsmsg.getValue("TIME_ZONE");
      UIConstants.inputText = dsmsg.getValue("INPUT");

      UIConstants.favoritesText = dsmsg.getValue("FAVORITES");
      UIConstants.allFormsText = dsmsg.getValue("ALL_FORMS");
      UIConstants.addFormToFavText = dsmsg.getValue("ADD_OPENED_FORM_TO_FAV");
      UIConstants.addToFavText = dsmsg.getValue("ADD_TO_FAV");
      UIConstants.removeFavText = dsmsg.getValue("REMOVE_FAV");
      UIConstants.formText = dsmsg.getValue("FORM");

      UIConstants.errorText = dsmsg.getValue("ERROR");
      UIConstants.makeSelection = dsmsg.getValue("MAKE_A_SELECTION");
      UIConstants.disableAutoTimeoutText = dsmsg.getValue("DISABLE_AUTO_TIMEOUT");
      UIConstants.responseErrorDiaplay = dsmsg.getValue("RESPONSE_ERROR_DISPLAY");
      UIConstants.selectDate = dsmsg.getValue("SELECT_DATE");
      UIConstants.selectLocale = dsmsg.getValue("SELECT_LOCALE");

      UIConstants.changePasswordText = dsmsg.getValue("CHANGE_PASSWORD_TEXT");
      UIConstants.newPassword = dsmsg.getValue("NEW_PASSWORD");
      UIConstants.oldPassword = dsmsg.getValue("OLD_PASSWORD");
      UIConstants.confirmPassword = dsmsg.getValue("CONFIRM_PASSWORD");

      UIConstants.modeTitle = dsmsg.getValue("MODE_TITLE");
      UIConstants.modeNormal = dsmsg.getValue("MODE_NORMAL");
      UIConstants.modeTouch = dsmsg.getValue("MODE_TOUCH");
      UIConstants.modeMobile = dsmsg.getValue("MODE_MOBILE");
      UIConstants.modeCaption = dsmsg.getValue("MODE_CAPTION");

      UIConstants.about = dsmsg.getValue("ABOUT");
      
      UIConstants.VERSION_TEXT = dsmsg.getValue("VERSION_TEXT");
      UIConstants.BUILD_TEXT = dsmsg.getValue("BUILD_TEXT");
      UIConstants.JAVA_VERSION = dsmsg.getValue("JAVA_VERSION");
      UIConstants.JAVA_VENDOR = dsmsg.getValue("JAVA_VENDOR");
      UIConstants.PROTOCOL = dsmsg.getValue("PROTOCOL");
      UIConstants.SITE_ID = dsmsg.getValue("SITE_ID");
      UIConstants.SCHEMA = dsmsg.getValue("SCHEMA");
      UIConstants.DATABASE = dsmsg.getValue("DATABASE");
    }
  }

  /**
   * Refreshes only the error, selection, date and locale captions.
   */
  public void refreshUIConsForTestMode(Locale locale) {
    DsMessages dsmsg = null;

    try {
      dsmsg = (DsMessages) getServer().getMessagesManager().getUIMessages();
    }
    catch (AlleviaException e) {
    }
    if (dsmsg != null) {

      UIConstants.errorText = dsmsg.getValue("ERROR");
      UIConstants.makeSelection = dsmsg.getValue("MAKE_A_SELECTION");
      UIConstants.selectDate = dsmsg.getValue("SELECT_DATE");
      UIConstants.selectLocale = dsmsg.getValue("SELECT_LOCALE");
    }
  }

  /**
   * Shows one error of a Response at a time, with a counter and previous/next toolbar buttons; the
   * toolbar is visible only when there is more than one error.
   */
  class ResponsePanel extends JPanel {

    Response response;
    com.allevia.compatibility.client.Error[] errors;
    /**
     * Zero-based position of the error on display.
     */
    private int index;
    JTextArea jtaSourceObject;
    JTextArea jtaSourceName;
    JTextArea jtaErrorMessage;
    JTextArea jtaMessage;
    JTextArea jtaCount;
    JToolBar toolbar;
    AbstractAction prevAction;
    AbstractAction nextAction;

    /**
     * Read-only text area with a black line border, used for every value field of the panel.
     */
    private JTextArea createTextArea() {
      JTextArea rc = new JTextArea();
      rc.setBorder(BorderFactory.createLineBorder(Color.black));
      rc.setEditable(false);
      return rc;
    }

    /**
     * Fills the fields for errors[index]. The source is "none", "Work Order" with the order
     * number, or the class name without its package with toString. The message is localized from
     * the error's message pack, using its locale font, or else the formatted message, which is
     * also used when localizing throws. The next and previous actions are enabled by position.
     */
    private void displayError() {

      String sourceObjectStr;
      String sourceNameStr;
      String errorMessageStr;
      DsMessages messagePack = null;
      Object sourceObject = errors[index].getErrorObject();
      if (sourceObject == null) {
        sourceObjectStr = "none";
        sourceNameStr = "none";
      }
      else if (sourceObject instanceof Order) {
        sourceObjectStr = "Work Order";
        sourceNameStr = ((Order) sourceObject)
            .getOrderNumber();
      }
      else {
        sourceObjectStr = Utility.stripClassName(sourceObject.getClass().getName());
        sourceNameStr = sourceObject.toString();
      }
      jtaSourceObject.setText(sourceObjectStr);
      jtaSourceName.setText(sourceNameStr);

      errorMessageStr = null;
      Font lcFont = null;
      try {
        messagePack = errors[index].getMessagePack();
        if (messagePack != null) {
          errorMessageStr = getLocalizedError(messagePack, errors[index]);
          lcFont = messagePack.getLocaleFont(jtaErrorMessage.getFont());
          if (lcFont != null) {
            jtaErrorMessage.setFont(lcFont);
          }
        }
        else {
          errorMessageStr = errors[index].getFormatErrorMessage();
        }
      }
      catch (Exception e) {
        errorMessageStr = errors[index].getFormatErrorMessage();
      }

      jtaErrorMessage.setText(errorMessageStr);
      // Example: index 1 of 3 errors shows "Displaying error 2 of 3".
      jtaCount.setText("Displaying error " + (index + 1) + " of "
          + errors.length);

      if (index < errors.length - 1) {
        nextAction.setEnabled(true);
      }
      else {
        nextAction.setEnabled(false);
      }

      if (index > 0) {
        prevAction.setEnabled(true);
      }
      else {
        prevAction.setEnabled(false);
      }
    }

    /**
     * Fills the localized message's placeholders with the error arguments through MessageFormat.
     * Example: "Lot {0} not found" with argument L1 gives "Lot L1 not found".
     */
    public String getLocalizedError(DsMessages messages, com.allevia.compatibility.client.Error error) {
      return MessageFormat.format(error.getLocalizedErrorMessage(), error.getArguments());
    }


    /**
     * Adds an icon-only button of the fixed CommonUI size with no margins; the action NAME becomes
     * its tooltip and component name.
     */
    private JButton addToolbarButton(final JToolBar tb, AbstractAction action) {
      Dimension imarkerSize = new Dimension(CommonUI.buttconPrefSize);
      Insets imarkerMargin = new Insets(0, 0, 0, 0);
      JButton abutton = tb.add(action);

      abutton.setToolTipText((String) action.getValue(Action.NAME));
      abutton.setText("");
      abutton.setName((String) action.getValue(Action.NAME));
      abutton.setAlignmentY(Component.CENTER_ALIGNMENT);
      abutton.setMargin(imarkerMargin);
  
  
      abutton.setSize(imarkerSize);
      abutton.setPreferredSize(imarkerSize);
      abutton.setMinimumSize(imarkerSize);
      abutton.setMaximumSize(imarkerSize);
      
      return abutton;
    }

    /**
     * Builds the toolbar, the optional message area and three label/value rows. In mobile mode
     * each label sits above its value with no horizontal gap, and the error message area is 35
     * pixels taller.
     */
    private void makePanel(boolean hasMessage) {
      JLabel sourceObject, sourceName, errorMessage;
      JPanel errorPanel, panel, frame, panelDetails, panelSourceObject,
          panelSourceName;
      JScrollPane scrollPanel;
      Dimension labelSize = new Dimension(90, 25);
      Dimension horizontalGap = new Dimension(10, 0);
      Dimension verticalGap = new Dimension(0, 10);

      setLayout(new BorderLayout());


      toolbar = new JToolBar();
      toolbar.setFloatable(false);

      nextAction = new NextErrorAction(this);
      prevAction = new PrevErrorAction(this);

      addToolbarButton(toolbar, prevAction);
      toolbar.addSeparator(new Dimension(10, 0));
      addToolbarButton(toolbar, nextAction);
      // Disabled at first because the panel starts at index 0.
      prevAction.setEnabled(false);

      jtaCount = createTextArea();
      toolbar.addSeparator(new Dimension(10, 0));

      toolbar.add(jtaCount);
      add(toolbar, BorderLayout.NORTH);
      panel = new JPanel(new BorderLayout());
      if (hasMessage) {
        jtaMessage = createTextArea();
        jtaMessage.setPreferredSize(new Dimension(90, 25));
        frame = new JPanel();
        frame.setLayout(new BoxLayout(frame, BoxLayout.Y_AXIS));
        frame.add(Box.createRigidArea(new Dimension(0, 8)));
        frame.add(jtaMessage);
        panel.add(frame, BorderLayout.NORTH);
      }

      // The main panel where everything is going to be shown
      panelDetails = new JPanel();
      // Panel where the source Object is to be shown
      panelSourceObject = new JPanel();
      // Panel where the owner of the error is to be shown
      panelSourceName = new JPanel();
      // Panel where the error message is to be shown
      errorPanel = new JPanel();

      panelDetails.setLayout(new BoxLayout(panelDetails, BoxLayout.Y_AXIS));
      if (!isMobile()) {
        panelSourceObject.setLayout(new BoxLayout(panelSourceObject,
                                                  BoxLayout.X_AXIS));
        panelSourceName.setLayout(new BoxLayout(panelSourceName,
                                                BoxLayout.X_AXIS));
        errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.X_AXIS));
      }
      else {
        panelSourceObject.setLayout(new BoxLayout(panelSourceObject,
                                                  BoxLayout.Y_AXIS));
        panelSourceName.setLayout(new BoxLayout(panelSourceName,
                                                BoxLayout.Y_AXIS));
        errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
      }
      // label for source Object
      sourceObject = new JLabel("Source Object:");
      sourceObject.setAlignmentX(Component.LEFT_ALIGNMENT);
      sourceObject.setAlignmentY(Component.CENTER_ALIGNMENT);
      sourceObject.setPreferredSize(labelSize);
      jtaSourceObject = createTextArea();
      jtaSourceObject.setAlignmentX(Component.LEFT_ALIGNMENT);
      jtaSourceObject.setAlignmentY(Component.CENTER_ALIGNMENT);

      panelSourceObject.add(sourceObject);
      if (!isMobile())
        panelSourceObject.add(Box.createRigidArea(horizontalGap));
      panelSourceObject.add(jtaSourceObject);

      sourceName = new JLabel("Source Name:");
      sourceName.setAlignmentX(Component.LEFT_ALIGNMENT);
      sourceName.setAlignmentY(Component.CENTER_ALIGNMENT);
      sourceName.setPreferredSize(labelSize);
      jtaSourceName = createTextArea();
      jtaSourceName.setAlignmentX(Component.LEFT_ALIGNMENT);
      jtaSourceName.setAlignmentY(Component.CENTER_ALIGNMENT);

      panelSourceName.add(sourceName);
      if (!isMobile())
        panelSourceName.add(Box.createRigidArea(horizontalGap));
      panelSourceName.add(jtaSourceName);

      errorMessage = new JLabel("Error Message:");
      errorMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
      errorMessage.setAlignmentY(Component.TOP_ALIGNMENT);
      errorMessage.setPreferredSize(labelSize);
      jtaErrorMessage = createTextArea();
      jtaErrorMessage.setColumns(30);
      jtaErrorMessage.setRows(6);
      jtaErrorMessage.setAutoscrolls(true);
      jtaErrorMessage.setWrapStyleWord(true);
      jtaErrorMessage.setLineWrap(true);
      jtaErrorMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
      jtaErrorMessage.setAlignmentY(Component.TOP_ALIGNMENT);
      scrollPanel = new JScrollPane(jtaErrorMessage);

      Dimension tframe = jtaErrorMessage.getPreferredScrollableViewportSize();
      Dimension pframe = null;
      if (!isMobile()) {
        pframe = tframe;
      }
      else {
        pframe = new Dimension(tframe.width, tframe.height + 35);
        scrollPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        scrollPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        scrollPanel.setLocation(0, 0);
      }

      scrollPanel.setPreferredSize(pframe);

      errorPanel.add(errorMessage);
      if (!isMobile())
        errorPanel.add(Box.createRigidArea(horizontalGap));
      errorPanel.add(scrollPanel);

      panelDetails.add(Box.createRigidArea(verticalGap));
      panelDetails.add(panelSourceObject);
      panelDetails.add(Box.createRigidArea(verticalGap));
      panelDetails.add(panelSourceName);
      panelDetails.add(Box.createRigidArea(verticalGap));
      panelDetails.add(errorPanel);

      panel.add(panelDetails, BorderLayout.CENTER);
      add(panel, BorderLayout.CENTER);
    }

    /**
     * No bounds check here; displayError disables the next and previous actions at the ends of the
     * list.
     */
    protected void nextError() {
      index++;
      displayError();
    }

    protected void prevError() {
      index--;
      displayError();
    }

    /**
     * Panel without a message area.
     */
    public ResponsePanel(Response resp) {
      this.response = resp;
      makePanel(false);
      setupResponse();
    }

    public ResponsePanel(Response resp, String msg) {
      this.response = resp;
      // Panel with a message area above the details, holding msg.
      makePanel(true);
      jtaMessage.setText(msg);
      setupResponse();
    }

    public ResponsePanel(Response resp, String msg, Font fnt) {
      this(resp, msg);
      // The font is applied only when a message was given.
      if (msg != null) {
        jtaMessage.setFont(fnt);
      }
    }


    /**
     * A null response leaves both actions disabled and the fields empty. Otherwise it shows the
     * first error, which requires at least one error in the response.
     */
    private void setupResponse() {
      if (response == null) {
        nextAction.setEnabled(false);
        prevAction.setEnabled(false);
      }
      else {
        errors = response.getErrors();
        index = 0;
        if (errors.length > 1)
          toolbar.setVisible(true);
        else
          toolbar.setVisible(false);
        displayError();
      }
    }
  }

  /**
   * Toolbar action that steps the panel back one error.
   */
  class PrevErrorAction extends AbstractAction {
    ResponsePanel responsePanel;

    // decorate an Action with the appropriate icon, tooltip and other
    // attributes
    public PrevErrorAction(ResponsePanel responsePanel) {
      this.responsePanel = responsePanel;
      putValue(Action.NAME, "Previous Error");
      putValue(Action.SMALL_ICON, getIcon("navigation/Back16.gif"));
      putValue(Action.SHORT_DESCRIPTION, "Previous Error");
      putValue(Action.LONG_DESCRIPTION, "Show previous error");
      putValue(Action.ACTION_COMMAND_KEY, "prev-error");
    }

    // Invoked upon clicking the button.
    public void actionPerformed(ActionEvent ae) {
      responsePanel.prevError();
    }

    // load an ImageIcon from a given path within the jar file
    private ImageIcon getIcon(String path) {
      URL imgURL = null;
      ImageIcon icon = null;
      String fullpath = "/toolbarButtonGraphics/" + path;
      imgURL = getClass().getResource(fullpath);
      if (imgURL != null) {
        icon = new ImageIcon(imgURL);
      }
      return icon;
    }
  }

  /**
   * Toolbar action that steps the panel forward one error; its icon is loaded the same way as in
   * PrevErrorAction.
   */
  class NextErrorAction extends AbstractAction {
    ResponsePanel responsePanel;

    // decorate an Action with the appropriate icon, tooltip and other
    // attributes
    public NextErrorAction(ResponsePanel responsePanel) {
      this.responsePanel = responsePanel;
      putValue(Action.NAME, "Next Error");
      putValue(Action.SMALL_ICON, getIcon("navigation/Forward16.gif"));
      putValue(Action.SHORT_DESCRIPTION, "Next Error");
      putValue(Action.LONG_DESCRIPTION, "Show next error");
      putValue(Action.ACTION_COMMAND_KEY, "next-error");
    }

    // Invoked upon clicking the button.
    public void actionPerformed(ActionEvent ae) {
      responsePanel.nextError();
    }

    // load an ImageIcon from a given path within the jar file
    private ImageIcon getIcon(String path) {
      URL imgURL = null;
      ImageIcon icon = null;
      String fullpath = "/toolbarButtonGraphics/" + path;
      imgURL = getClass().getResource(fullpath);
      if (imgURL != null) {
        icon = new ImageIcon(imgURL);
      }
      return icon;
    }
  }

/**
 * @return the functionContext
 */
public Context getFunctionContext() {
	// Returns the context of the most recently initialized form, or null before any form has been
	// initialized.
	return functionContext;
}

}
