/*
 * Registers the unit script functions for autoloading. When the module executes, it clears the
 * context's packages and then hands each name in javaFunctions to autoloadFunction in array order,
 * returning null. The names cover creating units, filters and their counts, distinct-column
 * queries, history and queue history (current and historical), top-N queries, and get and set of
 * the current unit.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * The list includes getHistoricalUnitBySerialNumber, getUnitBySerialNumber and getUnitBySNandPN,
   * spelled like the function classes of those names in this package. The closing brace shares the
   * last entry's line, so a name appended at the end needs a comma after setCurrentUnit.
   */
  static String javaFunctions[] = {
     "adjustUnitDialog",
     "clearUnitCache",
     "createOneStandAloneUnit",
     "createStandAloneUnitDialog",
     "createStandAloneUnits",
     "createUnitBomFilter",
     "createUnitFilter",
     "createUnitHistoryFilter",
     "createUnitHoldReservationFilter",
     "createUnitQueueHistoryFilter",
     "getAllUnits",
     "getAllUnitSerialNumbers",
     "getCurrentUnit",
     "getDistinctFilteredHistoricalUnitColumn",
     "getDistinctFilteredHistoricalUnitHistoryColumn",
     "getDistinctFilteredHistoricalUnitQueueHistoryColumn",
     "getDistinctFilteredUnitColumn",
     "getDistinctFilteredUnitHistoryColumn",
     "getDistinctFilteredUnitQueueHistoryColumn",
     "getFilteredHistoricalUnitCount",
     "getFilteredHistoricalUnitHistory",
     "getFilteredHistoricalUnitHistoryCount",
     "getFilteredHistoricalUnitQueueHistory",
     "getFilteredHistoricalUnitQueueHistoryCount",
     "getFilteredHistoricalUnits",
     "getFilteredUnitCount",
     "getFilteredUnitHistory",
     "getFilteredUnitHistoryCount",
     "getFilteredUnitQueueHistory",
     "getFilteredUnitQueueHistoryCount",
     "getFilteredUnits",
     "getHistoricalUnitByKey",
     "getHistoricalUnitBySerialNumber",
     "getHistoricalUnitWithLatestLifecycle",
     "getLoadedUnits",
     "getLoadedUnitSerialNumbers",
     "getTopFilteredHistoricalUnitHistory",
     "getTopFilteredHistoricalUnitQueueHistory",
     "getTopFilteredHistoricalUnits",
     "getTopFilteredUnitHistory",
     "getTopFilteredUnitQueueHistory",
     "getTopFilteredUnits",
     "getUnitAndStartAtOperation",
     "getUnitAndStartAtRouteStep",
     "getUnitByKey",
     "getUnitBySerialNumber",
     "getUnitBySNandPN",
     "receiveUnit",
     "returnUnitHistory",
     "setCurrentUnit" };


  public Object execute(Context context) {
    // Clearing happens once, before any name is registered.
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
    }

    // The return value is always null; the method works only through the autoloadFunction calls.
    return null;
  }
}
