/*
 * Registers adjustWorkOrderDialog, whose usage text names one Order argument. Every accepted call
 * throws a not-implemented error wrapped in a PnutsException for the calling context; any other
 * call goes to undefined handling and yields null.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class adjustWorkOrderDialog extends PnutsFunctionEx {

	public adjustWorkOrderDialog()
	{
		super("adjustWorkOrderDialog", new int[] { 1 }, "adjustWorkOrderDialog(Order order)");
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
