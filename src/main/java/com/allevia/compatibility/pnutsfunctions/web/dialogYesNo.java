/*
 * Shows a yes/no dialog through the session environment and returns the session's integer answer
 * as an Integer.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class dialogYesNo extends PnutsFunctionEx {

	public dialogYesNo()
	{
		super("dialogYesNo", new int[] { 2 }, "dialogYesNo(String msg, String caption)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Stays zero outside a SessionEnvironment, where no dialog appears.
			int rc = 0;
			Environment env = getEnvironment(ctx);
			if (env instanceof SessionEnvironment)
			{
				// Here the message comes first and the caption second, the reverse of dialogOk and
				// dialogOkCancel.
				String msg		= (String) x[0];
				String caption	= (String) x[1];
				rc = ((SessionEnvironment)env).dialogYesNo(msg, caption);
			}
			return new Integer(rc);

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
