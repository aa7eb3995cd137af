package com.talvaria.activity;

import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.ScriptEvent;

import java.util.EventObject;

/**
 * A script event of a component passed on to the component's listeners; the source is the
 * component that raised the event.
 */
public class CComponentEvent extends EventObject
{
	private ScriptEvent scriptEvent;

	public CComponentEvent(ScriptEvent scriptEvent)
	{
		// The source is the script event's source, so scriptEvent must not be null, and
		// EventObject rejects a null source with IllegalArgumentException.
		super(scriptEvent.getSource());
		this.scriptEvent = scriptEvent;
	}

	public String getEvent()
	{
		return scriptEvent.getEvent();
	}

	public ScriptArgument[] getArgs()
	{
		return scriptEvent.getArgs();
	}

	public ScriptEvent getScriptEvent()
	{
		return scriptEvent;
	}
}
