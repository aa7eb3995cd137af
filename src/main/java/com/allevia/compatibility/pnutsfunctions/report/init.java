/*
 * Registers the report script functions for autoloading. When executed, it clears the context's
 * packages and then passes each name in javaFunctions to autoloadFunction in array order,
 * returning null.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * The comma after the last entry is legal Java and adds no extra element. A new name can go at
     * the end without touching the line before it.
     */
    static String javaFunctions[] = {
        "clearReportCache",
        "clearReportDataDefinitionCache",
        "clearReportDesignCache",
        "createReport",
        "createReportDataDefinition",
        "createReportDataSet",
        "createReportDesign",
        "getReportToolManager",
        "getReportByKey",
        "getReportDataDefinition",
        "getReportDesign",
        "createReportDataDefinitionFilter",
        "createReportDesignFilter",
        "createReportFilter",
        "getFilteredReportDataDefinitions",
        "getFilteredReportDesigns",
        "getFilteredReports",
        "getReportDesignByValidityDate",
        "getReportDesignByVersionFirstLevel",
    };


    public Object execute(Context context) {
      context.clearPackages();
      for (int i = 0; i < javaFunctions.length; i++) {
        autoloadFunction(javaFunctions[i], context);
      }

      return null;
    }
}
