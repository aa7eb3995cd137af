package com.talvaria.activity;

import com.allevia.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

/**
 * The debug meta file: the activity classes to load from the class path instead of add-on jars.
 */
public class DebugActivityCache implements Serializable
{
	/**
	 * setActivityInfo replaces the whole list, while addActivityInfo appends and keeps duplicates.
	 */
	private Vector info = new Vector();

	public DebugActivityInfo[] getActivityInfo()
	{
		return (DebugActivityInfo[]) Utility.toArray(DebugActivityInfo.class, info);
	}

	public void setActivityInfo(DebugActivityInfo[] values)
	{
		info = Utility.toVector(values);
	}

	public void addActivityInfo(DebugActivityInfo value)
	{
		info.add(value);
	}
}
