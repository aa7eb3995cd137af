/*
 * Extends the AWT colour with constants taken from the desktop's SystemColor entries, and with
 * constructors that pass straight through to java.awt.Color.
 */
package com.allevia.compatibility.ui;

import java.awt.SystemColor;

/**
 * A colour as scripts and form properties use it, with the desktop's system colours by their
 * control-panel names.
 */
public class Color extends java.awt.Color
{
	/**
	 * Each constant is built once, when the class loads, as a plain colour holding the system
	 * colour's value at that moment.
	 */
	public static final Color CONTROL = new Color(SystemColor.control);
	public static final Color CONTROLTEXT = new Color(SystemColor.controlText);
	public static final Color CONTROLDARK = new Color(SystemColor.controlShadow);
	public static final Color CONTROLDARKDARK = new Color(SystemColor.controlDkShadow);
	public static final Color CONTROLLIGHT = new Color(SystemColor.controlHighlight);
	public static final Color CONTROLLIGHTLIGHT = new Color(SystemColor.controlLtHighlight);
	public static final Color WINDOW = new Color(SystemColor.window);
	public static final Color WINDOWTEXT = new Color(SystemColor.windowText);
	public static final Color HIGHLIGHT = new Color(SystemColor.textHighlight);
	public static final Color HIGHLIGHTTEXT = new Color(SystemColor.textHighlightText);
	public static final Color INFO = new Color(SystemColor.info);
	public static final Color INFOTEXT = new Color(SystemColor.infoText);

	/**
	 * The value is taken as fully opaque, with red, green and blue in its low 24 bits.
	 */
	public Color(int rgb)
	{
		super(rgb);
	}

	public Color(int r, int g, int b)
	{
		super(r, g, b);
	}

	public Color(int r, int g, int b, int a)
	{
		super(r, g, b, a);
	}

	/**
	 * Copies the source's ARGB value with its alpha kept, so a translucent source stays
	 * translucent in the new colour.
	 */
	public Color(java.awt.Color c)
	{
		super(c.getRGB(), true);
	}
}
