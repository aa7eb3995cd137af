package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IParameterRouteStepFilterAttributes;

/**
 * This class is used to build filters to be passed to the server in order to
 * get back a set of ParameterRouteSteps.
 */
public class ParameterRouteStepFilter extends Filter implements IParameterRouteStepFilterAttributes {

  /**
   * Construct a Parameter Route Step filter.
   */
  public ParameterRouteStepFilter(Server inServer) {
    super((short) 81, inServer);
  }

  /**
   * return true for a subfilter used to filter a referenced header
   */
  protected boolean isSubFilterOnly() {
    // This filter is only meant to be nested inside another filter, such as ParameterFilter, and
    // is not run as a search of its own.
    return true;
  }

  //------------------
  //Search By Methods
  //------------------

  public ParameterRouteStepFilter forObjectKeyEqualTo(Keyed routeStep) {

    if (routeStep != null) {
      addSearchBy((short) 6, (short) 1, routeStep.getKey());
    } else {
      // A null step is still added as a key search with a null value, so the constraint remains in
      // place and is not skipped.
      addSearchBy((short) 6, (short) 1, null);
    }

    return this;
  }
}
