/*
 * Bean info for FSMConfiguration that exposes only the name property, whose editability is read
 * through isNameEditable, which returns false for configurations.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * <code>FSMConfigurationBeanInfo</code> is the bean info class for <code>FSMConfiguration</code>
 *
 */
public class FSMConfigurationBeanInfo extends KeyedBeanInfo
{

	protected Class getType()
	{
		return FSMConfiguration.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[] {
			createPropertyDescriptor( "name", 
				new Object[]{ "isEditable", "isNameEditable", 
							  "shortDescription", "The name of the object." } )
		};
	}

}
