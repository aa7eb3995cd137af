// Stand-in for the plant operations application server's API (host stand-in): an error found on the client side before a request reaches the server.
package com.allevia.plantops.common.exceptions;

import com.allevia.plantops.common.dataobjects.DError;

public class AlleviaClientException extends AlleviaException
{
	public AlleviaClientException()
	{
		super();
	}

	public AlleviaClientException(String message)
	{
		super(message);
	}

	public AlleviaClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AlleviaClientException(Throwable cause)
	{
		super(cause);
	}

	public AlleviaClientException(DError dError)
	{
		super(dError);
	}

	public AlleviaClientException(DError dError, Throwable cause)
	{
		super(dError, cause);
	}
}
