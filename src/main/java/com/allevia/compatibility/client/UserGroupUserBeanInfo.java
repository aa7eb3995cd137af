/*
 * Supplies JavaBeans metadata for UserGroupUser through the DependentBeanInfo helpers, marking the
 * bean preferred and not a container. Of the seven property descriptors, groupName, role and
 * userName are shown, while name, groupKey, key and userKey are marked hidden.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserGroupUserBeanInfo extends DependentBeanInfo
{
    protected Class getType()
    {
        return UserGroupUser.class;
    }


    public BeanDescriptor getBeanDescriptor()
    {
        // No customizerClass entry is given here, unlike the UserGroup bean descriptor.
        return createBeanDescriptor( getType(),
                new Object[]{
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "UserGroupUser."});
    }


    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return new PropertyDescriptor[]{
                createPropertyDescriptor("groupName",
                        new Object[]{
                                "shortDescription", "The groupName property."}),

                createPropertyDescriptor("role",
                        new Object[]{
                                "shortDescription", "The role property."}),

                createPropertyDescriptor("userName",
                        new Object[]{
                                "shortDescription", "The userName property."}),

                createPropertyDescriptor("name",
                        new Object[]{
                                "hidden", Boolean.TRUE,
                                "shortDescription", "The name property."}),

                createPropertyDescriptor("groupKey",
                        new Object[]{
                                "hidden", Boolean.TRUE,
                                "shortDescription", "The groupKey property."}),

                createPropertyDescriptor("key",
                        new Object[]{
                                "hidden", Boolean.TRUE,
                                "shortDescription", "The key property."}),

                createPropertyDescriptor("userKey",
                        new Object[]{
                                "hidden", Boolean.TRUE,
                                "shortDescription", "The bomItemName property."})
        };
    }
}
