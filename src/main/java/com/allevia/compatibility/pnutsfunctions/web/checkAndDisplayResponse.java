/*
 * Lets a script show a server response to the user, but only when the response reports an error.
 * The trailing argument is always the Response; an optional message and font may precede it. Work
 * is done only in a SessionEnvironment; elsewhere the call returns null without showing anything.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class checkAndDisplayResponse extends PnutsFunctionEx {

	public checkAndDisplayResponse()
	{
		super("checkAndDisplayResponse", new int[] { 1, 2, 3 }, "checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			if (defined(x.length))
			{
				try {
					Environment env = getEnvironment(ctx);
					if (env instanceof SessionEnvironment)
					{
						String msg		= null;
						Font msgFont	= null;
						Response resp	= null;
						
						// Arguments are picked by count: one means response only, two means
						// message then response, three means message, font, then response; the
						// fields not supplied stay null.
						if (x.length == 1)
						{
							resp		= (Response) x[0];
						} else if (x.length == 2)
						{
							msg			= (String) x[0];
							resp		= (Response) x[1];
						} else if (x.length == 3)
						{
							msg			= (String) x[0];
							msgFont		= (Font) x[1];
							resp		= (Response) x[2];
						}
						
						// A null response or one whose isError is false is ignored, so successful
						// responses never reach the session's display method.
						if (resp != null && resp.isError()) ((SessionEnvironment)env).checkAndDisplayResponse(msg, msgFont, resp);
					}
					
					return null;
				} catch (Exception e) {
					// Any failure, including a ClassCastException from an argument of the wrong
					// type, is rethrown as a PnutsException tied to the script context.
					throw new PnutsException(e, ctx);
				}
			} else
			{
				undefined(x, ctx);
				return null;
			}
			
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
