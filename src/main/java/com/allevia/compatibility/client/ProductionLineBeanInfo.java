/*
 * Describes ProductionLine to JavaBeans introspection. The bean descriptor names
 * ProductionLineCustomizer as its customizer. The property descriptors give each exposed property
 * its description and, for some, an editor, an enumerated value set, or a hidden or debugExtra
 * flag. Both are built through the inherited createBeanDescriptor and createPropertyDescriptor
 * helpers, which take alternating attribute names and values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IStorageUnitSublotAccessTypes;
import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extends AccessResourceBeanInfo; getType supplies the class that getBeanDescriptor passes to
 * createBeanDescriptor.
 */
public class ProductionLineBeanInfo extends AccessResourceBeanInfo {
    /**
     * Returning ProductionLine.class ties these descriptors to the same class that
     * ProductionLineCustomizer edits.
     */
    protected Class getType() {
        return ProductionLine.class;
    }

    /**
     * The array alternates keys and values, so entries must stay in pairs. customizerClass links
     * this bean to ProductionLineCustomizer, preferred is TRUE and isContainer is FALSE.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "customizerClass",  ProductionLineCustomizer.class,
                        "preferred",        Boolean.TRUE,
                        "isContainer",      Boolean.FALSE,
                        "shortDescription", "ProductionLine.",
                });
    }

    /**
     * Builds a new array of 22 descriptors on each call. The strings are JavaBeans property names
     * of ProductionLine, so renaming an accessor there means renaming the string here. capacity
     * and sublotCapacity are edited with MeasuredValuePropertyEditor. boxes, lots,
     * productionLineHistory and units are marked hidden, and location, locationKey,
     * productionQueues and resourceRoute carry debugExtra. sublotAccessType takes its allowed
     * values from getEnumValues over IStorageUnitSublotAccessTypes.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each entry keeps the same name-then-value layout as the bean descriptor. The
        // 64-character limit in the name entry is only description text and is not enforced in
        // this class.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("capacity",
                        new Object[] {
                                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                                "shortDescription",    "The capacity of the production line.",
                        }),
                createPropertyDescriptor("boxes",
                        new Object[] {
                                "hidden",           Boolean.TRUE,
                                "shortDescription", "The Boxes property.",
                        }),
                createPropertyDescriptor("currentResourceConditionName",
                        new Object[] {
                                "shortDescription", "The currentResourceConditionName property.",
                        }),
                createPropertyDescriptor("currentStatus",
                        new Object[] {
                                "shortDescription", "The currentStatus property.",
                        }),
                createPropertyDescriptor("location",
                        new Object[] {
                                "debugExtra",       Boolean.TRUE,
                                "shortDescription", "The Location property.",
                        }),
                createPropertyDescriptor("locationKey",
                        new Object[] {
                                "debugExtra",       Boolean.TRUE,
                                "shortDescription", "The locationKey property.",
                        }),
                createPropertyDescriptor("lots",
                        new Object[] {
                                "hidden",           Boolean.TRUE,
                                "shortDescription", "The Lots property.",
                        }),
                createPropertyDescriptor("name",
                        new Object[] {
                                "shortDescription", "The name of the production line. Maximum 64 characters.",
                        }),
                createPropertyDescriptor("pauseTime",
                        new Object[] {
                                "shortDescription", "The pauseTime property.",
                        }),
                createPropertyDescriptor("previousState",
                        new Object[] {
                                "shortDescription", "The previousState property.",
                        }),
                createPropertyDescriptor("previousStatus",
                        new Object[] {
                                "shortDescription", "The previousStatus property.",
                        }),
                createPropertyDescriptor("productionLineHistory",
                        new Object[] {
                                "hidden",           Boolean.TRUE,
                                "shortDescription", "The ProductionLineHistory property.",
                        }),
                createPropertyDescriptor("productionLineKey",
                        new Object[] {
                                "shortDescription", "The ProductionLineKey property.",
                        }),
                createPropertyDescriptor("productionQueues",
                        new Object[] {
                                "debugExtra",       Boolean.TRUE,
                                "shortDescription", "The ProductionQueues property.",
                        }),
                createPropertyDescriptor("resourceRoute",
                        new Object[] {
                                "debugExtra",       Boolean.TRUE,
                                "shortDescription", "The ResourceRoute property.",
                        }),
                createPropertyDescriptor("resourceRouteName",
                        new Object[] {
                                "shortDescription", "The resourceRouteName property.",
                        }),
                createPropertyDescriptor("resourceStepStartTime",
                        new Object[] {
                                "shortDescription", "The resourceStepStartTime property.",
                        }),
                createPropertyDescriptor("resourceStepCompletedTime",
                        new Object[] {
                                "shortDescription", "The resourceStepCompletedTime property.",
                        }),
                createPropertyDescriptor("trxState",
                        new Object[] {
                                "shortDescription", "The trxState property.",
                        }),
                createPropertyDescriptor("units",
                        new Object[] {
                                "hidden",           Boolean.TRUE,
                                "shortDescription", "The Units property.",
                        }),
                createPropertyDescriptor("sublotAccessType",
                        new Object[] {
                                "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
                                "shortDescription",  "The sublot access type for the ProductionLine.",
                        }),
                createPropertyDescriptor("sublotCapacity",
                        new Object[] {
                                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                                "shortDescription",    "The sublot capacity.",
                }),
        };
    }

}
