package com.talvaria.validation;

import java.io.Serializable;

/**
 * The result of validating one property: the message text, the severity (0 ok, 1 warning,
 * 2 error), the property and the reason (0 format, 1 mandatory, 2 length, 3 validator).
 */
public class ValidationMessage implements Serializable
{
	/**
	 * Validation sets only mandatory, length and validator.
	 */
	public static final int REASON_FORMAT = 0;
	public static final int REASON_MANDATORY = 1;
	public static final int REASON_LENGTH = 2;
	public static final int REASON_VALIDATOR = 3;

	private String message;
	private int severity;
	private String propertyName;
	private int errorReason;

	public ValidationMessage(String message, int severity, String propertyName, int errorReason)
	{
		this.message = message;
		this.severity = severity;
		this.propertyName = propertyName;
		this.errorReason = errorReason;
	}

	public String getMessage()
	{
		return message;
	}

	public int getSeverity()
	{
		return severity;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public int getErrorReason()
	{
		return errorReason;
	}

	public String toString()
	{
		// Only the text is returned, so a message can be shown directly.
		return message;
	}
}
