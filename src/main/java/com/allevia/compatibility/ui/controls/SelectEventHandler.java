package com.allevia.compatibility.ui.controls;

import java.util.EventListener;

/**
 * Told when the selection of a graph control changes.
 */
public interface SelectEventHandler extends EventListener
{
	/**
	 * Receives the event whose source is the new selection.
	 */
	void dispatch(SelectEvent event);
}
