/*
 * Describes the Location bean to JavaBeans introspection: a bean descriptor that names
 * LocationCustomizer as its customizer, and a single editable property, name.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <code>LocationBeanInfo</code> represents Location bean
 * information.
 */
public class LocationBeanInfo extends CategoricalBeanInfo {
    protected Class getType() { return Location.class; }

    /**
     * Gets the bean descriptor, including the class customizer.
     *
     * @return the bean descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and their values, so entries must stay in pairs.
        return createBeanDescriptor(getType(), new Object[] {
            "customizerClass", LocationCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Location."});
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only name is published as a property, and its description records the 64-character
        // limit.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the location. Maximum 64 characters.",
            }),
        };
    }
}
