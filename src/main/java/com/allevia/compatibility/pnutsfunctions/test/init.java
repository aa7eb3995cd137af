/*
 * Registers the test script functions for autoloading. When the module executes, it clears the
 * context's packages and then hands each name in javaFunctions to autoloadFunction in array order,
 * returning null.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * The trailing comma is allowed by Java and creates no empty entry, so appending a name needs
     * no change to the previous line.
     */
    static String javaFunctions[] = {
      "clearTestDefinitionCache",
      "createTestDefinition",
      "createTestInstanceFilter",
      "createTestDefinitionFilter",
      "createTestInstanceSet",
      "editTestInstanceDialog",
      "getAllTestDefinitions",
      "getDistinctFilteredHistoricalTestInstanceColumn",
      "getDistinctFilteredTestInstanceColumn",
      "getFilteredHistoricalTestInstanceCount",
      "getFilteredHistoricalTestInstances",
      "getFilteredTestInstanceCount",
      "getFilteredTestInstances",
      "getFilteredTestDefinitions",
      "getFilteredTestDefinitionCount",
      "getTestDefinition",
      "getTopFilteredTestInstances",
      "viewTestInstanceDialog",
      "createDefectRepairEntryFilter",
  };


    public Object execute(Context context) {
      // Runs before the loop, so registration happens only after the packages are cleared.
      context.clearPackages();
      for (int i = 0; i < javaFunctions.length; i++) {
        autoloadFunction(javaFunctions[i], context);
      }

      return null;
    }
}
