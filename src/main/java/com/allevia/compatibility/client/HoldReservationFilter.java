package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IHoldReservationFilterAttributes;

/**
 * DO NOT USE directly. This filter is only usable as a subfilter.
 */

public class HoldReservationFilter extends Filter implements IHoldReservationFilterAttributes {
  public HoldReservationFilter(Server server) {
    super((short) 59, server);
  }

  /**
   * Returning true limits this filter to use inside another filter.
   */
  protected boolean isSubFilterOnly() {
    return true;
  }
}
