/*
 * Describes ActivitySetStep to JavaBeans tooling, pointing at ActivitySetStepCustomizer and
 * listing the properties shown for a step. Each descriptor is built by an inherited helper from an
 * array of alternating attribute names and values, such as "isEditable" followed by "nonEditable".
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides BeanInfo necessary for visual development of a ActivitySetStep.
 */
public class ActivitySetStepBeanInfo extends CategoricalBeanInfo {
    /**
     * @see CategoricalBeanInfo#getType()
     */
    protected Class getType() {
        return ActivitySetStep.class;
    }

    /**
     * @see CategoricalBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array pairs each attribute key with the value after it, so its length must stay
        // even.
        return createBeanDescriptor(getType(), new Object[]{
            "customizerClass", ActivitySetStepCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "ActivitySetStep."
        });
    }

    /**
     * @see CategoricalBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // activityClassName, activitySet and addOn are marked nonEditable, while name, savePoint
        // and text carry no isEditable entry. messageId is shown under the display name textID,
        // with hasMessagePack as its isEditable value.
        return new PropertyDescriptor[]{

            // From ActivitySetStep
            createPropertyDescriptor("activityClassName", new Object[]{
                "isEditable", "nonEditable",
                "shortDescription", "The name of the activity set class name."
            }),

            createPropertyDescriptor("activitySet", new Object[]{
                "isEditable", "nonEditable",
                "shortDescription", "The activity set for macro step."
            }),

            createPropertyDescriptor("addOn", new Object[]{
                "isEditable", "nonEditable",
                "shortDescription", "The addOn for regular step."
            }),

            // From INamed
            createPropertyDescriptor("name", new Object[]{
                "shortDescription", "The name of the activity set step. Maximum 64 characters."
            }),

            createPropertyDescriptor("savePoint", new Object[]{"shortDescription", "Indicates if the step qualifies for persistence in save point mode."}),

            createPropertyDescriptor("text", new Object[]{"shortDescription", "The default display name of the object."}),
            createPropertyDescriptor("messageId", new Object[]{
                "isEditable", "hasMessagePack",
                "displayName", "textID",
                "shortDescription", "The message ID of the object."
            })
        };
    }
}
