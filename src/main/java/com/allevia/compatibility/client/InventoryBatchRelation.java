package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DInventoryBatchRelation;

/**
 * A link between two inventory batches, as when one was split from or merged into another.
 */
public class InventoryBatchRelation extends AbstractClient {

	private DInventoryBatchRelation data;

	public InventoryBatchRelation(DInventoryBatchRelation data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "InventoryBatchRelation";
	}

	/**
	 * The name is the class type; the data object is never asked for a name.
	 */
	public String getName() {
		return getClassType();
	}

	/**
	 * This is always false. Keyed instead derives audit and historical from the object source of
	 * its data.
	 */
	public boolean isAudit() {
		return false;
	}

	public boolean isHistorical() {
		return false;
	}

	protected Object getInnerData() {
		return data;
	}

	protected void setInnerData(DInventoryBatchRelation data) {
		super.setInnerData(data);
		this.data = data;
	}

	// ---- generated accessors
}
