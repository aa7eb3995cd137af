/*
 * Describes ProductionLineHistory for bean introspection: a bean descriptor marked preferred and
 * not a container, plus two properties flagged debugExtra, all built on the history bean info
 * superclass.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProductionLineHistoryBeanInfo extends ResourceObjectHistoryBeanInfo {
    protected Class getType() {
        return ProductionLineHistory.class;
    }
    public BeanDescriptor getBeanDescriptor()
    {
        // Each attribute array is read as alternating names and values, so keep entries in pairs.
        return createBeanDescriptor(getType(),
                new Object[] {
                "preferred",        Boolean.TRUE,
                "isContainer",      Boolean.FALSE,
                "shortDescription", "ProductionLineHistory."
                });
    }
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The property names match the getProductionLine and getProductionLineName getters on
        // ProductionLineHistory.
        return new PropertyDescriptor[] {
        createPropertyDescriptor("productionLine",
                new Object[] {
                "debugExtra",       Boolean.TRUE,
                "shortDescription", "The ProductionLine property."
                }),
        createPropertyDescriptor("productionLineName",
                new Object[] {
                "debugExtra",       Boolean.TRUE,
                "shortDescription", "The ProductionLineName property."
                })
        };
    }
}
