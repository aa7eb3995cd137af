package com.allevia.compatibility.ui;

/**
 * Thrown into a script thread to unwind it when its form or session shuts down. Like ThreadDeath it
 * is an Error, so the script's own catch (Exception) blocks do not swallow it.
 */
public class ThreadStop extends Error
{
	public ThreadStop()
	{
		// Handlers that catch Error or Throwable still stop the unwind unless they rethrow it.
		super("script thread stopped");
	}
}
