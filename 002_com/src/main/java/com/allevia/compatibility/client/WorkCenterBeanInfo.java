/*
 * Describes the WorkCenter client object to JavaBeans tools: getType names the described class,
 * getBeanDescriptor builds the class-level descriptor, and getPropertyDescriptors builds one
 * descriptor per exposed property. Both builders pass name/value attribute arrays to factory
 * methods inherited from AccessResourceBeanInfo, so this class only chooses which attributes each
 * descriptor carries.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for a WorkCenter.
 */
public class WorkCenterBeanInfo extends AccessResourceBeanInfo {

    /**
     * Get the type for this BeanInfo
     */
    protected Class getType() {
        // getBeanDescriptor passes this class to createBeanDescriptor, so a subclass that
        // overrides getType changes which class the descriptor describes.
        return (WorkCenter.class);
    }

    /**
     * Get the BeanDescriptor for this class.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute name and value, so each name must be followed directly by
        // its value. This descriptor names WorkCenterCustomizer as the customizer and marks the
        // bean as preferred and not a container.
        return (createBeanDescriptor(
            getType(),
            new Object[] { 
                "customizerClass", WorkCenterCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "WorkCenter."
            }));
    }

    /**
     * Get the PropertyDescriptor for this class.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each property name follows the bean naming of a WorkCenter accessor: "capacity" matches
        // getCapacity and setCapacity, and "currentStatus" matches getCurrentStatus. Boxes, lots,
        // units and workCenterHistory are marked hidden; in WorkCenter, the first three run a
        // server filter query on every get, and the history is fetched on first get. Capacity gets
        // MeasuredValuePropertyEditor because getCapacity returns a MeasuredValue. Equipment,
        // location, productionLine and resourceRoute carry the debugExtra flag, and every entry
        // has a short description.
        PropertyDescriptor[] data = 
            new PropertyDescriptor[] {
                createPropertyDescriptor("boxes",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The Boxes property."
                    }),
                createPropertyDescriptor("capacity",
                    new Object[] {
                        "propertyEditorClass", MeasuredValuePropertyEditor.class,
                        "shortDescription", "The capacity of the work center."
                    }),
                createPropertyDescriptor("currentResourceConditionName",
                    new Object[] { "shortDescription", "The currentResourceConditionName property." }),
                createPropertyDescriptor("currentStatus",
                    new Object[] { "shortDescription", "The currentStatus property." }),
                createPropertyDescriptor("equipment", new Object[] {
                    "debugExtra", Boolean.TRUE,
                    "shortDescription", "The Equipment property." }),
                createPropertyDescriptor("location", new Object[] {
                    "debugExtra", Boolean.TRUE,
                    "shortDescription", "The Location property." }),
                createPropertyDescriptor("lots",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The Lots property."
                    }),
                createPropertyDescriptor("name",
                    new Object[] { "shortDescription", "The name of the work center. Maximum 64 characters." }),
                createPropertyDescriptor("pauseTime", new Object[] { "shortDescription", "The pauseTime property." }),
                createPropertyDescriptor("previousState",
                    new Object[] { "shortDescription", "The previousState property." }),
                createPropertyDescriptor("previousStatus",
                    new Object[] { "shortDescription", "The previousStatus property." }),
                createPropertyDescriptor("productionLine", new Object[] {
                    "debugExtra", Boolean.TRUE,
                    "shortDescription", "The ProductionLine property." 
                }),
                createPropertyDescriptor("productionLineKey", new Object[] { "shortDescription", "The productionLineKey property." }),
                createPropertyDescriptor("resourceRoute", new Object[] {
                    "debugExtra", Boolean.TRUE,
                    "shortDescription", "The ResourceRoute property." 
                }),
                createPropertyDescriptor("resourceRouteName",
                    new Object[] { "shortDescription", "The resourceRouteName property." }),
                createPropertyDescriptor("resourceStepStartTime",
                    new Object[] { "shortDescription", "The resourceStepStartTime property." }),
                createPropertyDescriptor("resourceStepCompletedTime",
                    new Object[] { "shortDescription", "The resourceStepCompletedTime property." }),
                createPropertyDescriptor("trxState", new Object[] { "shortDescription", "The trxState property." }),
                createPropertyDescriptor("units",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The Units property."
                    }),
                createPropertyDescriptor("workCenterHistory",
                    new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The WorkCenterHistory property."
                    })
            };
        // A new array is built on each call, so a caller that changes the returned array does not
        // change what later calls return.
        return (data);
    }

}
