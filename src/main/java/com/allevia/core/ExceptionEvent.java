package com.allevia.core;

import java.util.EventObject;

/**
 * Dispatched by the event log for an exception: the exception, the object that caught it
 * (the source) and what it was doing.
 */
public class ExceptionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Throwable throwable;
	private final String eventString;

	public ExceptionEvent(Throwable throwable, Object sender, String eventString) {
		// EventObject rejects a null source, so a null sender is replaced by this class object.
		super(sender != null ? sender : ExceptionEvent.class);
		this.throwable = throwable;
		this.eventString = eventString;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public String getEventString() {
		return eventString;
	}
}
