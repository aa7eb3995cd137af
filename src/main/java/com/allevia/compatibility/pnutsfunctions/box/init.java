/*
 * Registers the box-related script functions with a Pnuts context. execute clears the context's
 * packages first, then hands each name in javaFunctions to autoloadFunction, so this module
 * registers only the names in the array. It returns null.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * Static and shared by every instance; the list mixes live, historical, history and
     * queue-history variants, and execute registers each one whatever its position.
     */
    static String[] javaFunctions = { 
	    "clearBoxCache", 
	    "createBox", 
	    "createBoxFilter", 
	    "createBoxHistoryFilter", 
	    "createBoxQueueHistoryFilter",
	    "getAllBoxes",
	    "getAllBoxNames",
        "getBoxByKey",
	    "getBoxByName",
	    "getCurrentBox",
        "getDistinctFilteredBoxColumn",
        "getDistinctFilteredBoxHistoryColumn",
        "getDistinctFilteredBoxQueueHistoryColumn",
        "getDistinctFilteredHistoricalBoxColumn",
        "getDistinctFilteredHistoricalBoxHistoryColumn",
        "getDistinctFilteredHistoricalBoxQueueHistoryColumn",
	    "getFilteredBoxCount",
	    "getFilteredBoxes",
	    "getFilteredBoxHistory",
	    "getFilteredBoxHistoryCount",
	    "getFilteredBoxQueueHistory",
	    "getFilteredBoxQueueHistoryCount",
        "getFilteredHistoricalBoxCount",
        "getFilteredHistoricalBoxes",
        "getFilteredHistoricalBoxHistory",
        "getFilteredHistoricalBoxHistoryCount",
        "getFilteredHistoricalBoxQueueHistory",
        "getFilteredHistoricalBoxQueueHistoryCount",
        "getHistoricalBoxByKey",
        "getHistoricalBoxByName",
        "getHistoricalBoxesByName",
	    "getLoadedBoxes",
	    "getLoadedBoxNames",
	    "getTopFilteredBoxes",
	    "getTopFilteredBoxHistory",
	    "getTopFilteredBoxQueueHistory",
        "getTopFilteredHistoricalBoxes",
        "getTopFilteredHistoricalBoxHistory",
        "getTopFilteredHistoricalBoxQueueHistory",
        "returnBoxHistory",
	    "setCurrentBox"
	};

    public Object execute(Context context)
    {
        context.clearPackages();

        // Index loop over the static array; an empty array would register nothing and still return
        // null.
        for(int i = 0; i < javaFunctions.length; i++)
            autoloadFunction(javaFunctions[i], context);
        
        return null;
    }
}
