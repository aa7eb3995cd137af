/*
 * Describes BoxHistory to java.beans introspection through a bean descriptor and two property
 * entries, box and name, both flagged debugExtra.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class BoxHistoryBeanInfo extends TrackedObjectHistoryBeanInfo {
    protected Class getType() {
        return BoxHistory.class;
    }
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                                    new Object[] { "preferred",Boolean.TRUE,
                                                   "isContainer", Boolean.FALSE,
                                                   "shortDescription", "BoxHistory." } );
    }
    /**
     * Reading either property calls fetchBox, which may query the box manager through the server,
     * so a tool listing these values can trigger that lookup.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
                createPropertyDescriptor("box", new Object[] { "debugExtra", Boolean.TRUE,
                                                    "shortDescription", "The Box property." }),
                createPropertyDescriptor("name", new Object[] { "debugExtra", Boolean.TRUE,
                                                    "shortDescription", "The Name property." })

        };
    }

}
