/*
 * Wraps a flexible state model relationship-selection data object for the client; one constructor
 * starts from an empty data object and marks the wrapper new, the other wraps data already read
 * from the host.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DFSMRelationshipSelection;

/**
 * The choice of which related objects follow a transition of a flexible state model.
 */
public class FSMRelationshipSelection extends AbstractClient {

	private DFSMRelationshipSelection data;

	protected FSMRelationshipSelection(Server server) {
		this(new DFSMRelationshipSelection(), server);
		markNew();
	}

	protected FSMRelationshipSelection(DFSMRelationshipSelection data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "FSMRelationshipSelection";
	}

	/**
	 * The object has no name of its own, so its class type is returned instead.
	 */
	public String getName() {
		return getClassType();
	}

	public boolean isAudit() {
		return false;
	}

	public boolean isHistorical() {
		return false;
	}

	protected Object getInnerData() {
		return data;
	}

	protected void setInnerData(DFSMRelationshipSelection data) {
		super.setInnerData(data);
		this.data = data;
	}

	// ---- generated accessors
}
