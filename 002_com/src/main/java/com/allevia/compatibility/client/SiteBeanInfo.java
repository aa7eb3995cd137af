/*
 * Supplies JavaBeans metadata for Site: a bean descriptor that names SiteCustomizer as its
 * customizer and marks the bean as preferred and not a container, plus a description of its single
 * property, name.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * Bean descriptor information for Site.
 */
public class SiteBeanInfo extends CategoricalBeanInfo {
	/**
	 * Returns the bean class described here.
	 *
	 * @return The Site class.
	 */
	protected Class getType(){
		return Site.class;
	}
	public java.beans.BeanDescriptor getBeanDescriptor(){
		// The descriptor attributes are given as one flat array in which each attribute name is
		// followed by its value.
		return createBeanDescriptor(getType(),new Object[]{
			"customizerClass", SiteCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "Site."});
	}
	public java.beans.PropertyDescriptor[] getPropertyDescriptors(){
		// The 64-character limit appears only in this description text and is not enforced here.
		PropertyDescriptor[] ds = new PropertyDescriptor[] { createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the site. Maximum 64 characters." })};
		return ds;
	}
}
