package com.allevia.compatibility.client;

/**
 * Thrown when an operation is called on a client object or filter that does not support it.
 */
public class NotSupportedException extends UnsupportedOperationException {

	/**
	 * Because this is transient, serialization skips it, and after deserialization getSource
	 * returns null.
	 */
	private final transient Object source;
	private final String operation;

	public NotSupportedException(Object source, String operation) {
		// A null source gives a message such as "null does not support save".
		super((source != null ? source.getClass().getName() : "null") + " does not support " + operation);
		this.source = source;
		this.operation = operation;
	}

	public Object getSource() {
		return source;
	}

	public String getOperation() {
		return operation;
	}
}
