// Stand-in for the plant operations application server's API (host stand-in): tells whether a failure was caused by a rejected login/authentication.
package com.allevia.plantops.common.exceptions;

public class SecurityExceptionHelper
{
	private SecurityExceptionHelper()
	{
	}

	public static boolean isAuthenticationException(Throwable t, Object j2eeVendor)
	{
		for (Throwable c = t; c != null; c = (c.getCause() == c ? null : c.getCause()))
		{
			if (c instanceof SecurityException || c instanceof javax.security.auth.login.LoginException)
				return true;
			String name = c.getClass().getName().toLowerCase();
			if (name.indexOf("authentication") >= 0 || name.indexOf("login") >= 0)
				return true;
			String msg = c.getMessage();
			if (msg != null)
			{
				msg = msg.toLowerCase();
				if (msg.indexOf("authentication failed") >= 0 || msg.indexOf("not authenticated") >= 0 || msg.indexOf("invalid user") >= 0)
					return true;
			}
		}
		return false;
	}
}
