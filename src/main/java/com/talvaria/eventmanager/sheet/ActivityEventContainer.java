/*
 * Owns one activity container for a named activity class while the sheet runs, and turns its state
 * changes into sheet events. start_ builds and starts the container and registers this object as
 * its state listener; stop_ unregisters it and stops it. stateChanged uses the reported state
 * number as an index into events and fires the event found there, with the response as its
 * argument. The activity* control methods act only while a container exists and isEnabled() holds,
 * while the item accessors need only a container.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activityset.ActivityContainer;

/**
 * Runs one activity component (named by its class) while the sheet runs and fires an event for
 * each state the activity enters (onIdle ... onError), with the activity's response as argument
 * response. Scripts drive the activity through the activity* methods.
 */
public class ActivityEventContainer extends EventDefinitionContainer implements ActivityStateChangeEventListener {
	/**
	 * The array index is the state number. State 0 fires "onIdle", 2 fires "onComplete" and 10
	 * fires "onError", so reordering the array changes which event each state raises.
	 */
	public static final String[] events =
		{ "onIdle", "onRunning", "onComplete", "onHolding", "onHeld", "onRestarting",
		  "onStopping", "onStopped", "onAborting", "onAborted", "onError" };

	private String activityClass;
	/**
	 * Not serialized; it exists only between start_ and stop_, and null means not running.
	 */
	private transient ActivityContainer activityContainer;

	public ActivityEventContainer() {
		super(ActivityEventDefinition.class);
	}

	public ActivityEventContainer(String activityClass) {
		this();
		this.activityClass = activityClass;
	}

	public String getBaseName() {
		return "esActivity";
	}

	public String[] getEvents() {
		return events;
	}

	public String getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(String s) {
		String old = activityClass;
		activityClass = s;
		// Listeners on changes receive the old and new class names.
		changes.firePropertyChange("activityClass", old, s);
	}

	public void stateChanged(ActivityStateChangeEvent evt) {
		int state = evt.getState();
		// A state outside 0..10 raises no event.
		if (state >= 0 && state < events.length) {
			fireEvent(events[state], new ScriptArgument[] {new ScriptArgument("response", evt.getResponse())});
		}
	}

	protected void start_() {
		// Stopping first means a repeated start does not leave the earlier container running with
		// this listener attached.
		stop_();
		// With no class set, nothing runs, and the script methods return false, null or 0.
		if (activityClass == null) {
			return;
		}
		try {
			activityContainer = new ActivityContainer();
			activityContainer.setActivityClass(activityClass);
			EventSheet sheet = getEventSheet();
			if (sheet != null && sheet.getEnvironment() != null) {
				activityContainer.setEnvironment(sheet.getEnvironment());
			}
			// The listener is registered before the start call, so states entered while starting
			// already produce events.
			activityContainer.addActivityStateChangeEventListener(this);
			activityContainer.activitySetStart_();
		} catch (Exception e) {
			// On failure the container is dropped, so the script methods behave as if the activity
			// never started.
			activityContainer = null;
			logException(e, this, "start_");
		}
	}

	protected void stop_() {
		if (activityContainer != null) {
			try {
				// The listener is removed before stopping, so states entered while stopping
				// produce no events.
				activityContainer.removeActivityStateChangeEventListener(this);
				activityContainer.activitySetStop_();
			} catch (Exception e) {
				logException(e, this, "stop_");
			}
			// The container is cleared even when stopping threw.
			activityContainer = null;
		}
	}

	private boolean ready() {
		return activityContainer != null && isEnabled();
	}

	/**
	 * Each control method returns false without touching the container when it is not ready;
	 * otherwise it returns the container's result.
	 */
	public boolean activityStart() { return ready() && activityContainer.activityStart(); }
	public boolean activityStop() { return ready() && activityContainer.activityStop(); }
	public boolean activityAbort() { return ready() && activityContainer.activityAbort(); }
	public boolean activityHold() { return ready() && activityContainer.activityHold(); }
	public boolean activityReset() { return ready() && activityContainer.activityReset(); }
	public boolean activityRestart() { return ready() && activityContainer.activityRestart(); }
	public Response activityExecute() { return ready() ? activityContainer.activityExecute() : null; }
	/**
	 * Without a container this reports 0, the same number as the idle state.
	 */
	public int getState() { return activityContainer != null ? activityContainer.getState() : 0; }
	public Object getConfigurationItem(String name) { return activityContainer != null ? activityContainer.getConfigurationItem(name) : null; }
	public void setConfigurationItem(String name, Object value) { if (activityContainer != null) activityContainer.setConfigurationItem(name, value); }
	public Object getInputItem(String name) { return activityContainer != null ? activityContainer.getInputItem(name) : null; }
	public void setInputItem(String name, Object value) { if (activityContainer != null) activityContainer.setInputItem(name, value); }
	public Object getOutputItem(String name) { return activityContainer != null ? activityContainer.getOutputItem(name) : null; }
}
