// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): a bean property descriptor with a category and an optional read-only flag.
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ExtendedPropertyDescriptor extends PropertyDescriptor
{
	private String category = "";

	public ExtendedPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException
	{
		super(propertyName, beanClass);
	}

	public ExtendedPropertyDescriptor(String propertyName, Class beanClass, String readMethod, String writeMethod)
			throws IntrospectionException
	{
		super(propertyName, beanClass, readMethod, writeMethod);
	}

	public String getCategory()
	{
		return category;
	}

	public ExtendedPropertyDescriptor setCategory(String category)
	{
		this.category = category;
		return this;
	}

	/** Drops the write method, so the property can only be shown. */
	public ExtendedPropertyDescriptor setReadOnly()
	{
		try
		{
			setWriteMethod(null);
		}
		catch (IntrospectionException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
		return this;
	}
}
