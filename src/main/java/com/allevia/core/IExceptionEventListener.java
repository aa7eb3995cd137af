/*
 * Receives ExceptionEvents, which carry a caught exception, its catcher and action.
 */
package com.allevia.core;

import java.util.EventListener;

public interface IExceptionEventListener extends EventListener {
	public void onExceptionEvent(ExceptionEvent event);
}
