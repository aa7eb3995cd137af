/*
 * Binds filter type code 28 and the given server; attribute constants come from the implemented
 * interface.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IResourceRouteFilterAttributes;

public class ResourceRouteFilter
    extends Filter
    implements IResourceRouteFilterAttributes
{
    public ResourceRouteFilter(Server server) 
    {
        super((short) 28, server);
    }
}
