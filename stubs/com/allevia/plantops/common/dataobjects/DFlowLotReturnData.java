// Stand-in for the plant operations application server's API (host stand-in): data object DFlowLotReturnData.

package com.allevia.plantops.common.dataobjects;

public class DFlowLotReturnData extends DDataObject {
	private DFlowLot dFlowLot;
	private DUnit[] dUnits;

	public DFlowLot getDFlowLot() { return dFlowLot; }
	public void setDFlowLot(DFlowLot dFlowLot) { this.dFlowLot = dFlowLot; }
	public DUnit[] getDUnits() { return dUnits; }
	public void setDUnits(DUnit[] dUnits) { this.dUnits = dUnits; }
}
