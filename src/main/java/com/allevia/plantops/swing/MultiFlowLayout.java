package com.allevia.plantops.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A flow layout that flows either in rows (alignment LEFT, CENTER or RIGHT: rows filled left to
 * right from the top) or in columns (alignment TOP, CENTER_VERTICAL or BOTTOM: columns filled top
 * to bottom from the left), wrapping when the container is full.
 */
public class MultiFlowLayout implements LayoutManager, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 8;
	public static final int CENTER_VERTICAL = 16;
	public static final int TOP = 32;

	private int alignment;
	private int hgap;
	private int vgap;

	public MultiFlowLayout() {
		this(CENTER, 5, 5);
	}

	public MultiFlowLayout(int alignment, int hgap, int vgap) {
		this.alignment = alignment;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getHgap() {
		return hgap;
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public int getVgap() {
		return vgap;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	/**
	 * Only TOP, CENTER_VERTICAL and BOTTOM flow in columns; any other value, including unknown
	 * ones, flows in rows.
	 */
	private boolean isVertical() {
		return alignment == TOP || alignment == CENTER_VERTICAL || alignment == BOTTOM;
	}

	/**
	 * Constraints are ignored; both layout passes read the container's children directly.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		// Held like the AWT layouts do, so the children can't change while being measured.
		synchronized (target.getTreeLock()) {
			int w = 0, h = 0;
			boolean vertical = isVertical();
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				if (vertical) {
					w = Math.max(w, d.width);
					h += d.height + vgap;
				} else {
					h = Math.max(h, d.height);
					w += d.width + hgap;
				}
			}
			Insets in = target.getInsets();
			// This is the size of one row (or column) holding every visible child, with a gap
			// before and after each. Example: two children 50 wide, hgap 5, no insets: 50+5+50+5
			// plus a leading 5 = 115.
			return new Dimension(w + in.left + in.right + hgap * (vertical ? 2 : 1), h + in.top + in.bottom
					+ vgap * (vertical ? 1 : 2));
		}
	}

	/**
	 * Minimum equals preferred, so a parent honoring it never squeezes the flow below a single
	 * line.
	 */
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int width = target.getWidth() - in.left - in.right;
			int height = target.getHeight() - in.top - in.bottom;
			int n = target.getComponentCount();
			if (isVertical()) {
				int x = in.left + hgap;
				int start = 0;
				while (start < n) {
					// used starts with the leading gap, and each child adds its height and the gap
					// below it.
					int used = vgap, colWidth = 0, end = start;
					while (end < n) {
						Component c = target.getComponent(end);
						if (c.isVisible()) {
							Dimension d = c.getPreferredSize();
							// The end > start test puts at least one child in every column, even
							// one taller than the space, so start always advances.
							if (end > start && used + d.height > height)
								break;
							used += d.height + vgap;
							colWidth = Math.max(colWidth, d.width);
						}
						end++;
					}
					int y = in.top + vgap;
					// The spare height can be negative when a child is too tall, shifting the
					// column upward.
					if (alignment == CENTER_VERTICAL)
						y += (height - used) / 2;
					else if (alignment == BOTTOM)
						y += height - used;
					for (int i = start; i < end; i++) {
						Component c = target.getComponent(i);
						if (!c.isVisible())
							continue;
						Dimension d = c.getPreferredSize();
						c.setBounds(x, y, d.width, d.height);
						y += d.height + vgap;
					}
					x += colWidth + hgap;
					start = end;
				}
			} else {
				int y = in.top + vgap;
				int start = 0;
				while (start < n) {
					int used = hgap, rowHeight = 0, end = start;
					while (end < n) {
						Component c = target.getComponent(end);
						if (c.isVisible()) {
							Dimension d = c.getPreferredSize();
							// Same rule as for columns: each row takes at least one child.
							if (end > start && used + d.width > width)
								break;
							used += d.width + hgap;
							rowHeight = Math.max(rowHeight, d.height);
						}
						end++;
					}
					int x = in.left + hgap;
					if (alignment == CENTER)
						x += (width - used) / 2;
					else if (alignment == RIGHT)
						x += width - used;
					for (int i = start; i < end; i++) {
						Component c = target.getComponent(i);
						if (!c.isVisible())
							continue;
						Dimension d = c.getPreferredSize();
						// Children shorter than the row's tallest are centered vertically within
						// it.
						c.setBounds(x, y + (rowHeight - d.height) / 2, d.width, d.height);
						x += d.width + hgap;
					}
					y += rowHeight + vgap;
					start = end;
				}
			}
		}
	}
}
