/*
 * Wraps a DShift for the client; the constructors bind it, and delete, refresh and save go to the
 * object manager the server keeps for this class.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DShift;

/**
 * A working shift of a work schedule: when it starts and how long it lasts.
 */
public class Shift extends Categorical {

	private DShift data;

	/**
	 * Starts from an empty DShift; markNew can only follow this(...), which Java requires first.
	 */
	protected Shift(Server server) {
		this(new DShift(), server);
		markNew();
	}

	protected Shift(DShift data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "Shift";
	}

	/**
	 * The base result is discarded; the DShift held here is what callers get.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DShift data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the Shift at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).refresh(this);
	}

	protected void save_(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).save(this, time, comment, privilege);
	}

	// ---- generated accessors
}
