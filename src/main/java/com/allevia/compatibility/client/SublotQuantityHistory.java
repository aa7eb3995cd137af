/*
 * Wraps one stored sublot quantity history record as a keyed client object, keeping the data
 * object both in the keyed base and in a local field.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSublotQuantityHistory;

/**
 * One entry of the history of the quantity of a sublot.
 */
public class SublotQuantityHistory extends Keyed {

	private DSublotQuantityHistory data;

	protected SublotQuantityHistory(Server server) {
		this(new DSublotQuantityHistory(), server);
		// Runs after the delegating constructor, so only an object built on a fresh, empty data
		// object is flagged new.
		markNew();
	}

	protected SublotQuantityHistory(DSublotQuantityHistory data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "SublotQuantityHistory";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DSublotQuantityHistory data) {
		super.setInnerData(data);
		this.data = data;
		// Listeners are told only after both the base and the local field hold the new record, so
		// a refresh handler reads the replaced data.
		fireRefreshed();
	}

	// ---- generated accessors
}
