package com.allevia.core;

import java.util.EventListener;

/**
 * Told when the user selects an object in a view.
 */
public interface ISelectEventListener extends EventListener {
	/**
	 * The selected object is event.getSelected(), which is the event source.
	 */
	public void onSelectEvent(SelectEvent event);
}
