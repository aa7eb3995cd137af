/*
 * Registers the data-collection script functions with a Pnuts context. execute clears the
 * context's packages, then passes each name in javaFunctions to autoloadFunction in array order,
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * Each string here is registered by execute and nothing else, so a script-visible function is
     * added or dropped by editing this array.
     */
    static String[] javaFunctions = {
            "clearDCSDefinitionCache",
            "createDCSDefinition",
            "createDCInstanceFilter",
            "createDataCollectionSetFilter",
            "createStandAloneDCS",
            "dcInstanceDialog",
            "getAllDataCollectionSets",
            "getDataCollectionSet",
            "getDCInstanceRevisions",
            "getDistinctFilteredDCInstanceColumn",
            "getDistinctFilteredHistoricalDCInstanceColumn",
            "getFilteredDataCollectionSetCount",
            "getFilteredDataCollectionSets",
            "getFilteredDCInstanceCount",
            "getFilteredDCInstances",
            "getFilteredHistoricalDCInstanceCount",
            "getFilteredHistoricalDCInstances",
            "getHistoricalDCInstanceRevisions",
            "getTopFilteredDCInstances",
            "getTopFilteredHistoricalDCInstances"
    };

    public Object execute(Context context)
    {
        context.clearPackages();

        for(int i = 0; i < javaFunctions.length; i++)
            autoloadFunction(javaFunctions[i], context);

        return null;
    }
}
