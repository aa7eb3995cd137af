/*
 * Plain filter built with code 91 that exposes the unit-of-measure filter attribute constants and
 * adds no criteria methods.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IUnitOfMeasureFilterAttributes;

public class UnitOfMeasureFilter extends Filter implements IUnitOfMeasureFilterAttributes{
	public UnitOfMeasureFilter(Server server)
	{
		super((short) 91, server);
	}
}
