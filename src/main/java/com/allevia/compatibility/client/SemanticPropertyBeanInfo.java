/*
 * Describes SemanticProperty to the JavaBeans introspection layer through helpers inherited from
 * CategoricalBeanInfo. The bean descriptor marks the class as preferred and as not a container.
 * Five properties are exposed: name, category, description, semanticType and usedFor, each tied to
 * the bean's isEditable method, with the last two offering choices drawn from constant interfaces.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.ISemanticPropertyTypes;
import com.allevia.plantops.common.constants.ISemanticPropertyUsedFor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Instances of this class provide bean descriptor information for the
 * SemanticProperty bean.
 */
public class SemanticPropertyBeanInfo extends CategoricalBeanInfo
{
    protected Class getType()
    {
        // Both descriptor methods below use this class to build their descriptors.
        return SemanticProperty.class;
    }

    /**
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The array is read as attribute name and value pairs, so entries must stay in pairs.
        return createBeanDescriptor(getType(), 
                                    new Object[] { "preferred", Boolean.TRUE,
                                    "isContainer", Boolean.FALSE, "shortDescription", "SemanticProperty." });
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each "isEditable" entry names the bean's isEditable method, so the editability of all
        // five properties follows the rule in SemanticProperty.isEditable.
        return new PropertyDescriptor[]
            {
                createPropertyDescriptor("name",            
                                         new Object[] { "isEditable", "isEditable",
                "shortDescription", "The name of the object."}),
                createPropertyDescriptor("category",        
                                         new Object[] { "isEditable", "isEditable",
                "shortDescription", "The category of the object." }),
                createPropertyDescriptor("description",     
                                         new Object[] { "isEditable", "isEditable",
                "shortDescription", "The description of the object." }),
                createPropertyDescriptor("semanticType",	    
                                         new Object[] { "isEditable", "isEditable",
                                         "enumerationValues", getEnumValues(ISemanticPropertyTypes.class),
                                         "shortDescription", "Select the type of the property." }),
                createPropertyDescriptor("usedFor",	
                                         new Object[] { "isEditable", "isEditable",
                                         "enumerationValues", getEnumValues(ISemanticPropertyUsedFor.class),
                "shortDescription", "The property is used for..." })
            }; 
    }
}
