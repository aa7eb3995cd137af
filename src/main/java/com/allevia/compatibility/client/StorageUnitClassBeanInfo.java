/*
 * Gives StorageUnitClass a bean descriptor naming StorageUnitClassCustomizer and one property
 * descriptor, for name, through the CategoricalBeanInfo helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Specifies the bean descriptor and property descriptors
 * for the StorageUnitClass bean.
 */
public class StorageUnitClassBeanInfo extends CategoricalBeanInfo {
    protected Class getType() {
        return StorageUnitClass.class;
    }

    /**
     * Key and value entries alternate, so adding an attribute means adding both its name and its
     * value.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                    "customizerClass",  StorageUnitClassCustomizer.class,
                    "preferred",        Boolean.TRUE,
                    "isContainer",      Boolean.FALSE,
                    "shortDescription", "StorageUnitClass.",
                });
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name",
                new Object[] {
                    "shortDescription", "The name of the StorageUnitClass. Maximum 64 characters.",
                }),
        };
    }

}
