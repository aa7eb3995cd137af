package com.talvaria.activity;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.transactiongrouping.UserTransaction;

/**
 * An activity: a unit of work with a state machine, configuration, input and output items.
 * States: 0 idle/reset, 1 starting, 2 executing, 3 holding, 4 held, 5 restarting,
 * 6 stopping, 7 stopped, 8 aborting, 9 aborted, 10 completed.
 */
public interface IActivity extends IActivityConfiguration
{
	public Response activityExecute();

	public boolean activityAbort();

	public boolean activityHold();

	public boolean activityReset();

	public boolean activityRestart();

	public boolean activityStart();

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

	public void stateChanged(int state, Response response);
}
