/*
 * Describes AddOn to JavaBeans tooling. getType() fixes the bean class, and getBeanDescriptor()
 * marks it as a preferred, non-container bean. getPropertyDescriptors() lists seven editable
 * properties, two of which are backed by enumerations.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AddOnBeanInfo extends CategoricalBeanInfo {

	protected Class getType() {
		return (AddOn.class);
	}

	/**
	 * Returns the Activity BeanDescriptor.
	 * 
	 * @return the Activity BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		return (createBeanDescriptor(getType(),
				new Object[] { "preferred", Boolean.TRUE, "isContainer",
						Boolean.FALSE, "shortDescription", "Activity", }));
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each enumeration entry is a triple of display label, stored value and the Java
		// expression for that value. The type editor therefore offers exactly the GUI and non-GUI
		// activity codes.
		Object[] typePairs = new Object[] { "GUI Activity",
				new Integer(AddOn.ADDON_TYPE_GUI_ACTIVITY),
				"AddOn.ADDON_TYPE_GUI_ACTIVITY", "Non-GUI Activity",
				new Integer(AddOn.ADDON_TYPE_NON_GUI_ACTIVITY),
				"AddOn.ADDON_TYPE_NON_GUI_ACTIVITY", };
		// The message pack is edited through its key, chosen from the keys of DsMessages objects,
		// and is shown as messagePack. The type property uses the triples built above.
		return (new PropertyDescriptor[] {
				createPropertyDescriptor("className", new Object[] {
						"shortDescription",
						"The class name of the object. Normally of the form com.talvaria.activity.MyActivity. Note required for type = LIBRARY." }),
				createPropertyDescriptor("messagePackKey", new Object[] {
						"enumerationValues",
						getEnumObjectKeys(DsMessages.class), "displayName",
						"messagePack", "shortDescription",
						"The message pack associated with this activity set." }),
				createPropertyDescriptor("name", new Object[] {
						"shortDescription",
						"The name of the object. Maximum 64 characters." }),
				createPropertyDescriptor("text", new Object[] {
						"shortDescription",
						"The default display name of the object." }),
				createPropertyDescriptor("messageId", new Object[] {
						"isEditable", "hasMessagePack", "displayName",
						"textID", "shortDescription",
						"The message ID of the object." }),
				createPropertyDescriptor("type", new Object[] {
						"enumerationValues", typePairs, "shortDescription",
						"Select the type of the Activity." }),
				createPropertyDescriptor("userVersion", new Object[] {
						"shortDescription",
						"The user version of the object." }), });
	}
}
