/*
 * Registers a zero-argument beep function that performs no action and returns null in every case.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class beep extends PnutsFunctionEx {

	public beep()
	{
		super("beep", new int[] { 0 }, "beep()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		// A rejected argument count also reaches undefined handling before null comes back.
		if (defined(x.length)) return null;
		undefined(x, ctx);
		return null;
	}
}
