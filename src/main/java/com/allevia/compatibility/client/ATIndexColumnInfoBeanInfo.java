/*
 * Describes ATIndexColumnInfo to JavaBeans introspection with a bean descriptor that is marked
 * preferred and not a container, plus descriptors for two properties.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ATIndexColumnInfoBeanInfo extends AbstractClientBeanInfo {

    protected Class getType() {
        return com.allevia.compatibility.client.ATIndexColumnInfo.class;
    }

    /**
     * The Object array holds attributes as alternating name and value pairs.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            getType(),
            new Object[]{
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ATIndexColumnInfo."
            });

    }

    /**
     * By bean naming, column maps to getColumn/setColumn, and sortDesc maps to
     * isSortDesc/setSortDesc, which store sort direction 1 for descending and 0 otherwise.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
                   createPropertyDescriptor(
                       "column",
                       new Object[]{
                           "shortDescription", "The column property."
                       }),
                   createPropertyDescriptor(
                       "sortDesc",
                       new Object[]{
                           "shortDescription", "The sort descending property."
                       })
               };
    }
}
