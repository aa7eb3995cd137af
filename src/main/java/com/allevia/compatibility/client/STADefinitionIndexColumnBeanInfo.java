/*
 * Describes STADefinitionIndexColumn to JavaBeans tools as a preferred, non-container bean with
 * one property, column. The AbstractClientBeanInfo helpers build each descriptor from name/value
 * entries.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for STADefinitionIndexColumn.
 */
public class STADefinitionIndexColumnBeanInfo extends AbstractClientBeanInfo
{
	protected Class getType()
	{
		return STADefinitionIndexColumn.class;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		// Attributes are given as alternating key and value entries.
		return createBeanDescriptor(getType(), new Object[] {
			"preferred", 		Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "STADefinitionIndexColumn.",
		});
	}

	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
						"column", 
						new Object[] {
							"shortDescription", "The column property.",
						}),
					};	
	}

}
