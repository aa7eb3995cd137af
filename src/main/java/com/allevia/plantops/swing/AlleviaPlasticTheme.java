package com.allevia.plantops.swing;

import javax.swing.plaf.ColorUIResource;

import com.jgoodies.plaf.plastic.theme.SkyBluerTahoma;

/**
 * The client's Plastic look and feel theme: the Sky Bluer (Tahoma) theme with a lighter blue
 * selection and a neutral gray control background.
 */
public class AlleviaPlasticTheme extends SkyBluerTahoma {
	/**
	 * One color serves both text highlight and selected menu items, so both show the same blue.
	 */
	private static final ColorUIResource SELECTION = new ColorUIResource(184, 207, 229);
	private static final ColorUIResource CONTROL = new ColorUIResource(236, 236, 236);

	public String getName() {
		return "Allevia";
	}

	/**
	 * Gray background used for controls instead of the theme's own.
	 */
	public ColorUIResource getControl() {
		return CONTROL;
	}

	public ColorUIResource getTextHighlightColor() {
		return SELECTION;
	}

	public ColorUIResource getMenuItemSelectedBackground() {
		return SELECTION;
	}
}
