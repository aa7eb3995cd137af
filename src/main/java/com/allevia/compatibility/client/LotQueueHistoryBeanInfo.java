/*
 * Supplies JavaBeans introspection data for LotQueueHistory through the inherited
 * createBeanDescriptor and createPropertyDescriptor helpers. It marks the class as a preferred
 * bean that is not a container and describes its lot and name properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LotQueueHistoryBeanInfo extends QueueHistoryBeanInfo
{
    /**
     * This is the bean class that getBeanDescriptor passes to createBeanDescriptor.
     */
    protected Class getType() {return LotQueueHistory.class;}

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(getType(),
                new Object[]{"preferred",
                             Boolean.TRUE,
                             "isContainer",
                             Boolean.FALSE,
                             "shortDescription",
                             "LotQueueHistory."});
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // This array lists the lot and name properties, each flagged debugExtra. Each Object array
        // alternates attribute names with their values.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("lot",
                                     new Object[]{"debugExtra",
                                                  Boolean.TRUE,
                                                  "shortDescription",
                                                  "The Lot property."}),
            createPropertyDescriptor("name",
                                     new Object[]{"debugExtra",
                                                  Boolean.TRUE,
                                                  "shortDescription",
                                                  "The Name property."}),
            };
    }

}
