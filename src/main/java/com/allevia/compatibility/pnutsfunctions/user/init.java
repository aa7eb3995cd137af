/*
 * Registers the user script functions with a Pnuts context: execute clears the context's packages,
 * then hands each name in javaFunctions to autoloadFunction in array order and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	
	/**
	 * Only names listed here are registered by execute.
	 */
	static String [] javaFunctions = {
		"changeUser",
		"clearLoggedOnUserSignature",
		"clearUserCache",
		"confirmUserPassword",
		"createCrew",
		"createUser",
		"createUserFilter",
		"getAllUsers",
		"getCurrentCrew",
		"getCurrentUser",
		"getDistinctFilteredUserColumn",
		"getFilteredUserCount",
		"getFilteredUsers",
		"getLoadedUsers",
		"getMinimumPasswordLength",
		"getUser",
		"logoff",
		"logon",
		"validateLoggedOnUserSignature"
	};
	
	public Object execute(Context ctx) {
		ctx.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++){
			autoloadFunction(javaFunctions[i], ctx);
		}
		return null;
	}
}
