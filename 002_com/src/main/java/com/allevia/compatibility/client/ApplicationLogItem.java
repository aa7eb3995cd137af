package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DApplicationLogItem;

/**
 * An entry the application wrote to the host's application log.
 */
public class ApplicationLogItem extends Keyed {

	private DApplicationLogItem data;

	protected ApplicationLogItem(Server server) {
		this(new DApplicationLogItem(), server);
		markNew();
	}

	protected ApplicationLogItem(DApplicationLogItem data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "ApplicationLogItem";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DApplicationLogItem data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
