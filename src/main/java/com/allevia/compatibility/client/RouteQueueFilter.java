package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRouteQueueFilterAttributes;

/** 
 * This is a filter class to be used in searching for
 * specific instances of com.allevia.compatibility.client.RouteQueue.
 */
public class RouteQueueFilter extends Filter implements IRouteQueueFilterAttributes {

    public RouteQueueFilter(Server server) {
        super((short) 33, server);
    }
    
    /** 
     * This filter can only be used as a subfilter when searching for related entities.
     */
    protected boolean isSubFilterOnly() {
        // Returning true stops this filter from being run alone; it only narrows a search for
        // related entities.
        return true;
    }
}
