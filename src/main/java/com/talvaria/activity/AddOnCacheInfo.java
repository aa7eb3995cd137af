package com.talvaria.activity;

import java.io.Serializable;

/**
 * One cached add-on: its name, GUID, cache version, modification time, class name, type
 * (1 activity control, 2 activity) and key. A bean so the cache file can be marshalled.
 */
public class AddOnCacheInfo implements Serializable
{
	private String addOnName;
	private String guid;
	private int version;
	/**
	 * Compared by shouldWrite against the add-on's modified time as a long; a strictly larger time
	 * means the entry is stale.
	 */
	private long longTime;
	private String addOnClassName;
	private int activityType;
	private long addOnKey;

	/**
	 * The no-argument constructor and setters serve marshalling; a new instance has null strings
	 * and zero numbers.
	 */
	public AddOnCacheInfo()
	{
	}

	public AddOnCacheInfo(String addOnName, String guid, int version, long longTime,
			String addOnClassName, int activityType, long addOnKey)
	{
		this.addOnName = addOnName;
		this.guid = guid;
		this.version = version;
		this.longTime = longTime;
		this.addOnClassName = addOnClassName;
		this.activityType = activityType;
		this.addOnKey = addOnKey;
	}

	public String getAddOnName() { return addOnName; }
	public void setAddOnName(String v) { addOnName = v; }
	public String getGuid() { return guid; }
	public void setGuid(String v) { guid = v; }
	public int getVersion() { return version; }
	public void setVersion(int v) { version = v; }
	public long getLongTime() { return longTime; }
	public void setLongTime(long v) { longTime = v; }
	public String getAddOnClassName() { return addOnClassName; }
	public void setAddOnClassName(String v) { addOnClassName = v; }
	public int getActivityType() { return activityType; }
	public void setActivityType(int v) { activityType = v; }
	public long getAddOnKey() { return addOnKey; }
	public void setAddOnKey(long v) { addOnKey = v; }
}
