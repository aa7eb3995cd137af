/*
 * Registers the equipment script functions with a Pnuts context by clearing its packages and then
 * passing each array name to autoloadFunction; it returns null.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * Eighteen entries, not in alphabetical order; the trailing comma is legal Java and adds no
     * empty entry.
     */
    static String[] javaFunctions = { 
		"clearEquipmentCache",
	    "createEquipmentFilter", 
	    "createEquipmentHistoryFilter",
		"getAllEquipment",
		"getCurrentEquipment",
        "getDistinctFilteredEquipmentColumn",
        "getDistinctFilteredEquipmentHistoryColumn",
		"getEquipmentByKey",
		"getEquipmentByName",
		"getFilteredEquipment",
		"getFilteredEquipmentCount",
		"getFilteredEquipmentHistory",
		"getFilteredEquipmentHistoryCount",
        "getTopFilteredEquipmentHistory",
		"setCurrentEquipment",
		"getEquipmentByValidityDate",
		"getEquipmentByVersionFirstLevel",
		"createEquipment",
		};

    public Object execute(Context context)
    {
        context.clearPackages();

        for(int i = 0; i < javaFunctions.length; i++)
            autoloadFunction(javaFunctions[i], context);
        
        return null;
    }
}
