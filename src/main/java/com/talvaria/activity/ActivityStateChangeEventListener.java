package com.talvaria.activity;

import java.util.EventListener;

public interface ActivityStateChangeEventListener extends EventListener
{
	/**
	 * The event's response may be null; check it before use.
	 */
	public void stateChanged(ActivityStateChangeEvent event);
}
