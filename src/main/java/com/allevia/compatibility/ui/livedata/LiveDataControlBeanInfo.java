/*
 * Describes LiveDataControl to JavaBeans introspection: a bean descriptor that names
 * LiveDataControlCustomizer and marks the bean preferred, descriptors for exactly two properties,
 * and an icon. Each descriptor is built from an array of alternating attribute names and values.
 * The password property gets a password editor.
 */
package com.allevia.compatibility.ui.livedata;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.PasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for LiveDataControl
 * 
 * 
 * @see LiveDataControl
 */
public class LiveDataControlBeanInfo extends DBaseBeanInfo {
	private static final Class classLiveDataControl = LiveDataControl.class;

	/**
	 * Return the bean descriptor
	 * 
	 * @return Bean Descriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classLiveDataControl, new Object[] {
				"customizerClass", LiveDataControlCustomizer.class,
				"preferred", Boolean.TRUE, "shortDescription",
				"A control for managing OPC." });
	}

	/**
	 * Fixes the described class to LiveDataControl, so each property entry below passes only its
	 * name and attribute array.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name,
			Object[] values) {
		return super.createPropertyDescriptor(classLiveDataControl, name,
				values);
	}

	/**
	 * Return the property descriptors
	 * 
	 * @return Property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("userName", new Object[] {
						"shortDescription", "Specify the user name for LiveData." }),

				createPropertyDescriptor("password", new Object[] {
						"propertyEditorClass", PasswordPropertyEditor.class,
						"shortDescription",
						"Specify the password for LiveData." }) };
	}

	/**
	 * Return the icon of the specified type
	 * 
	 * @param type
	 *            Icon type
	 * @return Specified icon
	 */
	public Image getIcon(int type) {
		switch (type) {
		case BeanInfo.ICON_COLOR_16x16: {
			Image image = loadImage("images/LiveDataControl.gif");
			// If the control's own 16x16 image fails to load and comes back null, the generic
			// CComponent image is used instead.
			return (image != null) ? image : loadImage("images/CComponent.gif");
		}
		// Every other icon type is left to the superclass.
		default:
			return super.getIcon(type);
		}
	}
}
