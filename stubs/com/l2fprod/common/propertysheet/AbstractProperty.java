// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): the value and the change listeners of a property.
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractProperty implements Property
{
	private Object value;
	private transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public Object getValue()
	{
		return value;
	}

	/** Sets the value and tells the listeners; the property is the event source. */
	public void setValue(Object value)
	{
		Object old = this.value;
		this.value = value;
		if (value != old && (value == null || !value.equals(old)))
			listeners.firePropertyChange(getName(), old, value);
	}

	/** Sets the value without telling the listeners (when it is read from the bean). */
	protected void initializeValue(Object value)
	{
		this.value = value;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(listener);
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}
}
