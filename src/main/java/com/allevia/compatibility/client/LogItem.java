/*
 * Wraps a DLogItem data object as a keyed client object, built either empty and marked new or
 * around existing data.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DLogItem;

/**
 * An entry of the host's transaction log.
 */
public class LogItem extends Keyed {

	private DLogItem data;

	protected LogItem(Server server) {
		this(new DLogItem(), server);
		markNew();
	}

	protected LogItem(DLogItem data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "LogItem";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	/**
	 * Refresh listeners fire only after the field holds the new data, so they read it.
	 */
	protected void setInnerData(DLogItem data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
