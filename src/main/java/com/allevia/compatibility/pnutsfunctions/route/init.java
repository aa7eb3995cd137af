/*
 * Registers the route script functions for autoloading. execute clears the context's packages and
 * then hands each name in javaFunctions to autoloadFunction in array order, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * The trailing comma after getRouteByValidityDate adds no array element.
   */
  static String javaFunctions[] = {
     "clearRouteCache",
     "createRouteFilter",
     "createRoute",
     "getAllRouteNames",
     "getAllRoutes",
     "getCurrentRoute",
     "getCurrentRouteStepName",
     "getFilteredRouteCount",
     "getFilteredRoutes",
     "getLoadedRouteNames",
     "getLoadedRoutes",
     "getRoute",
     "getRouteStepName",
     "routeStepAndOperationToOperation",
     "routeStepAndOperationToRouteStep",
     "setCurrentRoute",
     "setCurrentRouteStepName",
     "getRouteByExtendedRevision",
     "getRouteByValidityDate",
  };


  public Object execute(Context context) {
    context.clearPackages();
    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
    }

    return null;
  }
}
