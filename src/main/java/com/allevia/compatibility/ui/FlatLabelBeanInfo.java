/*
 * Describes the FlatLabel bean to a visual builder with a preferred bean descriptor, five property
 * descriptors and a palette icon. Every descriptor is built by the inherited DBaseBeanInfo helpers
 * from arrays of alternating attribute names and values, and this class supplies FlatLabel as the
 * target class each time.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class FlatLabelBeanInfo extends DBaseBeanInfo {
	/**
	 * Target class passed to every helper call, so every descriptor built here describes
	 * FlatLabel.
	 */
	private static final Class classFlatLabel = FlatLabel.class;

	public FlatLabelBeanInfo() {

	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classFlatLabel, new Object[] { "preferred", Boolean.TRUE, "shortDescription",
				"An implementation of a label." });
	}

	/**
	 * Narrows the inherited helper by fixing the bean class, which keeps each entry in the
	 * descriptor list short.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attrs) {
		return super.createPropertyDescriptor(classFlatLabel, name, attrs);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each alignment entry is a triple of display name, Integer value and Java initializer
		// string, the layout the java.beans enumerationValues attribute expects. The array is
		// rebuilt on each call and is used only by the imageAlign descriptor.
		Object contentAlignValues[] = { "TOP LEFT", new Integer(33), "ContentAlignment.TOPLEFT",
				"TOP CENTER", new Integer(34), "ContentAlignment.TOPCENTER", "TOP RIGHT",
				new Integer(36), "ContentAlignment.TOPRIGHT", "MIDDLE LEFT",
				new Integer(17), "ContentAlignment.MIDDLELEFT", "MIDDLE CENTER",
				new Integer(18), "ContentAlignment.MIDDLECENTER", "MIDDLE RIGHT",
				new Integer(20), "ContentAlignment.MIDDLERIGHT", "BOTTOM LEFT",
				new Integer(65), "ContentAlignment.BOTTOMLEFT", "BOTTOM CENTER",
				new Integer(66), "ContentAlignment.BOTTOMCENTER", "BOTTOM RIGHT",
				new Integer(68), "ContentAlignment.BOTTOMRIGHT" };

		// The two script properties are hidden from the ordinary property sheet, and iconTextGap
		// appears only in expert mode.
		return new PropertyDescriptor[] {

				createPropertyDescriptor("clickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"clickScript" }),

				createPropertyDescriptor("doubleClickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"doubleClickScript" }),

				createPropertyDescriptor("iconTextGap", new Object[] { "expert", Boolean.TRUE, "shortDescription",
						"Defines the space between the text and image, if both are defined" }),

				createPropertyDescriptor("imageAlign", new Object[] { "enumerationValues", contentAlignValues,
						"shortDescription", "Defines the alignment of the image within the control." }),

				createPropertyDescriptor("imageHolder",
						new Object[] { "shortDescription", "Select the image to display in the control. To set, check the checkbox." })

		};
	}

	/**
	 * Only the 16x16 colour icon is supplied here. Label.gif is tried first, and CComponent.gif if
	 * that load yields null, which may itself be null. Every other icon type goes to the
	 * superclass.
	 */
	public Image getIcon(int iconType) {
		switch (iconType) {
		case BeanInfo.ICON_COLOR_16x16: {
			Image img = null;
			img = loadImage("images/Label.gif");
			if (img != null) {
				return img;
			}
			img = loadImage("images/CComponent.gif");
			return img;
		}
		default: {
			return super.getIcon(iconType);
		}
		}
	}

}
