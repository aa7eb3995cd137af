/*
 * Shows a caption-and-message dialog through the session environment and returns null once it
 * finishes. With any other environment nothing is shown, but null is still returned.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogOk extends PnutsFunctionEx {

	public dialogOk()
	{
		super("dialogOk", new int[] { 2 }, "dialogOk(String caption, String msg)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			Environment env = getEnvironment(ctx);
			// The first argument is the caption and the second the message, passed on in that
			// order.
			if (env instanceof SessionEnvironment)
			{
				String caption	= (String) x[0];
				String msg		= (String) x[1];
				((SessionEnvironment)env).dialogOk(caption, msg);
			}
			return null;

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
