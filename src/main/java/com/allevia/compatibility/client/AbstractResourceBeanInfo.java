/*
 * Describes AbstractResource's bean properties for JavaBeans introspection. getType names
 * AbstractResource as the described class. getPropertyDescriptors builds one descriptor per
 * property through createPropertyDescriptor, passing a property name and a flat array of attribute
 * name and value pairs. Every entry has a shortDescription, and the object-valued
 * resourceCondition, resourceConditionName, resourceRoute and resourceStep also carry debugExtra
 * set to true.
 */
package com.allevia.compatibility.client;

import java.beans.PropertyDescriptor;

public class AbstractResourceBeanInfo extends CategoricalBeanInfo
{

    protected Class getType()
    { return AbstractResource.class; }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The size must equal the number of slots filled below, 0 through 10. Adding a property
        // means raising this count, or the extra assignment throws ArrayIndexOutOfBoundsException.
        // A count set too high leaves null entries in the returned array.
        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[11];

        /* Priority */
        propertyDescriptors[0] = createPropertyDescriptor("priority", new Object[]
        { "shortDescription", "The priority of this object. Use scripting to enforce." });

        /* Reason Code */
        propertyDescriptors[1] = createPropertyDescriptor("reason", new Object[]
        { "shortDescription", "The reason property." });

        /* Resource Condition */
        propertyDescriptors[2] = createPropertyDescriptor("resourceCondition", new Object[]
        { "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceCondition property." });

        /* Resource Condition Key */
        propertyDescriptors[3] = createPropertyDescriptor("resourceConditionKey", new Object[]
        { "shortDescription", "The ResourceConditionKey property." });

        /* Resource Condition Name */
        propertyDescriptors[4] = createPropertyDescriptor("resourceConditionName", new Object[]
        { "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceConditionName property." });

        /* Resource Route */
        propertyDescriptors[5] = createPropertyDescriptor("resourceRoute", new Object[]
        { "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceRoute property." });

        /* Resource Route Name */
        propertyDescriptors[6] = createPropertyDescriptor("resourceRouteName", new Object[]
        { "shortDescription", "The ResourceRouteName property." });

        /* Resource Status Key */
        propertyDescriptors[7] = createPropertyDescriptor("resourceStatusKey", new Object[]
        { "shortDescription", "The ResourceStatusKey property." });

        /* Resource Step */
        propertyDescriptors[8] = createPropertyDescriptor("resourceStep", new Object[]
        { "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceStep property." });

        /* Resource Step Name */
        propertyDescriptors[9] = createPropertyDescriptor("resourceStepName", new Object[]
        { "shortDescription", "The ResourceStepName property." });

        /* Start Time */
        propertyDescriptors[10] = createPropertyDescriptor("startTime", new Object[]
        { "shortDescription", "The StartTime property." });

        // A new array is built and returned on each call; nothing is cached between calls.
        return propertyDescriptors;
    }
}
