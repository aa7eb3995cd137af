/*
 * Gives Shift a bean descriptor that names ShiftCustomizer as its customizer, plus a single
 * property descriptor for name, using the CategoricalBeanInfo helpers with alternating attribute
 * names and values.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ShiftBeanInfo extends CategoricalBeanInfo {
    protected Class getType() {
        return Shift.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "customizerClass",  ShiftCustomizer.class,
                        "preferred",        Boolean.TRUE,
                        "isContainer",      Boolean.FALSE,
                        "shortDescription", "Shift.",
                });
    }

    /**
     * Only name is described; no other Shift property gets a descriptor here.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                        new Object[] {
                                "shortDescription", "The name of the shift. Maximum 64 characters.",
                        }),
        };
    }

}
