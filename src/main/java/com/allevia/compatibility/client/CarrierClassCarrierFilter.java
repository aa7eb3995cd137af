/*
 * Sub-filter for carrier membership that CarrierClassFilter attaches and later finds by the type
 * code 84 passed here; it is sub-filter only, and forCarrierEqualTo adds a chainable constraint.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ICarrierClassCarrierFilterAttributes;

public class CarrierClassCarrierFilter
	extends Filter
	implements ICarrierClassCarrierFilterAttributes
	{
	public CarrierClassCarrierFilter(Server server) {
		super((short) 84, server);
	}

	protected boolean isSubFilterOnly() {
		return true;
	}

	public CarrierClassCarrierFilter forCarrierEqualTo(long aValue) {
		addSearchBy((short) 4,
					(short) 1,
					aValue);
		return this;
	}
}
