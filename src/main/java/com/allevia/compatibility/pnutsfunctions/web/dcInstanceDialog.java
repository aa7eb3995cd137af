/*
 * Registers dcInstanceDialog, taking two arguments per its usage text, a RuntimeDCS and a
 * DCInstance. Every accepted call throws a not-implemented error wrapped in a PnutsException;
 * other counts get undefined handling.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dcInstanceDialog extends PnutsFunctionEx {

	public dcInstanceDialog()
	{
		super("dcInstanceDialog", new int[] { 2 }, "dcInstanceDialog(RuntimeDCS rdcs, DCInstance dci)");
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
