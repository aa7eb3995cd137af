/*
 * Describes ActivitySetLink to JavaBeans tooling, naming ActivitySetLinkCustomizer as its editor
 * and exposing a single property, name. Both descriptors are built by inherited helpers from flat
 * arrays of alternating attribute names and values.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides BeanInfo necessary for visual development of a ActivitySetLink.
 */
public class ActivitySetLinkBeanInfo extends CategoricalBeanInfo {
    /**
     * @see CategoricalBeanInfo#getType()
     */
    protected Class getType() {
        return ActivitySetLink.class;
    }

    /**
     * @see CategoricalBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(), new Object[]{
            "customizerClass", ActivitySetLinkCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "ActivitySetLink."
        });
    }

    /**
     * @see CategoricalBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only name is listed here; user-defined attributes are edited in the customizer's UDAs
        // tab.
        return new PropertyDescriptor[]{

            // From INamed
            createPropertyDescriptor("name", new Object[]{
                "shortDescription", "The name of the activity set link. Maximum 64 characters."
            })
        };
    }
}
