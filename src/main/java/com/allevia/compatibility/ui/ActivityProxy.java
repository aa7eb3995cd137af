package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionsImpl;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ActivityThread;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activity.ScriptItem;
import com.talvaria.transactiongrouping.UserTransaction;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;

/**
 * Wrapper for Activity.
 */
public class ActivityProxy extends CComponent implements INonVisualComponent, IActivity {

	public ActivityProxy() {
	}

	/**
	 * Accepts a string parameter that represents the class name of the actual
	 * Activity to load
	 */
	public ActivityProxy(String activityClassName) {
		// activityClass is recorded even when loading fails; activity then stays null.
		setActivityClass(activityClassName);
	}

	
	//==============Extra methods===============//


	/**
	 * gets onAborted event string
	 * @return onAborted event string
	 * 
	 */
	public String getOnAbortedScript() {
		return retrieve("onAborted");
	}

	/**
	 * gets onAborting event string
	 * @return onAborting event string
	 */
	public String getOnAbortingScript() {
		return retrieve("onAborting");
	}

	/**
	 * gets onComplete event string
	 * @return onComplete event string
	 */
	public String getOnCompleteScript() {
		return retrieve("onComplete");
	}

	/**
	 * gets onError event string
	 * @return onError event string
	 */
	public String getOnErrorScript() {
		return retrieve("onError");
	}

	/**
	 * gets onHeld event string
	 * @return onHeld event string
	 */
	public String getOnHeldScript() {
		return retrieve("onHeld");
	}

	/**
	 * gets onHolding event string
	 * @return onHolding event string
	 */
	public String getOnHoldingScript() {
		return retrieve("onHolding");
	}

	/**
	 * gets onIdle event string
	 * @return onIdle event string
	 */
	public String getOnIdleScript() {
		return retrieve("onIdle");
	}

	/**
	 * gets onRestarting event string
	 * @return onRestarting event string
	 */
	public String getOnRestartingScript() {
		return retrieve("onRestarting");
	}

	/**
	 * gets onRunning event string
	 * @return onRunning event string
	 */
	public String getOnRunningScript() {
		return retrieve("onRunning");
	}

	/**
	 * gets onStopped event string
	 * @return onStopped event string
	 */
	public String getOnStoppedScript() {
		return retrieve("onStopped");
	}

	/**
	 * gets onStopping event string
	 * @return onStopping event string
	 */
	public String getOnStoppingScript() {
		return retrieve("onStopping");
	}

	/**
	 * get all script items from activity
	 * @return ScriptItem[]
	 */
	public ScriptItem[] getScriptItems() {
		// Returns null, not an empty array, when no activity is loaded; otherwise one item per
		// event the activity declares, each filled with its stored script text.
		if (activity != null) {
			String[] activityEvents = activity.getActivityEvents();
			ScriptItem[] scriptItems = new ScriptItem[activityEvents.length];

			for (int idx = 0; idx < scriptItems.length; idx++) {
				scriptItems[idx] = new ScriptItem();
				scriptItems[idx].setName(activityEvents[idx]);
				scriptItems[idx].setText(this.retrieve(activityEvents[idx]));
			}

			return scriptItems;
		}

		return null;
	}

	/**
	 * Gets the server for accessing application bean and process operations.
	 */
	private ServerImpl getServer() {
		ServerImpl server = null;

		// Design time always uses the default server; at runtime the top form's server is used,
		// and the default when there is no form or it has none.
		if (isInDesignTime()) {
			server = ServerImpl.getDefaultServer();
		} else {
			Form top = getTopParent();

			if (top != null) {
				server = top.getServer();
			}

			server = server != null ? server : ServerImpl.getDefaultServer();
		}

		return server;
	}

	/**
	 * Determines if the component is in design or runtime.
	 * 
	 * @return true if component is in design time
	 */
	protected boolean isInDesignTime() {
		// A component with no top-level form counts as runtime.
		Form top = getTopParent();
		boolean designHosted = false;

		if (top != null)
			designHosted = top.getDesignHosted();

		return designHosted;
	}

	/**
	 * set onAborted event string
	 * @param abortedScript onAborted event string
	 * 
	 */
	public void setOnAbortedScript(String abortedScript) {
		this.put("onAborted", abortedScript);
	}
	
