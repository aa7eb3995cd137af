package com.talvaria.activityset;

/**
 * A running activity set could not be stored on the host.
 */
public class PersistenceException extends RuntimeException
{
	/**
	 * Unchecked, so Persistence callers need not declare it; the cause keeps the host's failure.
	 */
	public PersistenceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
