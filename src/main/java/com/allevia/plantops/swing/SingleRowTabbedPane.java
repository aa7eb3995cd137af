package com.allevia.plantops.swing;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane that keeps its tabs in one row and scrolls them when they don't fit.
 */
public class SingleRowTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	public SingleRowTabbedPane() {
		super(TOP, SCROLL_TAB_LAYOUT);
	}

	public SingleRowTabbedPane(int tabPlacement) {
		super(tabPlacement, SCROLL_TAB_LAYOUT);
	}

	/** The pane stays in the single-row (scrolling) layout. */
	public void setTabLayoutPolicy(int policy) {
		// The argument is ignored, so even a WRAP_TAB_LAYOUT request keeps the scrolling layout.
		super.setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
	}
}
