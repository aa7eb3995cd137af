package com.allevia.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Handles the ColumnEvents of a grid.
 */
public interface ColumnEventHandler extends EventListener
{
	/**
	 * Called after any automatic sort, so the grid is already in its new order.
	 */
	void dispatch(ColumnEvent event);
}
