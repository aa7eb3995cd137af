/*
 * Wraps an ActivitySetContainer behind the IActivity interface and turns its step, transition,
 * property-change and state-change callbacks into named script events run through the event sheet.
 * The container is built lazily, either from a runtime activity set (rSet) or from an activity set
 * looked up by name through the server's activity set manager. initialize then registers this
 * object as the container's listener for all four kinds of callback. start_ builds the container
 * and starts it when autoRun and enabled are both true; stop_ stops it and drops it, so the next
 * start builds a fresh one. Most IActivity methods forward to the container and return false,
 * null, 0 or an empty value while it is absent, and setActivitySet and setRuntimeActivitySet also
 * stop and drop the current container.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ActivitySetHolder;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activityset.ActivitySetContainer;
import com.talvaria.activityset.RuntimeStepEvent;
import com.talvaria.activityset.RuntimeStepEventListener;
import com.talvaria.activityset.TransitionEvent;
import com.talvaria.activityset.TransitionEventListener;
import com.talvaria.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Event container that wraps an activity set and fires its state, step,
 * transition and property change events.
 */
public class ActivitySetEventContainer extends EventDefinitionContainer
  implements IActivity, RuntimeStepEventListener, TransitionEventListener, ActivityStateChangeEventListener, PropertyChangeListener {
  public static final String ON_STEP_BEFORE_ACTIVATED = "onStepBeforeActivated";
  public static final String ON_STEP_AFTER_ACTIVATED = "onStepAfterActivated";
  public static final String ON_STEP_BEFORE_DEACTIVATED = "onStepBeforeDeactivated";
  public static final String ON_STEP_AFTER_DEACTIVATED = "onStepAfterDeactivated";
  public static final String ON_STEP_STATE_CHANGED = "onStepStateChanged";

  public static final String ON_TRANSITION_BEGIN_PREPARATION = "onTransitionBeginPreparation"; 
  public static final String ON_TRANSITION_END_PREPARATION = "onTransitionEndPreparation";
  public static final String ON_TRANSITION_BEGIN_EVALUATION = "onTransitionBeginEvaluation";
  public static final String ON_TRANSITION_END_EVALUATION = "onTransitionEndEvaluation";
  public static final String ON_TRANSITION_BEGIN_EXECUTE = "onTransitionBeginExecute";
  public static final String ON_TRANSITION_END_EXECUTE = "onTransitionEndExecute";
  public static final String ON_TRANSITION_ACTIVATE = "onTransitionActivate";
  public static final String ON_TRANSITION_DEACTIVATE = "onTransitionDeactivate";

  public static final String ON_ACTIVITY_SET_PROPERTY_CHANGE = "onActivitySetPropertyChanged";
  
   
  /**
   * Event names this container offers. The first eleven follow the state order used by
   * getEventString (0 is onIdle, 10 is onError). They are followed by one property-change event,
   * five step events and eight transition events, 25 names in all.
   */
  public static final String[] events =
    { "onIdle", "onRunning", "onComplete",
      "onHolding", "onHeld", "onRestarting",
      "onStopping", "onStopped", "onAborting",
      "onAborted", "onError", ON_ACTIVITY_SET_PROPERTY_CHANGE,
      ON_STEP_BEFORE_ACTIVATED, ON_STEP_AFTER_ACTIVATED, ON_STEP_BEFORE_DEACTIVATED,
      ON_STEP_AFTER_DEACTIVATED, ON_STEP_STATE_CHANGED,
      ON_TRANSITION_BEGIN_PREPARATION,ON_TRANSITION_END_PREPARATION,
      ON_TRANSITION_BEGIN_EVALUATION,ON_TRANSITION_END_EVALUATION,
      ON_TRANSITION_BEGIN_EXECUTE,ON_TRANSITION_END_EXECUTE,
      ON_TRANSITION_ACTIVATE,ON_TRANSITION_DEACTIVATE  };

  /**
   * Live container. It stays null until createActivitySetContainer succeeds and is set back to
   * null by stop_, setActivitySet and setRuntimeActivitySet, so every use first checks it for
   * null.
   */
  private ActivitySetContainer activitySetContainer = null;
  private ActivitySetHolder activitySetHolder = null;
  /**
   * Runtime set that takes priority over activitySetName when a container is built.
   * setActivitySetSelected, setActivitySetName and setActivitySet clear it.
   */
  private RuntimeActivitySet rSet = null;
  private String activitySetName = null;
  /**
   * Cached on the first getEnvironment call from the event sheet, or set directly through
   * setEnvironment.
   */
  private Environment environment = null;
  private ConfigurationItem[] ciArray = null;
  /**
   * Read only by start_, which starts the container automatically when this is true and the
   * component is enabled.
   */
  private boolean autoRun = false;

  public ActivitySetEventContainer() {
    // Children are ActivitySetEventDefinition instances; fireEvent dispatches only to children of
    // that type.
    super(ActivitySetEventDefinition.class);
  }

  /** @see EventDefinitionContainer#getBaseName */
  public String getBaseName() {
    return "esActivitySet";
  }

  public String[] getEvents() {
    return events;
  }

  /** @see EventComponent#start_ */
  protected void start_() {
    // createActivitySetContainer logs its own failures and may leave the field null (no rSet and
    // no name, or a failed lookup), which is why the field is checked again below.
    if (activitySetContainer == null)
      createActivitySetContainer();
    if (activitySetContainer != null) {
    	if (environment == null) {
    		// The result is unused. The call caches the sheet's environment and pushes it into the
    		// container, and it throws IllegalStateException if the sheet has none.
    		getEnvironment();
    	}
      if (this.isAutoRun() && this.isEnabled())
        activitySetContainer.activityStart();
    }
  }

  /** @see EventComponent#stop_ */
  protected void stop_() {
    // Dropping the reference means the next start_ or activityStart builds a new container from
    // rSet or the name.
    if (activitySetContainer != null)
      activitySetContainer.activityStop();
    activitySetContainer = null;
  }

  // IActivity implementation methods

  // Public Methods
  public boolean activityAbort() {
    // Any exception from the container is printed and reported as false.
    try {
      if (activitySetContainer == null || !this.isEnabled())
        return false;
      return activitySetContainer.activityAbort();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public Response activityExecute() {
    // This returns a Response carrying an error instead of null. "Not Enabled" is checked first,
    // so a disabled component reports that even when the container is also missing. This method
    // never creates the container.
    if (activitySetContainer != null && this.isEnabled()) {
      return activitySetContainer.activityExecute();
    }
    else {
      if (!this.isEnabled()){
        Exception notEnabled = new Exception("Not Enabled");
        com.allevia.compatibility.client.Error err = new com.allevia.compatibility.client.Error(notEnabled,getEventSheet().getServer());
        Response result = new Response();
        result.addError(err);
        return result;
      } else {
        Exception ex = new Exception("ActivitySetContainer cannot be null");
      com.allevia.compatibility.client.Error err = new com.allevia.compatibility.client.Error(ex,getEventSheet().getServer());
      Response result = new Response();
      result.addError(err);
      return result;
      }
    }
  }

  public boolean activityHold() {
    if (activitySetContainer != null && this.isEnabled())
      return activitySetContainer.activityHold();
    return false;
  }

  public boolean activityReset() {
    // Unlike hold, restart and stop, reset does not check isEnabled.
    if (activitySetContainer != null)
      return activitySetContainer.activityReset();
    return false;
  }

  public boolean activityRestart() {
    if (activitySetContainer != null && this.isEnabled())
      return activitySetContainer.activityRestart();
    return false;
  }

  public boolean activityStart() {
    // The container is created before the enabled check, so a disabled component still builds and
    // registers its container but returns false.
    try {
      if (activitySetContainer == null)
        createActivitySetContainer();
    }
    catch (Exception e) {
      EventLog.logException(e, ActivitySetEventContainer.class,
          "createActivitySetContainer(" + activitySetName + ")");
      return false;
    }

    if (activitySetContainer != null && this.isEnabled())
      return activitySetContainer.activityStart();
    return false;
  }

  public boolean activityStart(UserTransaction tran) {
    // Same as activityStart() but hands the user transaction to the container.
    try {
      if (activitySetContainer == null)
        createActivitySetContainer();
    }
    catch (Exception e) {
      EventLog.logException(e, ActivitySetEventContainer.class,
          "createActivitySetContainer(" + activitySetName + ")");
      return false;
    }

    if (activitySetContainer != null && this.isEnabled())
      return activitySetContainer.activityStart(tran);
    return false;
  }

  public boolean activityStop() {
    if (activitySetContainer != null && this.isEnabled())
      return activitySetContainer.activityStop();
    return false;
  }

  public ItemDescriptor[] configurationDescriptors() {
    if (activitySetContainer != null)
      return activitySetContainer.configurationDescriptors();
    return null;
  }

  public int getState() {
    // Without a container this reports 0, the value getEventString maps to "onIdle".
    if (activitySetContainer != null)
      return activitySetContainer.getState();
    return 0;
  }

  /** @see com.talvaria.activity.IActivity#getConfigurationItem */
  public Object getConfigurationItem(String name) {
    if (activitySetContainer != null)
      return activitySetContainer.getConfigurationItem(name);
    return null;
  }

  /** @see com.talvaria.activity.IActivity#getInputItem */
  public Object getInputItem(String name) {
    if (activitySetContainer != null)
      return activitySetContainer.getInputItem(name);
    return null;
  }

  /** @see com.talvaria.activity.IActivity#getLastError */
  public Response getLastError() {
    if (activitySetContainer != null)
      return activitySetContainer.getLastError();
    return null;
  }

  /** @see com.talvaria.activity.IActivity#getOutputItem */
  public Object getOutputItem(String name) {
    if (activitySetContainer != null)
      return activitySetContainer.getOutputItem(name);
    return null;
  }

  /** @see com.talvaria.activity.IActivity#inputDescriptors */
  public ItemDescriptor[] inputDescriptors() {
    if (activitySetContainer != null)
      return activitySetContainer.inputDescriptors();
    return null;
  }

  /** @see com.talvaria.activity.IActivity#outputDescriptors */
  public ItemDescriptor[] outputDescriptors() {
    if (activitySetContainer != null)
      return activitySetContainer.outputDescriptors();
    return null;
  }

  /** @see com.talvaria.activity.IActivity#setConfigurationItem */
  public void setConfigurationItem(String name, Object value) {
    // The old value is read before the change so the property change event carries it. Without a
    // container the value is dropped and no event fires.
    Object old = getConfigurationItem(name);
    if (activitySetContainer != null) {
      activitySetContainer.setConfigurationItem(name, value);
      changes.firePropertyChange(name, old, value);
    }
  }

  /** @see com.talvaria.activity.IActivity#setInputItem */
  public void setInputItem(String name, Object value) {
    if (activitySetContainer != null)
      activitySetContainer.setInputItem(name, value);
  }

  /** @see com.talvaria.activity.IActivity#stateChanged */
  public void stateChanged(int state, Response response) {
    // Pushes a state into the container. The ActivityStateChangeEvent overload further down
    // handles state callbacks coming back from it.
    if (activitySetContainer != null)
      activitySetContainer.stateChanged(state, response);
  }

  /**
   * @see com.talvaria.activity.IActivity#getActivityDescription
   */
  public String getActivityDescription() {
    if (activitySetContainer != null)
      return activitySetContainer.getActivityDescription();
    return "";
  }

  /**
   * @see com.talvaria.activity.IActivity#fireActivityEvaluateScript
   */
  public Object fireActivityEvaluateScript(String eventName, ScriptArgument[] args) {
    // Looks up the child named eventName and hands it with args to the event sheet. The return
    // value is always null.
    EventDefinition ed = (EventDefinition) this.getChild(eventName);
    getEventSheet().processEvent(ed, args);
    return null;
  }

  /**
   * @see com.talvaria.activity.IActivity#addActivityStateChangeEventListener
   */
  public void addActivityStateChangeEventListener(ActivityStateChangeEventListener listener) {
    addEventListener(ActivityStateChangeEventListener.class, listener);
  }

  /**
   * @see com.talvaria.activity.IActivity#removeActivityStateChangeEventListener
   */
  public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener listener) {
    removeEventListener(ActivityStateChangeEventListener.class, listener);
  }

  /**
   * @see com.talvaria.activity.IActivity#getEnvironment()
   */
  public Environment getEnvironment() {
    // Loaded lazily from the event sheet and passed on to an existing container. initialize calls
    // this, so building a container needs the sheet to supply an environment.
    if (environment == null) {
    	environment = getEventSheet().getEnvironment();
    	if (activitySetContainer != null && environment != null)
    		activitySetContainer.setEnvironment(environment);
    }
    if (environment == null)
      throw new IllegalStateException("Environment not set.");
    return environment;
  }

  /**
   * @see com.talvaria.activity.IActivity#setEnvironment(com.allevia.compatibility.pnuts.Environment)
   */
  public void setEnvironment(Environment value) {
    // Setting null clears the cache without touching the container; the next getEnvironment
    // reloads from the sheet.
    this.environment = value;
    if (activitySetContainer != null && environment != null)
      activitySetContainer.setEnvironment(environment);
  }

  /**
   * @see com.talvaria.activity.IActivity#getActivitySetStep()
   */
  public ActivitySetStep getActivitySetStep() {
    // Always null, and setActivitySetStep ignores its argument.
    return null;
  }

  /**
   * @see com.talvaria.activity.IActivity#setActivitySetStep(com.allevia.compatibility.client.ActivitySetStep)
   */
  public void setActivitySetStep(ActivitySetStep value) {}

  /**
   * @see com.talvaria.activity.IActivity#getConfiguration()
   */
  public ConfigurationItem[] getConfiguration() {
    // Returns an empty array rather than null when there is no container. It does not return the
    // stored ciArray.
    if (activitySetContainer != null)
      return activitySetContainer.getConfiguration();
    else
      return new ConfigurationItem[0];
  }

  /**
   * @see com.talvaria.activity.IActivity#setConfiguration(com.talvaria.activity.ConfigurationItem[])
   */
  public void setConfiguration(ConfigurationItem[] ciArray) {
    // Kept in ciArray and given to an existing container. A container created later receives
    // it in initialize.
    this.ciArray = ciArray;
    if (activitySetContainer != null) {
      activitySetContainer.setConfiguration(ciArray);
    }
  }

  public String getActivitySetName() {
    return activitySetName;
  }

  public boolean isAutoRun() {
    return autoRun;
  }

  public void setAutoRun(boolean value) {
    boolean old = this.autoRun;
    this.autoRun = value;
    changes.firePropertyChange("autoRun", old, value);
  }

  public ActivitySetHolder getActivitySetSelected() {
    // An existing holder is discarded when a name is set, the holder's isNameValidation is false,
    // and ActivitySetHolder.isValid(false, name) rejects the name. A missing or discarded holder
    // is replaced by one built from this container, so the result is never null.
    if (
      activitySetHolder != null
        && getActivitySetName() != null
        && !activitySetHolder.isNameValidation()
        && !ActivitySetHolder.isValid(false, getActivitySetName()))
      activitySetHolder = null;
    if (activitySetHolder == null)
      activitySetHolder = new ActivitySetHolder(this);
    return activitySetHolder;
  }

  /**
   * Maps an activity state to the name of the event fired for it.
   *
   * @param state the activity state
   * @return the event name, or null for an unknown state
   */
  public String getEventString(int state) {
    String result = null;
    // Example: a state of 4 gives "onHeld". The returned names are the same strings as the first
    // eleven entries of events, so they match the child definitions created for them.
    switch (state) {
      case 0 :
        result = "onIdle";
        break;
      case 1 :
        result = "onRunning";
        break;
      case 2 :
        result = "onComplete";
        break;
      case 3 :
        result = "onHolding";
        break;
      case 4 :
        result = "onHeld";
        break;
      case 5 :
        result = "onRestarting";
        break;
      case 6 :
        result = "onStopping";
        break;
      case 7 :
        result = "onStopped";
        break;
      case 8 :
        result = "onAborting";
        break;
      case 9 :
        result = "onAborted";
        break;
      case 10 :
        result = "onError";
        break;
    }
    return result;
  }

  /**
   * @see com.talvaria.activityset.RuntimeStepEventListener#onAfterStepActivated(com.talvaria.activityset.RuntimeStepEvent)
   */
  public void onAfterStepActivated(RuntimeStepEvent evt) {
    // Each step callback fires the event named by its matching constant, passing the
    // RuntimeStepEvent as the script argument "runtimeStepEvent".
    fireActivitySetEvaluateScript(ON_STEP_AFTER_ACTIVATED, evt);
  }

  /**
   * @see com.talvaria.activityset.RuntimeStepEventListener#onBeforeStepActivated(com.talvaria.activityset.RuntimeStepEvent)
   */
  public void onBeforeStepActivated(RuntimeStepEvent evt) {
    fireActivitySetEvaluateScript(ON_STEP_BEFORE_ACTIVATED, evt);
  }

  /**
   * @see com.talvaria.activityset.RuntimeStepEventListener#onAfterStepDeactivated(com.talvaria.activityset.RuntimeStepEvent)
   */
  public void onAfterStepDeactivated(RuntimeStepEvent evt) {
    fireActivitySetEvaluateScript(ON_STEP_AFTER_DEACTIVATED, evt);
  }

  /**
   * @see com.talvaria.activityset.RuntimeStepEventListener#onBeforeStepDeactivated(com.talvaria.activityset.RuntimeStepEvent)
   */
  public void onBeforeStepDeactivated(RuntimeStepEvent evt) {
    fireActivitySetEvaluateScript(ON_STEP_BEFORE_DEACTIVATED, evt);
  }

  /**
   * @see com.talvaria.activityset.RuntimeStepEventListener#onStepStateChanged(com.talvaria.activityset.RuntimeStepEvent)
   */
  public void onStepStateChanged(RuntimeStepEvent evt) {
    fireActivitySetEvaluateScript(ON_STEP_STATE_CHANGED, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onBeginPreparation(com.talvaria.activityset.TransitionEvent)
   */
  public void onBeginPreparation(TransitionEvent evt) {
  	// Each transition callback fires the event named by its matching constant, passing the
  	// TransitionEvent as "transitionEvent".
  	fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_PREPARATION, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onEndPreparation(com.talvaria.activityset.TransitionEvent)
   */
  public void onEndPreparation(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_END_PREPARATION, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onBeginEvaluation(com.talvaria.activityset.TransitionEvent)
   */
  public void onBeginEvaluation(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EVALUATION, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onEndEvaluation(com.talvaria.activityset.TransitionEvent)
   */
  public void onEndEvaluation(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_END_EVALUATION, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onBeginExecute(com.talvaria.activityset.TransitionEvent)
   */
  public void onBeginExecute(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EXECUTE, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onEndExecute(com.talvaria.activityset.TransitionEvent)
   */
  public void onEndExecute(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_END_EXECUTE, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onActivate(com.talvaria.activityset.TransitionEvent)
   */
  public void onActivate(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_ACTIVATE, evt);
  }

  /**
   * @see com.talvaria.activityset.TransitionEventListener#onDeactivate(com.talvaria.activityset.TransitionEvent)
   */
  public void onDeactivate(TransitionEvent evt) {
  	fireActivitySetEvaluateScript(ON_TRANSITION_DEACTIVATE, evt);
  }

  /**
   * The three overloads differ only in the name the script sees the event under:
   * "runtimeStepEvent", "transitionEvent" or "propertyChangeEvent".
   */
  private void fireActivitySetEvaluateScript(String eventName, RuntimeStepEvent evt) {
    ScriptArgument[] args = new ScriptArgument[1];
    args[0] = new ScriptArgument("runtimeStepEvent",evt);
    fireEvent(eventName, args);
  }

  private void fireActivitySetEvaluateScript(String eventName, TransitionEvent evt) {
    ScriptArgument[] args = new ScriptArgument[1];
    args[0] = new ScriptArgument("transitionEvent",evt);
    fireEvent(eventName, args);
  }

  private void fireActivitySetEvaluateScript(String eventName, PropertyChangeEvent evt) {
    ScriptArgument[] args = new ScriptArgument[1];
    args[0] = new ScriptArgument("propertyChangeEvent",evt);
    fireEvent(eventName, args);
  }
  
  /**
   * @see com.talvaria.activity.ActivityStateChangeEventListener#stateChanged(com.talvaria.activity.ActivityStateChangeEvent)
   */
  public void stateChanged(ActivityStateChangeEvent evt) {
    // States outside 0 to 10 map to null and fire nothing. For example, state 9 fires "onAborted"
    // with the event's Response as the script argument "response".
    String eventName = getEventString(evt.getState());
    if (eventName != null) {
      ScriptArgument[] args = new ScriptArgument[1];
      args[0] = new ScriptArgument("response",evt.getResponse());
      fireEvent(eventName, args);
    }
  }

  /** @see com.talvaria.activity.IActivity#getActivityType */
  public int getActivityType() {
  	// Without a container the type is reported as 0.
  	if (activitySetContainer != null)
    	return activitySetContainer.getActivityType();
    else
    	return 0;
  }

  /**
   * rSet is preferred over the name. With neither, the field stays null. Any exception is logged
   * and swallowed, so every caller rechecks the field afterwards.
   */
  private void createActivitySetContainer() {
    try {
      if (activitySetContainer == null) {
        if (rSet != null) {
          createActivitySetContainer(rSet);
        }
        else if (activitySetName != null && !activitySetName.equals("")) {
          // The object returned by the server's activity set manager is cast to ActivitySet.
          ActivitySet set = (ActivitySet) getEventSheet().getServer().getActivitySetManager().getObject(activitySetName);
          createActivitySetContainer(set);
        }
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "createActivitySetContainer()");
    }
  }

  private void createActivitySetContainer(ActivitySet activitySet) throws Exception {
    // The field is assigned before initialize because initialize configures it through this field.
    activitySetContainer = new ActivitySetContainer(activitySet);
    initialize();
  }

  private void createActivitySetContainer(RuntimeActivitySet activitySet) throws Exception {
    activitySetContainer = new ActivitySetContainer(activitySet);
    initialize();
  }

  private void initialize() throws Exception {
    // Order matters: the environment goes in first, then any stored configuration, then this
    // object registers for step, transition, property and state callbacks. Those callbacks end up
    // in fireEvent.
    activitySetContainer.setEnvironment(getEnvironment());
    if (ciArray != null)
      activitySetContainer.setConfiguration(ciArray);
    activitySetContainer.addRuntimeStepEventListener(this);
    activitySetContainer.addTransitionEventListener(this);
    activitySetContainer.addPropertyChangeListener(this);
    activitySetContainer.addActivityStateChangeEventListener(this);
  }

  public void setActivitySetSelected(ActivitySetHolder aSetHolder) {
    // aSetHolder must be non-null because it is dereferenced. The name follows the holder's set,
    // or becomes null when the holder has none. rSet is cleared, but an existing container is
    // kept, unlike setActivitySet.
    ActivitySetHolder old = this.activitySetHolder;
    this.activitySetHolder = aSetHolder;
		if (this.activitySetHolder.getActivitySet()!=null){
			this.activitySetName = this.activitySetHolder.getActivitySet().getName();
		}else{
			this.activitySetName = null;
		}
    this.changes.firePropertyChange("activitySet", old, aSetHolder);
    rSet = null;
  }

  public void setActivitySetName(String name) {
    // Builds a new holder from the name and fires "activitySet". rSet is cleared, but the running
    // container is left in place.
    this.activitySetName = name;
    ActivitySetHolder old = this.activitySetHolder;
    this.activitySetHolder = new ActivitySetHolder(name,this);
    this.changes.firePropertyChange("activitySet", old, activitySetHolder);
    rSet = null;
  }

  public void setActivitySet(ActivitySet activityset) {
    // activityset must be non-null because its name is read.
    ActivitySetHolder old = this.activitySetHolder;
    this.activitySetHolder = new ActivitySetHolder(activityset,this);
    this.activitySetName = activityset.getName();
    this.changes.firePropertyChange("activitySet", old, activitySetHolder);
    rSet = null;
    // The container is stopped and dropped so the next start rebuilds it for the new set.
    if (activitySetContainer != null)
      activitySetContainer.activityStop();
    activitySetContainer = null;
  }
  
  public void setRuntimeActivitySet(RuntimeActivitySet runtimeactivityset) {
    // Takes the name from the runtime set's ActivitySet, then stops and drops the container so the
    // next build uses rSet. No property change event is fired here.
    rSet = runtimeactivityset;
    activitySetName = runtimeactivityset.getActivitySet().getName();
    if (activitySetContainer != null)
      activitySetContainer.activityStop();
    activitySetContainer = null;
  }

  protected void fireEvent(String name, ScriptArgument[] args) {
    // Names with no matching ActivitySetEventDefinition child, or a missing event sheet, are
    // ignored silently.
    EventComponent child = getChild(name);
    EventSheet eSheet = getEventSheet();
    if (child instanceof ActivitySetEventDefinition && eSheet != null) {
        ActivitySetEventDefinition event = (ActivitySetEventDefinition)child;
        eSheet.processEvent(event, args);
    }
  }

	/* (non-Javadoc)
	 * @see com.talvaria.eventmanager.sheet.EventComponent#setEnabledImpl(boolean, boolean)
	 */
	protected void setEnabledImpl(boolean previousIsEnabled, boolean newIsEnabled) {
		
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue){
		this.changes.firePropertyChange(propertyName, oldValue, newValue);
	}

	public RuntimeActivitySet getRuntimeActivitySet() {
		// With a container, its runtime set is returned; otherwise the pending rSet, which may be
		// null.
		if (this.activitySetContainer != null){
			return activitySetContainer.getRuntimeActivitySet();
		}else{
			return rSet;	
		}
	}

	public ActivitySetContainer getActivitySetContainer() {
		return activitySetContainer;
	}

	public com.allevia.compatibility.client.ActivitySet getActivitySet() {
		// Falls back in order: container, then holder, then a lookup by name. A failed lookup
		// gives null instead of throwing.
		if (activitySetContainer != null){
			return activitySetContainer.getActivitySet();
		}else if (this.activitySetHolder != null && this.activitySetHolder.getActivitySet() != null){
			return this.activitySetHolder.getActivitySet();
		}else if (activitySetName!=null && !activitySetName.equals("")){
			try{
				return (ActivitySet) getEventSheet().getServer().getActivitySetManager().getObject(activitySetName);
			}catch(Exception e){
				return null;
			}
		}else{
			return null;
		}
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		// Without a container this is null, and getPersistenceType and getValue likewise give 0
		// and null.
		if (activitySetContainer != null){
			return activitySetContainer.getExecuteAccessPrivilege();
		}else{
			return null;
		}
	}

	public int getPersistenceType() {
		if (activitySetContainer != null){
			return activitySetContainer.getPersistenceType();
		}else{
			return 0;
		}
	}

	public Object getValue(String string) {
		if (activitySetContainer != null){
			return activitySetContainer.getValue(string);
		}else{
			return null;
		}
	}

	public void setPersistenceType(int interval) throws Exception {
		// The setters here create the container on demand. If creation fails, the failure is only
		// logged and the value is dropped.
		if (this.activitySetContainer == null){
			this.createActivitySetContainer();
		}
		if (this.activitySetContainer != null){
			activitySetContainer.setPersistenceType(interval);
		}
	}

	public void setExecuteAccessPrivilege(AccessPrivilege privilege) throws Exception {
		if (this.activitySetContainer == null){
			this.createActivitySetContainer();
		}
		if (this.activitySetContainer != null){
			activitySetContainer.setExecuteAccessPrivilege(privilege);
		}
	}

	public void setValue(String string, Object object) throws Exception {
		if (this.activitySetContainer == null){
			this.createActivitySetContainer();
		}
		if (this.activitySetContainer != null){
			activitySetContainer.setValue(string, object);
		}
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent aEvent) {
  	fireActivitySetEvaluateScript(ON_ACTIVITY_SET_PROPERTY_CHANGE, aEvent);
	}

	public boolean activityRecover() {
		// Recovery needs both a container and a runtime set. It passes the environment, which may
		// throw IllegalStateException, together with the runtime set's persistent state.
		if (this.activitySetContainer != null && getRuntimeActivitySet() != null){
			return activitySetContainer.activityRecover(getEnvironment(), getRuntimeActivitySet().getPersistentState());
		}else{
			return false;
		}
	}

  @Override
  public com.allevia.compatibility.pnuts.Environment 
		getEnvironmentGeneral() 
	{
    // Delegates to getEnvironment, so the same lazy load and IllegalStateException apply.
    return getEnvironment();
  }
}
