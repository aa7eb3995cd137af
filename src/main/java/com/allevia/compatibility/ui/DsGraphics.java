package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing helpers of the grid and chart controls: filled cells with a raised, flat or inset edge,
 * aligned (optionally wrapped) text, and a hatched paint.
 */
public final class DsGraphics
{
	/**
	 * Only static helpers; no instance is ever made.
	 */
	private DsGraphics()
	{
	}

	/** A cell of width by height at (x, y) filled with the colour, lit from the top left. */
	public static void Raised(Graphics g, int width, int height, Color color, int x, int y)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
		// The edge lines are drawn over the fill at width - 1 and height - 1 so they stay inside
		// it. A cell 10 wide at x 0 covers pixels 0 to 9.
		g.setColor(color.brighter());
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(color.darker());
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	/** A cell filled with the colour and framed by a darker line. */
	public static void Normal(Graphics g, int width, int height, Color color, int x, int y)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(color.darker());
		// drawRect covers width + 1 pixels, so width - 1 makes the frame match the 10-pixel fill.
		g.drawRect(x, y, width - 1, height - 1);
	}

	/** A cell filled with the colour, lit from the bottom right (pressed in). */
	public static void Inset(Graphics g, int width, int height, Color color, int x, int y)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
		// The same lines as Raised with the two colours swapped.
		g.setColor(color.darker());
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(color.brighter());
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	/** The colour moved towards white by the factor (0 unchanged, 1 white). */
	public static Color adjustBright(Color c, float factor)
	{
		// Clamping keeps every channel within 0..255. Red 100 with factor 0.5 gives 100 +
		// round(77.5) = 178. Alpha is kept.
		factor = Math.max(0f, Math.min(1f, factor));
		return new Color(c.getRed() + Math.round((255 - c.getRed()) * factor),
				c.getGreen() + Math.round((255 - c.getGreen()) * factor),
				c.getBlue() + Math.round((255 - c.getBlue()) * factor), c.getAlpha());
	}

	/** Diagonal stripes of the colour on white, for cells that stand for something not yet fixed. */
	public static Paint getDiagonalPaint(Color color)
	{
		// The tile is 8 by 8 with one diagonal from bottom left to top right. TexturePaint repeats
		// it, and the ends meet the next tile's line, so the stripes run on.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 8, 8);
		g.setColor(color);
		g.drawLine(0, 7, 7, 0);
		g.dispose();
		return new TexturePaint(img, new Rectangle(0, 0, 8, 8));
	}

	/**
	 * Draws the text in the box: hAlign 0 left, 1 centre, 2 right; vAlign 0 top, 1 middle, 2 bottom;
	 * with wrap, words go on as many lines as the box holds, otherwise one line cut to the box.
	 */
	public static void drawString(Graphics2D g, String s, int x, int y, int width, int height, int hAlign, int vAlign, boolean wrap)
	{
		// Null or empty text draws nothing and leaves the clip untouched.
		if (s == null || s.length() == 0)
			return;
		FontMetrics fm = g.getFontMetrics();
		List lines = new ArrayList();
		if (wrap)
		{
			String[] paragraphs = s.split("\n");
			for (int p = 0; p < paragraphs.length; p++)
			{
				// Two spaces in a row give an empty word. A word wider than the box is never
				// broken.
				String[] words = paragraphs[p].split(" ");
				StringBuffer line = new StringBuffer();
				for (int i = 0; i < words.length; i++)
				{
					String next = line.length() == 0 ? words[i] : line + " " + words[i];
					// The length test lets the first word of each line through even when it alone
					// is too wide.
					if (line.length() > 0 && fm.stringWidth(next) > width)
					{
						lines.add(line.toString());
						line = new StringBuffer(words[i]);
					}
					else
						line = new StringBuffer(next);
				}
				// Each paragraph adds at least one line, so an empty paragraph leaves a blank
				// line.
				lines.add(line.toString());
			}
		}
		else
			lines.add(s);
		// Without wrap, "\n" is not split and the whole text is one line.
		int lineHeight = fm.getHeight();
		int total = lineHeight * lines.size();
		int top = y;
		// Text taller than the box starts above y for middle or bottom; with height 20 and two
		// 15-pixel lines, middle gives y - 5. The clip hides the overflow.
		if (vAlign == 1)
			top = y + (height - total) / 2;
		else if (vAlign == 2)
			top = y + height - total;
		// clipRect only narrows the caller's clip, and setClip afterwards restores it exactly.
		Rectangle oldClip = g.getClipBounds();
		g.clipRect(x, y, width, height);
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.get(i);
			int w = fm.stringWidth(line);
			int left = x;
			// Max(0) keeps a line wider than the box flush left. Width 100 and text 60 centred
			// start at x + 20.
			if (hAlign == 1)
				left = x + Math.max(0, (width - w) / 2);
			else if (hAlign == 2)
				left = x + Math.max(0, width - w);
			// drawString takes a baseline, so the row top is moved down by the ascent.
			g.drawString(line, left, top + i * lineHeight + fm.getAscent());
		}
		g.setClip(oldClip);
	}
}
