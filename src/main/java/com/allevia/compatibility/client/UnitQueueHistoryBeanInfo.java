package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UnitQueueHistoryBeanInfo extends QueueHistoryBeanInfo
{

    /**
     * Type described by this bean info.
     */
    protected Class getType()
    {
        return UnitQueueHistory.class;
    }

    /**
     * This method returns the BeanDescriptor object for this bean.
     * 
     * @return The BeanDescriptor object for this bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Marks the bean preferred and not a container.
        return createBeanDescriptor(getType(), new Object[]{"preferred",
                Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
                "UnitQueueHistory."});
    }

    /**
     * This method returns the PropertyDesriptor objects for this bean's
     * properties.
     * <p>
     * 
     * @return The array of PropertyDesriptor objects for this bean's
     *         properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {

        // Only serialNumber and unit are added here; both are flagged debugExtra.
        return new PropertyDescriptor[]{
                createPropertyDescriptor("serialNumber", new Object[]{
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The SerialNumber property."}),
                createPropertyDescriptor("unit", new Object[]{"debugExtra",
                        Boolean.TRUE, "shortDescription", "The Unit property."}),};
    }// getPropertyDescriptors method
}// class
