package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DExceptionDay;

/**
 * A date on which a work schedule departs from its usual week (a holiday, an extra shift).
 */
public class ExceptionDay extends WorkDay {

	private DExceptionDay data;

	protected ExceptionDay(Server server) {
		this(new DExceptionDay(), server);
		// Only instances created from scratch are marked new. Instances built from existing data
		// are not.
		markNew();
	}

	protected ExceptionDay(DExceptionDay data, Server server) {
		super(data, server);
		this.data = data;
	}

	protected ExceptionDay(DExceptionDay data, WorkSchedule parent) {
		super(data, parent);
		this.data = data;
	}

	public String getClassType() {
		return "ExceptionDay";
	}

	protected Object getInnerData() {
		// The base call's result is discarded. This returns the ExceptionDay's own typed data.
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DExceptionDay data) {
		super.setInnerData(data);
		// The typed field is updated before the refresh event, so listeners read the new data.
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors

	public com.allevia.compatibility.ui.Time getExceptionDate() {
		return toTime(data.getExceptionDate());
	}
}
