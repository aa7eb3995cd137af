package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRouteStepFilterAttributes;

/** 
 * This is a filter class to be used in searching for
 * specific instances of com.allevia.compatibility.client.RouteStep.
 */
public class RouteStepFilter extends Filter implements IRouteStepFilterAttributes {

    public RouteStepFilter(Server server) {
        super((short) 34, server);
    }
    
    /** 
     * This filter can only be used as a subfilter when searching for related entities.
     */
    protected boolean isSubFilterOnly() {
        // Returning true limits this filter to use as a subfilter of a related-entity search.
        return true;
    }
}
