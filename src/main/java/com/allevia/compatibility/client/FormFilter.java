/*
 * Filter with type code 13 that adds a constraint of attribute 9 equal to Short 1 to the data it
 * hands out, and strips that constraint from the data it takes in.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IFormFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

public class FormFilter
  extends Filter
  implements IFormFilterAttributes
{
  public FormFilter(Server server) {
    super((short) 13,server);
  }

  protected Object getInnerData() {
      DFilter filter=(DFilter)super.getInnerData();
      filter = removeSearchConstraint(filter,(short) 9);
      filter=addSearchConstraint(
	filter,
	new FilterSearchConstraint((short) 9,
	  (short) 1,
	  new Short((short) 1)));
      return filter;
  }

  /**
   * Stripping here keeps the forced term out of the stored filter, and getInnerData adds it back
   * each time.
   */
  protected void setInnerData(DFilter filter){
      filter = removeSearchConstraint(filter,(short) 9);
      super.setInnerData(filter);
  }
}
