package com.allevia.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Handles the RowEvents of a grid.
 */
public interface RowEventHandler extends EventListener
{
	/**
	 * Receives every RowEvent; fields its constructor did not set are -1.
	 */
	void dispatch(RowEvent event);
}
