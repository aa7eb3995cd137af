// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): a property that holds its own name, type and value; as a bean property it reads and writes the bean by its name.
package com.l2fprod.common.propertysheet;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class DefaultProperty extends AbstractProperty
{
	private String name;
	private String displayName;
	private String shortDescription;
	private Class type;
	private boolean editable = true;
	private String category;

	public String getName()                       { return name; }
	public void setName(String s)                 { name = s; }
	public String getDisplayName()                { return displayName != null ? displayName : name; }
	public void setDisplayName(String s)          { displayName = s; }
	public String getShortDescription()           { return shortDescription; }
	public void setShortDescription(String s)     { shortDescription = s; }
	public Class getType()                        { return type; }
	public void setType(Class t)                  { type = t; }
	public boolean isEditable()                   { return editable; }
	public void setEditable(boolean b)            { editable = b; }
	public String getCategory()                   { return category; }
	public void setCategory(String s)             { category = s; }

	private PropertyDescriptor descriptor(Object object) throws Exception
	{
		PropertyDescriptor[] pds = Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getName().equals(name))
				return pds[i];
		return null;
	}

	public void readFromObject(Object object)
	{
		try
		{
			PropertyDescriptor pd = descriptor(object);
			if (pd != null && pd.getReadMethod() != null)
				initializeValue(pd.getReadMethod().invoke(object, new Object[0]));
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot read " + name, e);
		}
	}

	public void writeToObject(Object object)
	{
		try
		{
			PropertyDescriptor pd = descriptor(object);
			if (pd != null && pd.getWriteMethod() != null)
				pd.getWriteMethod().invoke(object, new Object[] { getValue() });
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot write " + name, e);
		}
	}
}
