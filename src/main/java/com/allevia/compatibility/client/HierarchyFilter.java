/*
 * Builds on Filter for Hierarchy objects, passing a fixed short code and the given server upward.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IHierarchyFilterAttributes;

/** Filter definition object for Hierarchy. */
public class HierarchyFilter extends Filter implements IHierarchyFilterAttributes {

	public HierarchyFilter(Server server) {
		super((short) 15, server);
	}

}
