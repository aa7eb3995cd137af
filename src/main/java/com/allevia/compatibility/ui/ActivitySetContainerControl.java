/*
 * A non-visual form component that wraps an ActivitySetContainer and exposes it to the form as an
 * activity with script events. The container is created lazily, either from a runtime activity set
 * (rSet) or by looking up activitySetName through the server's activity set manager. An
 * environment must be obtainable before creation, because initialize hands it to the new
 * container. Most IActivity calls are forwarded only when a container exists and, for the control
 * calls, only when the component is enabled. The component registers itself on its own container
 * for step, transition, property and state events, and turns each into a named script event with
 * one ScriptArgument. That script runs at once on the web, or is queued on the Swing event thread
 * otherwise.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activity.ScriptItem;
import com.talvaria.activityset.ActivitySetContainer;
import com.talvaria.activityset.RuntimeStepEvent;
import com.talvaria.activityset.RuntimeStepEventListener;
import com.talvaria.activityset.TransitionEvent;
import com.talvaria.activityset.TransitionEventListener;
import com.talvaria.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * getNativeComponent returns null, so nothing is drawn for this component; it exists only to carry
 * the container, its settings and its scripts on the form.
 */
public class ActivitySetContainerControl extends CComponent
    implements INonVisualComponent, IActivity, RuntimeStepEventListener, TransitionEventListener, ActivityStateChangeEventListener, PropertyChangeListener {

    /**
     * Each constant is used both as the key for put and retrieve by the script accessors and as
     * the event string handed to fireEvaluateScript, so one value ties a stored script to the
     * event that runs it.
     */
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
     * The eleven names from onIdle to onError are exactly the strings getEventString returns for
     * state codes 0 to 10, so a state change can find its script by name.
     */
    private static final String events[] = {"formPropertyChanged", "globalPropertyChanged",
                                            "onIdle", "onRunning", "onComplete", "onHolding", "onHeld",
                                            "onRestarting", "onStopping", "onStopped", "onAborting", "onAborted", "onError",
                                            ON_ACTIVITY_SET_PROPERTY_CHANGE,
                                            ON_STEP_BEFORE_ACTIVATED, ON_STEP_AFTER_ACTIVATED,
                                            ON_STEP_BEFORE_DEACTIVATED, ON_STEP_AFTER_DEACTIVATED,
                                            ON_STEP_STATE_CHANGED,
                                            ON_TRANSITION_BEGIN_PREPARATION, ON_TRANSITION_END_PREPARATION,
                                            ON_TRANSITION_BEGIN_EVALUATION, ON_TRANSITION_END_EVALUATION,
                                            ON_TRANSITION_BEGIN_EXECUTE, ON_TRANSITION_END_EXECUTE,
                                            ON_TRANSITION_ACTIVATE, ON_TRANSITION_DEACTIVATE};

    /**
     * Stays null until createActivitySetContainer runs; stop_, setActivitySet and
     * setRuntimeActivitySet set it back to null so the next start rebuilds it from rSet or
     * activitySetName.
     */
    private ActivitySetContainer activitySetContainer = null;
    private ActivitySetHolder activitySetHolder = null;
    /**
     * When non-null this takes priority over activitySetName in createActivitySetContainer;
     * setActivitySetSelected and setActivitySetName clear it.
     */
    private RuntimeActivitySet rSet = null;
    /**
     * Used to look up the ActivitySet through the server's activity set manager when rSet is null;
     * null or "" means no set is chosen.
     */
    private String activitySetName = null;
    /**
     * Cached after the first successful getEnvironment, either from setEnvironment or from a
     * scriptListener that is a FormEnvironment.
     */
    private Environment environment = null;
    /**
     * Kept so that a container created later still receives this configuration in initialize.
     */
    private ConfigurationItem[] ciArray = null;
    private boolean autoRun = false;
    /**
     * Gates activityExecute, activityAbort, activityHold, activityReset, activityRestart,
     * activityStart and activityStop; the read-only forwarders ignore it.
     */
    private boolean enabled = true;

    public ActivitySetContainerControl() {
    }

    public String getBaseName() {
        return "activitySetContainerControl";
    }

    public Object getNativeComponent() {
        return null;
    }

    public String[] getEvents() {
        return events;
   }

    /**
     * Builds the container if it is missing, which may throw for an unknown set name. If neither
     * rSet nor a name is set, no container is built and no error occurs unless autoRun is on.
     */
    protected void start_(boolean web) throws Exception {
        if (activitySetContainer == null) {
            createActivitySetContainer();
        }
        // setWeb is called only when a container exists; isWeb later decides how
        // fireActivitySetEvaluateScript dispatches scripts.
        if (activitySetContainer != null) {
            setWeb(web);
            // getEnvironment throws IllegalStateException when no environment can be found, which
            // makes start_ fail.
            if (environment == null) {
                getEnvironment();
            }
        }
        // The auto start calls the container directly rather than this.activityStart, so the
        // enabled flag is not consulted here.
        if (isAutoRun()) {
            if (activitySetContainer == null) {
                Exception e = new Exception("Activity Set is not selected");
                EventLog.logException(e, this, "start_()");
                throw e;
            }
            activitySetContainer.activityStart();
        }
    }

    /**
     * Only the reference is dropped; the next start_ or activityStart builds a fresh container
     * from rSet or activitySetName.
     */
    protected void stop_() {
        activitySetContainer = null;
    }

    /**
     * Any exception from the container is printed and the call reports false, the same result as a
     * missing container or a disabled component.
     */
    public boolean activityAbort() {
        try {
            if (activitySetContainer == null || !getEnabled()) {
                return false;
            }
            else
                return activitySetContainer.activityAbort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Never returns null. When the call cannot be forwarded, the caller gets a Response carrying
     * one Error instead.
     */
    public Response activityExecute() {
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityExecute();
        }
        else {
            Exception e;
            // Disabled is checked first, so a disabled component with no container reports "Not
            // Enabled".
            if (!getEnabled()) {
                e = new Exception("Not Enabled");
            }
            else {
                e = new Exception("activitySetContainer cannot be null");
            }
            // getServer falls back to the default server, so an Error can be built even outside a
            // form.
            com.allevia.compatibility.client.Error err = new com.allevia.compatibility.client.Error(e, getServer());
            Response result = new Response();
            result.addError(err);

            return result;
        }
    }

    /**
     * Like reset, restart and stop below, this returns false both when no container exists and
     * when the component is disabled. Unlike activityStart, it does not try to create a container.
     */
    public boolean activityHold() {
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityHold();
        }
        else
            return false;
    }

    public boolean activityReset() {
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityReset();
        }
        else
            return false;
    }

    public boolean activityRestart() {
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityRestart();
        }
        else
            return false;
    }

    /**
     * The container is created even while disabled, so a later enable finds it ready. A creation
     * failure is logged with the set name and yields false. When no set is chosen, creation does
     * nothing, the container stays null and the result is false.
     */
    public boolean activityStart() {
        try {
            if (activitySetContainer == null) {
                createActivitySetContainer();
            }
        } catch (Exception e) {
            EventLog.logException(e, ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityStart();
        }
        else
            return false;
    }

    /**
     * Same lazy creation and result rules as activityStart(), with the transaction passed on to
     * the container.
     */
    public boolean activityStart(UserTransaction transaction) {
        try {
            if (activitySetContainer == null) {
                createActivitySetContainer();
            }
        } catch (Exception e) {
            EventLog.logException(e, ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityStart(transaction);
        }
        else
            return false;
    }

    public boolean activityStop() {
        if (activitySetContainer != null && getEnabled()) {
            return activitySetContainer.activityStop();
        }
        else
            return false;
    }

    /**
     * This and the read-only forwarders below return null, 0 or "" without a container, and they
     * ignore the enabled flag.
     */
    public ItemDescriptor[] configurationDescriptors() {
        if (activitySetContainer != null) {
            return activitySetContainer.configurationDescriptors();
        }
        else
            return null;
    }

    /**
     * The 0 returned without a container is the same code getEventString maps to onIdle, so the
     * state alone cannot tell "no container" from idle.
     */
    public int getState() {
        if (activitySetContainer != null) {
            return activitySetContainer.getState();
        }
        else
            return 0;
    }

    public Object getConfigurationItem(String name) {
        if (activitySetContainer != null) {
            return activitySetContainer.getConfigurationItem(name);
        }
        else
            return null;
    }

    public Object getInputItem(String name) {
        if (activitySetContainer != null) {
            return activitySetContainer.getInputItem(name);
        }
        else
            return null;
    }

    public Response getLastError() {
        if (activitySetContainer != null) {
            return activitySetContainer.getLastError();
        }
        else
            return null;
    }

    public Object getOutputItem(String name) {
        if (activitySetContainer != null) {
            return activitySetContainer.getOutputItem(name);
        }
        else
            return null;
    }

    public ItemDescriptor[] inputDescriptors() {
        if (activitySetContainer != null) {
            return activitySetContainer.inputDescriptors();
        }
        else
            return null;
    }

    public ItemDescriptor[] outputDescriptors() {
        if (activitySetContainer != null) {
            return activitySetContainer.outputDescriptors();
        }
        else
            return null;
    }

    /**
     * Without a container the value is dropped. Unlike setConfiguration, nothing is kept for a
     * container created later.
     */
    public void setConfigurationItem(String name, Object value) {
        if (activitySetContainer != null) {
            activitySetContainer.setConfigurationItem(name, value);
        }
    }

    public void setInputItem(String name, Object value) {
        if (activitySetContainer != null) {
            activitySetContainer.setInputItem(name, value);
        }
    }

    /**
     * Forwards an externally reported state change to the container. This is separate from
     * stateChanged(ActivityStateChangeEvent), which runs scripts.
     */
    public void stateChanged(int state, Response response) {
        if (activitySetContainer != null) {
            activitySetContainer.stateChanged(state, response);
        }
    }

    public String getActivityDescription() {
        if (activitySetContainer != null) {
           return activitySetContainer.getActivityDescription();
        }
        else
            return "";
    }

    /**
     * Runs the script on the calling thread, unlike fireActivitySetEvaluateScript, which may defer
     * it to the Swing event thread.
     */
    public Object fireActivityEvaluateScript(final String eventString, final ScriptArgument[] arguments) {
        return fireEvaluateScript(eventString, arguments);
    }

    /**
     * The listener is stored through addEventListener under the ActivityStateChangeEventListener
     * class key, and removal uses the same key.
     */
    public void addActivityStateChangeEventListener(ActivityStateChangeEventListener listener){
        addEventListener(ActivityStateChangeEventListener.class,listener);
    }

    public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener listener){
        removeEventListener(ActivityStateChangeEventListener.class,listener);
    }

    /**
     * If scriptListener is not a FormEnvironment and setEnvironment was never called with a
     * non-null value, this throws. Through initialize, that makes container creation fail, and
     * activityStart then logs the failure and returns false.
     */
    public Environment getEnvironment() {
        if (environment == null && scriptListener != null && scriptListener instanceof FormEnvironment) {
            environment = (Environment)(FormEnvironment)scriptListener;
            // When the environment is adopted after a container already exists, it is pushed to
            // the container here so both share it.
            if (activitySetContainer != null && environment != null) {
                activitySetContainer.setEnvironment(environment);
            }
        }

        if (environment == null) {
            throw new IllegalStateException("Form environment not set.");
        }

        return environment;
    }

    /**
     * A null value clears the cache without touching the container, so the next getEnvironment
     * derives the environment from scriptListener again or throws.
     */
    public void setEnvironment(Environment environment) {
        this.environment = environment;
        if (activitySetContainer != null && environment != null) {
            activitySetContainer.setEnvironment(environment);
        }
    }

    public ActivitySetStep getActivitySetStep() {
        return null;
    }

    public void setActivitySetStep(ActivitySetStep activitySetStep) {
    }

    /**
     * Without a container this returns an empty array, not null, and it does not return the
     * ciArray kept for later.
     */
    public ConfigurationItem[] getConfiguration() {
        if (activitySetContainer != null) {
            return activitySetContainer.getConfiguration();
        }
        else
            return new ConfigurationItem[0];
    }

    /**
     * The array is stored in ciArray and reaches a container that already exists. A container
     * created later receives it when it is initialized.
     */
    public void setConfiguration(ConfigurationItem[] ciArray) {
        this.ciArray = ciArray;
        if (activitySetContainer != null) {
            activitySetContainer.setConfiguration(ciArray);
        }
    }

    /**
     * Each script getter reads the value stored under its event name, so the key must match the
     * string used both in events and in the firing call.
     */
    public String getOnAbortedScript() {
        return retrieve("onAborted");
    }

    public String getOnAbortingScript() {
        return retrieve("onAborting");
    }

    public String getOnCompleteScript() {
        return retrieve("onComplete");
    }

    public String getOnErrorScript() {
        return retrieve("onError");
    }

    public String getOnHeldScript() {
        return retrieve("onHeld");
    }

    public String getOnHoldingScript() {
        return retrieve("onHolding");
    }

    public String getOnIdleScript() {
        return retrieve("onIdle");
    }

    public String getOnRestartingScript() {
        return retrieve("onRestarting");
    }

    public String getOnRunningScript() {
        return retrieve("onRunning");
    }

    public String getOnStoppedScript() {
        return retrieve("onStopped");
    }

    public String getOnStoppingScript() {
        return retrieve("onStopping");
    }

    public String getOnActivitySetPropertyChange() {
        return retrieve(ON_ACTIVITY_SET_PROPERTY_CHANGE);
    }

    public String getOnStepBeforeActivatedScript() {
        return retrieve(ON_STEP_BEFORE_ACTIVATED);
    }

    public String getOnStepAfterActivatedScript() {
        return retrieve(ON_STEP_AFTER_ACTIVATED);
    }

    public String getOnStepBeforeDeactivatedScript() {
        return retrieve(ON_STEP_BEFORE_DEACTIVATED);
    }

    public String getOnStepAfterDeactivatedScript() {
        return retrieve(ON_STEP_AFTER_DEACTIVATED);
    }

    public String getOnStepStateChangedScript() {
        return retrieve(ON_STEP_STATE_CHANGED);
    }

    public String getOnTransitionBeginPreparationScript() {
        return retrieve(ON_TRANSITION_BEGIN_PREPARATION);
    }

    public String getOnTransitionEndPreparationScript() {
        return retrieve(ON_TRANSITION_END_PREPARATION);
    }

    public String getOnTransitionBeginEvaluationScript() {
        return retrieve(ON_TRANSITION_BEGIN_EVALUATION);
    }

    public String getOnTransitionEndEvaluationScript() {
        return retrieve(ON_TRANSITION_END_EVALUATION);
    }

    public String getOnTransitionBeginExecuteScript() {
        return retrieve(ON_TRANSITION_BEGIN_EXECUTE);
    }

    public String getOnTransitionEndExecuteScript() {
        return retrieve(ON_TRANSITION_END_EXECUTE);
    }

    public String getOnTransitionActivateScript() {
        return retrieve(ON_TRANSITION_ACTIVATE);
    }

    public String getOnTransitionDeactivateScript() {
        return retrieve(ON_TRANSITION_DEACTIVATE);
    }

    public ScriptItem[] getScriptItems() {
        if (activitySetContainer != null) {
            return new ScriptItem[0];
        }
        else
            return null;
    }

    /**
     * In design time the default server is always used. At run time the top form's server is used,
     * falling back to the default when there is no form or the form has no server.
     */
    private ServerImpl getServer() {

        ServerImpl server = null;

        if (isInDesignTime()) {
            server = ServerImpl.getDefaultServer();
        }
        else {
            Form form = getTopParent();

            if (form != null) {
                server = form.getServer();
            }

            if (server == null) {
                server = ServerImpl.getDefaultServer();
            }
        }

        return server;
    }

    /**
     * Returns false when the component has no top form, so a detached component is treated as
     * running and getServer takes the run-time path.
     */
    protected boolean isInDesignTime() {
        boolean designTime = false;
        Form form = getTopParent();
        if (form != null) {
            designTime = form.getDesignHosted();
        }
        return designTime;
    }

    /**
     * Each script setter stores under the same key its getter reads. No property change is fired.
     */
    public void setOnAbortedScript(String script) {
        put("onAborted", script);
    }

    public void setOnAbortingScript(String script) {
        put("onAborting", script);
    }

    public void setOnCompleteScript(String script) {
        put("onComplete", script);
    }

    public void setOnErrorScript(String script) {
        put("onError", script);
    }

    public void setOnHeldScript(String script) {
        put("onHeld", script);
    }

    public void setOnHoldingScript(String script) {
        put("onHolding", script);
    }

    public void setOnIdleScript(String script) {
        put("onIdle", script);
    }

    public void setOnRestartingScript(String script) {
        put("onRestarting", script);
    }

    public void setOnRunningScript(String script) {
        put("onRunning", script);
    }

    public void setOnStoppedScript(String script) {
        put("onStopped", script);
    }

    public void setOnStoppingScript(String script) {
        put("onStopping", script);
    }

    public void setOnActivitySetPropertyChange(String script) {
        put(ON_ACTIVITY_SET_PROPERTY_CHANGE, script);
    }

    public void setOnStepBeforeActivatedScript(String script) {
        put(ON_STEP_BEFORE_ACTIVATED , script);
    }

    public void setOnStepAfterActivatedScript(String script) {
        put(ON_STEP_AFTER_ACTIVATED, script);
    }

    public void setOnStepBeforeDeactivatedScript(String script) {
        put(ON_STEP_BEFORE_DEACTIVATED, script);
    }

    public void setOnStepAfterDeactivatedScript(String script) {
        put(ON_STEP_AFTER_DEACTIVATED, script);
    }

    public void setOnStepStateChangedScript(String script) {
        put(ON_STEP_STATE_CHANGED, script);
    }

    public void setOnTransitionBeginPreparationScript(String script) {
        put(ON_TRANSITION_BEGIN_PREPARATION, script);
    }

    public void setOnTransitionEndPreparationScript(String script) {
        put(ON_TRANSITION_END_PREPARATION, script);
    }

    public void setOnTransitionBeginEvaluationScript(String script) {
        put(ON_TRANSITION_BEGIN_EVALUATION, script);
    }

    public void setOnTransitionEndEvaluationScript(String script) {
        put(ON_TRANSITION_END_EVALUATION, script);
    }

    public void setOnTransitionBeginExecuteScript(String script) {
        put(ON_TRANSITION_BEGIN_EXECUTE, script);
     }

    public void setOnTransitionEndExecuteScript(String script) {
        put(ON_TRANSITION_END_EXECUTE, script);
    }

    public void setOnTransitionActivateScript(String script) {
        put(ON_TRANSITION_ACTIVATE, script);
    }

    public void setOnTransitionDeactivateScript(String script) {
        put(ON_TRANSITION_DEACTIVATE, script);
    }

    public void setScriptItems(ScriptItem[] items) {
        // Every stored script is cleared first, so passing null or an empty array removes all
        // scripts. Each element must be non-null, because getName is called on it.
        scripts.clear();
        if (items == null) {
            return;
        }
        for(int i = 0; i < items.length; i++) {
            put(items[i].getName(), items[i].getText());
        }
    }

    public String getActivitySetName() {
        return activitySetName;
    }

    public boolean isAutoRun() {
        return autoRun;
    }

    /**
     * Fires an "autoRun" property change carrying the old and new values.
     */
    public void setAutoRun(boolean autoRun) {
        boolean oldAutoRun = this.autoRun;
        this.autoRun =  autoRun;
        firePropertyChange("autoRun", oldAutoRun, autoRun);
    }

    /**
     * A cached holder that has not yet validated its name is checked against the current name and
     * discarded if ActivitySetHolder.isValid rejects it. A new holder bound to this component then
     * replaces it, so the result is never null.
     */
    public ActivitySetHolder getActivitySetSelected () {
        if (activitySetHolder != null && getActivitySetName() != null && activitySetHolder.isNameValidation() == false) {
            if (!ActivitySetHolder.isValid(true, getActivitySetName())) {
                activitySetHolder = null;
            }
        }
        if (activitySetHolder == null) {
            activitySetHolder = new ActivitySetHolder(this);
        }
      return activitySetHolder;
    }

    /**
     * Maps an activity state code to the name of its script event, or null if there is none.
     */
    public String getEventString(int state) {
        String eventString = null;
        // For example, state 3 gives "onHolding". State 11 or a negative state falls through every
        // case and returns null, so stateChanged then runs no script.
        switch (state){
            case 0:
                eventString = "onIdle";
                break;
            case 1:
                eventString = "onRunning";
                break;
            case 2:
                eventString = "onComplete";
                break;
            case 3:
                eventString = "onHolding";
                break;
            case 4:
                eventString = "onHeld";
                break;
            case 5:
                eventString = "onRestarting";
                break;
            case 6:
                eventString = "onStopping";
                break;
            case 7:
                eventString = "onStopped";
                break;
            case 8:
                eventString = "onAborting";
                break;
            case 9:
                eventString = "onAborted";
                break;
            case 10:
                eventString = "onError";
                break;
        }

        return eventString;
    }

    /**
     * Each step and transition callback from the container wraps its event in a single argument
     * and dispatches the matching event name through fireActivitySetEvaluateScript.
     */
    public void onAfterStepActivated(RuntimeStepEvent event) {
        fireActivitySetEvaluateScript(ON_STEP_AFTER_ACTIVATED, event);
    }

    public void onBeforeStepActivated(RuntimeStepEvent event) {
        fireActivitySetEvaluateScript(ON_STEP_BEFORE_ACTIVATED, event);
    }

    public void onAfterStepDeactivated(RuntimeStepEvent event) {
        fireActivitySetEvaluateScript(ON_STEP_AFTER_DEACTIVATED, event);
    }

    public void onBeforeStepDeactivated(RuntimeStepEvent event) {
        fireActivitySetEvaluateScript(ON_STEP_BEFORE_DEACTIVATED, event);
    }

    public void onStepStateChanged(RuntimeStepEvent event) {
        fireActivitySetEvaluateScript(ON_STEP_STATE_CHANGED, event);
    }

    public void onBeginPreparation(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_PREPARATION, event);
    }

    public void onEndPreparation(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_END_PREPARATION, event);
    }

    public void onBeginEvaluation(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EVALUATION, event);
    }

    public void onEndEvaluation(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_END_EVALUATION, event);
    }

    public void onBeginExecute(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EXECUTE, event);
    }

    public void onEndExecute(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_END_EXECUTE, event);
    }

    public void onActivate(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_ACTIVATE, event);
    }

    public void onDeactivate(TransitionEvent event) {
        fireActivitySetEvaluateScript(ON_TRANSITION_DEACTIVATE, event);
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them.
     */
    private void fireActivitySetEvaluateScript(final String eventString, final ScriptArgument[] arguments) {
        // On the web the script runs synchronously on the caller's thread.
        if (isWeb()) {
            fireEvaluateScript(eventString, arguments);
        }
        else {
            // Otherwise the script is queued on the Swing event thread, so this returns before the
            // script runs and scripts run in the order they were queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireEvaluateScript(eventString, arguments);
                }
            });
        }
    }

    private void fireActivitySetEvaluateScript(String eventString, RuntimeStepEvent event) {
        // The step event is passed under the argument name "runtimeStepEvent".
        ScriptArgument[] args = {new ScriptArgument("runtimeStepEvent", event)};
        fireActivitySetEvaluateScript(eventString, args);
    }

    private void fireActivitySetEvaluateScript(String eventString, TransitionEvent event) {
        // The transition event is passed under the argument name "transitionEvent".
        ScriptArgument[] args = {new ScriptArgument("transitionEvent", event)};
        fireActivitySetEvaluateScript(eventString, args);
    }

    private void fireActivitySetEvaluateScript(String eventString, PropertyChangeEvent event) {
        // The property change is passed under the argument name "propertyChangeEvent".
        ScriptArgument[] args = {new ScriptArgument("propertyChangeEvent", event)};
        fireActivitySetEvaluateScript(eventString, args);
    }

    /* (non-Javadoc)
     * @see com.talvaria.activity.ActivityStateChangeEventListener#stateChanged(com.talvaria.activity.ActivityStateChangeEvent)
     */
    public void stateChanged(ActivityStateChangeEvent event) {
        // The numeric state picks the script name. Unknown codes yield null and are ignored, and
        // the event's Response is passed under the name "response".
        String eventString = getEventString(event.getState());
        if (eventString != null) {
            ScriptArgument[] args = {new ScriptArgument("response", event.getResponse())};
            fireActivitySetEvaluateScript(eventString, args);
        }
    }

    /* (non-Javadoc)
     * @see com.talvaria.activity.IActivity#getActivityType()
     */
    public int getActivityType() {
        // Returns 0 when no container exists.
        if (activitySetContainer != null) {
            return activitySetContainer.getActivityType();
        }

        return 0;
    }

    /**
     * rSet wins over the name. With rSet null and the name null or "", nothing is built and no
     * exception is thrown. A name the manager does not know is logged and thrown as "Invalid
     * activity set name.".
     */
    private void createActivitySetContainer() throws Exception {
        if (activitySetContainer == null) {
            if (rSet != null) {
                createActivitySetContainer(rSet);
            }
            else if (activitySetName != null && !activitySetName.equals("")) {
                ActivitySet as = (ActivitySet)getServer().getActivitySetManager().getObject(activitySetName);
                if (as == null) {
                    Exception e = new Exception("Invalid activity set name.");
                    EventLog.logException(e, this, "createActivitySetContainer()");
                    throw e;
                }
                createActivitySetContainer(as);
            }
        }
    }

    private void createActivitySetContainer(ActivitySet as) throws Exception {
        // The field is assigned before initialize, so initialize can configure the new container
        // through it.
        activitySetContainer = new ActivitySetContainer(as);
        initialize();
    }

    private void createActivitySetContainer(RuntimeActivitySet ras) throws Exception  {
        activitySetContainer = new ActivitySetContainer(ras);
        initialize();
    }

    /**
     * The environment is set first, which throws if none can be found. Then the saved
     * configuration is replayed. Then four listener registrations route step, transition, property
     * and state events back into this component's script dispatch.
     */
    private void initialize() throws Exception {
        activitySetContainer.setEnvironment(getEnvironment());
        if (ciArray != null) {
            activitySetContainer.setConfiguration(ciArray);
        }
        activitySetContainer.addRuntimeStepEventListener(this);
        activitySetContainer.addTransitionEventListener(this);
        activitySetContainer.addPropertyChangeListener(this);
        activitySetContainer.addActivityStateChangeEventListener(this);
    }

    /**
     * The holder must be non-null, because its set is read at once. The name follows the holder's
     * set or becomes null, and rSet is cleared. The existing container is left in place, unlike in
     * setActivitySet.
     */
    public void setActivitySetSelected(ActivitySetHolder activitySetHolder) {
        ActivitySetHolder oldActivitySetHolder = this.activitySetHolder;
        this.activitySetHolder = activitySetHolder;
        if(this.activitySetHolder.getActivitySet()!=null){
            this.activitySetName = this.activitySetHolder.getActivitySet().getName();
        }
        else {
            this.activitySetName = null;
        }
        firePropertyChange("activitySet", oldActivitySetHolder, activitySetHolder);
        rSet = null;
    }

    /**
     * Does not touch the underlying activity set container.
     */
    public void setActivitySetName(String name) {
        // Also fires the "activitySet" property change and clears rSet, so the next creation uses
        // the new name.
        this.activitySetName = name;
        ActivitySetHolder oldActivitySetHolder = this.activitySetHolder;
        this.activitySetHolder = new ActivitySetHolder(name,this);
        firePropertyChange("activitySet", oldActivitySetHolder, activitySetHolder);
        rSet = null;
    }

    /**
     * The set must be non-null, because its name is read. Dropping the container means the next
     * start builds a container for this set by name. No property change is fired.
     */
    public void setActivitySet(ActivitySet set) {
        ActivitySetHolder oldActivitySetHolder = this.activitySetHolder;
        this.activitySetHolder = new ActivitySetHolder(set,this);
        activitySetName = set.getName();
        rSet = null;
        activitySetContainer = null;
    }

    /**
     * The set and its ActivitySet must be non-null. Dropping the container means the next creation
     * uses this runtime set, which takes priority over the name. The holder is left unchanged.
     */
    public void setRuntimeActivitySet(RuntimeActivitySet set) {
        this.rSet = set;
        activitySetName = set.getActivitySet().getName();
        activitySetContainer = null;
    }

    /**
     * Prefers the container's runtime set over the stored rSet, so the result can differ from the
     * value passed to setRuntimeActivitySet once a container exists.
     */
    public RuntimeActivitySet getRuntimeActivitySet() {
       if (activitySetContainer != null) {
            return activitySetContainer.getRuntimeActivitySet();
        }
       return rSet;
    }

    public ActivitySetContainer getActivitySetContainer() {
        return activitySetContainer;
    }

    /**
     * Tries the container first, then the holder, then a server lookup by name. Any lookup
     * exception becomes null.
     */
    public ActivitySet getActivitySet() {
        if (activitySetContainer != null) {
           return activitySetContainer.getActivitySet();
        }
        else if (activitySetHolder != null && activitySetHolder.getActivitySet() != null) {
            return activitySetHolder.getActivitySet();
        }
        else if (activitySetName != null && !activitySetName.equals("")) {
            try {
                return (ActivitySet)getServer().getActivitySetManager().getObject(activitySetName);
            } catch (Exception e) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public AccessPrivilege getExecuteAccessPrivilege(){
        if (activitySetContainer!=null){
            return activitySetContainer.getExecuteAccessPrivilege();
        }
        return null;
    }

    public int getPersistenceType() {
        if (activitySetContainer != null) {
            return activitySetContainer.getPersistenceType();
        }
        return 0;
    }

    public Object getValue(String symbol){
        if (activitySetContainer!=null){
            return activitySetContainer.getValue(symbol);
        }
        return null;
    }

    /**
     * Sets the persistence type of the activity set container,
     * creating the container first if needed.
     *
     * @param persistenceType - persistence type
     */
    public void setPersistenceType(int persistenceType) throws Exception {
        // Creation errors propagate to the caller. When no set is chosen, the container stays null
        // and the value is silently ignored.
        if (activitySetContainer == null) {
            createActivitySetContainer();
        }
        if (activitySetContainer != null) {
            activitySetContainer.setPersistenceType(persistenceType);
        }
    }

    /**
     * Sets the execute access privilege of the activity set container,
     * creating the container first if needed.
     *
     * @param accessPrivilege - access privilege
     */
    public void setExecuteAccessPrivilege(AccessPrivilege accessPrivilege) throws Exception {
        // Same lazy-creation rules as setPersistenceType.
        if (activitySetContainer == null) {
            createActivitySetContainer();
        }
        if (activitySetContainer != null) {
            activitySetContainer.setExecuteAccessPrivilege(accessPrivilege);
        }
    }

    /**
     * Same lazy creation as the other setters above: creation errors propagate, and with no set
     * chosen the value is dropped.
     */
    public void setValue(String symbol,Object value) throws Exception {
        if (activitySetContainer == null) {
            createActivitySetContainer();
        }
        if (activitySetContainer != null) {
            activitySetContainer.setValue(symbol, value);
        }
    }

    /**
     * Every property change reported by the container is run as the onActivitySetPropertyChanged
     * script, with the event passed as its single argument.
     */
    public void propertyChange(PropertyChangeEvent event) {
        fireActivitySetEvaluateScript(ON_ACTIVITY_SET_PROPERTY_CHANGE, event);
    }

    /**
     * Needs both a container and a runtime set. The persistent state comes from
     * getRuntimeActivitySet, which prefers the container's set. getEnvironment may throw here, and
     * the enabled flag is not consulted.
     */
    public boolean activityRecover() {
        if (activitySetContainer != null && getRuntimeActivitySet() != null) {
            return activitySetContainer.activityRecover(getEnvironment(), getRuntimeActivitySet().getPersistentState());
        }
        else {
            return false;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Fires an "enabled" property change. The flag takes effect on the next control call and does
     * not stop a running container.
     */
    public void setEnabled(boolean b) {
        boolean oldEnabled = enabled;
        enabled = b;
        firePropertyChange("enabled", oldEnabled, enabled);
    }

    /**
     * Behaves exactly like getEnvironment, including the IllegalStateException when no environment
     * is available.
     */
    public Environment getEnvironmentGeneral() {
        return getEnvironment();
    }

}
