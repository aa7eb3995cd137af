/*
 * Separate callbacks named for the SAVED, REFRESHED and DELETED kinds of KeyedStatusEvent.
 */
package com.allevia.client.event;

import java.util.EventListener;

public interface KeyedStatusListener extends EventListener {
	public void objectSaved(KeyedStatusEvent event);

	public void objectRefreshed(KeyedStatusEvent event);

	public void objectDeleted(KeyedStatusEvent event);
}
