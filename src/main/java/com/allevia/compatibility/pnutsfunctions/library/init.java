/*
 * Clears the context's packages and then registers getLibraryByName and getLibraryByKey for
 * autoloading, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.library;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  static String javaFunctions[] = {
      "getLibraryByName",
      "getLibraryByKey"
  };


  public Object execute(Context context) {
    context.clearPackages();
    for (String javaFunction : javaFunctions) {
      autoloadFunction(javaFunction, context);
    }

    return null;
  }
}
