/*
 * Registers the production line script functions for autoloading. execute clears the context's
 * packages and then hands each name in javaFunctions to autoloadFunction in array order, returning
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * The list is alphabetical only up to setCurrentProductionLine; the last three names follow it
   * unsorted, so a scan for a name cannot stop early on sort order.
   */
  static String javaFunctions[] = {
      "clearProductionLineCache",
      "createProductionLineFilter",
      "createProductionLineHistoryFilter",
      "getAllProductionLines",
      "getCurrentProductionLine",
      "getDistinctFilteredProductionLineColumn",
      "getDistinctFilteredProductionLineHistoryColumn",
      "getFilteredProductionLineCount",
      "getFilteredProductionLineHistory",
      "getFilteredProductionLineHistoryCount",
      "getFilteredProductionLines",
      "getProductionLineByKey",
      "getProductionLineByName",
      "getTopFilteredProductionLineHistory",
      "setCurrentProductionLine",
      "getProductionLineByVersionFirstLevel",
      "getProductionLineByValidityDate",
      "createProductionLine"};


  public Object execute(Context context) {
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
    }

    return null;
  }
}
