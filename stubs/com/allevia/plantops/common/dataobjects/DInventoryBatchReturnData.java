// Stand-in for the plant operations application server's API (host stand-in): data object DInventoryBatchReturnData.

package com.allevia.plantops.common.dataobjects;

public class DInventoryBatchReturnData extends DDataObject {
	private DBatch[] batches;
	private DISublotContainer container;
	private DInventoryBatch[] inventoryBatches;
	private DSublotRelation[] sublotRelations;
	private DSublot[] sublots;

	public DBatch[] getBatches() { return batches; }
	public void setBatches(DBatch[] batches) { this.batches = batches; }
	public DISublotContainer getContainer() { return container; }
	public void setContainer(DISublotContainer container) { this.container = container; }
	public DInventoryBatch[] getInventoryBatches() { return inventoryBatches; }
	public void setInventoryBatches(DInventoryBatch[] inventoryBatches) { this.inventoryBatches = inventoryBatches; }
	public DSublotRelation[] getSublotRelations() { return sublotRelations; }
	public void setSublotRelations(DSublotRelation[] sublotRelations) { this.sublotRelations = sublotRelations; }
	public DSublot[] getSublots() { return sublots; }
	public void setSublots(DSublot[] sublots) { this.sublots = sublots; }
}
