package com.talvaria.scales.ui;

import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.driver.ScalesDriverException;

import java.util.EventObject;

/**
 * The outcome of a scales command (see IScalesCommands): its result (a measured value or a text
 * such as a serial number) or the driver error that made it fail.
 */
public class ScalesEvent extends EventObject
{
	private int command;
	private IMeasuredValue measuredValue;
	private String text;
	private ScalesDriverException exception;

	public ScalesEvent(Object source, int command)
	{
		// Leaves value, text and exception null; each of the other constructors sets just one of
		// them.
		super(source);
		this.command = command;
	}

	public ScalesEvent(Object source, int command, String text)
	{
		this(source, command);
		this.text = text;
	}

	public ScalesEvent(Object source, int command, IMeasuredValue measuredValue)
	{
		this(source, command);
		this.measuredValue = measuredValue;
	}

	public ScalesEvent(Object source, int command, ScalesDriverException exception)
	{
		// An event built this way is not ok and has a null result.
		this(source, command);
		this.exception = exception;
	}

	public int getCommand()
	{
		return command;
	}

	public IMeasuredValue getMeasuredValue()
	{
		return measuredValue;
	}

	public String getText()
	{
		return text;
	}

	/** The measured value, else the text, else null. */
	public Object getResult()
	{
		return measuredValue != null ? (Object) measuredValue : text;
	}

	public ScalesDriverException getException()
	{
		return exception;
	}

	/**
	 * True whenever no exception was given, even if the event carries neither a value nor a text.
	 */
	public boolean isOk()
	{
		return exception == null;
	}
}
