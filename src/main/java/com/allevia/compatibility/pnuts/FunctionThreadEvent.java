package com.allevia.compatibility.pnuts;

import java.util.EventObject;

/**
 * Sent by a FunctionThread when its function call has finished.
 */
public class FunctionThreadEvent extends EventObject
{
	private Object result;
	private Throwable error;

	public FunctionThreadEvent(FunctionThread source, Object result, Throwable error)
	{
		super(source);
		this.result = result;
		this.error = error;
	}

	public Object getResult()
	{
		return result;
	}

	public Throwable getError()
	{
		return error;
	}
}
