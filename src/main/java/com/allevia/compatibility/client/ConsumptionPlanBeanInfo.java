/*
 * Describes ConsumptionPlan to JavaBeans tooling: its bean descriptor names
 * ConsumptionPlanCustomizer as the customizer, and its property descriptors cover the plan's
 * amounts, reference designators and unit of measure.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ConsumptionPlanBeanInfo extends KeyedBeanInfo {

    protected Class getType() {
        return ConsumptionPlan.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The array is a flat run of alternating attribute names and values, so "preferred" is
        // paired with TRUE and "isContainer" with FALSE.
        return createBeanDescriptor(getType(),
                new Object[]{"customizerClass", ConsumptionPlanCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "ConsumptionPlan."});
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
                createPropertyDescriptor("lowerAmount", new Object[]{"shortDescription", "The lowerAmount property."}), createPropertyDescriptor("referenceDesignators",
                new Object[]{"shortDescription", "The referenceDesignators property."}), createPropertyDescriptor("targetAmount", new Object[]{"shortDescription", "The targetAmount property."}), createPropertyDescriptor(
                "unitOfMeasure", new Object[]{"propertyEditorClass", ListPropertyEditor.class, "enumerationList", "UnitOfMeasure", "shortDescription", "The lowest common denominator unit of measure for the consumption plan. Use scripting to enforce."}),
                createPropertyDescriptor("upperAmount", new Object[]{"shortDescription", "The upperAmount property."})};
    }
}
