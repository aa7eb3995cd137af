/*
 * Module initializer for Pnuts scripts: when executed on a context it clears the context's
 * packages, then registers each name in javaFunctions for autoloading in array order, and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * Every entry is passed to autoloadFunction by execute, so adding or removing a name here
     * changes what is registered.
     */
    static String[] javaFunctions = {
            "clearATDefinitionCache",
            "clearAllATRowCache",
            "clearATRowCache",
            "createATHandler",
            "createATDefinition",
            "createATDefinitionFilter",
            "createATRowFilter",
            "getAllATDefinitions",
            "getATDefinition",
            "getATRowRevisions",
            "getFilteredATDefinitionCount",
            "getFilteredATDefinitions",
            "getFilteredATRowCount",
            "getFilteredATRows",
            "getFilteredHistoricalATRowCount",
            "getFilteredHistoricalATRows",
            "getHistoricalATRowRevisions",
            "getTopFilteredATRows",
            "getTopFilteredHistoricalATRows"
    };

    public Object execute(Context context)
    {
        context.clearPackages();

        for(int i = 0; i < javaFunctions.length; i++)
            autoloadFunction(javaFunctions[i], context);

        return null;
    }
}
