/*
 * Wraps a DInventoryBatchOperation data object as a client object bound to a server; it is only
 * built from existing data, as there is no server-only constructor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DInventoryBatchOperation;

/**
 * An operation (receive, move, split, consume ...) recorded on an inventory batch.
 */
public class InventoryBatchOperation extends AbstractClient {

	private DInventoryBatchOperation data;

	public InventoryBatchOperation(DInventoryBatchOperation data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "InventoryBatchOperation";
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

	/**
	 * Swaps the data in the base class and here together, so getInnerData returns the new object.
	 */
	protected void setInnerData(DInventoryBatchOperation data) {
		super.setInnerData(data);
		this.data = data;
	}

	// ---- generated accessors
}