	/**
	 * set onAborting event string
	 * @param abortingScript onAborting event string
	 * 
	 */
	public void setOnAbortingScript(String abortingScript) {
		this.put("onAborting", abortingScript);
	}

	/**
	 * set onComplete event string
	 * @param completeScript onComplete event string
	 * 
	 */
	public void setOnCompleteScript(String completeScript) {
		this.put("onComplete", completeScript);
	}
	
	/**
	 * set onError event string
	 * @param errorScript onError event string
	 * 
	 */
	public void setOnErrorScript(String errorScript) {
		this.put("onError", errorScript);
	}
	
	/**
	 * set onHeld event string
	 * @param heldScript onHeld event string
	 * 
	 */
	public void setOnHeldScript(String heldScript) {
		this.put("onHeld", heldScript);
	}
	
	/**
	 * set onHolding event string
	 * @param holdingScript onHolding event string
	 * 
	 */
	public void setOnHoldingScript(String holdingScript) {
		this.put("onHolding", holdingScript);
	}

	/**
	 * set onIdle event string
	 * @param idleScript onIdle event string
	 * 
	 */
	public void setOnIdleScript(String idleScript) {
		this.put("onIdle", idleScript);
	}
	
	/**
	 * set onRestarting event string
	 * @param restartingScript onRestarting event string
	 * 
	 */
	public void setOnRestartingScript(String restartingScript) {
		this.put("onRestarting", restartingScript);
	}

	/**
	 * set onRunning event string
	 * @param runningScript onRunning event string
	 * 
	 */
	public void setOnRunningScript(String runningScript) {
		this.put("onRunning", runningScript);
	}

	/**
	 * set onStopped event string
	 * @param stoppedScript onStopped event string
	 * 
	 */
	public void setOnStoppedScript(String stoppedScript) {
		this.put("onStopped", stoppedScript);
	}

	/**
	 * set onStopping event string
	 * 
	 * @param stoppingScript onStopping event string
	 * 
	 */
	public void setOnStoppingScript(String stoppingScript) {
		this.put("onStopping", stoppingScript);
	}

	/**
	 * set Script items
	 * 
	 * @param sitems []script items
	 * 
	 */
	public void setScriptItems(ScriptItem[] sitems) {
		// Existing scripts are cleared first, so passing null removes every script; items are
		// stored in array order, so a later duplicate name overwrites an earlier one.
		scripts.clear();

		if (sitems == null)
			return;
		else {
			for (int idx = 0; idx < sitems.length; idx++)
				this.put(sitems[idx].getName(), sitems[idx].getText());
		}
	}

