/*
 * Describes VPVersionConfiguration to the JavaBeans introspector, exposing only the name property,
 * whose editability comes from isNameEditable, which returns false on that class.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class VPVersionConfigurationBeanInfo extends KeyedBeanInfo {
    protected Class getType() {
        return VPVersionConfiguration.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] descriptors = new PropertyDescriptor[] { createPropertyDescriptor(
                "name", new Object[] { "isEditable", "isNameEditable", "shortDescription",
                        "The name of the object." }),

        };
        return descriptors;
    }

}
