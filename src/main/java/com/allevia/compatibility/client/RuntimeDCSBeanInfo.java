/*
 * Supplies JavaBeans metadata for RuntimeDCS on top of the data collection set bean info it
 * extends. getType names the described class, getBeanDescriptor hands it to createBeanDescriptor
 * along with display flags, and getPropertyDescriptors describes five instance and
 * work-instruction properties, each marked hidden.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for RuntimeDCS class.
 */
public class RuntimeDCSBeanInfo extends DataCollectionSetBeanInfo {
    /**
     * Get the type of the class for
     * which this is the BeanInfo
     * @return The Class
     */
    protected Class getType() {
        // getBeanDescriptor passes this class to createBeanDescriptor, so this is the class the
        // bean descriptor is built for.
        return RuntimeDCS.class;
    }
    /**
     * Creates bean descriptor for this bean.
     * @return Value.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and values, so its length must stay even; here
        // three pairs mark the bean as preferred and not a container.
        Object[] displayNamePairs = 
            new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "RuntimeDCS."
            };
        return createBeanDescriptor(getType(), displayNamePairs);
    }
    /**
     * @return property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Each property name is paired with its own alternating key/value array, and every entry
        // sets hidden to true.
        PropertyDescriptor[] descriptors =
            new PropertyDescriptor[] {
                createPropertyDescriptor(
                    "allInstances",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The AllInstances property."
                    }),
                createPropertyDescriptor(
                    "allWorkInstructions",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The AllWorkInstructions property."
                    }),
                createPropertyDescriptor(
                    "finishedInstances",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The FinishedInstances property."
                    }),
                createPropertyDescriptor(
                    "lastInstance",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The LastInstance property."
                    }),
                createPropertyDescriptor(
                    "unfinishedInstances",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The UnfinishedInstances property."
                    })
        };
        return descriptors;
    }
}
