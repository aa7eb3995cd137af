/*
 * Registers copyFile with two arguments, a file name and target directory, but copies nothing: an
 * accepted call throws a not-supported error naming the function.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class copyFile extends PnutsFunctionEx {

	public copyFile()
	{
		super("copyFile", new int[] { 2 }, "copyFile(String fileName, String targetDirectory)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("copyFile"), ctx);
		} else
		{
			undefined(x, ctx);
			// Unlike most rejected calls in this package, this returns Boolean.FALSE instead of
			// null.
			return Boolean.FALSE;
		}
	}
}
