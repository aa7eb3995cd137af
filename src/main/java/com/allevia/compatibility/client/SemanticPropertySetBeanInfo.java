/*
 * Supplies JavaBeans metadata for SemanticPropertySet: a bean descriptor that names
 * SemanticPropertySetCustomizer and marks the bean as preferred and not a container, plus a
 * description of its name property.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * Bean descriptor information for SemanticPropertySet.
 */
public class SemanticPropertySetBeanInfo extends CategoricalBeanInfo {
	/**
	 * Returns the bean class described here.
	 *
	 * @return The SemanticPropertySet class.
	 */
	protected Class getType(){
		return SemanticPropertySet.class;
	}
	public java.beans.BeanDescriptor getBeanDescriptor(){
		return createBeanDescriptor(getType(),new Object[]{
			"customizerClass", SemanticPropertySetCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "SemanticPropertySet."});
	}
	public java.beans.PropertyDescriptor[] getPropertyDescriptors(){
		// name is the only property described.
		return new PropertyDescriptor[] { createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the object." })};
	}
}
