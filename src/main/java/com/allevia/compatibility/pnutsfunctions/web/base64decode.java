/*
 * Registers base64decode with the argument counts one and two, yet decodes nothing. An accepted
 * call throws a not-supported error naming the function, wrapped in a PnutsException for the
 * context; any other call gets undefined handling and null.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class base64decode extends PnutsFunctionEx {

	public base64decode()
	{
		super("base64decode", new int[] { 1, 2 }, "base64decode()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("base64decode"), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
