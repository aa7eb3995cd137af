package com.allevia.compatibility.event;

import java.util.EventListener;

import com.allevia.compatibility.client.Response;

/**
 * Asked before a state transition of an object (an error Response vetoes it) and told after it.
 */
public interface ITransitionEventListener extends EventListener {
	public Response onPreTransitionEvent(PreTransitionEvent event);

	/**
	 * The return type is void, so a post listener cannot report anything back.
	 */
	public void onPostTransitionEvent(PostTransitionEvent event);
}
