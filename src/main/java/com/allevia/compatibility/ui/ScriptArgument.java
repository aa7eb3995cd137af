package com.allevia.compatibility.ui;

import java.io.Serializable;

/**
 * A named value handed to an event script: the script sees the argument under its name.
 */
public class ScriptArgument implements Serializable
{
	private String name;
	private Object argument;

	public ScriptArgument(String name, Object argument)
	{
		this.name = name;
		this.argument = argument;
	}

	public String getName()
	{
		return name;
	}

	public Object getArgument()
	{
		return argument;
	}

	public void setArgument(Object argument)
	{
		this.argument = argument;
	}

	public String toString()
	{
		// Prints as name=value, for example count=3; a null argument prints as null.
		return name + "=" + argument;
	}
}
