package com.allevia.compatibility.pnuts;

import java.util.EventObject;

/**
 * Tells that the environment's current object of a kind ("User", "Form", ...) changed.
 */
public class CurrentObjectEvent extends EventObject
{
	private String currentClass;
	private Object currentObject;

	/**
	 * Environment passes itself as the source. currentObject is stored as given, null included.
	 */
	public CurrentObjectEvent(Object source, String currentClass, Object currentObject)
	{
		super(source);
		this.currentClass = currentClass;
		this.currentObject = currentObject;
	}

	public String getCurrentClass()
	{
		return currentClass;
	}

	public Object getCurrentObject()
	{
		return currentObject;
	}

	/** The new current object (same as getCurrentObject). */
	public Object getValue()
	{
		return currentObject;
	}
}
