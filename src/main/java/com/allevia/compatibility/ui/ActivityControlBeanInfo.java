/*
 * Describes ActivityControl to bean tools. The bean descriptor names ActivityCustomizer as its
 * editor and marks the bean as a container. The only property exposed is a hidden configuration
 * property, and a 16x16 color icon is supplied. Each descriptor is built by the base class from an
 * array of alternating attribute names and values.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivityControlBeanInfo extends DBaseBeanInfo {

	private static final Class classActivityControl = ActivityControl.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classActivityControl, new Object[] { "customizerClass", ActivityCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.TRUE, "shortDescription", "ActivityControl." });
	}

	/**
	 * Binds ActivityControl here, so callers pass only the property name and its attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] info) {
		return super.createPropertyDescriptor(classActivityControl, propertyName, info);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] propertyDescriptors = { createPropertyDescriptor("configuration", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "configuration items." }) };
		return propertyDescriptors;
	}

	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			// If this image fails to load, the generic CComponent icon is used. Every other icon
			// kind goes to the base class.
			Image image = loadImage("images/ActivityControl.gif");
			if (image != null)
				return image;
			else
				return loadImage("images/CComponent.gif");
		}
		return super.getIcon(iconKind);
	}
}
