/*
 * Registers the script function CreateObject, whose usage text names a single progId argument, but
 * creates nothing: an accepted call throws a not-supported error naming the function, and any
 * other call goes to the base class's undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This function is not implemented.
 */
public class CreateObject extends PnutsFunctionEx {

	public CreateObject()
	{
		super("CreateObject", new int[] { 1 }, "CreateObject(String progId)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("CreateObject"), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
