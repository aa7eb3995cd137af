/*
 * Describes ActivitySetTask to the JavaBeans introspection machinery for a property editor. The
 * bean descriptor names the generic AbstractCustomizer and marks the bean as preferred and not a
 * container. The property list exposes nine editable properties, each with a tooltip text. It also
 * lists the other known properties with the hidden flag, so editors that honour that flag leave
 * them out.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ActivitySetTaskBeanInfo extends CategoricalBeanInfo {

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.CategoricalBeanInfo#getType()
     */
    protected Class getType() {
        // The base class uses this type when it creates the bean and property descriptors.
        return ActivitySetTask.class;
    }

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.CategoricalBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and values, so each odd position holds the value
        // for the key before it.
        return createBeanDescriptor(getType(),new Object[]{
                "customizerClass", AbstractCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription","ActivitySetTask."
        });
    }


    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The first nine entries are visible, with short descriptions, in the order they appear
        // here. Every entry after them carries only hidden=TRUE, keeping internal state such as
        // task items, display items, privileges and the type code off the property sheet. Each
        // name must match a bean property of ActivitySetTask for the descriptor to resolve.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name", new Object[]{
                        "shortDescription", "The name of the object.",
                }),
                createPropertyDescriptor("category", new Object[]{
                        "shortDescription", "The category of the object.",
                }),
                createPropertyDescriptor("hideMasthead", new Object[]{
                        "shortDescription", "Set to true to hide the masthead",
                }),
                createPropertyDescriptor("hideNavigator", new Object[]{
                    "shortDescription", "True if the navigation panel should be automatically hidden when the task starts.",
            }),
            createPropertyDescriptor("hideTaskPanel", new Object[]{
                "shortDescription", "True if the task panel should be automatically hidden when the task starts.",
            }),
            createPropertyDescriptor("helpDocument", new Object[]{
                "shortDescription", "Source of help for this task. A URL that begins with http; otherwise it is the name of a Work Instruction.",
            }),
                createPropertyDescriptor("shortDescription", new Object[]{
                        "shortDescription", "A short description of the object.",
                }),
                createPropertyDescriptor("stoppable", new Object[]{
                        "shortDescription", "Set to true to allow the operator to stop the execution of the Activity Set",
                }),
            createPropertyDescriptor("toolTip", new Object[]{
                "shortDescription", "The tooltip to use for this object.",
            }),
            createPropertyDescriptor("description", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("displayItems", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("largeImage", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("messagePack", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("pausable", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("shortDescriptionMsgId", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("smallImage", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("taskItems", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("taskPermittedPrivilege", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("taskType", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("toolTipMsgId", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("deletePrivilege", new Object[]{
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor("updatePrivilege", new Object[]{
                "hidden", Boolean.TRUE,
            }),
        };
    }
}
