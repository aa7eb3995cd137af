package com.allevia.compatibility.utility;

import java.lang.reflect.Method;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;

/**
 * Builds the client's error objects: an AlleviaException or a Response holding one Error
 * with a message id of the message pack and its arguments.
 */
public class ErrorHandling {

	private ErrorHandling() {
	}

	/** The server that the given object works with: itself, or what its getServer() returns. */
	public static Server getServer(Object owner) {
		if (owner == null)
			return null;
		if (owner instanceof Server)
			return (Server) owner;
		try {
			// Only a public getServer() is found. Any failure, or a result that is not a Server,
			// gives null instead of an error.
			Method m = owner.getClass().getMethod("getServer", new Class[0]);
			Object server = m.invoke(owner, new Object[0]);
			return server instanceof Server ? (Server) server : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static Error createError(Object caller, String messageId, String[] arguments) {
		// A Keyed caller gets an error tied to itself. Any other caller gets one tied to its
		// server, which may be null.
		if (caller instanceof Keyed)
			return new Error((Keyed) caller, messageId, arguments);
		return new Error(messageId, arguments, getServer(caller));
	}

	public static AlleviaException createAlleviaException(Object caller, String messageId, String[] arguments) {
		return new AlleviaException(new Response(createError(caller, messageId, arguments)));
	}

	public static AlleviaException createAlleviaException(String messageId, String[] arguments, Object server) {
		// The server argument goes through getServer too, so any object with a getServer() works.
		return new AlleviaException(new Response(new Error(messageId, arguments, getServer(server))));
	}

	public static AlleviaException createAlleviaException(Object caller, Throwable throwable) {
		return new AlleviaException(createResponse(caller, throwable));
	}

	public static Response createResponse(Object caller, String messageId, String[] arguments) {
		return new Response(createError(caller, messageId, arguments));
	}

	/** A response holding the given exception; an AlleviaException hands on its own response. */
	public static Response createResponse(Object caller, Throwable throwable) {
		// An AlleviaException with a response is handed on unchanged, so its error is not wrapped
		// a second time. One without a response is wrapped like any throwable.
		if (throwable instanceof AlleviaException && ((AlleviaException) throwable).getResponse() != null)
			return ((AlleviaException) throwable).getResponse();
		if (caller instanceof Keyed)
			return new Response(new Error((Keyed) caller, throwable));
		return new Response(new Error(throwable, getServer(caller)));
	}
}
