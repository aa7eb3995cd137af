/*
 * Describes LabelDataDefinition to JavaBeans tools: getType names the bean class,
 * getBeanDescriptor adds the LabelDataDefinitionCustomizer as its editor and marks it preferred
 * and not a container, and getPropertyDescriptors exposes a single property.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LabelDataDefinitionBeanInfo 
	extends CategoricalBeanInfo
{

	protected Class getType()
	{
		return LabelDataDefinition.class;
	}


	public BeanDescriptor getBeanDescriptor()
	{
        return createBeanDescriptor(getType(), new Object [] {
            "customizerClass", LabelDataDefinitionCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "LabelDataDefinition."
        });
	}


	/**
	 * Property Descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only name is listed, and its 64-character limit is descriptive text, not checked here.
		return new PropertyDescriptor[] {
	    	createPropertyDescriptor("name", new Object [] {
			  "shortDescription", "The name of the LabelDataDefinition. Maximum 64 characters."
			})
		};
	}


}
