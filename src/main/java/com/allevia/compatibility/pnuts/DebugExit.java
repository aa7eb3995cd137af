package com.allevia.compatibility.pnuts;

/**
 * Thrown through a script run when the debugger ends the run; the environments catch it and
 * stop the script quietly.
 */
public class DebugExit extends RuntimeException
{
	/**
	 * DebugExit is unchecked, so it passes through script code and through callers that do not
	 * declare it.
	 */
	public DebugExit()
	{
		super("Script run ended by the debugger");
	}

	public DebugExit(String message)
	{
		super(message);
	}
}
