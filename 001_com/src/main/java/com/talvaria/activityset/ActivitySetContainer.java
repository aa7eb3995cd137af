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
 ActivitySetContainer is a generic container to provide support of activity interface for ActivitySet.
 It also provides many of APIs of RuntimeActivitySet, which is not a part of IActivity.  
*/
public class ActivitySetContainer extends NullContainer implements Runnable, IActivity, IActivityRecover,
		IParentRuntimeStep {
	/**
	 * Volatile because activityReset replaces this field while the worker thread and other callers
	 * read it.
	 */
	private volatile RuntimeActivitySet runtimeActivitySet = null;

	// an ActivitySet object that this container is responsible.
	private ActivitySet activitySet = null;

	// a thread which handles state transitions as well as step evaluations and executions.
	private volatile Thread thread = null;

	// this is a variable to control an overall transaction. It is given by start(). The given
	// userTrx may be null to indicate non-transaction execution. If not null, it also indicates
	// all steps are executed in a transaction context.
	private UserTransaction userTrx = null;

	// polling interval in milliseconds used while waiting for a wakeup.
	protected static final long MAX_INTERVAL = 10;

	// This flag indicates if the activity set needs recovery.
	private boolean needsRecovery = false;

	// This is its parent step iff it is a nested activity set.
	private RuntimeActivitySetStep parentRuntimeStep;

	/**
	 * Set when the set reaches hold. Nothing in this class reads it.
	 */
	private boolean isThreadCompleted = false;

	/**
	 The constructor creates a RuntimeActivitySet object from the ActivitySet stored in the database.
	 This RuntimeActivitySet object provides much of APIs to service individual step states and transition preparation states. It also processes any nested
	 activity sets. However, it does not handle activity execution.<br><br>
	 @param activitySet An ActivitySet object retrieved from the database.
	 */
	public ActivitySetContainer(ActivitySet activitySet) {
		// A new container starts in state 0 (created). Only activityStart and
		// activityStartWithoutValidation leave it.
		super(0);
		this.activitySet = activitySet;
		this.runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(activitySet);
		runtimeActivitySet.setParentContainer(this);
	}

	/**
	 The constructor recovers the ActivitySetContainer from the saved state. This is used to restore execution
	 from saved execution status in the database. This is called during the recovery after
	 system shutdown.<br><br>
	 @param runtimeActivitySet a RuntimeActivitySet object to be recovered.
	 */
	public ActivitySetContainer(RuntimeActivitySet runtimeActivitySet) {
		super(runtimeActivitySet.getPersistentState());
		// The saved state is applied to currentState explicitly, in addition to the superclass
		// constructor. needsRecovery makes activityRecover rebuild steps and the thread.
		this.currentState = runtimeActivitySet.getPersistentState();
		this.activitySet = runtimeActivitySet.getActivitySet();
		this.runtimeActivitySet = runtimeActivitySet;
		runtimeActivitySet.setParentContainer(this);
		this.needsRecovery = true;
	}

	/**
	 Activity Set execute.
	 */
	public synchronized Response activityExecute() {
		// keep looping while the activity set is running and started.
		while (1 == getState() && runtimeActivitySet.isStarted()) {
			// A null result means another round is needed. The loop also ends when the state
			// leaves 1, which returns an OK Response.
			Response response = runActivityExecute();
			if (null != response) {
				return response;
			}
			// otherwise, continue waiting
		}

		return new Response();
	}

	/**
	 This method runs one evaluation round of an activity set: it evaluates the transitions
	 and waits for a wakeup.
	 @return Response when the ActivitySet is finished or failed, or null to continue.
	 */
	protected synchronized Response runActivityExecute() {
		boolean isMoreEvalRequired = false;
		long timeout = 0;

		// Any exception from transition evaluation ends the loop with an error Response.
		// runStateChanges then moves the set to state 10 if it is still in state 1.
		try {
			// check if some transition prepare states are changed as a result of step activity change
			isMoreEvalRequired = runtimeActivitySet.evaluateTransitions(userTrx);
		} catch (Exception e) {
			EventLog.logException(e, runtimeActivitySet, "Exception occured during execution of a runtime activity set");

			// fatal exception occured
			return new Response(new com.allevia.compatibility.client.Error(runtimeActivitySet, e));
		}

		// A 1 ms timeout makes the next evaluation round start almost at once when
		// evaluateTransitions reports more work. The 100 ms case polls prepared transitions
		// periodically. Otherwise timeout stays 0 and the thread waits until a wakeup.
		if (isMoreEvalRequired) {
			timeout = 1;
		} else if (runtimeActivitySet.isAnyTransitionPrepared()) {
			// no blocking steps execution is pending and no step state changes
			// perform transition processing time to time
			timeout = 100; // 100 milliseconds.
		}
		// The finished check comes after timeout selection but before waiting, so a finished set
		// returns without sleeping.
		if (runtimeActivitySet.isFinished()) {
			return new Response();
		}
		waitForWakeup(timeout);
		return null;
	}

	/**
	 This method resets the activity set to allow restart.
	 
	 This method preserves the persistence type and listeners settings.
	 
	 @return true if successful or false if constraint check failed.
	 */
	public boolean activityReset() {
		synchronized (this) {
			if (super.activityReset()) {
				// now time to replace runtime activitiy set. Old runtime set
				// will be used to retrieve listeners that need to be passed
				// to a new runtime set.
				RuntimeActivitySet old = this.runtimeActivitySet;
				// The new runtime set must get the environment and parent container before use,
				// the same as in the constructor.
				this.runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(getActivitySet());
				this.runtimeActivitySet.setEnvironment(this.environment);
				this.runtimeActivitySet.setParentContainer(this);
				this.runtimeActivitySet.setPersistenceType(old.getPersistenceType());

				// restore the listeners.
				RuntimeStepEventListener[] runtimeStepListeners = (RuntimeStepEventListener[]) getListeners(RuntimeStepEventListener.class);
				for (int i = 0; i < runtimeStepListeners.length; i++) {
					old.removeRuntimeStepEventListener(runtimeStepListeners[i]);
					this.runtimeActivitySet.addRuntimeStepEventListener(runtimeStepListeners[i]);
				}
				PropertyChangeListener[] propertyListeners = (PropertyChangeListener[]) getListeners(PropertyChangeListener.class);
				for (int i = 0; i < propertyListeners.length; i++) {
					old.removePropertyChangeListener(propertyListeners[i]);
					this.runtimeActivitySet.addPropertyChangeListener(propertyListeners[i]);
				}
				TransitionEventListener[] transitionListeners = (TransitionEventListener[]) getListeners(TransitionEventListener.class);
				for (int i = 0; i < transitionListeners.length; i++) {
					old.removeTransitionEventListener(transitionListeners[i]);
					this.runtimeActivitySet.addTransitionEventListener(transitionListeners[i]);
				}
				return true;
			}

			return false;
		}
	}

	/**
	 This method aborts an activity set. If the activity set is not in terminal state,
	 it transitions to the aborting sequence.
	 @return the result of the abort request
	 */
	public boolean activityAbort() {
		synchronized (this) {
			boolean isTerminalState = ActivitySetUtility.isTerminalState(getState());

			boolean isAborted = super.activityAbort();

			// A set that was already terminal and is now in state 8 has no running thread to
			// finish the abort, so state 9 is applied here directly.
			if (isTerminalState && 8 == getState()) {
				// If the activity set is complete withot calling run(),
				// propagate the aborting state. Otherwise, thread.run() will
				// do the job
				stateChanged(9, null);
			}
			return isAborted;
		}
	}

	/**
	 This method must be called to start execution of the ActivitySet any of the entry steps when all input mapping have been resolved.
	 @param userTrx is a UserTransaction in case the calling activity set is running in a transactional
	        context. If userTrx is not null, then every step executed in this activity set  also participates in the transaction. If it is null,
	        then the activity set is running non-transactional context. To re-enter the transactional
	        context, the activity set needs to be stopped, and restarted.
	 @return true when the activity set is started successfully or false indicating that the activity set
	         is not in created state.
	 */
	public boolean activityStart(UserTransaction userTrx) {
		synchronized (this) {
			if (super.activityStart(userTrx)) {
				// userTrx is valid iff it runs persistenly.
				if (userTrx != null && isUserTransactionAllowed()) {
					this.userTrx = userTrx;
				} else {
					this.userTrx = null;
				}
				if (runtimeActivitySet.start(this.userTrx)) {
					// A thread is created only once. A restart after reset reuses the existing
					// thread while it is alive.
					if (null == thread) {
						thread = new Thread(this, "ActivitySet=" + activitySet.getName());
						thread.start();
					}
				} else {
					// When the runtime set refuses to start, the container moves to state 10 with
					// an error Response and returns false. Its state is no longer the created
					// state.
					stateChanged(10, new Response(
							new com.allevia.compatibility.client.Error(runtimeActivitySet, new Exception("Could not start the runtime activity set."))));
					return false;
				}

				return true;
			}

			return false;
		}
	}

	/**
	 This method doesn't validate an activity set design.
	 Instead, when all input mapping have been resolved, it starts execution of the ActivitySet 
	 from the entry step.
	 @param userTrx is a UserTransaction in case the calling activity set is running in a transactional
	        context. If userTrx is not null, then every step executed in this activity set  also participates in the transaction. If it is null,
	        then the activity set is running non-transactional context. To re-enter the transactional
	        context, the activity set needs to be stopped, and restarted.
	 @return true when the activity set is started successfully or false indicating that the activity set
	         is not in created state.
	 */
	public boolean activityStartWithoutValidation(UserTransaction userTrx) {
		synchronized (this) {
			// If the state is not CREATED, it fails immediately,
			if (super.activityStart(userTrx)) {
				// userTrx is valid iff it runs persistenly.
				if (userTrx != null && isUserTransactionAllowed()) {
					this.userTrx = userTrx;
				} else {
					this.userTrx = null;
				}
				if (runtimeActivitySet.startWithoutValidation(this.userTrx)) {
					if (null == thread) {
						// on successful start, fire this activity set's thread
						thread = new Thread(this, "ActivitySet=" + activitySet.getName());
						thread.start();
					}
				} else {
					stateChanged(10, new Response(
							new com.allevia.compatibility.client.Error(runtimeActivitySet, new Exception("Could not start the runtime activity set."))));
					return false;
				}

				return true;
			}

			return false;

		}
	}

	/**
	 @return array of ConfigurationDescriptor that describes the configuration item.
	 */
	public ItemDescriptor[] configurationDescriptors() {
		return null;
	}

	/**
	 @return Return array of ConfigurationItem. Activity container shall manage consistent
	       order of configuration.
	 */
	public ConfigurationItem[] getConfiguration() {
		return null;
	}

	/**
	 @return a configuration value by name. null will be returned if not found.
	 */
	public Object getConfigurationItem(String name) {
		return null;
	}

	/**
	 @return output value by name.
	 */
	public Object getOutputItem(String name) {
		return runtimeActivitySet.getValue(name);
	}

	/**
	 @return Input descriptor
	 */
	public ItemDescriptor[] inputDescriptors() {
		return getDescriptor(true, false);
	}

	/**
	 @return output descriptor
	 */
	public ItemDescriptor[] outputDescriptors() {
		return getDescriptor(false, true);
	}

	protected ItemDescriptor[] getDescriptor(boolean makeInput, boolean makeForm) {
		return ActivitySetUtility.getDescriptor(activitySet, false, makeInput, makeForm);
	}

	/**
	 This is a noop.
	 */
	public void setConfiguration(ConfigurationItem[] configItems) {
		// NoOp
	}

	public void setConfigurationItem(String name, Object value) {
		// NoOp
	}

	public void setInputItem(String name, Object value) {
		runtimeActivitySet.setValue(name, value);
	}

	public String getActivityDescription() {
		return getActivitySet().getDescription();
	}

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
	 Stop all the active steps.
	 @return true when all the steps are stopped or false if some of the step are not in a
	         stoppable state and wait should be required later.
	 */
	protected boolean stopActiveSteps() {
		boolean result = true;

		Vector activeSteps = runtimeActivitySet.getActiveSteps();
		for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
			RuntimeActivitySetStep step = (RuntimeActivitySetStep) iter.next();
			// The return is false whenever any step had to be stopped, even if stop succeeds at
			// once. A full pass with no non-terminal steps is needed to report true.
			if (!step.isTerminalState()) {
				step.stop();
				result = false;
			}
		}

		// process purged entries in step queue
		runtimeActivitySet.processStepStateChanges();

		return result;
	}

	/**
	 Hold all the active steps.
	 @return true when all the steps are on hold or false when some steps are not in
	         a holdable state.
	 */
	private boolean holdActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();
		for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
			RuntimeActivitySetStep step = (RuntimeActivitySetStep) iter.next();
			// Steps already terminal or in state 4 are skipped. A type-4 step in state 1 is held
			// through its container. Other steps are held only if their container is an
			// ActivityControl, and only while waiting for input. result is false if any step
			// tried could not be held.
			if (!step.isTerminalState() && 4 != step.getState()) {
				IActivity activityContainer = step.getActivityContainer();
				if (4 == step.getType() && 1 == step.getState()) {
					result = activityContainer.activityHold() && result;
				} else {
					if (activityContainer instanceof ActivityControl) {
						result = ((ActivityControl) activityContainer).activityHoldWhenWaitingForInput() && result;
					}
				}
			}
		}

		// see if any branch is completed.
		runtimeActivitySet.processStepStateChanges();

		return result;
	}

	/**
	 Restart all the active steps.
	 @return true when all the steps are restarted or false if some of the step are not in
	         restartable state and wait is required later.
	 */
	private boolean restartActiveSteps() {
		boolean result = true;
		Vector activeSteps = runtimeActivitySet.getActiveSteps();
		for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
			RuntimeActivitySetStep step = (RuntimeActivitySetStep) iter.next();
			IActivity activityContainer = step.getActivityContainer();
			// Containers in states 0, 3 or 5 are not yet on hold, so the restart waits. A held
			// container (4) is restarted and checked again next round. Any other state counts as
			// done.
			switch (activityContainer.getState()) {
			case 0:
			case 3:
			case 5:
				// these step containers are not on hold. Therefore, restart
				// should wait
				result = false;
				break;

			case 4:
				activityContainer.activityRestart();
				result = false;
				break;
			}
		}

		// see if any branch is completed.
		runtimeActivitySet.processStepStateChanges();

		return result;
	}

	/**
	 Abort all the active steps.
	 @return true when all the steps are aborted or false if some of steps
	         are not in abortable state and wait is required later.
	 */
	private boolean abortActiveSteps() {
		boolean result = true;

		Vector activeSteps = runtimeActivitySet.getActiveSteps();
		for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
			RuntimeActivitySetStep step = (RuntimeActivitySetStep) iter.next();
			if (!step.isTerminalState()) {
				// Type-4 steps are aborted. All other step types are only stopped.
				if (4 == step.getType()) {
					IActivity stepContainer = step.getActivityContainer();

					stepContainer.activityAbort();
				} else {
					// For other step types, we just stop them.
					IActivity stepContainer = step.getActivityContainer();

					stepContainer.activityStop();
				}

				// After abort the Step, it still keep active.
				result = false;
			}
		}

		// process purged entries in step queue
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 This is the thread's run method.
	 */
	public synchronized void run() {
		try {
			while (isThreadAvailable()) {
				runStateChanges();
			}
			// mutex is released here and again in finally, so a normal exit releases it twice.
			// activityRecover acquires it once before starting the thread.
			mutex.release();
		} catch (Exception e) {
			EventLog.logException(e, this, "run()");
		} finally {
			mutex.release();
		}
	}

	protected boolean isThreadAvailable() {
		return (null != thread);
	}

	/**
	 Take appropriate action based on the state.
	 */
	protected synchronized void runStateChanges() {
		boolean isCompleted = true;
		// Each call handles one state and returns. run() keeps calling it while the thread field
		// is non-null, and terminal states clear that field to end the loop.
		switch (getState()) {
		case 1:
			Response response = activityExecute();
			// state must be running unless it is terminated
			if (1 == getState()) {
				if (response.isOk()) {
					stateChanged(2, response);
				} else {
					stateChanged(10, response);
				}
			}
			break;

		case 6:
			if (stopActiveSteps()) {
				stateChanged(7, null);
			} else {
				isCompleted = false;
			}
			break;

		case 3:
			if (holdActiveSteps()) {
				stateChanged(4, null);
				// isThreadCompleted is set only here when the hold succeeds. It is never read in
				// this class.
				isCompleted = true;
				isThreadCompleted = true;
			} else {
				isCompleted = false;
			}

			// release once the activity set is on hold
			if (getState() == 4) {
				mutex.release();
			}
			break;

		case 4:
			// While on hold the thread idles. It releases the mutex each round and waits until a
			// state change sets the wakeup flag.
			isCompleted = false;
			mutex.release();
			break;

		case 5:
			if (restartActiveSteps()) {
				stateChanged(1, null);
			} else {
				isCompleted = false;
			}
			break;

		case 8:
			if (abortActiveSteps()) {
				stateChanged(9, null);
			} else {
				isCompleted = false;
			}
			break;

		case 2:
		case 9:
		case 7:
		case 10:
			// Terminal states shut the runtime set down and clear thread. This ends run() and lets
			// a later start create a new thread.
			runtimeActivitySet.shutdown();
			isCompleted = true;
			thread = null;
			break;

		default:
			thread = null;
			EventLog.logException(new Exception("This thread is an invalid state. It is terminated. state="
					+ getState()), this, "dispatch()");
			break;
		}

		// A partial stop, hold, restart or abort waits for a wakeup or for 10 ms, then tries
		// again.
		if (!isCompleted) {
			waitForWakeup(0);
		}
	}

	protected void waitForWakeup(long timeout) {
		// Waiting threads are notified first so that callers blocked on this monitor can proceed
		// before this thread releases the lock in wait().
		notifyAll();
		long remain = timeout == 0 ? MAX_INTERVAL : timeout;

		try {
			// upon wakeup, check if wakeup must be set to false
			while (!(runtimeActivitySet.isWakeup()) && (remain > 0)) {
				// wait at most MAX_INTERVAL or timeout milli seconds.
				long delay = remain < MAX_INTERVAL ? remain : MAX_INTERVAL;
				// The wait is capped at MAX_INTERVAL per round, so a wakeup flag set without a
				// notify is still seen within 10 ms. With timeout 100 the loop runs ten 10 ms
				// waits; with timeout 1 a single 1 ms wait.
				wait(delay);

				// without a timeout, keep waiting until woken up
				remain = (timeout == 0 ? MAX_INTERVAL : remain - delay);
			}
		} catch (InterruptedException e) {
			EventLog.logException(e, this, "run()");
		} finally {
			// clear the wakeup flag for the next wait
			runtimeActivitySet.setWakeup(false);
		}
	}

	public void stateChanged(int state, Response response) {
		super.stateChanged(state, response);

		// The persistent state is updated on every change so that the RuntimeActivitySet
		// constructor can rebuild the container after shutdown. Setting wakeup wakes the thread
		// from waitForWakeup.
		runtimeActivitySet.setPersistentState(state);

		// state has changed. Thread must do something
		runtimeActivitySet.setWakeup(true);

	}

	public Environment getEnvironment() {
		return this.environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;

		// The runtime set can be null here because the superclass constructor may call this before
		// the field is set.
		if (runtimeActivitySet != null) {
			this.runtimeActivitySet.setEnvironment(getEnvironment());
		}
	}

	public com.allevia.compatibility.client.ActivitySetElement getElementByGuid(String guid) {
		return activitySet.getElementByGuid(guid);
	}

	public Vector getIncomingLinks(ActivitySetElement element) {
		return activitySet.getIncomingLinks(element);
	}

	public Vector getIncomingSteps(ActivitySetTransition trans) {
		return activitySet.getIncomingSteps(trans);
	}

	public com.allevia.compatibility.client.ActivitySetStep getInitialStep() {
		return activitySet.getInitialStep();
	}

	public Vector getOutgoingLinks(ActivitySetElement element) {
		return activitySet.getOutgoingLinks(element);
	}

	public Vector getOutgoingSteps(ActivitySetStep step) {
		return activitySet.getOutgoingSteps(step);
	}

	public Vector getOutgoingSteps(ActivitySetTransition trans) {
		return activitySet.getOutgoingSteps(trans);
	}

	public Vector getOutgoingTransitions(ActivitySetStep step) {
		return activitySet.getOutgoingTransitions(step);
	}

	public com.allevia.compatibility.client.ActivitySetStep getStepByGuid(String guid) {
		return activitySet.getStepByGuid(guid);
	}

	public com.allevia.compatibility.client.ActivitySetStep getStepByName(String stepName) {
		return activitySet.getStepByName(stepName);
	}

	public Vector getSteps() {
		return activitySet.getSteps();
	}

	public com.allevia.compatibility.client.ActivitySetStep getTerminalStep() {
		return activitySet.getTerminalStep();
	}

	public com.allevia.compatibility.client.ActivitySetTransition getTransitionByGuid(String guid) {
		return activitySet.getTransitionByGuid(guid);
	}

	public com.allevia.compatibility.client.ActivitySetTransition getTransitionByName(String name) {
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

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		// Listeners are recorded on this container as well as on the runtime set. activityReset
		// can then move them to a new runtime set.
		addEventListener(PropertyChangeListener.class, listener);

		runtimeActivitySet.addPropertyChangeListener(listener);
	}

	public final void addRuntimeStepEventListener(RuntimeStepEventListener listener) {
		addEventListener(RuntimeStepEventListener.class, listener);

		runtimeActivitySet.addRuntimeStepEventListener(listener);
	}

	public final void addTransitionEventListener(TransitionEventListener listener) {
		addEventListener(TransitionEventListener.class, listener);

		runtimeActivitySet.addTransitionEventListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		removeEventListener(PropertyChangeListener.class, listener);

		runtimeActivitySet.removePropertyChangeListener(listener);
	}

	public final void removeRuntimeStepEventListener(RuntimeStepEventListener listener) {
		removeEventListener(RuntimeStepEventListener.class, listener);

		runtimeActivitySet.removeRuntimeStepEventListener(listener);
	}

	public final void removeTransitionEventListener(TransitionEventListener listener) {
		removeEventListener(TransitionEventListener.class, listener);

		runtimeActivitySet.removeTransitionEventListener(listener);
	}

	public com.allevia.compatibility.client.RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep activitySetStep) {
		return runtimeActivitySet.getActiveRuntimeStep(activitySetStep);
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

	public int getStepState(com.allevia.compatibility.client.ActivitySetStep step) {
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

	public boolean isTransitionActive(ActivitySetTransition trans) {
		return runtimeActivitySet.isTransitionActive(trans);
	}

	public boolean isTransitionPrepared(ActivitySetTransition trans) {
		return runtimeActivitySet.isTransitionPrepared(trans);
	}

	public boolean isWakeup() {
		return runtimeActivitySet.isWakeup();
	}

	/**
	 This method check if this activity set  must be executed
	 in UserTransaction context.<br>
	 @return true if the persistence type is 1 and every referenced activity of the
	         active steps is of activity type 2.
	 */
	private boolean isUserTransactionAllowed() {
		// A persistence type other than 1 never allows a transaction. Steps with no referenced
		// activity do not block it.
		if (1 != getPersistenceType()) {
			return false;
		}

		Vector activeSteps = runtimeActivitySet.getActiveSteps();

		for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
			IActivity runtimeRefActivity = ((RuntimeActivitySetStep) iter.next()).getActivitySetStep().getRefActivity();
			if (null != runtimeRefActivity
					&& 2 != runtimeRefActivity.getActivityType()) {
				return false;
			}
		}
		return true;
	}

	public boolean forcePreparation(ActivitySetTransition forcedTransition) {
		return runtimeActivitySet.forcePreparation(forcedTransition);
	}

	public void setPersistenceType(int persistence) {
		runtimeActivitySet.setPersistenceType(persistence);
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
		// Recovery runs at most once per container. needsRecovery is set only by the
		// RuntimeActivitySet constructor and cleared after a successful recovery. A live thread
		// means recovery already ran, so false is returned.
		synchronized (this) {
			if (!needsRecovery) {
				// the container has been create normally
				return true;
			} else if (isThreadAvailable()) {
				// it is already recovered but not completed.
				return false;
			} else {
				// this activity set has not been loaded, and do it now.
				setEnvironment(environment);

				// first, recover all the steps
				Vector activeSteps = runtimeActivitySet.getActiveSteps();
				for (Iterator iter = activeSteps.iterator(); iter.hasNext();) {
					RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) iter.next();

					// the state of the step may be running but the transition may be
					// committed. In this case, stop the step immediately.
					int actualState = runtimeStep.getPersistentState();
					// A step saved as running (1) whose blocking transition was already committed
					// is stopped before its own recovery. It is then recovered as state 6. If it
					// cannot be stopped, the whole recovery fails and can be retried.
					if (null != runtimeStep.getBlockingTransition() && actualState == 1) {
						if (runtimeStep.stop()) {
							actualState = 6;
						} else {
							return false;
						}
					}
					IActivity activityContainer = runtimeStep.getActivityContainer();
					boolean success = true;
					if (activityContainer instanceof IActivityRecover) {
						success = ((IActivityRecover) activityContainer).activityRecover(environment, actualState);
					}

					if (!success) {
						return false;
					}

					// A step container still in state 0 after recovery was never started, so it is
					// started here.
					if (0 == activityContainer.getState()) {
						// just created
						activityContainer.activityStart();
					}
				}

				switch (getState()) {
				// States 1 and 5 are downgraded to hold (3), and control falls through to start
				// the thread. The thread then holds all steps before any restart.
				case 1:
				case 5:
					// down-grade to hold state. It is safer to start all steps,
					// assuming some step may not have been started in the previous session.
					stateChanged(3, null);
					// fall through
				case 3:
				case 4:
				case 6:
				case 8:
					// start() is called only if the runtime set is not started already. Terminal
					// or created states start no thread.
					if (!runtimeActivitySet.isStarted() && !runtimeActivitySet.start()) {
						return false;
					}

					// launch a thread
					thread = new Thread(this, "ActivitySet=" + activitySet.getName());
					try {
						// The mutex is taken before the thread starts. It is given back by the
						// thread once the set reaches hold (4) or when run() ends.
						mutex.acquire();
					} catch (InterruptedException e) {
						EventLog.logException(e, this, "mutex failed");
					}
					thread.start();
					break;

				default:
					// No need to start.
					break;
				}

				needsRecovery = false;
			}

			return true;
		}
	}

	public void setExecuteAccessPrivilege(AccessPrivilege privilege) {
		runtimeActivitySet.setExecuteAccessPrivilege(privilege);
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		return runtimeActivitySet.getExecuteAccessPrivilege();
	}

	/**
	 @see IParentRuntimeStep#getParentRuntimeStep
	 */
	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	/**
	 @see IParentRuntimeStep#setParentRuntimeStep
	 */
	public void setParentRuntimeStep(RuntimeActivitySetStep parentRuntimeStep) {
		this.parentRuntimeStep = parentRuntimeStep;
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
