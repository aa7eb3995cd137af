/*
 * Its single method, dispatch, receives both CHILD_ADDED and CHILD_REMOVED events; getID tells
 * them apart.
 */
package com.allevia.client.event;

import java.util.EventListener;

public interface ClientObjectListener extends EventListener {
	public void dispatch(ClientObjectEvent event);
}
