package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IStationFilterAttributes;

/**
 * Provides a class for defining a Allevia Station filter object.
 */
public class StationFilter extends Filter implements IStationFilterAttributes {
	/**
	 * Constructs a StationFilter for the given server.
	 */
	public StationFilter(Server theServer) {
		// The short constant names the object type this filter applies to.
		super((short) 38, theServer);
	}
}
