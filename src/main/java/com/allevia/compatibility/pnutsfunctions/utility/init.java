/*
 * Registers the utility script functions with a Pnuts context: execute clears the context's
 * packages and passes every name in javaFunctions to autoloadFunction in array order. Several
 * names match function classes in this package, such as byteArrayToFilter, formatNumber,
 * getArrayDataFromActive and the two runtime caching switches, each of which passes that same name
 * to its PnutsFunctionEx superclass.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	
	/**
	 * The list holds names only, no classes; a function missing from it is not registered by
	 * execute even if its class exists. The trailing comma after the last entry is allowed in Java
	 * array initializers and adds no element.
	 */
	static String [] javaFunctions = {
		"beep",
		"byteArrayToFilter",
		"byteArrayToObject",
		"changeLocale",
		"clearFormCache",
		"clearOverrideSemanticPropertyAccessPrivilege",
		"clearSubroutineCache",
		"computeAverage",
		"computeMedian",
		"computeMaximum",
		"computeMinimum",
		"computeSum",
		"copyFile",
		"createAppLogEntry",
		"createArray",
		"createGlobalFunctions",
		"createMessage",
		"createResponseObject",
		"createSPCAttribute",
		"createSPCGroup",
		"createSPCMoving",
		"createTemporaryFile",
		"createTime",
		"createTimeOfDay",
		"deleteFile",
		"deleteProperty",
		"disableRuntimeObjectCaching",
		"enableRuntimeObjectCaching",
		"exec",
		"executeStatements",
		"filterItems",
		"filterItemsByTime",
		"filterToByteArray",
		"formatBigDecimal",
		"formatDouble",
		"formatLongDate",
		"formatLongTime",
		"formatNumber",
		"formatText",
		"formatTime",
		"formatShortDate",
		"formatShortTime",
		"getAllSubroutineNames",
		"getApplicationServerDomain",
		"getApplicationLoggingFolder",
		"getArrayDataFromActive",
		"getArrayDataFromHistorical",
		"getCategories",
		"getCurrentLocaleName",
		"getDatabaseName",
		"getDBInfo",
		"getDBTime",
		"getDeAnzaForm",
		"getDefaultPrinter",
		"getFilesInDirectory",
		"getFilteredArrayData",
		"getLastResponse",
		"getOdbcConnection",
		"getOverrideSemanticPropertyAccessPrivilege",
		"getPropertiesObject",
		"getProperty",
		"getSchemaVersion",
		"getServerName",
		"getSiteId",
		"getStoredProcArrayDataFromActive",
		"getStoredProcArrayDataFromHistorical",
		"getSubroutine",
		"getVersion",
		"groupItems",
		"hashtable",
		"isValidSubroutine",
		"importSubroutine",
		"launchInternetExplorer",
		"launchAssociatedProgram",
		"logErrorMessage",
		"logInfoMessage",
		"objectToByteArray",
		"parseString",
		"pause",
		"print",
		"println",
		"readBytesFromFile",
		"readTextFile",
		"renameFile",
		"runFunctionThread",
		"sendEmail",
		"setEmailFromAddress",
		"setOverrideSemanticPropertyAccessPrivilege",
		"setProperty",
		"sortVector",
		"stringBuffer",
		"stringToBigDecimal",
		"stringToBoolean",
		"stringToDouble",
		"stringToInt",
		"stringToTime",
		"toDBString",
		"subroutine",
		"vector",
		"vectorIntersect",
		"vectorUnion",
		"writeBytesToFile",
		"writeTextFile",
	};

	/**
	 * Returns null because registration is its only effect. Names are registered one at a time, so
	 * an exception from autoloadFunction stops the loop before the later names.
	 */
	public Object execute(Context ctx) {
		ctx.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++){
			autoloadFunction(javaFunctions[i], ctx);
		}
		return null;
	}
}
