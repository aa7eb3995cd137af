// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): a property backed by a bean property descriptor, reading and writing the bean through its getter and setter.
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class PropertyDescriptorAdapter extends AbstractProperty
{
	private PropertyDescriptor descriptor;

	public PropertyDescriptorAdapter(PropertyDescriptor descriptor)
	{
		this.descriptor = descriptor;
	}

	public PropertyDescriptor getDescriptor()        { return descriptor; }
	public String getName()                          { return descriptor.getName(); }
	public String getDisplayName()                   { return descriptor.getDisplayName(); }
	public String getShortDescription()              { return descriptor.getShortDescription(); }
	public Class getType()                           { return descriptor.getPropertyType(); }
	public boolean isEditable()                      { return descriptor.getWriteMethod() != null; }

	public String getCategory()
	{
		return descriptor instanceof ExtendedPropertyDescriptor ? ((ExtendedPropertyDescriptor) descriptor).getCategory() : null;
	}

	public void readFromObject(Object object)
	{
		Method read = descriptor.getReadMethod();
		if (read == null)
			return;
		try
		{
			initializeValue(read.invoke(object, new Object[0]));
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot read " + getName(), e);
		}
	}

	public void writeToObject(Object object)
	{
		Method write = descriptor.getWriteMethod();
		if (write == null)
			return;
		try
		{
			write.invoke(object, new Object[] { getValue() });
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			// the cause (such as a veto) is what callers look at
			throw new RuntimeException(e.getTargetException().getMessage(), e.getTargetException());
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot write " + getName(), e);
		}
	}
}
