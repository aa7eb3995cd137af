package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ActivityThread;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityRecover;
import com.talvaria.activity.IActivitySet;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.transactiongrouping.UserTransaction;

import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * ActivityContainer wraps an Activity and runs it on an ActivityThread.
 *
 */
public class ActivityContainer
		implements IActivity, IActivitySet, IActivityRecover, IParentRuntimeStep {
	private String				activityClass	= null;

	private Activity			activity		= null;

	private ActivityThread		activityThread	= null;

	private ConfigurationItem[]	ciArray			= null;

	private volatile Response	lastResponse;

	private ActivitySetStep		activitySetStep;

	private RuntimeActivitySetStep			parentRuntimeStep;

	private transient EventListenerList listeners	= new EventListenerList();

	private Environment			environment		= null;

	/**
	 * Creates a new empty container. Unlike the other constructor, this one sets no
	 * activity class, parent or server.
	 */
	public ActivityContainer() {
		activityThread = new ActivityThread(this, "ActivitySet=?/Step=?");
	}

	/**
	 * Creates an activity wrapper for the given activity class.
	 *
	 * @param activityClass the name of the class implementing the activity
	 * @param activitySetStep the step that contains this activity
	 * @param priority the priority of the activity
	 * @throws ClassNotFoundException
	 */
	public ActivityContainer(String activityClass, ActivitySetStep activitySetStep,
			int priority) throws ClassNotFoundException {
		// setActivityClass swallows ClassNotFoundException and leaves activity null on failure, so
		// the declared exception is thrown here instead.
		setActivityClass(activityClass);
		if (activity == null) {
			throw new ClassNotFoundException(activityClass);
		}
		activity.setParent(this);
		activity.setServer(activitySetStep.getServerImpl());

		this.activitySetStep = activitySetStep;

		// Thread name takes the set and step names, e.g. set "Pack" and step "Label" give
		// "ActivitySet=Pack/Step=Label"; activitySetStep and its parent must not be null.
		activityThread = new ActivityThread(this,
				"ActivitySet=" + activitySetStep.getParent().getName() + "/Step="
						+ activitySetStep.getName(),
				priority, true);
	}

	/**
	 * Aborts the execution of the activity.
	 */
	public boolean activityAbort() {
		return activityThread.abort();
	}

	/**
	 * Executes the activity and returns its response.
	 */
	public Response activityExecute() {
		return activity.activityExecute();
	}

	/**
	 * Suspends (temporarily stops the execution of) the activity.
	 */
	public boolean activityHold() {
		return activityThread.hold();
	}

	/**
	 * Resets the activity.
	 * First, it resets the activity thread.
	 * If that succeeds, it calls the activity reset() method.
	 */
	public boolean activityReset() {
		// The activity is only reset when the thread agrees to reset, so a refused reset leaves
		// the activity state untouched.
		boolean reset = activityThread.reset();
		if (reset) {
			activity.reset();
		}
		return reset;
	}

	/**
	 * Restarts the activity execution.
	 */
	public boolean activityRestart() {
		return activityThread.restart();
	}

	/**
	 * Starts execution of the activity.
	 */
	public boolean activityStart() {
		return activityStart(null);
	}

	/**
	 * Starts execution of the activity.
	 */
	public boolean activityStart(UserTransaction userTransaction) {
		// A null transaction keeps whatever transaction the thread already holds rather than
		// clearing it.
		if (userTransaction != null) {
			activityThread.setUserTransaction(userTransaction);
		}
		return activityThread.start();
	}

	/**
	 *  Stops execution of the activity.
	 */
	public boolean activityStop() {
		return activityThread.stop();
	}

	/**
	 * @see com.talvaria.activity.IActivity#configurationDescriptors()
	 */
	public ItemDescriptor[] configurationDescriptors() {
		return activity.configurationDescriptors();
	}

	/**
	 * Returns the configuration items of the activity.
	 */
	public ConfigurationItem[] getConfiguration() {
		return activity.getConfiguration();
	}

	/**
	 * @see com.talvaria.activity.IActivity#getConfigurationItem(String)
	 */
	public Object getConfigurationItem(String name) {
		return activity.getConfigurationItem(name);
	}

	/**
	 * @see com.talvaria.activity.IActivity#getInputItem(String)
	 */
	public Object getInputItem(String name) {
		return activity.getInputItem(name);
	}

	public Response getLastError() {
		return lastResponse;
	}

	/**
	 * @see com.talvaria.activity.IActivity#getOutputItem(String)
	 */
	public Object getOutputItem(String name) {
		return activity.getOutputItem(name);
	}

	/**
	 * @see com.talvaria.activity.IActivity#inputDescriptors()
	 */
	public ItemDescriptor[] inputDescriptors() {
		return activity.inputDescriptors();
	}

	/**
	 * @see com.talvaria.activity.IActivity#outputDescriptors()
	 */
	public ItemDescriptor[] outputDescriptors() {
		return activity.outputDescriptors();
	}

	/**
	 * @see com.talvaria.activity.IActivity#setConfiguration(ConfigurationItem[])
	 */
	public void setConfiguration(ConfigurationItem[] ciArray) {
		this.ciArray = ciArray;
		activity.setConfiguration(ciArray);
	}

	/**
	 * @see com.talvaria.activity.IActivity#setConfigurationItem(String, Object)
	 */
	public void setConfigurationItem(String name, Object value) {
		// The returned value is discarded; the activity's getter runs once before the set.
		getConfigurationItem(name);
		activity.setConfigurationItem(name, value);
	}

	/**
	 * @see com.talvaria.activity.IActivity#setInputItem(String, Object)
	 */
	public void setInputItem(String name, Object value) {
		activity.setInputItem(name, value);
	}

	public void stateChanged(int state, Response lastResponse) {
		// Stored before the event fires so listeners calling getLastError see the response of this
		// change; volatile because the call may come from the activity thread.
		this.lastResponse = lastResponse;
		fireActivityStateChangeEvent(state, lastResponse);
	}

	public int getState() {
		return activityThread.getState();
	}

	public String getActivityDescription() {
		return activity.getActivityDescription();
	}

	/**
	 * Does nothing and returns null.
	 */
	public Object fireActivityEvaluateScript(String scriptExpression,
			ScriptArgument[] args) {
		return null;
	}

	/**
	 * Gets the wrapped activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/************************************************************
	 * Listener stuff
	 ************************************************************
	 */

	protected final void addEventListener(Class listenerClass,
			EventListener listener) {
		// listeners is transient and comes back null after deserialization, so it is rebuilt
		// lazily here and every access checks for null.
		if (listeners == null)
			listeners = new EventListenerList();
		listeners.add(listenerClass, listener);
	}

	protected final void removeEventListener(Class listenerClass,
			EventListener listener) {
		if (listeners != null)
			listeners.remove(listenerClass, listener);
	}

	protected final Object[] getListenerList() {
		if (listeners == null)
			return new Object[0];
		return listeners.getListenerList();
	}

	protected final EventListener[] getListeners(Class listenerClass) {
		if (listeners != null)
			return listeners.getListeners(listenerClass);
		// Empty array typed to listenerClass so the caller's cast to
		// ActivityStateChangeEventListener[] still succeeds.
		return (EventListener[]) Array.newInstance(listenerClass, 0);
	}

	/**
	 * Adds an {@link ActivityStateChangeEventListener} to the
	 * {@link ActivityContainer} implementation.
	 */
	public void addActivityStateChangeEventListener(
			ActivityStateChangeEventListener l) {
		addEventListener(ActivityStateChangeEventListener.class, l);
	}

	/**
	 * Removes an {@link ActivityStateChangeEventListener} from the
	 * {@link ActivityContainer} implementation.
	 */
	public void removeActivityStateChangeEventListener(
			ActivityStateChangeEventListener l) {
		removeEventListener(ActivityStateChangeEventListener.class, l);
	}

	/**
	 * Fires an {@link ActivityStateChangeEvent} to all listeners.
	 * 
	 * @param activityID   activity state (SUCCESS, EXECUTING, etc.)
	 * @param activityInfo a {@link Response} object
	 * @see com.talvaria.activity.IActivity
	 */
	protected void fireActivityStateChangeEvent(int activityID, Response activityInfo) {
		ActivityStateChangeEvent ev = new ActivityStateChangeEvent(this, activityID,
				activityInfo);
		// EventListenerList returns a copy, so listeners added or removed during dispatch do not
		// affect this loop.
		ActivityStateChangeEventListener[] listeners = (ActivityStateChangeEventListener[]) getListeners(
				ActivityStateChangeEventListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].stateChanged(ev);
	}

	public String getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(String activityClass) {
		this.activityClass = activityClass;
		try {
			// Replaces any previous activity; parent runtime step and cached configuration are
			// reapplied to the new instance, but environment, parent and server are not.
			activity = Activity.makeInstance(activityClass);
			activity.setParentRuntimeStep(getParentRuntimeStep());
			// ciArray holds the last configuration passed to setConfiguration, so switching the
			// class keeps the configuration; the call re-stores the same array.
			if (ciArray != null) {
				setConfiguration(ciArray);
			}
		} catch (ClassNotFoundException e) {
			// Every method that delegates to activity throws NullPointerException until a loadable
			// class is set.
			activity = null;
			EventLog.logException(e, ActivityContainer.class,
					"load(" + activityClass + ")");
		}
	}


	/**
	 * @return the current activity set step for this container
	 */
	public ActivitySetStep getActivitySetStep() {
		return activitySetStep;
	}

	/**
	 * Sets the activity set step for the container.
	 * @param activitySetStep the current activity step for this container
	 */
	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		this.activitySetStep = activitySetStep;
	}

	/**
	 * Returns the environment for the container.
	 * @return Environment environment
	 * @throws IllegalStateException if the environment has not been set
	 * @see com.talvaria.activity.IActivity#getEnvironment()
	 */
	public Environment getEnvironment() {
		// Only setEnvironment assigns environment; neither constructor does, so this throws until
		// it is called.
		if (environment == null)
			throw new IllegalStateException("Environment not set.");
		return environment;
	}

	/**
	 * Returns the environment for a general activity.
	 * This is the same as getEnvironment().
	 * @see com.talvaria.activity.IActivity#getEnvironmentGeneral()
	 */
	public Environment getEnvironmentGeneral() {
		return getEnvironment();
	}

	/**
	 * Sets the environment and passes it on to the activity, if any,
	 * which also gets this container as its parent.
	 * 
	 * @see com.talvaria.activity.IActivity#setEnvironment(Environment)
	 */
	public void setEnvironment(Environment environment) {
		this.environment = environment;
		// An activity created later by setActivityClass does not receive this environment or
		// parent; call setEnvironment again after changing the class.
		if (activity != null) {
			activity.setEnvironment(environment);
			activity.setParent(this);
		}
	}

	/**
	 * @see com.talvaria.activity.IActivity#getActivityType()
	 */
	public int getActivityType() {
		// activity type of a container
		return 2;
	}

	/**
	 * @see com.talvaria.activity.IActivitySet#activitySetStart_()
	 */
	public void activitySetStart_() {
		activity.startup();
	}

	/**
	 * @see com.talvaria.activity.IActivitySet#activitySetStop_()
	 */
	public void activitySetStop_() {
		// The activity is shut down before its thread.
		activity.shutdown();
		activityThread.shutdown();
	}

	/**
	 * Recovers the activity through the activity thread; see its recover() method.
	 */
	public boolean activityRecover(Environment env, int succ) {
		return activityThread.recover(env, succ);
	}

	@Override
	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	@Override
	public void setParentRuntimeStep(RuntimeActivitySetStep parentRuntime) {
		this.parentRuntimeStep = parentRuntime;
		// Before an activity exists, the step is only stored; setActivityClass passes it on later.
		if (null != activity) {
			activity.setParentRuntimeStep(parentRuntime);
		}

	}
}
