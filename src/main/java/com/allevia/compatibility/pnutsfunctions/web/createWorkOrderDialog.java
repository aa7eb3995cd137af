/*
 * Registers the zero-argument function createWorkOrderDialog, which shows no dialog: an accepted
 * call always throws a not-implemented error wrapped in a PnutsException, while other calls go to
 * undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkOrderDialog extends PnutsFunctionEx {

	public createWorkOrderDialog()
	{
		super("createWorkOrderDialog", new int[] { 0 }, "createWorkOrderDialog()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			throw new PnutsException(new NotImplementedException(), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
