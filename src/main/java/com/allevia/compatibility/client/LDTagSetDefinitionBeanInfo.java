/*
 * JavaBeans metadata for LDTagSetDefinition: a bean descriptor plus a single property descriptor,
 * for name.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LDTagSetDefinitionBeanInfo extends CategoricalBeanInfo {
    protected Class getType() { 
        return LDTagSetDefinition.class;
    }
    /** A Bean Descriptor */
    public BeanDescriptor getBeanDescriptor() { 
        // Attributes are passed as alternating key and value entries.
        return createBeanDescriptor(getType(),
                    new Object[] { 
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "LiveData TagSet Definition."
        });
    }
    /** PropertyDescriptor */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only name is described here. The 64-character limit appears in its description text.
        return new PropertyDescriptor[] {
            createPropertyDescriptor( "name",
                new Object[] {
                    "shortDescription", "The name of the LiveData TagSet Definition. Maximum 64 characters."
                }
            ),
        };
    }
}
