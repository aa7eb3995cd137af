// Stand-in for the plant operations application server's API (host stand-in): data object DBoxContents.

package com.allevia.plantops.common.dataobjects;

public class DBoxContents extends DDataObject {
	private DBox[] boxes;
	private DLot[] lots;
	private DUnit[] units;

	public DBox[] getBoxes() { return boxes; }
	public void setBoxes(DBox[] boxes) { this.boxes = boxes; }
	public DLot[] getLots() { return lots; }
	public void setLots(DLot[] lots) { this.lots = lots; }
	public DUnit[] getUnits() { return units; }
	public void setUnits(DUnit[] units) { this.units = units; }
}
