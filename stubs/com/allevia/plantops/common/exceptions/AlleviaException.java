// Stand-in for the plant operations application server's API (host stand-in): base of the server's exceptions; carries the server error (DError).
package com.allevia.plantops.common.exceptions;

import com.allevia.plantops.common.dataobjects.DError;

public class AlleviaException extends Exception
{
	private DError dError;

	public AlleviaException()
	{
		super();
	}

	public AlleviaException(String message)
	{
		super(message);
	}

	public AlleviaException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AlleviaException(Throwable cause)
	{
		super(cause);
	}

	public AlleviaException(DError dError)
	{
		super(dError != null ? textOf(dError) : null);
		this.dError = dError;
	}

	public AlleviaException(DError dError, Throwable cause)
	{
		super(dError != null ? textOf(dError) : null, cause);
		this.dError = dError;
	}

	public DError getDError()
	{
		return dError;
	}

	public void setDError(DError dError)
	{
		this.dError = dError;
	}

	public String getLocalizedMessage()
	{
		if (dError != null && dError.getFormattedMessage() != null && dError.getFormattedMessage().length() > 0)
			return dError.getFormattedMessage();
		return super.getLocalizedMessage();
	}

	static String textOf(DError dError)
	{
		if (dError.getFormattedMessage() != null && dError.getFormattedMessage().length() > 0)
			return dError.getFormattedMessage();
		StringBuffer sb = new StringBuffer();
		sb.append(dError.getMessageId());
		String[] args = dError.getArguments();
		if (args != null)
			for (int i = 0; i < args.length; i++)
				sb.append(i == 0 ? ": " : ", ").append(args[i]);
		return sb.toString();
	}
}
