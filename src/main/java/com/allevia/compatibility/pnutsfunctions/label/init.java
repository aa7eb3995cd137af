/*
 * Registers the label script functions for autoloading. When the module executes, it clears the
 * context's packages and then hands each name in javaFunctions to autoloadFunction in array order.
 * execute returns null whatever was registered.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Adding a label function to scripts means adding its name to this array; nothing else in this
     * class lists them.
     */
    static String javaFunctions[] = {
            "clearLabelCache",
            "clearLabelHistoryCache",
            "createLabel",
            "createLabelFilter",
            "createLabelHistoryFilter",
            "getAllLabelHistoryObjects",
            "getAllLabels",
            "getFilteredLabelCount",
            "getFilteredLabelHistoryCount",
            "getFilteredLabelHistoryObjects",
            "getFilteredLabels",
            "getLabelByGUID",
            "getLabelByKey",
            "getLabelByName",
            "getLabelHistoryByKey",
            "getLabelHistoryObjects",
            "getLabelsByLabelDesign",
            "getLabelsByObject"
    };


    public Object execute(Context context) {
      // This runs once per execute, before the first autoloadFunction call.
      context.clearPackages();
      for (int i = 0; i < javaFunctions.length; i++) {
        autoloadFunction(javaFunctions[i], context);
      }

      return null;
    }
}
