/*
 * Supplies JavaBeans metadata for EditorTask: a bean descriptor with the customizer class and a
 * short description, and property descriptors that give eight properties a description while
 * flagging the remaining task properties as hidden.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class EditorTaskBeanInfo
    extends CategoricalBeanInfo
{
    protected Class getType ()
    {
        // getBeanDescriptor builds its descriptor for the class returned here.
        return EditorTask.class;
    }

    public BeanDescriptor getBeanDescriptor ()
    {
        // Entries alternate an attribute name with its value: the customizer is
        // AbstractCustomizer, the bean is preferred and not a container.
        return createBeanDescriptor (getType (), new Object []
        {
            "customizerClass", AbstractCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "EditorTask."
        });
    }

    public PropertyDescriptor [] getPropertyDescriptors ()
    {
        // Twenty-three descriptors in all. The first eight carry a shortDescription and no hidden
        // flag, and the other fifteen carry only the hidden flag, which marks inherited task
        // properties such as taskType, taskItems and the privilege settings as hidden from tools.
        // A new EditorTask property that tools should show needs its own entry in this array. The
        // helpDocument text says a value beginning with http is a link and any other value names a
        // Work Instruction; that rule is stated for users only and is not checked in this class.
        return new PropertyDescriptor []
            {
            createPropertyDescriptor ("name", new Object []
                {
                    "shortDescription",
                    "The name of the object."
                    }),

                createPropertyDescriptor ("category",
                                          new Object []
                {
                    "shortDescription",
                    "The category of the object."
                    }),

                createPropertyDescriptor ("hideNavigator",
                                          new Object []
                {
                    "shortDescription",
                    "True if the navigation panel should be automatically hidden when the task starts."
                    }),

                createPropertyDescriptor ("hideTaskPanel",
                                          new Object []
                {
                    "shortDescription",
                    "True if the task panel should be automatically hidden when the task starts."
                    }),

                createPropertyDescriptor ("helpDocument",
                                          new Object []
                {
                    "shortDescription",
                    "Source of help for this task. A URL that begins with http; otherwise it is the name of a Work Instruction."
                    }),

                createPropertyDescriptor ("shortDescription",
                                          new Object []
                {
                    "shortDescription",
                    "A short description of the object."
                    }),

                createPropertyDescriptor ("toolTip",
                                          new Object []
                {
                    "shortDescription",
                    "The tooltip to use for this object."
                    }),

                createPropertyDescriptor ("confirmOnDelete",
                                          new Object []
                {
                    "shortDescription",
                    "Show confirmation before deleting an object."
                    }),

                createPropertyDescriptor ("description",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("displayItems",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("hideMasthead",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("largeImage",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("messagePack",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("pausable",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("shortDescriptionMsgId",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("smallImage",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("stoppable",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("taskItems",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("taskPermittedPrivilege",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("taskType",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),

                createPropertyDescriptor ("toolTipMsgId",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),
                createPropertyDescriptor ("deletePrivilege",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                }),
                createPropertyDescriptor ("updatePrivilege",
                                          new Object []
                {
                    "hidden", Boolean.TRUE
                })
            };
    }
}
