// Stand-in for the plant operations application server's API (host stand-in): data object DCompatibilityLot.

package com.allevia.plantops.common.dataobjects;

public class DCompatibilityLot extends DDataObject {
	private DFlowLot dFlowLot;
	private DLot dLot;

	public DFlowLot getDFlowLot() { return dFlowLot; }
	public void setDFlowLot(DFlowLot dFlowLot) { this.dFlowLot = dFlowLot; }
	public DLot getDLot() { return dLot; }
	public void setDLot(DLot dLot) { this.dLot = dLot; }
}
