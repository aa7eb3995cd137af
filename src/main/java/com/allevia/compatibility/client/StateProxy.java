package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DStateProxy;

/**
 * A stand-in state that maps the state of another state model onto an object.
 */
public class StateProxy extends Keyed {

	private DStateProxy data;

	protected StateProxy(Server server) {
		this(new DStateProxy(), server);
		markNew();
	}

	protected StateProxy(DStateProxy data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "StateProxy";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	/**
	 * Unlike State and Step, a null data object is stored as is and listeners are still notified.
	 */
	protected void setInnerData(DStateProxy data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
