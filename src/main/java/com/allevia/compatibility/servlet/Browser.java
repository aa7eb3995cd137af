package com.allevia.compatibility.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells the browser of a request from its User-Agent header; the web handlers render for
 * Internet Explorer (IE) or for the other, Netscape-style browsers.
 */
public class Browser
{
	public static final int IE = 0;
	public static final int NETSCAPE = 1;
	public static final int OTHER = 2;

	public static int getBrowser(HttpServletRequest request)
	{
		String agent = request.getHeader("User-Agent");
		if (agent == null)
			return OTHER;
		// IE agents also contain Mozilla, so the MSIE and Trident/ checks must come before the
		// Mozilla check.
		if (agent.indexOf("MSIE") >= 0 || agent.indexOf("Trident/") >= 0)
			return IE;
		if (agent.indexOf("Mozilla") >= 0)
			return NETSCAPE;
		return OTHER;
	}
}
