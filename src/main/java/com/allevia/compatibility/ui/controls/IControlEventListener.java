package com.allevia.compatibility.ui.controls;

import java.util.EventListener;

/**
 * Receives the ControlEvents of a graph control it was registered with.
 */
public interface IControlEventListener extends EventListener
{
	/**
	 * Check the event's type before casting its data, whose shape depends on the type.
	 */
	public void onControlEvent(ControlEvent event);
}
