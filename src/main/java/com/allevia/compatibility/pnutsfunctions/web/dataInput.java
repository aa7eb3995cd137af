/*
 * Registers dataInput with one argument but reads nothing: an accepted call throws a not-supported
 * error naming the function, wrapped for the context, and other calls get undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dataInput extends PnutsFunctionEx {

	public dataInput()
	{
		super("dataInput", new int[] { 1 }, "dataInput()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("dataInput"), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
