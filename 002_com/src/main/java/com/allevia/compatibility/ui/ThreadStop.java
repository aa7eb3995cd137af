package com.allevia.compatibility.ui;

/**
 * Thrown into a script thread to unwind it when its form or session shuts down.
 */
public class ThreadStop extends RuntimeException
{
	public ThreadStop()
	{
		super("script thread stopped");
	}
}
