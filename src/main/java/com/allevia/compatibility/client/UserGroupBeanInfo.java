/*
 * Supplies JavaBeans metadata for UserGroup through the CategoricalBeanInfo helpers: getType names
 * the bean class, getBeanDescriptor ties it to UserGroupCustomizer and marks it preferred and not
 * a container, and getPropertyDescriptors exposes two properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserGroupBeanInfo extends CategoricalBeanInfo {
    protected Class getType() {
        return UserGroup.class;
    }


    public BeanDescriptor getBeanDescriptor() {
        // Each array alternates key and value, so adding an entry means adding both, in that
        // order.
        return createBeanDescriptor(getType(),
                new Object[]{
                        "customizerClass", UserGroupCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "UserGroup."});
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
                createPropertyDescriptor("emailAddress",
                    new Object[]{
                            "shortDescription", "The email address of the user. Maximum 255 characters."}),

                createPropertyDescriptor("name",
                    new Object[]{
                            "isEditable", "isNotDefaultUserGroup",
                            "shortDescription", "The name of the user group. Maximum 64 characters."})
        };
    }
}
