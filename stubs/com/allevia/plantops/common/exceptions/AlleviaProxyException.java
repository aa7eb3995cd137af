// Stand-in for the plant operations application server's API (host stand-in): an error in the proxy between client and server (connection, lookup).
package com.allevia.plantops.common.exceptions;

import com.allevia.plantops.common.dataobjects.DError;

public class AlleviaProxyException extends AlleviaException
{
	public AlleviaProxyException()
	{
		super();
	}

	public AlleviaProxyException(String message)
	{
		super(message);
	}

	public AlleviaProxyException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AlleviaProxyException(Throwable cause)
	{
		super(cause);
	}

	public AlleviaProxyException(DError dError)
	{
		super(dError);
	}

	public AlleviaProxyException(DError dError, Throwable cause)
	{
		super(dError, cause);
	}
}
