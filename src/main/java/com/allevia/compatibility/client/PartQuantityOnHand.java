package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPartQuantityOnHand;

/**
 * How much of a part is on hand at a location, as the host counts it.
 */
public class PartQuantityOnHand {

	private final DPartQuantityOnHand data;

	/**
	 * Holds the host data as given and returns that same object from getInnerData.
	 */
	protected PartQuantityOnHand(DPartQuantityOnHand data) {
		this.data = data;
	}

	protected Object getInnerData() {
		return data;
	}

	// ---- generated accessors
}
