package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DWorkEvent;

/**
 * A period of a working day: a shift, a break or other event with its start and end.
 */
public class WorkEvent extends Keyed {

	private DWorkEvent data;

	protected WorkEvent(Server server) {
		this(new DWorkEvent(), server);
		markNew();
	}

	protected WorkEvent(DWorkEvent data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "WorkEvent";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DWorkEvent data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
