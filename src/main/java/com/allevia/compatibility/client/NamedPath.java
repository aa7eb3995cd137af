/*
 * Wraps a DNamedPath data object as a keyed client object, either new and empty or around data
 * already read.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DNamedPath;

/**
 * A named route through connected ports along which material moves.
 */
public class NamedPath extends Keyed {

	private DNamedPath data;

	protected NamedPath(Server server) {
		this(new DNamedPath(), server);
		markNew();
	}

	protected NamedPath(DNamedPath data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "NamedPath";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	/**
	 * The field is replaced before fireRefreshed, so refresh listeners see the new path data.
	 */
	protected void setInnerData(DNamedPath data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
