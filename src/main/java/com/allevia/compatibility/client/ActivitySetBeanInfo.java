/*
 * This class is the JavaBeans metadata for ActivitySet. It names ActivitySetCustomizer as the
 * customizer and describes each editable property with a tooltip, an optional display name and
 * optional enumeration choices.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IActivitySetPersistenceType;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ActivitySetBeanInfo extends CategoricalBeanInfo {
    /**
     * getType tells the inherited helper methods which bean class the descriptors refer to.
     */
    protected Class getType() { return ActivitySet.class; }
    public BeanDescriptor getBeanDescriptor() {
        // The arguments are alternating attribute-name and value pairs that are attached to the
        // descriptor.
        return(createBeanDescriptor(getType(), new Object[] {
            "customizerClass", ActivitySetCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "ActivitySet."
        }));
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Message pack and tag set properties list their choices through getEnumObjectKeys. The
        // persistence type lists constants from IActivitySetPersistenceType. The editability of
        // messageId is tied to the hasMessagePack attribute.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("effectivityEnd", new Object[] {
                "shortDescription", "The ending date for using this revision."
            }),
            
            createPropertyDescriptor("effectivityStart", new Object[] {
                "shortDescription", "The beginning date for using this revision."
            }),                                                                              
            
            createPropertyDescriptor("extendedRevision", new Object[] {
            	"shortDescription", "Extension revision"
            }),    

            createPropertyDescriptor("messagePackKey", new Object[] {
                "enumerationValues", getEnumObjectKeys(DsMessages.class),
                "displayName", "messagePack",
                "shortDescription", "The message pack associated with this activity set."
            }),            
            
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the activity set. Maximum 64 characters."
            }),
            
            createPropertyDescriptor("persistenceType", new Object[] {
                "enumerationValues", getEnumValues(IActivitySetPersistenceType.class),                
                "shortDescription", "The default persistence type for the runtime activity."
            }),            

            createPropertyDescriptor("revision", new Object[] {
            	"shortDescription", "revision"
            }),            
            
            createPropertyDescriptor("text", new Object[] {
                "shortDescription", "The default display name of the object."
            }),
            
            createPropertyDescriptor("tagSetDefinitionKey", new Object[] {
            	"displayName", "FS_eventingTagSetDefinition",
                "shortDescription", "The TagSetDefinition used to map trigger variables. (FS 2.0 property)",
                "enumerationValues", getEnumObjectKeys(LDTagSetDefinition.class)
            }),

            createPropertyDescriptor("rwTagSetDefinitionKey", new Object[] {
            	"displayName", "FS_readWriteTagSetDefinition",
                "shortDescription", "The TagSetDefinition used to create LiveData Read-Write group. (FS 2.0 property)",
                "enumerationValues", getEnumObjectKeys(LDTagSetDefinition.class)
            }),

            createPropertyDescriptor("autoRestart", new Object[] {
            	"displayName", "FS_autoRestart",
                "shortDescription", "The ActivitySet is automatically restarted by Foundation Server. (FS 2.0 property)"
            }),

            createPropertyDescriptor("messageId", new Object[] {
            "isEditable", "hasMessagePack",
            "displayName", "textID",
            "shortDescription", "The message ID of the object."
            }),
        };
    }
}
