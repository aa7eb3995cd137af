package com.allevia.compatibility.ui;

import java.util.EventListener;
import java.util.EventObject;

/**
 * A plain event callback of a control: receives the control that raised the event and the event.
 */
public interface EventHandler extends EventListener
{
	/**
	 * The interface declares only this method, so a lambda can implement it.
	 */
	void dispatch(Object source, EventObject event);
}
