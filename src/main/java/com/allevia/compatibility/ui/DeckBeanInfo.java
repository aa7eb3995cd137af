package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class DeckBeanInfo extends DBaseBeanInfo {

	// class this BeanInfo describes
	private static final Class classDeck = com.allevia.compatibility.ui.Deck.class;

	/**
	 * Constructor does nothing special just calls super
	 */
	public DeckBeanInfo() {
	}

	/**
	 * Supply bean-level BeanDescriptor information.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// isContainer marks the deck as able to hold child components in the designer.
		return createBeanDescriptor(
			classDeck, new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.TRUE,
				"shortDescription", "Deck" });
	}

	/**
	 * Try to avoid use, use the super one.
	 */
	private PropertyDescriptor createPropertyDescriptor(String strPropertyName, Object[] rgoNameValuePairs) {
		// Just call super
		return super.createPropertyDescriptor(classDeck, strPropertyName, rgoNameValuePairs);
	}

	/**
	 * Returns an empty array rather than null, so no properties are listed.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// the deck exposes no properties
		return new PropertyDescriptor[]{
		};
	}


	/**
	 * Icons. Falls back to the generic component icon if the deck icon is missing.
	 */
	public Image getIcon(int iIconKind) {

		switch (iIconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				Image iconColor16 = loadImage("images/Deck.gif");
				// Falls back to the generic component icon when Deck.gif can't be loaded; other
				// icon kinds go to the superclass.
				return iconColor16 != null ? iconColor16 : loadImage("images/CComponent.gif");

			default:
				return super.getIcon(iIconKind);
		}
	}


}
