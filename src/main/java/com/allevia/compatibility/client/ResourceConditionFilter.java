/*
 * Filter for resource conditions, created with the fixed type code 26 and the given server.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IResourceConditionFilterAttributes;

public class ResourceConditionFilter
     extends Filter
     implements IResourceConditionFilterAttributes
{
     public ResourceConditionFilter(Server server) {
           super((short) 26, server);
     }
}
