/*
 * Describes ResourceCondition to JavaBeans introspection. The bean descriptor names
 * ResourceConditionCustomizer as the customizer, and the property descriptors give short
 * descriptions for six properties and mark the two reference list properties hidden.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceConditionBeanInfo 
     extends CategoricalBeanInfo {
    /**
     * The bean class described here, which getBeanDescriptor passes on.
     */
    protected Class getType() { return ResourceCondition.class; }

    public BeanDescriptor getBeanDescriptor() {
        // Attributes are given as alternating name and value entries; the bean is marked preferred
        // and not a container.
        return createBeanDescriptor(getType(), 
                                    new Object[] { 
                                        "customizerClass", ResourceConditionCustomizer.class,
                                        "preferred",       Boolean.TRUE,
                                        "isContainer",     Boolean.FALSE,
                                        "shortDescription","ResourceCondition."
                                    }
        );
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Property names follow the getter names of ResourceCondition, for example allowProcessing
        // for getAllowProcessing. Collections and workInstructions carry the hidden attribute,
        // which leaves the other four visible.
        return new PropertyDescriptor[] { 
            createPropertyDescriptor("allowProcessing", 
                                     new Object[] {
                                          "shortDescription", "Set to true if equipment can be processed at this resource condition. Use scripting to enforce."
                                     }
            ),
            createPropertyDescriptor("collections", 
                                     new Object[] {
                                          "hidden",            Boolean.TRUE,
                                          "shortDescription",  "The Collections property."
                                     }
            ),
            createPropertyDescriptor("failure", 
                                     new Object[] {
                                          "shortDescription", "Set to true if this resource condition should be tracked for failure analysis. Use scripting to perform failure analysis."
                                     }
            ),
            createPropertyDescriptor("name", 
                                     new Object[] {
                                          "shortDescription", "The name of the resource condition. Maximum 64 characters."
                                     }
            ),
            createPropertyDescriptor("repair", 
                                     new Object[] {
                                          "shortDescription", "Set to true if this resource condition should be tracked for repair analysis. Use scripting to perform repair analysis."
                                     }
            ),
            createPropertyDescriptor("workInstructions", 
                                     new Object[] {
                                          "hidden",            Boolean.TRUE,
                                          "shortDescription",  "The WorkInstructions property."
                                     }
            )
        };
    }
}
