package com.allevia.plantops.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line border with rounded corners of the given size.
 */
public class RoundBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	private final int size;
	private final Color color;

	public RoundBorder(int size, Color color) {
		this.size = size;
		this.color = color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// A copy, so the antialiasing hint and color don't leak into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A null color follows the component's foreground.
		g2.setColor(color != null ? color : c.getForeground());
		// Width and height minus 1 keep the one-pixel line inside the given bounds.
		g2.drawRoundRect(x, y, width - 1, height - 1, size, size);
		g2.dispose();
	}

	public Insets getBorderInsets(Component c) {
		// Insets grow with the corner size: size 12 gives 4 top and bottom, 5 left and right;
		// sizes below 3 still give 1.
		int i = Math.max(1, size / 3);
		return new Insets(i, i + 1, i, i + 1);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		Insets i = getBorderInsets(c);
		insets.top = i.top;
		insets.left = i.left;
		insets.bottom = i.bottom;
		insets.right = i.right;
		return insets;
	}

	/**
	 * Not opaque, because the area outside the rounded corners is left unpainted.
	 */
	public boolean isBorderOpaque() {
		return false;
	}
}
