/*
 * Describes LotHistory for JavaBeans introspection: getType names the bean class, and the bean and
 * property descriptors are built by inherited helpers from flat arrays that alternate attribute
 * names and values.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for <code>LotHistory</code>.
 */
public class LotHistoryBeanInfo extends TrackedObjectHistoryBeanInfo
{
    @Override
    protected Class getType()
    {
        return LotHistory.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        // Passing getType() instead of a class literal lets a subclass that overrides getType
        // reuse this descriptor.
        return createBeanDescriptor(
            getType(),
            new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "LotHistory." });
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Property names here must match getLot and getName on LotHistory.
        return new PropertyDescriptor[] { createPropertyDescriptor(
                "lot",
                new Object[] {
                    "debugExtra", Boolean.TRUE,
                    "shortDescription", "The Lot property." }),

        createPropertyDescriptor(
            "name",
            new Object[] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The Name property." }) };
    }
}
