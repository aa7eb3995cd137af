/*
 * Describes Transition to the JavaBeans introspector as a preferred, non-container bean with three
 * properties: name, messagePack and messageId, each created through createPropertyDescriptor with
 * key and value pairs.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.FSMMessageIDEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TransitionBeanInfo extends DependentBeanInfo {
    protected Class getType() {
        return Transition.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor( getType(),
            new Object[]{"preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription",
                "Transition." });
    }

    /**
     * The name property pairs isEditable with isNameEditable, which Transition returns as true.
     * The messagePack property pairs it with isEditable, which returns false, and lists only a
     * read method. The messageId property gets both accessors and FSMMessageIDEditor as its
     * editor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor[] props =
            new PropertyDescriptor[]{createPropertyDescriptor( "name",
                    new Object[]{"isEditable",
                        "isNameEditable",
                        "shortDescription",
                        "The name of the object." } ),
                    createPropertyDescriptor( "messagePack",
                        new Object[]{"isEditable",
                            "isEditable",
                            "readMethod",
                            "getMessagePack",
                            "shortDescription",
                            "Message Pack Name." } ),
                    createPropertyDescriptor( "messageId",
                        new Object[]{"writeMethod",
                            "setMessageId",
                            "readMethod",
                            "getMessageId",
                            "propertyEditorClass",
                            FSMMessageIDEditor.class,
                            "shortDescription",
                            "Localization Message ID." } )
            };

        return props;
    }
}
