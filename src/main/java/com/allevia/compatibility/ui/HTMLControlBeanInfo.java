package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the HTMLControl class.  This object is in charge of
 * describing how this class has to be used within the DTE or the system.
 */
public class HTMLControlBeanInfo extends DBaseBeanInfo {
	/**
	 * All descriptors below are created against this class.
	 */
	private static final java.lang.Class classHTMLControl = HTMLControl.class;

	/**
	 * Return a bean descriptor that defines the class as a whole.
	 * @return Bean descriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classHTMLControl, new Object[] { "preferred",
			java.lang.Boolean.TRUE, "shortDescription",
			"HTMLControl." });
	}

	/**
	 * Create property descriptor to the class defined.
	 * @param name Name of property
	 * @param options Array of key/value pair options for the descriptor
	 * @return Property descriptor
	 */
	private java.beans.PropertyDescriptor createPropertyDescriptor(String name,
			Object[] options) {
		return super.createPropertyDescriptor(classHTMLControl, name, options);
	}

	/**
	 * Create the different properties that describe this bean.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// Only location and URL are described. Location is marked expert, so the designer shows it
		// only in expert mode.
		PropertyDescriptor aPropertyDescriptor[] = { createPropertyDescriptor(
			"location", new Object[] { "expert", java.lang.Boolean.TRUE,
			"shortDescription",
			"Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." }),
			createPropertyDescriptor("URL", new Object[] { "shortDescription",
				"The URL or absolute path of the HTML document linked to the control." }) };
		// A new array is built on each call, so callers may modify it.
		return aPropertyDescriptor;
	}

	/**
	 * Get an icon to represent the HTMLControl.
	 * @param iconKind Enum that indicate what is the type of image.
	 * @return Image that represent the HTMLControl component.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			Image image = loadImage("images/HTMLControl.gif");
			// If the control's own icon is missing, the generic component icon is used instead.
			return (image != null) ? image : loadImage("images/CComponent.gif");
		default:
			return super.getIcon(iconKind);
		}
	}
}
