package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for NamedFilter exposing only the name property.
 */
public class NamedFilterBeanInfo extends CategoricalBeanInfo
{
	/**
	 * getType (NamedFilterBeanInfo)
	 * 
	 * @return The Type value
	 */
	protected Class getType()
	{
		return NamedFilter.class;
	}

	/**
	 * getBeanDescriptor (NamedFilterBeanInfo)
	 * 
	 * @return The BeanDescriptor value
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// create the bean descriptor
		return createBeanDescriptor(getType(), new Object[]
		{
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
				"NamedFilter."
		});
	}

	/**
	 * getPropertyDescriptors (NamedFilterBeanInfo)
	 * 
	 * @return The PropertyDescriptors value
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// create and array of property descriptors
		PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];

		// create the property descriptors with attributes
		propDescriptors[0] = createPropertyDescriptor("name", new Object[]
		{
			"shortDescription", "The name of the filter. Maximum 64 characters."
		});

		// return the properties
		return propDescriptors;
	}
}
