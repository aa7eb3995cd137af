/*
 * Describes DataCollectionSet to JavaBeans introspection. The bean descriptor names
 * DataCollectionSetCustomizer as the customizer and marks the bean as preferred and not a
 * container. The property list exposes author, dataCollectionItems, name, static and
 * workInstructions. Attributes are passed to the helper creators as alternating name/value pairs.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DataCollectionSetBeanInfo extends CategoricalBeanInfo {
	
	/**
	 * getType supplies the bean class to the descriptor builder.
	 */
	protected Class getType(){ return DataCollectionSet.class; }
	
	
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(), new Object[] {
            "customizerClass", DataCollectionSetCustomizer.class,
            "preferred",   Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription",  "DataCollectionSet."
        });
    }
        
    public PropertyDescriptor[] getPropertyDescriptors() {
        // author and workInstructions are hidden from the property sheet. name is editable only
        // while canSetName returns true, which is while the set is still new.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("author",                new Object[] {
                "hidden",           Boolean.TRUE,
                "shortDescription", "The Author property."
            }),
            createPropertyDescriptor("dataCollectionItems",   new Object[] {
                "shortDescription", "The DataCollectionItems property."
            }),
            createPropertyDescriptor("name",                  new Object[] {
                "isEditable",       (new String("canSetName")),
                "shortDescription", "The name of the DCS definition. Maximum 26 characters."
            }),
            createPropertyDescriptor("static",   new Object[] {
            	"shortDescription", "Set to true if you do NOT want scheduled database purge jobs to delete runtime data for this DCS."
            }),
            createPropertyDescriptor("workInstructions",      new Object[] {
                "hidden",           Boolean.TRUE,
                "shortDescription", "The WorkInstructions property."
            })
        };
    }
}
