/*
 * This class is the JavaBeans metadata for ApplicationLogItem. It declares two properties, name
 * and logEnabled, each with a tooltip.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ApplicationLogItemBeanInfo extends CategoricalBeanInfo {
    protected Class getType() { return ApplicationLogItem.class; }
    public BeanDescriptor getBeanDescriptor() {
        return(createBeanDescriptor(getType(), new Object[] {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "ApplicationLogItem."
        }));
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only these two properties are exposed to the property sheet.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the port. Maximum 80 characters."
            }),
            createPropertyDescriptor("logEnabled", new Object[] {
                "shortDescription", "The enabled property."
            })
        };
    }
}
