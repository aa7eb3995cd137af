package com.allevia.plantops.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border around another border whose title can change at any time; an empty title
 * draws just the inner border (no gap is left for it).
 */
public class DTitledBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public DTitledBorder(Border border, String title, int titleJustification, int titlePosition) {
		super(border, title, titleJustification, titlePosition);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// With a null or empty title, only the inner border is painted. Without an inner border,
		// the normal titled painting runs.
		if ((getTitle() == null || getTitle().length() == 0) && getBorder() != null)
			getBorder().paintBorder(c, g, x, y, width, height);
		else
			super.paintBorder(c, g, x, y, width, height);
	}
}
