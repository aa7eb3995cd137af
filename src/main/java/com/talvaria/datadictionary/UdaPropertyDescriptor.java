package com.talvaria.datadictionary;

import com.allevia.compatibility.client.INamedUDA;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;

/**
 * A user defined attribute (UDA) of a client class shown as a property. Its read and write
 * methods are those of {@link UdaBean} for the UDA's slot, so they are invoked on the bean that
 * {@link ExtendedBeanInfo#buildUdaBean(Object)} builds around the client object.
 */
public class UdaPropertyDescriptor extends ExtendedPropertyDescriptor
{
	private String udaName;
	private int slot;

	public UdaPropertyDescriptor(String udaName, int slot, Class type) throws IntrospectionException
	{
		// The property name comes from the slot, for example "uda3" for slot 3. The UDA name is
		// only the display name.
		super("uda" + slot, UdaBean.readMethod(slot), UdaBean.writeMethod(slot));
		this.udaName = udaName;
		this.slot = slot;
		setDisplayName(udaName);
		setValue("udaType", type);
		setCategory("UDA");
	}

	public String getUdaName()
	{
		return udaName;
	}

	public int getSlot()
	{
		return slot;
	}

	/**
	 * The accessors are declared as Object. The UDA type stored at construction is reported
	 * instead, and Object is used when none was given.
	 */
	public Class getPropertyType()
	{
		Class type = (Class) getValue("udaType");
		return type != null ? type : Object.class;
	}

	public boolean isEditable()
	{
		return true;
	}

	/**
	 * A bean that is not an INamedUDA reads as null and ignores writes.
	 */
	public Object readValue(Object bean) throws Exception
	{
		return bean instanceof INamedUDA ? ((INamedUDA) bean).getUDA(udaName) : null;
	}

	public void writeValue(Object bean, Object value) throws Exception
	{
		if (bean instanceof INamedUDA)
			((INamedUDA) bean).setUDA(value, udaName);
	}

	static Method method(String name, Class[] args)
	{
		try
		{
			// getMethod finds only public methods, so the UdaBean accessors must stay public.
			return UdaBean.class.getMethod(name, args);
		} catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException(name);
		}
	}
}
