/*
 * Registers adjustLotDialog, whose usage text names one Lot argument. An accepted call always
 * throws a not-implemented error wrapped for the script context; any other call falls to undefined
 * handling and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class adjustLotDialog extends PnutsFunctionEx {

	public adjustLotDialog()
	{
		super("adjustLotDialog", new int[] { 1 }, "adjustLotDialog(Lot lot)");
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
