package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPathSegment;

/**
 * One segment of a path: the hop from one port to the next over a connection.
 */
public class PathSegment extends Keyed {

	private DPathSegment data;

	protected PathSegment(Server server) {
		this(new DPathSegment(), server);
		markNew();
	}

	protected PathSegment(DPathSegment data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "PathSegment";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	/**
	 * The base class and this field both get the new data before listeners are told.
	 */
	protected void setInnerData(DPathSegment data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
