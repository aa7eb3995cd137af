package com.talvaria.activity;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.transactiongrouping.UserTransaction;

/**
 * An activity: a unit of work with a state machine, configuration, input and output items.
 * Its states are the STATE_ constants; 2, 7, 9 and 10 are terminal.
 */
public interface IActivity extends IActivityConfiguration
{
	/**
	 * The terminal codes 2, 7, 9 and 10 are what ActivitySetUtility.isTerminalState tests. The
	 * field names without the "STATE_" prefix become Pnuts constants. Renaming or renumbering a
	 * constant therefore changes script names and terminal checks.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int STATE_HOLDING = 3;
	public static final int STATE_HELD = 4;
	public static final int STATE_RESTARTING = 5;
	public static final int STATE_STOPPING = 6;
	public static final int STATE_STOPPED = 7;
	public static final int STATE_ABORTING = 8;
	public static final int STATE_ABORTED = 9;
	public static final int STATE_ERROR = 10;

	public Response activityExecute();

	public boolean activityAbort();

	public boolean activityHold();

	public boolean activityReset();

	public boolean activityRestart();

	public boolean activityStart();

	/**
	 * In ActivityContainer a null userTrans keeps the transaction the thread already holds.
	 */
	public boolean activityStart(UserTransaction userTrans);

	public boolean activityStop();

	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener l);

	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener l);

	public Object fireActivityEvaluateScript(String scriptName, ScriptArgument[] arguments);

	public String getActivityDescription();

	public ActivitySetStep getActivitySetStep();

	public void setActivitySetStep(ActivitySetStep step);

	public int getActivityType();

	public ConfigurationItem[] getConfiguration();

	public void setConfiguration(ConfigurationItem[] items);

	public Environment getEnvironmentGeneral();

	public void setEnvironment(Environment env);

	public Object getInputItem(String name);

	public void setInputItem(String name, Object value);

	public Object getOutputItem(String name);

	public Response getLastError();

	public int getState();

	/**
	 * ActivityContainer stores the response for getLastError before it notifies the state
	 * listeners.
	 */
	public void stateChanged(int state, Response response);
}
