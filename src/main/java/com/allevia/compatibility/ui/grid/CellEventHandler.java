package com.allevia.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Handles the CellEvents of a grid.
 */
public interface CellEventHandler extends EventListener
{
	/**
	 * Called by the grid with each cell selection, change or double-click event.
	 */
	void dispatch(CellEvent event);
}
