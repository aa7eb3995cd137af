package com.allevia.compatibility.pnuts;

/**
 * Thrown by a function or method that the current kind of environment does not provide.
 */
public class NotImplementedException extends Exception
{
	/**
	 * The fixed message is used when no more specific text is given.
	 */
	public NotImplementedException()
	{
		super("Not implemented");
	}

	public NotImplementedException(String message)
	{
		super(message);
	}
}
