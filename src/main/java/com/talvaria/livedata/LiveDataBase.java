package com.talvaria.livedata;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;

/**
 * Base of the live data configuration tree (LiveData, servers, groups, items): parent links,
 * started state (that of the LiveData root) and property change events, which are passed to the
 * root's PropertyChangeListeners with the element as source.
 */
public abstract class LiveDataBase implements Serializable
{
	public abstract LiveDataBase getParent();

	protected abstract void start() throws FTException;

	protected abstract void stop() throws FTException;

	/** This element or its nearest ancestor that is an instance of the class, or null. */
	public LiveDataBase getParent(Class cls)
	{
		// Starts at the element itself, so a LiveData asking for LiveData gets itself.
		for (LiveDataBase e = this; e != null; e = e.getParent())
			if (cls.isInstance(e))
				return e;
		return null;
	}

	public boolean isStarted()
	{
		LiveDataBase root = getParent(LiveData.class);
		// An element outside a LiveData tree is never started. The root != this check keeps the
		// root from calling itself.
		return root != null && root != this && root.isStarted();
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		// Equal values fire nothing. A null old value always fires, even when the new one is null
		// too.
		if (oldValue != null && oldValue.equals(newValue))
			return;
		LiveData root = (LiveData) getParent(LiveData.class);
		// Elements not yet attached to a LiveData fire nothing.
		if (root != null)
			root.propertyChanged(new PropertyChangeEvent(this, name, oldValue, newValue));
	}

	protected void firePropertyChange(String name, boolean oldValue, boolean newValue)
	{
		firePropertyChange(name, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
	}

	protected void firePropertyChange(String name, int oldValue, int newValue)
	{
		firePropertyChange(name, Integer.valueOf(oldValue), Integer.valueOf(newValue));
	}

	protected void firePropertyChange(String name, double oldValue, double newValue)
	{
		firePropertyChange(name, Double.valueOf(oldValue), Double.valueOf(newValue));
	}
}
