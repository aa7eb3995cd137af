/*
 * Wraps a DFilterParameter, reading and writing its name, default value and value, and notifies
 * registered property change listeners when the name or default value actually changes. Listeners
 * are kept in a transient list created on first registration.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DFilterParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class FilterParameter implements Serializable
{
	private DFilterParameter dFilterParameter;

	/**
	 * Created lazily and not serialized, so it is null until a listener is added and after
	 * deserialization.
	 */
	transient EventListenerList listeners;
	
    
	protected FilterParameter()
	{
		this(new DFilterParameter());
	}
    
	protected FilterParameter(DFilterParameter dFilterParameter)
	{
		this.dFilterParameter = dFilterParameter;
	}
    
	protected void setInnerData(DFilterParameter dFilterParameter)
	{
		this.dFilterParameter = dFilterParameter;
	}
    
	protected DFilterParameter getInnerData()
	{
		return dFilterParameter;
	}
	
	public String getName()
	{
		return dFilterParameter.getName();
	}
	
	public String getDefaultValue()
	{
		return dFilterParameter.getDefaultValue();
	}
    
	public String getValue()
	{
		return dFilterParameter.getValue();
	}
	
	public void setName(String newName)
	{
        String oldValue = getName();
		dFilterParameter.setName(newName);
		firePropertyChange("name", oldValue, getName());
	}
	
	public void setDefaultValue(String newDefaultValue)
	{
        String oldValue = getDefaultValue();
		dFilterParameter.setDefaultValue(newDefaultValue);
		firePropertyChange("defaultValue", oldValue, getDefaultValue());
	}
    
	public void setValue(String value)
	{
		// Stores the value without firing a property change, unlike setName and setDefaultValue.
		dFilterParameter.setValue(value);
	}

	/**
	 * Null-safe comparison: two nulls are equal, and null against a non-null value is not.
	 */
	private boolean equals(Object o1, Object o2)
	{
		if (o1 == null)
			return o2 == null;
		else
			return o1.equals(o2);
	}

	private void firePropertyChange(String name, String oldValue, String newValue)
	{
		// Setting "a" over "a" or null over null sends no event, while "a" over null does.
		if (!equals(oldValue, newValue))
			firePropertyChangeEvent(name, oldValue, newValue);
	}

	private void firePropertyChangeEvent(String name, Object oldValue, Object newValue)
	{
		if (listeners == null)
			return;

		EventListener[] items = listeners.getListeners(PropertyChangeListener.class);
		if (items.length > 0)
		{
			PropertyChangeEvent e = new PropertyChangeEvent(this, name, oldValue, newValue);
			// Listeners are called in reverse order of registration.
			for(int i = items.length - 1; i >= 0; i--)
				((PropertyChangeListener)items[i]).propertyChange(e);
		}
	}
	
	private final void addEventListener(Class listenerType, EventListener listener)
	{
		// Null listeners are rejected with IllegalArgumentException for both adding and removing.
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		if (listeners == null)
			listeners = new EventListenerList();
		listeners.add(listenerType, listener);
	}

	private final void removeEventListener(Class listenerType, EventListener listener)
	{
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		// Removing before any listener was added does nothing.
		if (listeners != null)
			listeners.remove(listenerType, listener);
	}

	protected final void addPropertyChangeListener(PropertyChangeListener listener)
	{
		addEventListener(PropertyChangeListener.class, listener);
	}

	protected final void removePropertyChangeListener(PropertyChangeListener listener)
	{
		removeEventListener(PropertyChangeListener.class, listener);
	}
	
	public String toString()
	{
		// Returns the name, which may be null.
		return getName();
	}
}
