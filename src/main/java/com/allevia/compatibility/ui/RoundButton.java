package com.allevia.compatibility.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.border.AbstractBorder;

/**
 * A button drawn with rounded ends; otherwise a flat button (its flat style does not apply).
 */
public class RoundButton extends FlatButton
{
	public RoundButton()
	{
		AbstractButton b = (AbstractButton) getNativeComponent();
		b.setBorder(new RoundBorder());
		// The button fills its own background; the border only draws the outline.
		b.setContentAreaFilled(true);
	}

	public String getBaseName()
	{
		return "roundButton";
	}

	/** An outline with ends as round as the button is high. */
	static class RoundBorder extends AbstractBorder
	{
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(c.getForeground());
			// Arcs as large as the height give half-round ends: a 24-pixel button gets ends of
			// radius 12. The minus one keeps the stroke inside.
			g2.drawRoundRect(x, y, width - 1, height - 1, height, height);
			g2.dispose();
		}

		public Insets getBorderInsets(Component c)
		{
			// A 24-pixel button gets side insets of 6, keeping text off the curved ends; never
			// below 2.
			int r = Math.max(2, c.getHeight() / 4);
			return new Insets(2, r, 2, r);
		}
	}
}
