/*
 * Describes ChecklistItem to JavaBeans introspection. getType names the bean class, and the two
 * descriptor methods build their results through helpers inherited from DependentBeanInfo, giving
 * each descriptor a short description.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 *
 * Bean Info class for Checklist Items.
 *
 */
public class ChecklistItemBeanInfo extends DependentBeanInfo {
    protected Class getType() {
        return com.allevia.compatibility.client.ChecklistItem.class;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {
        // Attributes are given as alternating name and value entries, so this bean is marked
        // preferred and not a container.
        return createBeanDescriptor(this.getType(),
            new Object[] {
                "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                "shortDescription", "ChecklistItem."
            });
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // Each name matches a getter on ChecklistItem; only data, checkState and comment also have
        // setters there, which fire changes under these same names.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("data",
                new Object[] { "shortDescription", "The Data property." }),
            createPropertyDescriptor("itemName",
                new Object[] { "shortDescription", "The itemName property." }),
            createPropertyDescriptor("checkState",
                new Object[] {
                    "shortDescription", "The check state property."
                }),
            createPropertyDescriptor("comment",
                new Object[] { "shortDescription", "The comment property." }),
            createPropertyDescriptor("description",
                new Object[] {
                    "shortDescription", "The description property."
                }),
            createPropertyDescriptor("dataItemName",
                new Object[] {
                    "shortDescription", "The dataItemName property."
                })
        };
    }
}
