package com.allevia.compatibility.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * A panel for a scroll pane: scrolls by a line or a page and follows the viewport's size when the
 * viewport is larger than its preferred size.
 */
public class ScrollablePanel extends JPanel implements Scrollable
{
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// A fixed 16-pixel step per arrow click or wheel line, in both directions.
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// A page is the visible extent: with 300 pixels visible vertically, one page scrolls 300.
		return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		// Otherwise the panel keeps its preferred width, so a narrower viewport can show a
		// horizontal scroll bar.
		return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
	}
}
