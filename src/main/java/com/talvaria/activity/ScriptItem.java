/*
 * Holds one named script text as a serializable bean whose name and text both stay null until
 * their setters are called.
 */
package com.talvaria.activity;

import java.io.Serializable;

/**
 * The script text handling one named event.
 */
public class ScriptItem implements Serializable
{
	private String name;
	private String text;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
