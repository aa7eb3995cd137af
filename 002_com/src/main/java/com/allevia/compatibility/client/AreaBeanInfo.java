/*
 * Gives JavaBeans introspection its picture of Area. The bean descriptor names AreaCustomizer,
 * marks Area as preferred and not a container, and only the name property is described, with its
 * length hint.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AreaBeanInfo extends CategoricalBeanInfo {

	/**
	 * @see com.allevia.compatibility.client.AbstractClientBeanInfo#getType()
	 */
	protected Class getType() {
		return Area.class;
	}

	/**
	 * {@inheritDoc}
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(
			getType(),
			new Object[] 
			{
				"customizerClass", 
				AreaCustomizer.class,
				"preferred", 
				Boolean.TRUE, 
				"isContainer", 
				Boolean.FALSE,
				"shortDescription", 
				"Area."
			});
	}

	/**
	 * {@inheritDoc}
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only this one descriptor is returned, so introspection through this info reports no
		// other Area property.
		return new PropertyDescriptor[] {
					   createPropertyDescriptor("name", new Object[] {
												"shortDescription", "The name of the area. Maximum 64 characters."})
				   };
	}
}
