package com.allevia.compatibility.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Base of the text entry controls (edit, date/time picker): size limits of the component and
 * whether it grows with its text.
 */
public abstract class TextBase extends CControl
{
	private boolean autoResize = false;
	private Dimension initialSize;
	/**
	 * Transient, so after deserialization metrics come from the component until setGraphics is
	 * called again.
	 */
	private transient Graphics graphics;

	public boolean getAutoResize()
	{
		return autoResize;
	}

	public void setAutoResize(boolean autoResize)
	{
		boolean old = this.autoResize;
		this.autoResize = autoResize;
		if (autoResize)
			fitText();
		firePropertyChange("autoResize", old, autoResize);
	}

	/** With auto resize on, sizes the component to its preferred size for the current text. */
	protected void fitText()
	{
		JComponent c = getJComponent();
		if (autoResize && c != null)
		{
			c.setSize(c.getPreferredSize());
			c.revalidate();
		}
	}

	/** The size a new control starts with; auto resize never makes it smaller than this. */
	protected void initializeSize(Dimension size)
	{
		// Copied, so later changes to the caller's Dimension do not move this floor.
		initialSize = new Dimension(size);
		JComponent c = getJComponent();
		if (c != null)
		{
			c.setSize(size);
			c.setPreferredSize(size);
		}
	}

	/** Remembers the graphics the component last painted with, to measure text in its font. */
	protected void setGraphics(Graphics g)
	{
		graphics = g;
	}

	private FontMetrics getMetrics(JComponent c)
	{
		if (graphics != null && c.getFont() != null)
			return graphics.getFontMetrics(c.getFont());
		// With no font there are no metrics, and resize then changes nothing.
		return c.getFont() != null ? c.getFontMetrics(c.getFont()) : null;
	}

	/** With auto resize on, fits the component to one line of text. */
	protected void resize(JComponent c, String text)
	{
		resize(c, new String[] { text == null ? "" : text });
	}

	/** With auto resize on, fits the component to the widest of the lines and their number. */
	protected void resize(JComponent c, String[] lines)
	{
		if (!autoResize || c == null || lines == null)
			return;
		FontMetrics fm = getMetrics(c);
		if (fm == null)
			return;
		int width = 0;
		for (int i = 0; i < lines.length; i++)
			if (lines[i] != null)
				width = Math.max(width, fm.stringWidth(lines[i]));
		Insets in = c.getInsets();
		// Padding of 8 px across and 4 px down beyond the insets: a 100 px widest line with 2 px
		// insets gives 112, and 3 lines of 16 px give 56.
		width += in.left + in.right + 8;
		// An empty array still gets the height of one line.
		int height = Math.max(1, lines.length) * fm.getHeight() + in.top + in.bottom + 4;
		if (initialSize != null)
		{
			width = Math.max(width, initialSize.width);
			height = Math.max(height, initialSize.height);
		}
		// The maximum is applied after the initial-size floor, so it wins when they conflict.
		Dimension max = c.isMaximumSizeSet() ? c.getMaximumSize() : null;
		if (max != null)
		{
			width = Math.min(width, max.width);
			height = Math.min(height, max.height);
		}
		Dimension size = new Dimension(width, height);
		// Layout and repaint happen only when the size really changes.
		if (!size.equals(c.getSize()))
		{
			c.setPreferredSize(size);
			c.setSize(size);
			c.revalidate();
			c.repaint();
		}
	}

	public Dimension getMaximumSize()
	{
		return getJComponent() != null ? getJComponent().getMaximumSize() : null;
	}

	public void setMaximumSize(Dimension size)
	{
		// Without a component the value is dropped and no event fires.
		if (getJComponent() != null)
		{
			Dimension old = getMaximumSize();
			getJComponent().setMaximumSize(size);
			firePropertyChange("maximumSize", old, size);
		}
	}

	public Dimension getMinimumSize()
	{
		return getJComponent() != null ? getJComponent().getMinimumSize() : null;
	}

	public void setMinimumSize(Dimension size)
	{
		if (getJComponent() != null)
		{
			Dimension old = getMinimumSize();
			getJComponent().setMinimumSize(size);
			firePropertyChange("minimumSize", old, size);
		}
	}
}
