package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ISiteAreaFilterAttributes;

public class SiteAreaFilter extends Filter implements ISiteAreaFilterAttributes{
    public SiteAreaFilter(Server theServer){
	// 177 is the filter type code for site-area links.
	super((short) 177, theServer);
    }

    /**
     * This filter is only usable as a sub-filter inside another filter.
     */
    protected boolean isSubFilterOnly(){
      return true;
    }

    public SiteAreaFilter forSiteKeyEqualTo(long parentKey){
      // The first short selects the attribute, 2 for site key, 3 for area key and 4 for site
      // number; the second short, 1, is the same operator used for all of these equality searches.
      addSearchBy((short) 2,(short) 1, parentKey);
      return this;
    } 

    public SiteAreaFilter forAreaKeyEqualTo(long parentKey){
	addSearchBy((short) 3,(short) 1, parentKey);
	return this;
    }

  /**
  Create an search argument for  site number
  @param siteNumber site number to be matched
  @return Filter to continue constructing filter
*/ 
  public SiteAreaFilter forSiteNumberEqualTo(int siteNumber) {
    addSearchBy((short) 4, (short) 1, siteNumber);
        return this;
  }
}
