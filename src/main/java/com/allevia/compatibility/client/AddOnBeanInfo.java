/*
 * This class is the JavaBeans metadata for AddOn. It provides a bean descriptor and a property
 * descriptor for each property, with tooltips, display names, enumeration choices and a colour
 * editor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ColorPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AddOnBeanInfo extends CategoricalBeanInfo {
    /**
     * getType ties the inherited descriptor helpers to AddOn.
     */
    protected Class getType() { return AddOn.class; }
    public BeanDescriptor getBeanDescriptor() {
        return(createBeanDescriptor(getType(), new Object[] {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Activity"
        }));
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The entries come in triples of display label, stored value and Java initializer text, as
        // the JavaBeans enumerationValues attribute expects. For example, "Non-GUI Activity"
        // stores the value 2.
        Object[] activityTypeEnumValues = { 
            "GUI Activity", 
            new Integer(1), 
            "AddOn.ADDON_TYPE_GUI_ACTIVITY", 

            "Non-GUI Activity", 
            new Integer(2), 
            "AddOn.ADDON_TYPE_NON_GUI_ACTIVITY" 
        };
        
        // The color property is edited with ColorPropertyEditor, set through the
        // propertyEditorClass attribute.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("className", new Object[] {
                "shortDescription", "The class name of the object. Normally of the form com.talvaria.activity.MyActivity. Note required for type = LIBRARY."
            }),      
            
            createPropertyDescriptor("messagePackKey", new Object[] {
                "enumerationValues", getEnumObjectKeys(DsMessages.class),
                "displayName", "messagePack",
                "shortDescription", "The message pack associated with this activity set."
            }),            
            
            createPropertyDescriptor("name", new Object[] { 
                "shortDescription", "The name of the object. Maximum 64 characters."
            }),
            
            createPropertyDescriptor("text", new Object[] {
                "shortDescription", "The default display name of the object."
            }), 

            createPropertyDescriptor("messageId", new Object[] {
                "isEditable", "hasMessagePack",
                "displayName", "textID",
                "shortDescription", "The message ID of the object."
            }),

            createPropertyDescriptor("type", new Object[] {
                "enumerationValues", activityTypeEnumValues,  
                "shortDescription", "Select the type of the Activity."
            }),     
            
            createPropertyDescriptor("userVersion", new Object[] {
                "shortDescription", "The user version of the object."
            }),
            
            createPropertyDescriptor("color", new Object[] {
                        "propertyEditorClass", ColorPropertyEditor.class,
                        "shortDescription", "The color of the object."
                    })

        };
    }
}
