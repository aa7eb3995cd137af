package com.talvaria.activityset;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.ActivitySetVariable;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityRecover;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * ActivitySetContainer is an IActivity (It is an activity, and it contains an
 * activity).
 *
 * It implements this by forwarding IActivity methods to its RuntimeActivitySet
 */
public class ActivitySetContainer extends NullContainer implements Runnable, IActivity, IActivityRecover, IParentRuntimeStep {
	//
	// Fields
	//
	private volatile RuntimeActivitySet runtimeActivitySet = null;
	private ActivitySet activitySet = null;
	private volatile Thread thread = null;
	private UserTransaction userTrx = null;
	/**
	 * Maximum slice in milliseconds the thread waits before checking the
	 * wakeup signal again.
	 */
	protected final static long MAX_INTERVAL = 10;
	private boolean needsRecovery = false;
	private RuntimeActivitySetStep parentRuntimeStep;

	public ActivitySetContainer(ActivitySet activitySet) {
		super(0);
		this.activitySet = activitySet;
		runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(activitySet);
		runtimeActivitySet.setParentContainer(this);
	}

	public ActivitySetContainer(RuntimeActivitySet runtimeActivitySet) {
		// Built around an existing runtime set, this container takes its persisted state and must
		// go through activityRecover before it is driven.
		super(runtimeActivitySet.getPersistentState());
		currentState = runtimeActivitySet.getPersistentState();
		activitySet = runtimeActivitySet.getActivitySet();
		this.runtimeActivitySet = runtimeActivitySet;
		runtimeActivitySet.setParentContainer(this);
		needsRecovery = true;
	}

	/**
	 * Evaluates the transitions of the runtime activity set while this
	 * container is running, until the activity set is finished.
	 *
	 * @return the response result
	 */

	public synchronized Response activityExecute() {
		// Runs only while this container is in state 1 and the runtime set is started. A hold,
		// stop or abort request changes the state and ends the loop.
		while ((1 == getState()) && runtimeActivitySet.isStarted()) {
			long wakeupDelay = 0;
			boolean evaluateTransitions = false;

			try {
				evaluateTransitions = runtimeActivitySet.evaluateTransitions(userTrx);
			} catch (Exception e) {
				// An exception from evaluation ends execution with an error response, and run()
				// then moves the container to state 10.
				EventLog.logException(e, runtimeActivitySet, "Exception occured during execution of a runtime activity set");
				return new Response(new com.allevia.compatibility.client.Error(runtimeActivitySet, e));
			}
			// A transition fired, so evaluation repeats after about 1 ms. With a prepared but
			// unfired transition the next check comes in about 100 ms. With neither, the wait is
			// open-ended until a wakeup signal.
			if (evaluateTransitions) {
				wakeupDelay = 1;
			} else if (runtimeActivitySet.isAnyTransitionPrepared()) {
				wakeupDelay = 100;
			}
			if (runtimeActivitySet.isFinished())
				return new Response();
			waitForWakeup(wakeupDelay);
		}

		return new Response();
	}

