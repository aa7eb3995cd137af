package com.allevia.compatibility.pnuts;

import com.allevia.common.util.crypto.TextEncrypter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Timer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Session-scoped environment that takes web commands from HTTP requests and runs each one on its
 * own session request thread.
 */
public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {

	private static Font arial;

	private int state = 0;
	private int displayMode = 0;
	private boolean inModalDialog = false;
	private String command = null;
	private String userName = null;
	private String userPassword = null;
	private String formToShow = null;
	private String targetStation = null;
	private boolean autoTimeout = false;
	private Form blankForm = new Form();

	private boolean busy = false;
	
	private IDebugBrowser debugBrowser = null;
	
	protected static int MIN_HEIGHT;
	protected static int MIN_WIDTH;
	private boolean disableAutoTimeout = false;

	/**
	 * Lays out the dialog form at its preferred size and marks it as a dialog with result -1
	 * before showing it. Always returns null, even when a dialog was given.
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
	 * Lays out the form at its preferred size. When debugging with a debug browser attached, the
	 * browser is also sized and centred on the screen.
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

					int x = (screen.width - w) / 2;
					int y = (screen.height - h) / 2;
					// The offset is negative only when the minimum size is larger than the screen;
					// clamping to zero keeps the top-left corner on screen.
					if (x<0){
						x = 0;
					}
					if (y<0){
						y = 0;
					}
					
					// Debugging starts only if both the resize and the move succeed.
					if (debugBrowser.setSize(w, h) && debugBrowser.setLocation(x, y))
						debugBrowser.startDebugging();
				}
			}
		}
	}

	public boolean isBusy() {
		return this.busy;
	}

	/**
	 * Only the cursor changes here; the busy field itself is not updated.
	 */
	protected void setBusy(boolean set) {
		if (set)
			showWaitCursor();
		else
			showDefaultCursor();
	}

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
	 * Returns false on timer, function-worker and form background threads, and while the
	 * environment is stopping.
	 */
	protected boolean isOkToStart() {
		Thread t = Thread.currentThread();
		boolean b1 = t instanceof com.allevia.compatibility.ui.Timer.TimerThread;
		boolean b2 = t instanceof FunctionThreadWorker;
		boolean b3 = t instanceof Form.FormBackgroundThread;
		boolean b4 = this.isStopping();
		return !(b1 || b2 || b3 || b4);
	}

	/**
	 * Logs on as a new user, pushing a session state on top of the current one. If any step fails,
	 * the user at the top of the session stack is logged back in, their form is restarted, and the
	 * exception is rethrown. Returns true only when autoShow is set and a form from the user or
	 * station was shown.
	 */
	public boolean _logon(String userName, String password, boolean autoShow)
			throws Exception {

		boolean show = false;

		// Dialogs and the blank placeholder form are never stopped here; only a real current form
		// is stopped before the user changes.
		Form dlg = getCurrentForm();
		if (dlg.isDialog() || dlg.equals(blankForm))
			dlg = null;
		if (dlg != null)
			stopForm(dlg, false);

		if (getServer().isLoggedIn()) {
			getServer().logout();
			setTrxInfo(null);
		}
		try {
			getServer().login(userName, password);
			SessionState ss = (SessionState) sessionStack
					.push(new SessionState(getUserManager().getCurrentUser()));
			setTrxInfo(ss.getCrew());
			ss.setUserLocale(getServer().getMessagesManager().getTestLocale());
			showLocale = true;
			fireCurrentObjectEvent("User", ss.getUser());
			// all succeeded - store credentials
			map.put(ss.getName(), password);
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
			// With an empty stack there is no previous user to restore, so the exception is simply
			// rethrown.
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

	private void setDisplayMode(int tab) {
		this.displayMode = tab;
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
		// True when any parameter is named "cmd", even if its value is empty.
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
		// Access is denied whenever the logged-in user cannot be read, and for any command not
		// listed below. Login is the only command allowed without a logged-in user.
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
	 * Reads the request parameters into the request fields and runs the "cmd" command. Every
	 * failure is logged and shown as an error dialog instead of being thrown. The request fields
	 * are cleared at the start, on error and at the end, so values never carry over to the next
	 * request.
	 */
	private void executeCommand(HttpServletRequest request) throws Exception {
		// ////////////////////////////////
		// Parse request parameters.
		// ////////////////////////////////
		resetParameters();
		try {
			Enumeration names = request.getParameterNames();
			while (names.hasMoreElements()) {
				String temp = null;
				String key = (String) names.nextElement();
				if (key.equals("cmd"))
					setRequestCommand(request.getParameter(key));
				else if (key.equals("usr"))
					setRequestUser(request.getParameter(key).trim());
				else if (key.equals("pwd")) {
					// The password parameter arrives encrypted and is decrypted before it is
					// stored.
					temp = request.getParameter(key).trim();
					TextEncrypter crypter = new TextEncrypter();
					setRequestPassword(crypter.decrypt(temp));
				}
				else if (key.equals("frm")) {
					temp = request.getParameter(key).trim();
					// Empty form, station and timeout values are ignored, so those fields stay at
					// their reset values.
					if (null != temp && temp.length() > 0)
						setRequestForm(temp);
				}
				else if (key.equals("sta")) {
					temp = request.getParameter(key).trim();
					if (null != temp && temp.length() > 0)
						setRequestStation(temp);
				}
				else if (key.equals("tim")) {
					temp = request.getParameter(key).trim();
					if (null != temp && temp.length() > 0)
						setRequestTimeout(new Boolean(temp).booleanValue());
				}
			}

			String cmd = getRequestCommand();
			// A request with no command changes nothing, including the display mode and toolbar
			// below.
			if (null == cmd || 0 == cmd.length())
				return;

			setDisplayMode(1);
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
					// Logging on again as the user who is already logged in is refused with a
					// message.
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
					// An empty or missing station name skips the existence check and is passed to
					// setStation as it is.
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
					// The stored flag is the inverse of the "tim" parameter, so tim=true turns
					// automatic timeout on. The session is set up again only when the flag really
					// changes.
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
		new SessionRequestThread(getCurrentForm(), request).start();
	}

	/**
	 * Shows the options dialog. Returns {station name or null, selected time zone, disable-timeout
	 * flag} when OK (1) is chosen, and null on cancel, any other result, or an exception.
	 */
	private Object[] optionsDialog(String[] stations, String stationId, String[] timeZones, String timeZone, boolean disableTimeout) {
		int x = 20;
		Object result[] = null;
		
		
		Dimension labelSize = null;

		// In mobile mode the controls fill the mobile width minus the inset on both sides.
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
	 * Asks for the form factor and returns "N", "T" or "M" for dialog results 1, 2 or 3. Any other
	 * result, or an exception, gives "N".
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

		// All three buttons are centred horizontally in the mobile width and stacked 11 pixels
		// apart.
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
}
