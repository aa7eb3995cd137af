/*
 * Supplies JavaBeans metadata for the audit, category, description, creator and modifier
 * properties, each given as a descriptor built from name/value attribute pairs.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.beans.PropertyDescriptor;

public class CategoricalBeanInfo extends KeyedBeanInfo {

    /**
     * Subclasses override this so the same descriptor helpers describe their own bean class.
     */
    protected Class getType() {
        return Categorical.class;
    }

    /**
     * Attributes alternate key then value inside each array. category also names
     * ListPropertyEditor with the "Category" enumeration list, and the two user-object properties,
     * creator and lastModifier, carry the debugExtra flag while their key properties do not.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
                createPropertyDescriptor("auditTime", new Object[]{
                        "shortDescription", "The audit type property."}),
                createPropertyDescriptor("auditTrxId", new Object[]{
                        "shortDescription", "The audit trxId property."}),
                createPropertyDescriptor("description", new Object[]{
                        "shortDescription",
                        "The description for this object. Maximum 255 characters."}),
                createPropertyDescriptor("category", new Object[]{
                        "propertyEditorClass", ListPropertyEditor.class,
                        "enumerationList", "Category",
                        "shortDescription",
                        "The category for this object. Maximum 50 characters."}),
                createPropertyDescriptor("creationTime", new Object[]{
                        "shortDescription", "The creation time property."}),
                createPropertyDescriptor("creator", new Object[]{
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The creator property."}),
                createPropertyDescriptor("creatorKey", new Object[]{
                        "shortDescription", "The creator key property."}),
                createPropertyDescriptor("lastModifiedTime", new Object[]{
                        "shortDescription", "The last modified time property."}),
                createPropertyDescriptor("lastModifier", new Object[]{
                        "debugExtra", Boolean.TRUE, "shortDescription",
                        "The last modifier property."}),
                createPropertyDescriptor("lastModifierKey", new Object[]{
                        "shortDescription", "The last modifier key property."})};
    }
}
