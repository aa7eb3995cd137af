/*
 * Static helpers that wrap any Throwable into an AlleviaException or a Response, attaching the
 * server, object or filter involved, and hand exceptions on to EventLog for display.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;

/**
 * Turns what a host call throws into the client's Response / AlleviaException, keeping the
 * object or filter the call was about.
 */
public final class ExceptionHandling {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ExceptionHandling() {
	}

	public static AlleviaException toAlleviaException(Throwable t, Server server) {
		// An AlleviaException is returned as it is, so converting twice never nests one inside
		// another.
		if (t instanceof AlleviaException)
			return (AlleviaException) t;
		return new AlleviaException(toResponse(t, server));
	}

	public static AlleviaException toAlleviaException(Throwable t, Keyed object) {
		if (t instanceof AlleviaException)
			return (AlleviaException) t;
		return new AlleviaException(toResponse(t, object));
	}

	public static AlleviaException toAlleviaException(Throwable t, Filter filter) {
		if (t instanceof AlleviaException)
			return (AlleviaException) t;
		// A null filter passes a null server, which toResponse replaces with
		// ServerImpl.getDefaultServer().
		return new AlleviaException(toResponse(t, filter != null ? filter.getServer() : null));
	}

	public static Response toResponse(Throwable t, Server server) {
		// An AlleviaException already carries a Response, which is reused instead of building a
		// new one.
		if (t instanceof AlleviaException)
			return ((AlleviaException) t).getResponse();
		return new Response(new Error(t, server != null ? server : ServerImpl.getDefaultServer()));
	}

	public static Response toResponse(Throwable t, Keyed object) {
		if (t instanceof AlleviaException)
			return ((AlleviaException) t).getResponse();
		// Here the Error is built from the object and the throwable, and no default-server
		// fallback applies.
		return new Response(new Error(object, t));
	}

	/** Logs the exception and shows it to the user, as EventLog.dispatchException does. */
	public static void dispatchException(Throwable t, Object sender, String eventString) {
		com.allevia.core.eventlog.EventLog.dispatchException(t, sender, eventString);
	}
}
