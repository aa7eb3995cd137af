package com.allevia.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Handles the GridEvents of a grid.
 */
public interface GridEventHandler extends EventListener
{
	/**
	 * A handler answers by setting allow or content on the passed event.
	 */
	void dispatch(GridEvent event);
}
