/*
 * Registers deleteFile with one file name argument but deletes nothing: an accepted call throws a
 * not-supported error naming the function, wrapped in a PnutsException, and other calls get
 * undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteFile extends PnutsFunctionEx {

	public deleteFile()
	{
		super("deleteFile", new int[] { 1 }, "deleteFile(String fileName)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			// Function is not supported.
			throw new PnutsException(new FunctionNotSupportedException("deleteFile"), ctx);
		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
