/*
 * Registers the work-center function names on the Pnuts context when the module is executed, so
 * scripts can call them by those names. execute clears the context's packages, then walks the
 * static name array and registers each name in array order; it returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Class defining functions imported into the pnuts layer. Functions are loaded
 * lazily as they are accessed.
 * 
 */
public class init extends ModuleBase {
	/**
	 * Each entry is a script-visible function name. A name that is not listed here is never
	 * registered by this module.
	 */
	static String[] javaFunctions = { "clearWorkCenterCache",
			"createWorkCenterFilter", "createWorkCenterHistoryFilter",
			"getAllWorkCenters", "getCurrentWorkCenter",
			"getDistinctFilteredWorkCenterColumn",
			"getDistinctFilteredWorkCenterHistoryColumn",
			"getFilteredWorkCenterCount", "getFilteredWorkCenterHistory",
			"getFilteredWorkCenterHistoryCount", "getFilteredWorkCenters",
			"getTopFilteredWorkCenterHistory", "getWorkCenterByKey",
			"getWorkCenterByName", "setCurrentWorkCenter",
			"getWorkCenterByValidityDate", "getWorkCenterByVersionFirstLevel",
			"createWorkCenter" };

	/**
	 * Called by the Pnuts runtime when the module is loaded into a context. Nothing is returned to
	 * the script.
	 */
	public Object execute(Context context) {
		context.clearPackages();

		// Registration is per name, so the context only learns each name here and does not load
		// the function's code at this point.
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
		}
		return null;
	}

}