	/**
	 * Reset the activity to initial state, mainly used to re-execute the
	 * activity in a loop.
	 *
	 * @return true for success
	 */
	public boolean activityReset() {
		boolean result = false;
		synchronized (this) {
			if (super.activityReset()) {
				// The old runtime set is replaced by a fresh one built from the same ActivitySet.
				// Environment, parent, persistence type and all three kinds of registered
				// listeners are carried over, so observers keep receiving events after the reset.
				RuntimeActivitySet oldRuntimeSet = runtimeActivitySet;
				runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(this.getActivitySet());
				runtimeActivitySet.setEnvironment(environment);
				runtimeActivitySet.setParentContainer(this);

				// copy the persistence type
				runtimeActivitySet.setPersistenceType(oldRuntimeSet.getPersistenceType());

				// retrieve event/property change listeners
				// from the current runtime set and register them
				// with the new runtime set
				{
					// The listeners are taken from this container's own registry, which the add
					// and remove methods keep in step with the runtime set.
					RuntimeStepEventListener[] listeners = getListeners(RuntimeStepEventListener.class);
					for (int i = 0; i < listeners.length; i++) {
						RuntimeStepEventListener listener = listeners[i];
						oldRuntimeSet.removeRuntimeStepEventListener(listener);
						runtimeActivitySet.addRuntimeStepEventListener(listener);
					}
				}
				{
					PropertyChangeListener[] listeners = getListeners(PropertyChangeListener.class);
					for (int i = 0; i < listeners.length; i++) {
						PropertyChangeListener listener = listeners[i];
						oldRuntimeSet.removePropertyChangeListener(listener);
						runtimeActivitySet.addPropertyChangeListener(listener);
					}
				}
				{
					TransitionEventListener[] listeners = getListeners(TransitionEventListener.class);
					for (int i = 0; i < listeners.length; i++) {
						TransitionEventListener listener = listeners[i];
						oldRuntimeSet.removeTransitionEventListener(listener);
						runtimeActivitySet.addTransitionEventListener(listener);
					}
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Set the state to aborted.
	 *
	 * @return true for success
	 */
	public boolean activityAbort() {
		synchronized (this) {
			// The terminal check must be taken before super.activityAbort(), which may change the
			// state. An abort from a terminal state that leaves us in 8 has no steps to wind down,
			// so we move straight to 9.
			boolean wasTerminatedState = ActivitySetUtility.isTerminalState(getState());
			boolean result = super.activityAbort();
			// If our base class detected us aborted from a terminal state,
			// move to aborted.
			if (wasTerminatedState && (8 == getState())) {
				stateChanged(9, null);
			}
			return result;
		}
	}

	/**
	 * Starts the runtime activity set and the thread executing it.
	 *
	 * @return true for success.
	 */

	public boolean activityStart(UserTransaction userTrx) {
		synchronized (this) {
			// Delegate initial response to base class.
			if (!super.activityStart(userTrx))
				return false;
			// The user transaction is kept only when isUserTransactionAllowed() permits it.
			// Otherwise the runtime set runs without one.
			if ((userTrx == null) || !isUserTransactionAllowed())
				this.userTrx = null;
			else
				this.userTrx = userTrx;
			// Start the inner activity set
			if (!runtimeActivitySet.start(this.userTrx)) { // Unable to start
															// the inner
															// activity set.
				stateChanged(10,
						new Response(new com.allevia.compatibility.client.Error(runtimeActivitySet, new Exception("Could not start the runtime activity set."))));
				return false;
			}
			// Create the single thread that will execute this instance of
			// ActivitySetContainer
			if (null == thread) {
				thread = new java.lang.Thread(this, "ActivitySet=" + activitySet.getName());
				thread.start();
			}
			return true;
		}
	}

	/**
	 * @return null
	 */
	public ItemDescriptor[] configurationDescriptors() {
		return null;
	}

	/**
	 * @return null
	 */

	public ConfigurationItem[] getConfiguration() {
		return null;
	}

	/**
	 * This is a configuration of the Container, not of the ActivitySet.
	 *
	 * @param name
	 *            Name of the configuration item
	 * @return null configuration item
	 */
	public Object getConfigurationItem(String name) {
		return null;
	}

	/**
	 * This method obtains the named output from the activity.
	 *
	 * @param name
	 *            The name of the Output Variable
	 * @return the value of the named Output Variable
	 */
	public Object getOutputItem(String name) {
		return runtimeActivitySet.getValue(name);
	}

	/**
	 * input descriptors are for variables that are marked as input
	 *
	 * @return the variable descriptors marked for input
	 */
	public ItemDescriptor[] inputDescriptors() {
		return getDescriptor(true, false);
	}

	/**
	 * output descriptors are for variables that are marked as output
	 *
	 * @return the variable descriptors marked for output
	 */
	public ItemDescriptor[] outputDescriptors() {
		return getDescriptor(false, true);
	}

	protected ItemDescriptor[] getDescriptor(boolean input, boolean output) {
		return ActivitySetUtility.getDescriptor(activitySet, false, input, output);
	}

	/**
	 * Configuration of the container is not supported; the items are ignored.
	 *
	 * @param cfgItemList
	 *            The list of configuration items.
	 */
	public void setConfiguration(ConfigurationItem[] cfgItemList) {
	}

	/**
	 * Configuration of the container is not supported; the item is ignored.
	 *
	 * @param name
	 *            Name of the configuration item
	 * @param obj
	 *            Value of the Property
	 */
	public void setConfigurationItem(String name, Object obj) {
	}

	/**
	 * Sets the value of the named Input Variable.
	 *
	 * @param name
	 *            The name of the Input Variable
	 * @param obj
	 *            The value of the Input Variable
	 */
	public void setInputItem(String name, Object obj) {
		runtimeActivitySet.setValue(name, obj);
	}

	public String getActivityDescription() {
		return getActivitySet().getDescription();
	}

	//
	// Public accessors
	//
	public ActivitySet getActivitySet() {
		return activitySet;
	}

	public RuntimeActivitySet getRuntimeActivitySet() {
		return runtimeActivitySet;
	}

	protected boolean changeState(int state) {
		return changeState(state, false);
	}

	/**
	 * Simply ensure all steps that need to be stop are in that state.
	 *
	 * Return true if all known active steps are in a terminal state,
	 * otherwise false.
	 *
	 */

	protected boolean stopActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();

		// Mark all Steps that need to be stopped, as such.
		for (Iterator it = activeSteps.iterator(); it.hasNext();) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) it.next();
			// Must ensure all steps are stopped.
			if (runtimeStep.isTerminalState()) {
				continue;
			}

			runtimeStep.stop();
			result = false;
		}
		// Applies the state changes of the stop requests made above. The call returns false until
		// a later pass finds every step already terminal.
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 * Asks active steps to hold. Returns true if all known active steps are
	 * terminal or already held, otherwise false
	 */
	private boolean holdActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();

		// Mark all Steps that need to be held, as such.
		for (Iterator it = activeSteps.iterator(); it.hasNext();) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) it.next();
			if (runtimeStep.isTerminalState()) {
				continue;
			}

			// Is the step already held ?
			if (4 == runtimeStep.getState()) {
				continue;
			}

			IActivity activity = runtimeStep.getActivityContainer();

			// If we are a running sub-ActivitySetContainer, then hold it
			if ((4 == runtimeStep.getType()) && (runtimeStep.getState() == 1)) {
				activity.activityHold();
			} else {
				if (activity instanceof ActivityControl) {
					ActivityControl activityControl = (ActivityControl) activity;
					activityControl.activityHoldWhenWaitingForInput();
				}
			}
			result = false;
		}

		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 * Restarts held active steps. Returns true if no active step still needs
	 * to be restarted or waited for, otherwise false
	 */
	private boolean restartActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();

