/*
 * Describes the Operation class to JavaBeans introspection through CategoricalBeanInfo helpers.
 * getBeanDescriptor builds the bean-level entry from the class supplied by getType and names
 * OperationCustomizer as its customizer. getPropertyDescriptors builds one descriptor per exposed
 * property. Both pass flat arrays of alternating attribute names and values to the helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class OperationBeanInfo extends CategoricalBeanInfo
{
    /**
     * Supplies the bean class that getBeanDescriptor passes to createBeanDescriptor.
     */
    protected Class getType()
    {
        return Operation.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The customizerClass entry ties Operation to the tabbed OperationCustomizer. isContainer
        // false and preferred true are passed as named attributes alongside the short description.
        return createBeanDescriptor(
            getType(),
            new Object[] {
                "isContainer", Boolean.FALSE,
                "preferred", Boolean.TRUE,
                "shortDescription", "Operation.",
				"customizerClass", OperationCustomizer.class
            }
        );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // A fresh array is built on every call. collections and workInstructions are flagged
        // hidden, but workInstructions can still be edited through row 4 of the customizer's
        // reference table. The trailing commas inside the initializers are legal Java and add no
        // empty entries.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                "collections",
                new Object[]
                {
                    "hidden",Boolean.TRUE,
                     "shortDescription", "The Collections property.",
                }
            ),
            createPropertyDescriptor(
                "cycleDuration",
                new Object[]
                {
                     "shortDescription",
                     "The anticipated number of minutes it takes to complete this route operation. Use scripting to enforce.",
                }
            ),
            createPropertyDescriptor(
                "failure",
                new Object[]
                {
                     "shortDescription",
                     "Set to true if this route operation should be tracked for failure analysis. Use scripting to perform failure analysis.",
                }
            ),
            createPropertyDescriptor(
                "name",
                new Object[]
                {
                     "shortDescription",
                     "The name of the route operation. Maximum 64 characters.",
                }
            ),
            createPropertyDescriptor(
                "valueAdded",
                new Object[]
                {
                     "shortDescription",
                     "Set to true to enable value added analysis. Use scripting to perform value added analysis.",
                }
            ),
            createPropertyDescriptor(
                "workInstructions",
                new Object[]
                {
                    "hidden",Boolean.TRUE,
                     "shortDescription", "The WorkInstructions property.",
                }
            ),
        };
    }
}
