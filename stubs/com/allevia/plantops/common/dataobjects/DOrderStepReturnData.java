// Stand-in for the plant operations application server's API (host stand-in): data object DOrderStepReturnData.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DOrderStepReturnData extends DKeyed implements Serializable {
	private long orderStepInputKey;
	private DInventoryBatch inventoryBatch;
	private DOrderStep orderStep;
	private long orderStepOutputKey;
	private DISublotContainer container;

	public long getOrderStepInputKey() {
		return orderStepInputKey;
	}
	public void setOrderStepInputKey(long orderStepInputKey) {
		this.orderStepInputKey = orderStepInputKey;
	}
	public DInventoryBatch getInventoryBatch() {
		return inventoryBatch;
	}
	public void setInventoryBatch(DInventoryBatch inventoryBatch) {
		this.inventoryBatch = inventoryBatch;
	}
	public DOrderStep getOrderStep() {
		return orderStep;
	}
	public void setOrderStep(DOrderStep orderStep) {
		this.orderStep = orderStep;
	}
	public long getOrderStepOutputKey() {
		return orderStepOutputKey;
	}
	public void setOrderStepOutputKey(long orderStepOutputKey) {
		this.orderStepOutputKey = orderStepOutputKey;
	}
	public DISublotContainer getContainer() {
		return container;
	}
	public void setContainer(DISublotContainer container) {
		this.container = container;
	}
}
