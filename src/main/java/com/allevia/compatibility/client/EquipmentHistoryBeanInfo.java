/*
 * Describes EquipmentHistory to JavaBeans introspection: a bean descriptor with its flags plus two
 * properties, equipment and equipmentName, which match getters on EquipmentHistory.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * EquipmentHistoryBeanInfo
 */
public class EquipmentHistoryBeanInfo extends ResourceObjectHistoryBeanInfo
{

    protected Class getType() { return EquipmentHistory.class; }

    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and values, so its entries must stay in pairs.
        return createBeanDescriptor(
            getType(), new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "EquipmentHistory.",
            });
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each property name must match a getter on the class returned by getType.
        return new PropertyDescriptor[] {
            createPropertyDescriptor( "equipment", new Object[] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The Equipment property.",
            }),
            createPropertyDescriptor( "equipmentName", new Object[] {
                "shortDescription", "The equipmentName property.",
            }),
        };
    }
}
