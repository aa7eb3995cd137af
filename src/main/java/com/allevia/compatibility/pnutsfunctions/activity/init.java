/*
 * Clears the Pnuts context's packages, then registers three activity function names for
 * autoloading on it, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.activity;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
	static String[] javaFunctions = {
		"clearActivityCache",
		"getActivityByName",
		"getActivityByKey",
	};

	public Object execute(Context context)
	{
		context.clearPackages();

		for(String fname: javaFunctions)
			autoloadFunction(fname, context);

		return null;
	}
}
