/*
 * Gives a visual builder the FlatRadioButton bean descriptor, three property descriptors and a
 * palette icon. All of them are built through the inherited DBaseBeanInfo helpers from arrays of
 * alternating attribute names and values.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class FlatRadioButtonBeanInfo extends DBaseBeanInfo {
	/**
	 * Bean class fixed for every descriptor this class creates.
	 */
	private static final Class classFlatRadioButton = FlatRadioButton.class;

	public FlatRadioButtonBeanInfo() {

	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classFlatRadioButton, new Object[] { "preferred", Boolean.TRUE, "shortDescription",
				"An implementation of a radio button." });
	}

	/**
	 * Fixes the bean class so each descriptor entry only names the property and its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attrs) {
		return super.createPropertyDescriptor(classFlatRadioButton, name, attrs);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		// Triples of display name, Integer value and initializer string feed the enumerationValues
		// of checkAlign, so the property sheet offers nine named choices in place of raw numbers.
		Object[] contentAlignValues = { "TOP LEFT", new Integer(33), "ContentAlignment.TOPLEFT",
				"TOP CENTER", new Integer(34), "ContentAlignment.TOPCENTER", "TOP RIGHT",
				new Integer(36), "ContentAlignment.TOPRIGHT", "MIDDLE LEFT",
				new Integer(17), "ContentAlignment.MIDDLELEFT", "MIDDLE CENTER",
				new Integer(18), "ContentAlignment.MIDDLECENTER", "MIDDLE RIGHT",
				new Integer(20), "ContentAlignment.MIDDLERIGHT", "BOTTOM LEFT",
				new Integer(65), "ContentAlignment.BOTTOMLEFT", "BOTTOM CENTER",
				new Integer(66), "ContentAlignment.BOTTOMCENTER", "BOTTOM RIGHT",
				new Integer(68), "ContentAlignment.BOTTOMRIGHT" };

		// Only checkAlign is shown normally; the click and double-click script properties are
		// hidden.
		return new PropertyDescriptor[] {

				createPropertyDescriptor("checkAlign", new Object[] { "enumerationValues", contentAlignValues,
						"shortDescription",
						"Select the alignment of the selection button in the radio button control." }),

				createPropertyDescriptor("clickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"clickScript" }),

				createPropertyDescriptor("doubleClickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"doubleClickScript" })

		};
	}

	/**
	 * The 16x16 colour icon falls back from RadioButton.gif to the generic CComponent.gif when the
	 * first load returns null. Other icon types come from the superclass.
	 */
	public Image getIcon(int iconType) {
		switch (iconType) {
		case BeanInfo.ICON_COLOR_16x16: {
			Image img = null;
			img = loadImage("images/RadioButton.gif");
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