		// Mark all Steps that need to be restarted, as such.
		for (Iterator it = activeSteps.iterator(); it.hasNext();) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) it.next();
			IActivity activity = runtimeStep.getActivityContainer();

			// States 0, 3 and 5 are still in progress, so we must wait. A held activity (4) is
			// restarted and checked again on the next pass. Any other state needs nothing more.
			switch (activity.getState()) {
			case 0:
			case 3:
			case 5:
				result = false;
				break;

			case 4:
				activity.activityRestart();
				result = false;
				break;

			default:
				break;
			}
		}
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	private boolean abortActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();

		// Mark all Steps that need to be aborted, as such.
		for (Iterator it = activeSteps.iterator(); it.hasNext();) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) it.next();

			// Must ensure all steps are aborted.
			if (runtimeStep.isTerminalState()) {
				continue;
			}

			// If we are a sub-ActivitySetContainer, then
			if (4 == runtimeStep.getType()) {
				runtimeStep.getActivityContainer().activityAbort();
			} else {
				// If we are something else, then stop it.
				runtimeStep.getActivityContainer().activityStop();
			}
			result = false;
		}
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 * Thread execution method needed to implement Runnable. Drives the state
	 * machine of this container until it reaches a terminal state.
	 */
	synchronized public void run() {
		// Each non-terminal case returns here after waiting for a wakeup. The loop ends only when
		// thread is set to null in a terminal or invalid state.
		while (null != thread) {
			int waitNeeded = 1;
			switch (getState()) {
			case 1:
				Response response = activityExecute();
				// The state is checked again because it may have changed while executing, for
				// example to holding. The result of execution is applied only if the container is
				// still running.
				if (1 == getState()) {
					if (response.isOk()) {
						stateChanged(2, response);
					} else {
						stateChanged(10, response);
					}
				}
				break;

			case 3:
				if (holdActiveSteps()) {
					stateChanged(4, null);
				} else {
					// Some steps have not reached the target state yet, so the thread waits for a
					// wakeup and then polls the steps again.
					waitNeeded = 0;
				}
				break;

			case 4:
				// While held, the thread only waits until a restart or another request changes the
				// state.
				waitNeeded = 0;
				break;

			case 5:
				if (restartActiveSteps()) {
					stateChanged(1, null);
				} else {
					waitNeeded = 0;
				}
				break;

			case 6:
				if (stopActiveSteps()) {
					stateChanged(7, null);
				} else {
					waitNeeded = 0;
				}
				break;

			case 8:
				if (abortActiveSteps()) {
					stateChanged(9, null);
				} else {
					waitNeeded = 0;
				}
				break;

			case 7:
			case 2:
			case 10:
			case 9:
				// In a terminal state the runtime set is shut down and the thread reference is
				// cleared, which ends the loop.
				runtimeActivitySet.shutdown();
				thread = null;
				break;

			default:
				thread = null;
				EventLog.logException(new Exception("This thread is an invalid state. It is terminated. state="
						+ getState()), this, "dispatch()");
				break;
			}

			if (waitNeeded == 0)
				waitForWakeup(0);
		}
	}

	/**
	 * Wait for the required wakeup delay or till a wakeup signal is set. This
	 * method informs other thread that this thread will wait to be waked up.
	 * With an interval of 0 it waits until the wakeup signal is set.
	 *
	 * @param interval
	 *            Amount of time in millisecond to wait.
	 * @see RuntimeActivitySet.setWakeup
	 */
	private void waitForWakeup(long interval) {
		long wakeupDelay;
		// Releases any thread blocked in wait() on this monitor before this thread gives up the
		// lock in wait().
		notifyAll();

		try {
			// If interval is 0, then hard coded the max interval #
			wakeupDelay = (0 == interval) ? MAX_INTERVAL : interval;
			// The wait is cut into slices of at most MAX_INTERVAL so the wakeup flag is re-checked
			// often. For example, interval 25 waits 10, 10 and then 5 ms. With interval 0,
			// wakeupDelay is refilled on every pass, so the loop ends only when the wakeup flag is
			// set.
			while (!runtimeActivitySet.isWakeup() && (wakeupDelay > 0)) {
				long wait;
				wait = (wakeupDelay < MAX_INTERVAL) ? wakeupDelay : MAX_INTERVAL;

				wait(wait);

				if (0 == interval)
					wakeupDelay = MAX_INTERVAL;
				else
					wakeupDelay -= wait;
			}
		} catch (InterruptedException e) {
			EventLog.logException(e, this, "run()");
			return;
		} finally {
			// The wakeup flag is always cleared on exit, so one signal wakes exactly one wait.
			runtimeActivitySet.setWakeup(false);
		}

		return;
	}

	public void stateChanged(int state, Response response) {
		super.stateChanged(state, response);
		runtimeActivitySet.setPersistentState(state);
		// Setting the wakeup flag makes the driver thread in waitForWakeup re-read the state
		// without waiting out its interval. The state is persisted on the runtime set first, so
		// recovery can see it.
		runtimeActivitySet.setWakeup(true);
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment e) {
		environment = e;
		if (null != runtimeActivitySet)
			runtimeActivitySet.setEnvironment(getEnvironment());
	}

	public ActivitySetElement getElementByGuid(String guid) {
		return activitySet.getElementByGuid(guid);
	}

	public Vector getIncomingLinks(ActivitySetElement element) {
		return activitySet.getIncomingLinks(element);
	}

	public Vector getIncomingSteps(ActivitySetTransition transition) {
		return activitySet.getIncomingSteps(transition);
	}

	public ActivitySetStep getInitialStep() {
		return activitySet.getInitialStep();
	}

	public Vector getOutgoingLinks(ActivitySetElement element) {
		return (activitySet.getOutgoingLinks(element));
	}

	public Vector getOutgoingSteps(ActivitySetStep step) {
		return (activitySet.getOutgoingSteps(step));
	}

	public Vector getOutgoingSteps(ActivitySetTransition transition) {
		return (activitySet.getOutgoingSteps(transition));
	}

	public Vector getOutgoingTransitions(ActivitySetStep step) {
		return (activitySet.getOutgoingTransitions(step));
	}

	public ActivitySetStep getStepByGuid(String guid) {
		return activitySet.getStepByGuid(guid);
	}

	public ActivitySetStep getStepByName(String name) {
		return activitySet.getStepByName(name);
	}

	public Vector getSteps() {
		return activitySet.getSteps();
	}

	public ActivitySetStep getTerminalStep() {
		return activitySet.getTerminalStep();
	}

	public ActivitySetTransition getTransitionByGuid(String guid) {
		return activitySet.getTransitionByGuid(guid);
	}

	public ActivitySetTransition getTransitionByName(String name) {
		return activitySet.getTransitionByName(name);
	}

	public Vector getTransitions() {
		return activitySet.getTransitions();
	}

	public ActivitySetVariable getVariableByName(String name) {
		return activitySet.getVariableByName(name);
	}

	public Vector getVariables() {
		return activitySet.getVariables();
	}

	/**
	 * Each listener is recorded locally as well as on the runtime set, so that activityReset can
	 * move it to the replacement set.
	 */
	public final void addPropertyChangeListener(PropertyChangeListener l) {
		addEventListener(PropertyChangeListener.class, l);
		runtimeActivitySet.addPropertyChangeListener(l);
	}

	public final void addRuntimeStepEventListener(RuntimeStepEventListener l) {
		addEventListener(RuntimeStepEventListener.class, l);
		runtimeActivitySet.addRuntimeStepEventListener(l);
	}

	public final void addTransitionEventListener(TransitionEventListener l) {
		addEventListener(TransitionEventListener.class, l);
		runtimeActivitySet.addTransitionEventListener(l);
	}

	public final void removePropertyChangeListener(PropertyChangeListener l) {
		removeEventListener(PropertyChangeListener.class, l);
		runtimeActivitySet.removePropertyChangeListener(l);
	}

	public final void removeRuntimeStepEventListener(RuntimeStepEventListener l) {
		removeEventListener(RuntimeStepEventListener.class, l);
		runtimeActivitySet.removeRuntimeStepEventListener(l);
	}

	public final void removeTransitionEventListener(TransitionEventListener l) {
		removeEventListener(TransitionEventListener.class, l);
		runtimeActivitySet.removeTransitionEventListener(l);
	}

	public RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep step) {
		return runtimeActivitySet.getActiveRuntimeStep(step);
	}

	public Vector getActiveSteps() {
		return runtimeActivitySet.getActiveSteps();
	}

	public IActivity getActivityContainer(ActivitySetStep step) throws ClassNotFoundException {
		return runtimeActivitySet.getActivityContainer(step);
	}

	public Persistence getPersistence() {
		return runtimeActivitySet.getPersistence();
	}

	public int getStepState(ActivitySetStep step) {
		return runtimeActivitySet.getStepState(step);
	}

	public Object getValue(String name) {
		return runtimeActivitySet.getValue(name);
	}

	public boolean isAnyTransitionPrepared() {
		return runtimeActivitySet.isAnyTransitionPrepared();
	}

	public boolean isStepActive(ActivitySetStep step) {
		return runtimeActivitySet.isStepActive(step);
	}

	public boolean isTransitionActive(ActivitySetTransition transition) {
		return runtimeActivitySet.isTransitionActive(transition);
	}

	public boolean isTransitionPrepared(ActivitySetTransition transition) {
		return runtimeActivitySet.isTransitionPrepared(transition);
	}

	public boolean isWakeup() {
		return runtimeActivitySet.isWakeup();
	}

	/**
	 * The transaction is allowed only for persistence type 1 and only when every active step with
	 * a referenced activity has activity type 2. An empty set of active steps allows it.
	 */
	private boolean isUserTransactionAllowed() {
		if (getPersistenceType() != 1)
			return false;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();
		for (Iterator it = activeSteps.iterator(); it.hasNext();) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) it.next();
			IActivity activity = runtimeStep.getActivitySetStep().getRefActivity();
			if (activity == null)
				continue;
			if (activity.getActivityType() == 2)
				continue;
			return false;
		}
		return true;
	}

	public boolean forcePreparation(ActivitySetTransition transition) {
		return runtimeActivitySet.forcePreparation(transition);
	}

	public void setPersistenceType(int persistenceType) {
		runtimeActivitySet.setPersistenceType(persistenceType);
	}

	public int getPersistenceType() {
		return runtimeActivitySet.getPersistenceType();
	}

	public void setValue(String name, Object value) {
		runtimeActivitySet.setValue(name, value);
	}

	public int getActivityType() {
		return activitySet.getActivityType();
	}

	public boolean activityRecover(Environment environment, int state) {
		synchronized (this) {
			// If we don't need recovery, just return true!
			if (!needsRecovery)
				return true;
			// If we have a thread, return false
			if (null != thread)
				return false;
			// Recover all active steps
			setEnvironment(environment);
			Vector activeSteps = runtimeActivitySet.getActiveSteps();
			Iterator iter = activeSteps.iterator();
			while (iter.hasNext()) {
				// Step is active, must recover it
				RuntimeActivitySetStep step = (RuntimeActivitySetStep) iter.next();
				int stepState = step.getPersistentState();
				// A step persisted as running (1) while blocked on a transition is stopped and
				// then recovered as if it were stopping (6); if the stop fails, recovery of the
				// whole container fails.
				if (null != step.getBlockingTransition() && stepState == 1) {
					if (!step.stop())
						return false;
					stepState = 6;
				}
				IActivity stepActivity = step.getActivityContainer();
				if (stepActivity instanceof IActivityRecover) {
					if (!((IActivityRecover) stepActivity).activityRecover(environment, stepState))
						return false;
				}
				// A step activity that is still in state 0 after recovery is started here, so it
				// is not left idle.
				if (stepActivity.getState() == 0)
					stepActivity.activityStart();
			}
			// Recover runtime set
			switch (getState()) {
			case 1:
			case 5:
				// Set state to holding
				stateChanged(3, null);
			// Falls through on purpose: a recovered set that was running or restarting is first
			// moved to holding (3), then gets a started runtime set and a fresh driver thread like
			// the other non-terminal states, so it resumes only after an explicit restart.
			case 3:
			case 4:
			case 6:
			case 8:
				if (runtimeActivitySet.isStarted())
					;
				else if (!runtimeActivitySet.start())
					return false;
				thread = new java.lang.Thread(this, "ActivitySet=" + activitySet.getName());
				thread.start();
				break;
			default:
				break;
			}
			// The flag is cleared only after every step recovered, so a failed recovery can be
			// retried.
			needsRecovery = false;
			return true;
		}
	}

	public void setExecuteAccessPrivilege(AccessPrivilege accessPrivilege) {
		runtimeActivitySet.setExecuteAccessPrivilege(accessPrivilege);
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		return runtimeActivitySet.getExecuteAccessPrivilege();
	}

	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	public void setParentRuntimeStep(RuntimeActivitySetStep runtimeStep) {
		parentRuntimeStep = runtimeStep;
	}

	public boolean isUpdating() {
		return runtimeActivitySet.isUpdating();
	}

	public void beginUpdate() {
		runtimeActivitySet.beginUpdate();
	}

	public void endUpdate() {
		runtimeActivitySet.endUpdate();
	}

}
