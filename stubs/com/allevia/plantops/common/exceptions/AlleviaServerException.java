// Stand-in for the plant operations application server's API (host stand-in): an error raised by the server while it handles a request; it always carries a server error (DError).
package com.allevia.plantops.common.exceptions;

import com.allevia.plantops.common.dataobjects.DError;

public class AlleviaServerException extends AlleviaException
{
	/** Message id of a server error that has no more specific id. */
	public static final String GENERIC_MESSAGE_ID = com.allevia.plantops.common.constants.IErrorMessageIDs.GENERIC_EXCEPTION;

	public AlleviaServerException()
	{
		this((String) null);
	}

	public AlleviaServerException(String message)
	{
		super(message);
		setDError(generic(message));
	}

	public AlleviaServerException(String message, Throwable cause)
	{
		super(message, cause);
		setDError(generic(message));
	}

	public AlleviaServerException(Throwable cause)
	{
		super(cause);
		setDError(generic(cause != null ? cause.toString() : null));
	}

	public AlleviaServerException(DError dError)
	{
		super(dError);
	}

	public AlleviaServerException(DError dError, Throwable cause)
	{
		super(dError, cause);
	}

	private static DError generic(String message)
	{
		DError e = new DError();
		e.setMessageId(GENERIC_MESSAGE_ID);
		e.setArguments(new String[] {message != null ? message : ""});
		e.setFormattedMessage(message);
		return e;
	}
}
