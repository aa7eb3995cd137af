/*
 * Wraps a DInventoryContainerHistory data object as a client object, built either empty for a new
 * entry or around data already read; it reports itself neither audit nor historical.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DInventoryContainerHistory;

/**
 * One entry of the history of what an inventory container held.
 */
public class InventoryContainerHistory extends AbstractClient {

	private DInventoryContainerHistory data;

	/**
	 * Creates an empty data object and marks it new after the wrapping constructor has stored it.
	 */
	protected InventoryContainerHistory(Server server) {
		this(new DInventoryContainerHistory(), server);
		markNew();
	}

	protected InventoryContainerHistory(DInventoryContainerHistory data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "InventoryContainerHistory";
	}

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

	protected void setInnerData(DInventoryContainerHistory data) {
		super.setInnerData(data);
		this.data = data;
	}

	// ---- generated accessors
}
