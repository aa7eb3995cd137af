package com.allevia.compatibility.pnutsfunctions.persistentobject;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Module initializer that registers the persistentobject script functions for lazy loading.
 */
public class init extends ModuleBase {
  /**
   * Names are autoloaded as given, so each one must have a class of the same name in this package.
   */
  static String javaFunctions[] = {
     "createPersistentObject",
     "createPersistentObjectFilter",
     "deleteLocalPersistentObject",
     "getLocalFilteredPersistentObjectVector"
  };

  public Object execute(Context context) {
    // Packages are cleared before registering. Each name is then set to autoload, so a function
    // class is loaded only when the script first calls it.
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
    }
    return null;
  }
}
