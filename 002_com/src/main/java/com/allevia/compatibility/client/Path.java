package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPath;

/**
 * A path between two connectable objects along their connections.
 */
public class Path extends Keyed {

	private DPath data;

	protected Path(Server server) {
		this(new DPath(), server);
		markNew();
	}

	protected Path(DPath data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "Path";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DPath data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
