package com.talvaria.livedata;

import java.util.Date;

/**
 * A live data item of a group: its name on the server, the requested type ("" or "NATIVE" for
 * the server's own type, else a Java class name), whether it is active, and the default value
 * that read() gives when the server has no good value younger than the validity time (seconds,
 * 0 for no limit).
 */
public class LiveDataItem extends LiveDataBase
{
	/**
	 * Used as the server item name; changing it later drops the server item so the next use adds
	 * one under the new name.
	 */
	private String name;
	private String type = "";
	private boolean active = true;
	private Object defaultValue;
	private int validityTime;

	transient LiveDataItems parent;
	transient FTLDItem ftldItem;

	public LiveDataBase getParent()
	{
		return parent;
	}

	protected void setParent(LiveDataItems parent)
	{
		this.parent = parent;
	}

	protected void start() throws FTException
	{
		// Adds the server item now, so start fails at once with ERR_NOT_CONNECTED when the item
		// has no group above it.
		getFTLDItem();
	}

	protected void stop() throws FTException
	{
		// Only the reference is cleared; the server item is not removed from its server group
		// here.
		ftldItem = null;
	}

	private LiveDataGroup getGroup()
	{
		return (LiveDataGroup) getParent(LiveDataGroup.class);
	}

	/** The server side item, added to the server group on first use. */
	public FTLDItem getFTLDItem() throws FTException
	{
		if (ftldItem == null)
		{
			LiveDataGroup group = getGroup();
			if (group == null)
				throw new FTException(FTException.ERR_NOT_CONNECTED);
			FTLDGroup ftldGroup = group.getFTLDGroup();
			// null, "" and "NATIVE" all take the one-argument addItem, so the server picks the
			// type.
			boolean nativeType = type == null || type.length() == 0 || "NATIVE".equals(type);
			ftldItem = nativeType ? ftldGroup.addItem(name) : ftldGroup.addItem(name, type);
			// Applies the active flag stored while no server item existed.
			ftldItem.setActive(active);
		}
		return ftldItem;
	}

	public String getName() { return name; }

	public void setName(String name)
	{
		String old = this.name;
		this.name = name;
		// Setting the first name (old null) drops nothing; a real rename drops the server item so
		// the next getFTLDItem adds one under the new name.
		if (old != null && !old.equals(name))
			dropFTLDItem();
		firePropertyChange("name", old, name);
	}

	public String getType() { return type == null ? "" : type; }

	public void setType(String type)
	{
		String old = this.type;
		this.type = type == null ? "" : type;
		// null is stored as "", so switching between null and "" keeps the server item.
		if (!this.type.equals(old))
			dropFTLDItem();
		firePropertyChange("type", old, this.type);
	}

	private void dropFTLDItem()
	{
		if (ftldItem != null)
		{
			ftldItem.getParent().removeItem(ftldItem);
			ftldItem = null;
		}
	}

	public boolean isActive() { return active; }

	public void setActive(boolean active) throws FTException
	{
		boolean old = this.active;
		this.active = active;
		// Before the server item exists the flag is only stored; getFTLDItem applies it on
		// creation.
		if (ftldItem != null)
			ftldItem.setActive(active);
		firePropertyChange("active", old, active);
	}

	public void setActive(Boolean active) throws FTException
	{
		// A null Boolean counts as false.
		setActive(active != null && active.booleanValue());
	}

	public Object getDefaultValue() { return defaultValue; }

	public void setDefaultValue(Object defaultValue)
	{
		Object old = this.defaultValue;
		this.defaultValue = defaultValue;
		firePropertyChange("defaultValue", old, defaultValue);
	}

	public int getValidityTime() { return validityTime; }

	public void setValidityTime(int seconds)
	{
		int old = validityTime;
		validityTime = seconds;
		firePropertyChange("validityTime", old, seconds);
	}

	public String getCanonicalType() throws FTException
	{
		return getFTLDItem().getCanonicalType();
	}

	public boolean isReadable() throws FTException
	{
		return getFTLDItem().getReadable();
	}

	public boolean isWritable() throws FTException
	{
		return getFTLDItem().getWritable();
	}

	/**
	 * The value from the server (1 cache, 2 device), or the default value when the read fails, its
	 * quality is not good or it is older than the validity time.
	 */
	public Object read(int source) throws FTException
	{
		ItemData data = new ItemData(getFTLDItem().read(source));
		// Quality is checked first, so a bad value gives the default even when there is no
		// validity limit.
		if (!data.isGoodQuality())
			return defaultValue;
		if (validityTime > 0)
		{
			Date stamp = data.getTimestamp();
			// A missing timestamp counts as too old. validityTime is in seconds: 30 gives 30000
			// ms, and 1000L keeps the product in long arithmetic.
			if (stamp == null || System.currentTimeMillis() - stamp.getTime() > validityTime * 1000L)
				return defaultValue;
		}
		return data.getValue();
	}

	public void write(Object value) throws FTException
	{
		getFTLDItem().write(value);
	}

	public String toString()
	{
		return name;
	}
}