	//=============End ExtraMethods================//

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityAbort()
	 */
	public boolean activityAbort() {
		// The checks run in order thread, then enabled; any exception, including from abort, is
		// printed and reported as false.
		try {
			if (activityThread == null)
				return false;

			// If the activityProxy object is not enabled, 
			// the activity will not be executed.
			if (!getEnabled())
				return false;

			return activityThread.abort();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityExecute()
	 */
	public Response activityExecute() {
		// A disabled proxy and a missing activity both return a Response that holds one error, not
		// null; "Not Enabled" is checked first.
		if (activity != null && getEnabled())
			return activity.activityExecute(); // Invoke the activity.

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled()) {
			Exception ex = new Exception("Not Enabled");
			com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error(ex, getServer());
			Response response = new Response();
			response.addError(error);
			return response;
		}

		Exception ex = new Exception("activity cannot be null");
		com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error(ex, getServer());
		Response response = new Response();
		response.addError(error);
		return response;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityHold()
	 */
	public boolean activityHold() {
		// Hold needs a thread that start already created; it never creates one itself.
		if (activityThread == null )
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled())
			return false;
		
		return activityThread.hold();
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityReset()
	 */
	public boolean activityReset() {
		if (activityThread == null)
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled()) 
			return false;
		else {
			// The activity is reset only when the thread reset succeeds, so the two stay in step.
			boolean result = activityThread.reset();

			// We use the activityThread entry to reset both the activityThread and the activity.
			if (result)
				activity.reset();

			return result;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityRestart()
	 */
	public boolean activityRestart() {
		if (activityThread == null)
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled())
			return false;
		
		return activityThread.restart();
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityStart()
	 */
	public boolean activityStart() {
		// Start creates the thread lazily, so it can be the first control call; the thread is
		// built even when the proxy is disabled.
		if (activityThread == null)
			createActivityThread();

		if (activityThread == null)
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled())
			return false;
		else
			return activityThread.start();
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityStart(com.talvaria.transactiongrouping.UserTransaction)
	 */
	public boolean activityStart(UserTransaction tran) {
		if (activityThread == null)
			createActivityThread();
		
		if (activityThread == null)
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled())
			return false;
		else {
			// A null transaction leaves any transaction already on the thread in place.
			if (tran != null)
				activityThread.setUserTransaction(tran);

			return activityThread.start();
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#activityStop()
	 */
	public boolean activityStop() {
		if (activityThread == null)
			return false;

		// If the activityProxy object is not enabled, 
		// the activity will not be executed.
		if (!getEnabled())
			return false;
		else
			return activityThread.stop();

	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#configurationDescriptors()
	 */
	public ItemDescriptor[] configurationDescriptors() {
		if (activity != null) {
			return activity.configurationDescriptors();
		} else {
			return null;
		}
	}

	public String getActivityClass() {
		return activityClass;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getBaseName()
	 */
	public String getBaseName() {
		if (activity != null) {
			return activity.getBaseName();
		} else {
			// Default name when no activity is loaded; createActivityThread then names the thread
			// "activityProxyThread".
			return "activityProxy";
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getConfiguration()
	 */
	public ConfigurationItem[] getConfiguration() {
		if (activity != null) {
			return activity.getConfiguration();
		} else {
			// Returns an empty array, not null, unlike the descriptor getters.
			return new ConfigurationItem[0];
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getConfigurationItem(java.lang.String)
	 */
	public Object getConfigurationItem(String itemName) {
		if (activity != null) {
			return activity.getConfigurationItem(itemName);
		} else {
			return null;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getEvents()
	 */
	public String[] getEvents() {
		if (activity != null) {
			String[] activityEvents = activity.getActivityEvents();
			// The proxy's own events always come first, followed by the activity's. Example: 13
			// fixed plus 2 activity events gives 15 entries.
			String[] events = ActivityProxy.events;

			if (activityEvents != null && activityEvents.length > 0) {
				// Combine the two arrays
				events = new String[ActivityProxy.events.length + activityEvents.length];

				System.arraycopy(ActivityProxy.events, 0, events, 0, ActivityProxy.events.length);
				System.arraycopy(activityEvents, 0, events, ActivityProxy.events.length, activityEvents.length);
			}

			return events;
		}

		return ActivityProxy.events;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getInputItem(java.lang.String)
	 */
	public Object getInputItem(String itemName) {
		if (activity != null) {
			return activity.getInputItem(itemName);
		} else {
			return null;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getLastError()
	 */
	public Response getLastError() {
		if (activity != null) {
			return activity.getLastError();
		} else {
			return null;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getNativeComponent()
	 */
	public Object getNativeComponent() {
		return null;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getOutputItem(java.lang.String)
	 */
	public Object getOutputItem(String itemName) {
		if (activity != null) {
			return activity.getOutputItem(itemName);
		}

		return null;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#inputDescriptors()
	 */
	public ItemDescriptor[] inputDescriptors() {
		if (activity != null) {
			return activity.inputDescriptors();
		} else {
			return null;
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#outputDescriptors()
	 */
	public ItemDescriptor[] outputDescriptors() {
		if (activity != null) {
			return activity.outputDescriptors();
		} else {
			return null;
		}
	}

	/**
	 * Creates an instance of the activity specified and initializes its
	 * defaults
	 * 
	 * @param newValue
	 *            the name of the activity to load
	 */
	public void setActivityClass(String newValue) {

		activityClass = newValue;

		try {
			activity = Activity.makeInstance(newValue);
			// Configuration set before the class was loaded is replayed onto the new activity.
			if (ciArray != null) { // If we were deferring this call, execute it now
				this.setConfiguration(ciArray);
			}
		} catch (ClassNotFoundException cnf) {
			activity = null;
			EventLog.logException(cnf, ActivityProxy.class, "load(" + newValue + ")");
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#setConfiguration(com.talvaria.activity.ConfigurationItem[])
	 */
	public void setConfiguration(ConfigurationItem[] cItems) {
		// Kept even when no activity exists, so setActivityClass can apply it later.
		ciArray = cItems; // We need to remember this in case the
		// activity is not loaded yet

		if (activity != null) {
			activity.setConfiguration(cItems);
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#setConfigurationItem(java.lang.String, java.lang.Object)
	 */
	public void setConfigurationItem(String itemName, Object value) {
		// The old value is read before the change, so listeners get the true before and after;
		// nothing fires without an activity.
		Object oldValue = getConfigurationItem(itemName);
		if (activity != null) {
			activity.setConfigurationItem(itemName, value);
			firePropertyChange(itemName, oldValue, value);
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#setInputItem(java.lang.String, java.lang.Object)
	 */
	public void setInputItem(String itemName, Object value) {
		if (activity != null) {
			activity.setInputItem(itemName, value);
		}
	}

	/** Invoked by the base class after everything else is ready */
	protected void start_(boolean recovering) throws Exception {
		// Order matters: web mode, thread, script functions and environment must all be set before
		// startup. getEnvironment throws when no form environment is available.
		if (activity != null) {
			setWeb(recovering);

			if (activityThread == null) {
				createActivityThread();
			}

			Form top = getTopParent();
			if (top != null) {
				Context ctx = top.getContext();

				activity.setFunctions(new FunctionsImpl(ctx));
			}

			if (environment == null)
				getEnvironment();


			activity.startup();
		}
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#stateChanged(int, com.allevia.compatibility.client.Response)
	 */
	public void stateChanged(int newState, Response resp) {
		// Listeners are notified at once, on the caller's thread; scripts run directly in web mode
		// and on the Swing event thread otherwise.
		fireActivityStateChangeEvent(newState, resp);

		if (isWeb()) {
			switch (newState) {
			// States 0 to 9 map to the lifecycle scripts in the order of the events list; state 10
			// runs onError with the Response; other values run no script.
			case 0:
				fireEvaluateScript("onIdle", null);
				break;
			case 1:
				fireEvaluateScript("onRunning", null);
				break;
			case 2:
				fireEvaluateScript("onComplete", null);
				break;
			case 3:
				fireEvaluateScript("onHolding", null);
				break;
			case 4:
				fireEvaluateScript("onHeld", null);
				break;
			case 5:
				fireEvaluateScript("onRestarting", null);
				break;
			case 6:
				fireEvaluateScript("onStopping", null);
				break;
			case 7:
				fireEvaluateScript("onStopped", null);
				break;
			case 8:
				fireEvaluateScript("onAborting", null);
				break;
			case 9:
				fireEvaluateScript("onAborted", null);
				break;
			case 10:
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("Response", resp);
				fireEvaluateScript("onError", args);
				break;
			default:
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switch (newState) {
					case 0:
						fireEvaluateScript("onIdle", null);
						break;
					case 1:
						fireEvaluateScript("onRunning", null);
						break;
					case 2:
						fireEvaluateScript("onComplete", null);
						break;
					case 3:
						fireEvaluateScript("onHolding", null);
						break;
					case 4:
						fireEvaluateScript("onHeld", null);
						break;
					case 5:
						fireEvaluateScript("onRestarting", null);
						break;
					case 6:
						fireEvaluateScript("onStopping", null);
						break;
					case 7:
						fireEvaluateScript("onStopped", null);
						break;
					case 8:
						fireEvaluateScript("onAborting", null);
						break;
					case 9:
						fireEvaluateScript("onAborted", null);
						break;
					case 10:
						ScriptArgument[] args = new ScriptArgument[1];
						args[0] = new ScriptArgument("Response", resp);
						fireEvaluateScript("onError", args);
						break;
					default:
					}
				}
			});
		}
	}

	/**
	 * Invoked by the superclass to tell the component to do
	 * its clean.		  
	 */
	protected void stop_() {
			// The activity shuts down before its thread; the thread is dropped, so the next start
			// builds a new one.
			if (activity != null)
				activity.shutdown();
		if (activityThread != null)
			activityThread.shutdown();
		activityThread = null;
	}

	private ActivityThread activityThread = null;
	private String activityClass = null;
	private Activity activity = null;
	private ConfigurationItem[] ciArray = null;
	private boolean enabled = true;

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getState()
	 */
	public int getState() {
		if (activityThread != null) {
			return activityThread.getState();
		}

		// With no thread, the state is reported as 0, the idle state.
		return 0;
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getActivityDescription()
	 */
	public String getActivityDescription() {
		// Throws NullPointerException when no activity is loaded.
		return activity.getActivityDescription();
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#fireActivityEvaluateScript(java.lang.String, ScriptArgument[])
	 */
	public Object fireActivityEvaluateScript(String script, ScriptArgument[] args) {
		return fireEvaluateScript(script, args);
	}

	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#addActivityStateChangeEventListener(com.talvaria.activity.ActivityStateChangeEventListener)
	 */
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener l) {
		addEventListener(ActivityStateChangeEventListener.class, l);
	}
	
	/*(non-Javadoc)
	 * @see com.talvaria.activity.IActivity#removeActivityStateChangeEventListener(com.talvaria.activity.ActivityStateChangeEventListener)
	 */
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener l) {
		removeEventListener(ActivityStateChangeEventListener.class, l);
	}

	/**
	 * Notifies all registered state change listeners.
	 */
	protected void fireActivityStateChangeEvent(int state, Response resp) {
		ActivityStateChangeEvent ev = new ActivityStateChangeEvent(this, state, resp);
		ActivityStateChangeEventListener[] asce = (ActivityStateChangeEventListener[]) getListeners(ActivityStateChangeEventListener.class);
		for (int i = 0; i < asce.length; i++)
			asce[i].stateChanged(ev);
	}

	public Environment getEnvironment() {
		// The environment is taken from the script listener only when that listener is a
		// FormEnvironment, and it is wired into the activity only once.
		if ( environment == null && scriptListener != null && scriptListener instanceof FormEnvironment ) {
			environment = (FormEnvironment)scriptListener;
			
			if ( activity != null && environment != null ) {
				activity.setEnvironment(environment);
				activity.setServer(environment.getServer());
				activity.setParent(this);
			}
		}
		if ( environment == null ) {
			throw new IllegalStateException( "Form environment not set." );
		}
		return environment;
	}
	
	public void setEnvironment(Environment env) {
		environment = env;
		
		// A null environment is stored but is not passed to the activity.
		if ( activity != null && env != null  ) {
			activity.setEnvironment(env);
			activity.setServer(env.getServer());
			activity.setParent(this);
		}
	}
	
	private Environment environment = null;


	private void createActivityThread( ) {
		if ( activityThread == null ) {
			String name = getBaseName();
			// A blank base name gives "ActivityThread"; otherwise "Thread" is appended, e.g.
			// "MyTask" becomes "MyTaskThread".
			if ( name == null || name.trim().length() == 0 ) {
				name = "ActivityThread";
			}
			else {
				name += "Thread";
			}
			
			activityThread = new ActivityThread( this, name );
		}
	}
	
	public ActivitySetStep getActivitySetStep() {
		return null;
	}
	
	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		
	}
	
	public int getActivityType() {
		return 2;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean newValue) {
		boolean old = enabled;
		enabled = newValue;	
		firePropertyChange("enabled", old, newValue);
	}
	
	/* (non-Javadoc)
	 * @see com.talvaria.activity.IActivity#getEnvironmentGeneral()
	 */
	public Environment getEnvironmentGeneral() {
		return getEnvironment();
	}

	/**
	 * Fixed events offered by every proxy; the entries from onIdle to onError line up with states
	 * 0 to 10 in stateChanged.
	 */
	private static final String [] events = {
			"formPropertyChanged",
			"globalPropertyChanged",
			"onIdle",
			"onRunning",
			"onComplete",
			"onHolding", 
			"onHeld",
			"onRestarting",
			"onStopping", 
			"onStopped", 
			"onAborting", 
			"onAborted", 
			"onError"
		};
	
}
