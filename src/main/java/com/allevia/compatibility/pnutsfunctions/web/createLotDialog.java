/*
 * Registers createLotDialog with the argument counts one and six, the first an Order per its usage
 * text. Every accepted call throws a not-implemented error wrapped for the context; other counts
 * get undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLotDialog extends PnutsFunctionEx {

	public createLotDialog()
	{
		super("createLotDialog", new int[] { 1, 6 }, "createLotDialog(Order workOrder, [...])");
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
