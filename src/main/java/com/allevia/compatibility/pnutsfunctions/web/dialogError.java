/*
 * Shows an error message from a script through the session's dialogError and returns null. Outside
 * a SessionEnvironment the call silently does nothing.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogError extends PnutsFunctionEx {

	public dialogError()
	{
		super("dialogError", new int[] { 1 }, "dialogError(String msg)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			Environment env = getEnvironment(ctx);
			// The argument is cast to String only inside this branch, so a non-String argument
			// fails only in a session environment.
			if (env instanceof SessionEnvironment)
			{
				String msg	= (String) x[0];
				((SessionEnvironment)env).dialogError(msg);
			}
			return null;

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
