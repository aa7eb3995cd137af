package com.talvaria.activity;

import java.util.EventListener;

public interface CComponentEventListener extends EventListener
{
	/**
	 * Called once per fired event; what the returned object means is left to the code that fires
	 * it.
	 */
	public Object ccomponentEventFired(CComponentEvent event);
}
