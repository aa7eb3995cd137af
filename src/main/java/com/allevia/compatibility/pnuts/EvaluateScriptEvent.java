package com.allevia.compatibility.pnuts;

import java.util.EventObject;

/**
 * Tells that a component's event script is about to run.
 */
public class EvaluateScriptEvent extends EventObject
{
	private String script;

	public EvaluateScriptEvent(Object source, String script)
	{
		super(source);
		// The script text is stored exactly as passed, null included.
		this.script = script;
	}

	public String getScript()
	{
		return script;
	}
}
