/*
 * Wraps a DPallet data object as a keyed client object and lets it be deleted at the host through
 * the object manager for its class.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPallet;

/**
 * A pallet carrying material between storage units.
 */
public class Pallet extends Keyed {

	private DPallet data;

	protected Pallet(Server server) {
		this(new DPallet(), server);
		markNew();
	}

	protected Pallet(DPallet data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "Pallet";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DPallet data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the Pallet at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		// Time, comment and privilege pass straight to the object manager, and any
		// AlleviaException it throws reaches the caller.
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	// ---- generated accessors
}
