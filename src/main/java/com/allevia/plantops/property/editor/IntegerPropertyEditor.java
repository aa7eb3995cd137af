/*
 * Edits an integer property either as a plain number or, when its descriptor carries
 * "enumerationValues", through a nested enum editor. init decides the mode, and value access and
 * the custom editor then go to the active editor. init must run first, since the mode starts as
 * numeric.
 */
package com.allevia.plantops.property.editor;

import com.talvaria.activity.ItemDescriptor;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

public class IntegerPropertyEditor extends NumberPropertyEditor
{

	private EnumPropertyEditor enumEditor = new EnumPropertyEditor();

	private boolean isEnumeration = false;

	public void setValue(Object value)
	{
		if (isEnumeration)
		{
			enumEditor.setValue(value);
		} else
		{
			super.setValue(value);
		}
	}

	public Object getValue()
	{
		if (isEnumeration)
			return enumEditor.getValue();
		else
			return super.getValue();
	}

	public void setFont(Font font)
	{
		enumEditor.setFont(font);
		super.setFont(font);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Listeners go on both editors so that changes fire from whichever one is active.
		enumEditor.addPropertyChangeListener(listener);
		super.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		enumEditor.removePropertyChangeListener(listener);
		super.removePropertyChangeListener(listener);
	}

	public void init(PropertyDescriptor descriptor)
	{
		// Each init call recomputes the mode, so a later descriptor can switch it back to numeric.
		isEnumeration = descriptor.getValue("enumerationValues") != null;
		if (isEnumeration)
		{
			enumEditor.init(descriptor);
		}
	}

	public void init(ItemDescriptor descriptor)
	{
		isEnumeration = descriptor.getValue("enumerationValues") != null;
		if (isEnumeration)
		{
			enumEditor.init(descriptor);
		}
	}

	public Component getCustomEditor()
	{
		if (isEnumeration)
			return enumEditor.getCustomEditor();
		else
			return super.getCustomEditor();
	}
}
