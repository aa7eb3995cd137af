/*
 * Registers the lot script functions for autoloading. execute clears the context's packages and
 * then passes each name in javaFunctions to autoloadFunction, in array order. Names cover
 * creating, filtering, history, queue history and current-lot access, all spelled here as scripts
 * call them.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * The closing brace sits on the same line as the last entry, so a new name added at the end
   * needs a comma after setCurrentLot.
   */
  static String javaFunctions[] = {
     "adjustLotDialog",
     "clearLotCache",
     "createLot",
     "createLotBomFilter",
     "createLotDialog",
     "createLotFilter",
     "createLotHistoryFilter",
     "createLotQueueHistoryFilter",
     "createStandAloneLot",
     "createStandAloneLotDialog",
     "createStandAloneUnserializedLot",
     "getAllLotNames",
     "getAllLots",
     "getClosedLotsByNameOnRoute",
     "getCurrentLot",
     "getDistinctFilteredHistoricalLotColumn",
     "getDistinctFilteredLotColumn",
     "getDistinctFilteredLotHistoryColumn",
     "getFilteredHistoricalLotCount",
     "getFilteredHistoricalLots",
     "getFilteredHistoricalLotHistory",
     "getFilteredHistoricalLotQueueHistory",
     "getFilteredLotCount",
     "getFilteredLotHistory",
     "getFilteredLotHistoryCount",
     "getFilteredLotQueueHistory",
     "getFilteredLotQueueHistoryCount",
     "getFilteredLots",
     "getFinishedLotsByNameOnRoute",
     "getHistoricalLotByKey",
     "getHistoricalLotByName",
     "getIncompleteLots",
     "getLoadedLotNames",
     "getLoadedLots",
     "getLotByKey",
     "getLotByName",
     "getLotsByNameAtQueue",
     "getLotsByNameAtStep",
     "getShippedLotsByNameOnRoute",
     "getTopFilteredLotHistory",
     "getTopFilteredLotQueueHistory",
     "getTopFilteredLots",
     "getWhereLotConsumed",
     "receiveBulkLot",
     "receiveLot",
     "setCurrentLot"  };


  public Object execute(Context context) {
    // Clearing comes before the loop, so every name is registered on the already cleared context.
    context.clearPackages();
    // An indexed loop over the whole array, so no name is skipped, and the method returns null
    // after the last one.
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
    }

    return null;
  }
}
