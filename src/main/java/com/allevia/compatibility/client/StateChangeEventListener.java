package com.allevia.compatibility.client;

import java.util.EventListener;

/**
 * Hears about objects of flexible state models changing state.
 */
public interface StateChangeEventListener extends EventListener {

	/**
	 * Receives the changed object, its new state and the server.
	 */
	void onStateChange(StateChangeEvent event);
}
