package com.allevia.compatibility.ui;

import java.util.EventObject;

/**
 * An event of a component whose script is to run: the event name selects the script,
 * the arguments become variables of the script.
 */
public class ScriptEvent extends EventObject
{
	private String event;
	private ScriptArgument[] args;

	public ScriptEvent(Object source, String event, ScriptArgument[] args)
	{
		super(source);
		this.event = event;
		// The array is held as given, not copied, so later changes to it show through getArgs.
		this.args = args;
	}

	public String getEvent()
	{
		return event;
	}

	public ScriptArgument[] getArgs()
	{
		return args;
	}
}
