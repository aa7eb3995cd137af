/*
 * Filter over SemanticPropertySet objects, built with a fixed type code and the categorical filter
 * attributes.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ICategoricalFilterAttributes;

public class SemanticPropertySetFilter extends Filter implements ICategoricalFilterAttributes{

	public SemanticPropertySetFilter(Server theServer){
		super((short) 130, theServer);
	}

}
