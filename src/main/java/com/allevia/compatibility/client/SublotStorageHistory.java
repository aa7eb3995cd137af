/*
 * Wraps one stored sublot storage history record as a keyed client object, keeping the data object
 * both in the keyed base and in a local field.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSublotStorageHistory;

/**
 * One entry of the history of where a sublot was stored.
 */
public class SublotStorageHistory extends Keyed {

	private DSublotStorageHistory data;

	protected SublotStorageHistory(Server server) {
		this(new DSublotStorageHistory(), server);
		// Only the constructor that starts from an empty data object flags the object new; one
		// built on existing data is left unflagged.
		markNew();
	}

	protected SublotStorageHistory(DSublotStorageHistory data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "SublotStorageHistory";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DSublotStorageHistory data) {
		super.setInnerData(data);
		this.data = data;
		// Fired last, after both the base and the local field hold the new record, so listeners
		// see the replaced data.
		fireRefreshed();
	}

	// ---- generated accessors
}
