/*
 * Registers dataOutput with one argument but writes nothing: an accepted call throws a
 * not-supported error naming the function, wrapped for the context, and other calls get undefined
 * handling and null.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dataOutput extends PnutsFunctionEx {

	public dataOutput()
	{
		super("dataOutput", new int[] { 1 }, "dataOutput()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("dataOutput"), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
