/*
 * Defines a specification filter built with code 71 that adds no search methods and reports
 * through isSubFilterOnly that it serves only as a sub-filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ISpecificationFilterAttributes;

public class SpecificationFilter extends Filter implements ISpecificationFilterAttributes
{
  public SpecificationFilter(Server server)
  {
    super((short) 71, server);
  }

  protected boolean isSubFilterOnly() { return true; }
}
