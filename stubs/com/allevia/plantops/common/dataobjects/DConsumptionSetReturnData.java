// Stand-in for the plant operations application server's API (host stand-in): data object DConsumptionSetReturnData.

package com.allevia.plantops.common.dataobjects;

public class DConsumptionSetReturnData extends DDataObject {
	private DRuntimeBomItem[] bomItems;
	private DFlowLot dFlowLot;
	private DLot dLot;
	private DUnit dUnit;

	public DRuntimeBomItem[] getBomItems() { return bomItems; }
	public void setBomItems(DRuntimeBomItem[] bomItems) { this.bomItems = bomItems; }
	public DFlowLot getDFlowLot() { return dFlowLot; }
	public void setDFlowLot(DFlowLot dFlowLot) { this.dFlowLot = dFlowLot; }
	public DLot getDLot() { return dLot; }
	public void setDLot(DLot dLot) { this.dLot = dLot; }
	public DUnit getDUnit() { return dUnit; }
	public void setDUnit(DUnit dUnit) { this.dUnit = dUnit; }
}
