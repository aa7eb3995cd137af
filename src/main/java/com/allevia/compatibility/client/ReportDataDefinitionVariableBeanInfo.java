/*
 * Describes ReportDataDefinitionVariable to JavaBeans tooling. getType names the bean class, and
 * the two public methods build the bean descriptor and the property list from option arrays passed
 * to helpers of AbstractClientBeanInfo.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for visual customizer and property display.
 */

public class ReportDataDefinitionVariableBeanInfo extends AbstractClientBeanInfo {

    /**
     * overwritten abstract method
     */
    protected Class getType() {
        return ReportDataDefinitionVariable.class;
    }

    /**
     * get BeanDescriptor
     * 
     * @return BeanDescriptor object
     */
    public BeanDescriptor getBeanDescriptor() {

        // Entries alternate a key and its value, so the array keeps an even length; the bean is
        // marked preferred and not a container.
        Object options[] = new Object[] {
                "preferred",
                Boolean.TRUE,
                "isContainer",
                Boolean.FALSE,
                "shortDescription",
                "ReportDataDefinitionVariable." };

        // getType() is used so the descriptor always describes the class returned above.
        BeanDescriptor beanDescriptor = createBeanDescriptor(getType(), options);
        return beanDescriptor;

    }

    /**
     * Returns property descriptor array for the bean's properties.
     * 
     * @return PropertyDescriptor array
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Each name matches a getter and setter pair on ReportDataDefinitionVariable, such as
        // getDefaultValue and setDefaultValue; only globalValue also sets a displayName, shown as
        // "global".
        PropertyDescriptor[] ourPropertyDescriptors = new PropertyDescriptor[] {

        createPropertyDescriptor("name", new Object[] { "shortDescription",
                "The name property." }),

        createPropertyDescriptor("type", new Object[] { "shortDescription",
                "The type property." }),

        createPropertyDescriptor("objectType", new Object[] { "shortDescription",
                "The referenced object type property." }),

        createPropertyDescriptor("defaultValue", new Object[] { "shortDescription",
                "The defaultValue property." }),

        createPropertyDescriptor("description", new Object[] { "shortDescription",
                "The description property." }),

        createPropertyDescriptor(
                "globalValue",
                new Object[] { "shortDescription",
                        "The globalValue property. Defines if a variable is only set once per report", "displayName",
                        "global" }) };

        return ourPropertyDescriptors;
    }

}
