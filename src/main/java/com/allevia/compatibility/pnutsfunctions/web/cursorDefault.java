/*
 * Registers the zero-argument cursorDefault, which changes no cursor and returns null whether or
 * not the argument count is accepted.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class cursorDefault extends PnutsFunctionEx {

	public cursorDefault()
	{
		super("cursorDefault", new int[] { 0 }, "cursorDefault()");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length)) return null;
		undefined(x, ctx);
		return null;
	}
}
