package com.allevia.compatibility.ui.event;

import java.util.EventListener;

/**
 * Told when components are added to or removed from a container.
 */
public interface CContainerListener extends EventListener
{
	/**
	 * Receives the event; getContainer returns its source container.
	 */
	void componentAdded(CContainerEvent e);

	void componentRemoved(CContainerEvent e);
}
