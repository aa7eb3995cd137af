/*
 * Describes StorageUnit for bean introspection. The bean descriptor names StorageUnitCustomizer.
 * Eight property descriptors cover name, durability, quantity, duration, mobility and sublot
 * properties, each with a description and, where needed, an editor or value set. Attributes go to
 * the inherited helpers as alternating name and value pairs.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IStorageUnitDurabilityTypes;
import com.allevia.plantops.common.constants.IStorageUnitMobilityTypes;
import com.allevia.plantops.common.constants.IStorageUnitSublotAccessTypes;
import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Specifies the bean descriptor and property descriptors
 * for the StorageUnit bean.
 */
public class StorageUnitBeanInfo extends AccessResourceBeanInfo {
    protected Class getType() {
        return StorageUnit.class;
    }

    /**
     * customizerClass ties the bean to StorageUnitCustomizer, the reference and UDA editor for
     * StorageUnit objects.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "customizerClass",  StorageUnitCustomizer.class,
                        "preferred",        Boolean.TRUE,
                        "isContainer",      Boolean.FALSE,
                        "shortDescription", "StorageUnit.",
                });
    }

    /**
     * durabilityType, mobilityType and sublotAccessType take their allowed values from
     * getEnumValues over the matching constants interfaces. logicallyEmptyQuantity and
     * sublotCapacity use MeasuredValuePropertyEditor. The two storage durations name no editor or
     * value set.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // A new array is built on each call. The strings are JavaBeans property names of
        // StorageUnit, so they must follow any rename of its accessors.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                        new Object[] {
                                "shortDescription", "The name of the Storage Unit. Maximum 64 characters.",
                        }),
                createPropertyDescriptor("durabilityType",
                        new Object[] {
                                "enumerationValues", getEnumValues(IStorageUnitDurabilityTypes.class),
                                "shortDescription",  "The durability type for the StorageUnit.",
                        }),
                createPropertyDescriptor("logicallyEmptyQuantity",
                        new Object[] {
                                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                                "shortDescription",    "The logically empty quantity.",
                        }),
                createPropertyDescriptor("minimumStorageDuration",
                        new Object[] {
                                "shortDescription",    "The minimum storage duration.",
                        }),
                createPropertyDescriptor("maximumStorageDuration",
                        new Object[] {
                                "shortDescription",    "The maximum storage duration.",
                        }),
                createPropertyDescriptor("mobilityType",
                        new Object[] {
                                "enumerationValues", getEnumValues(IStorageUnitMobilityTypes.class),
                                "shortDescription",  "The mobility type for the StorageUnit.",
                        }),
                createPropertyDescriptor("sublotAccessType",
                        new Object[] {
                                "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
                                "shortDescription",  "The sublot access type for the StorageUnit.",
                        }),
                createPropertyDescriptor("sublotCapacity",
                    new Object[] {
                        "propertyEditorClass", MeasuredValuePropertyEditor.class,
                        "shortDescription",    "The sublot capacity.",
                }),
        };
    }

}
