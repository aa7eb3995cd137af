// Stand-in for the plant operations application server's API (host stand-in): data object DLotReturnData.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLotReturnData extends DKeyed implements Serializable {
	private DUnit[] dUnits;
	private DTrackable dLot;

	public DUnit[] getDUnits() {
		return dUnits;
	}
	public void setDUnits(DUnit[] dUnits) {
		this.dUnits = dUnits;
	}
	public DTrackable getDLot() {
		return dLot;
	}
	public void setDLot(DTrackable dLot) {
		this.dLot = dLot;
	}
}
