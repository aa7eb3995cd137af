package com.talvaria.activity;

import java.io.Serializable;

/**
 * An activity class listed in the debug meta file, with its type (1 activity control, 2 activity).
 */
public class DebugActivityInfo implements Serializable
{
	private String activityClassName;
	/**
	 * 1 marks an activity control and 2 an activity; the value is stored as given and never
	 * checked here.
	 */
	private int activityType;

	public DebugActivityInfo()
	{
	}

	public DebugActivityInfo(String activityClassName, int activityType)
	{
		this.activityClassName = activityClassName;
		this.activityType = activityType;
	}

	public String getActivityClassName() { return activityClassName; }
	public void setActivityClassName(String v) { activityClassName = v; }
	public int getActivityType() { return activityType; }
	public void setActivityType(int v) { activityType = v; }
}
