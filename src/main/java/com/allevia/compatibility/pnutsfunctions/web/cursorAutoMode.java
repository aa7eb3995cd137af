/*
 * Registers cursorAutoMode with one boolean argument; the flag is ignored, no cursor changes, and
 * null is returned in every case.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class cursorAutoMode extends PnutsFunctionEx {

	public cursorAutoMode()
	{
		super("cursorAutoMode", new int[] { 1 }, "cursorAutoMode(boolean flag)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length)) return null;
		undefined(x, ctx);
		return null;
	}
}
