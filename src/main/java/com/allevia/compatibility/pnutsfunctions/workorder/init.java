/*
 * Registers the work-order function names on the Pnuts context when the module is executed, so
 * scripts can call them by those names. execute clears the context's packages, then registers
 * every entry of the static name array in order and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Class defining functions imported into the pnuts layer. Functions are loaded
 * lazily as they are accessed.
 * 
 */
public class init extends ModuleBase {
	/**
	 * Each string is a function name exposed to scripts. A new work-order function must be listed
	 * here to be reachable from the script layer.
	 */
	static String[] javaFunctions = { "adjustWorkOrderDialog",
			"clearWorkOrderCache", "createOrderItem", "createWorkOrder",
			"createWorkOrderDialog", "createWorkOrderFilter",
			"getAllWorkOrderNumbers", "getAllWorkOrders",
			"getCurrentWorkOrder",
			"getDistinctFilteredHistoricalWorkOrderColumn",
			"getDistinctFilteredWorkOrderColumn",
			"getFilteredHistoricalWorkOrderCount",
			"getFilteredHistoricalWorkOrders", "getFilteredWorkOrderCount",
			"getFilteredWorkOrders", "getHistoricalWorkOrder",
			"getIncompleteOrderItems", "getLoadedWorkOrderNumbers",
			"getLoadedWorkOrders", "getWorkOrder", "getWorkOrderByKey",
			"setCurrentWorkOrder" };

	public Object execute(Context context) {
		// Package state is cleared before registering, so the registrations run against a context
		// with no earlier package imports from this module.
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
		}
		return null;
	}

}
