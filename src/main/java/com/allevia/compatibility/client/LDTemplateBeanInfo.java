/*
 * JavaBeans metadata for LDTemplate: a bean descriptor plus property descriptors for name and
 * definition.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LDTemplateBeanInfo extends CategoricalBeanInfo {
        protected Class getType() {
            return LDTemplate.class;
        }
        /** A Bean Descriptor */
        public BeanDescriptor getBeanDescriptor() { 
            // Attributes are passed as alternating key and value entries.
            return createBeanDescriptor(getType(),
                        new Object[] { 
                            "preferred", Boolean.TRUE,
                            "isContainer", Boolean.FALSE,
                            "shortDescription", "LiveData Template."
            });
        }
        /** PropertyDescriptor */
        public PropertyDescriptor[] getPropertyDescriptors() {
            // definition is marked hidden, so bean tools may leave it out of their editors. Its
            // length limit and the rule that it must not be empty appear only in its description
            // text.
            return new PropertyDescriptor[] {
                createPropertyDescriptor( "name",
                    new Object[] {
                        "shortDescription", "The name of the LiveDataTemplate. Maximum 64 characters." 
                    }
                ),
                createPropertyDescriptor( "definition",
                    new Object[] {
                        "hidden",Boolean.TRUE,
                        "shortDescription", "A must-not-empty string value which defined a LiveData template. Maximum 255 characters."
                    }
                ),
            };
        }

    }
