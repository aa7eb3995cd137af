/*
 * Supplies JavaBeans metadata for WorkCenterClass: a bean descriptor naming
 * WorkCenterClassCustomizer as its customizer, marked preferred and not a container, plus one
 * property descriptor for name.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkCenterClassBeanInfo extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return WorkCenterClass.class;
	}

    public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[]
			   {
					"customizerClass",		WorkCenterClassCustomizer.class,
					"preferred",			Boolean.TRUE,
					"isContainer",			Boolean.FALSE,
					"shortDescription",	"WorkCenterClass."
		   });
    }

    public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only name is described here; this override returns its own one-element array without
		// calling the superclass version.
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("name", new Object[]
   				{
					"shortDescription",	"The name of the WorkCenterClass. Maximum 64 characters."
   				})
		};
    }
}
