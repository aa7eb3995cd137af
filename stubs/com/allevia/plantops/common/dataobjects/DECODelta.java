// Stand-in for the plant operations application server's API (host stand-in): data object DECODelta.

package com.allevia.plantops.common.dataobjects;

public class DECODelta extends DDataObject {
	private DAbstractBomItem originalBomItem;
	private DConsumedPart[] removedConsumedParts;
	private DAbstractBomItem revisedBomItem;
	private int type;

	public DAbstractBomItem getOriginalBomItem() { return originalBomItem; }
	public void setOriginalBomItem(DAbstractBomItem originalBomItem) { this.originalBomItem = originalBomItem; }
	public DConsumedPart[] getRemovedConsumedParts() { return removedConsumedParts; }
	public void setRemovedConsumedParts(DConsumedPart[] removedConsumedParts) { this.removedConsumedParts = removedConsumedParts; }
	public DAbstractBomItem getRevisedBomItem() { return revisedBomItem; }
	public void setRevisedBomItem(DAbstractBomItem revisedBomItem) { this.revisedBomItem = revisedBomItem; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
