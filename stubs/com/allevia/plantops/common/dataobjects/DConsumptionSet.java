// Stand-in for the plant operations application server's API (host stand-in): data object DConsumptionSet.

package com.allevia.plantops.common.dataobjects;

public class DConsumptionSet extends DDataObject {
	private DRuntimeBomItem[] bomItems;
	private boolean compatible;
	private boolean overrideEffectivityEnforcement;
	private boolean overrideMaxReplacementPercentEnforcement;
	private boolean overrideReplacementType;

	public DRuntimeBomItem[] getBomItems() { return bomItems; }
	public void setBomItems(DRuntimeBomItem[] bomItems) { this.bomItems = bomItems; }
	public boolean isCompatible() { return compatible; }
	public void setCompatible(boolean compatible) { this.compatible = compatible; }
	public boolean isOverrideEffectivityEnforcement() { return overrideEffectivityEnforcement; }
	public void setOverrideEffectivityEnforcement(boolean overrideEffectivityEnforcement) { this.overrideEffectivityEnforcement = overrideEffectivityEnforcement; }
	public boolean isOverrideMaxReplacementPercentEnforcement() { return overrideMaxReplacementPercentEnforcement; }
	public void setOverrideMaxReplacementPercentEnforcement(boolean overrideMaxReplacementPercentEnforcement) { this.overrideMaxReplacementPercentEnforcement = overrideMaxReplacementPercentEnforcement; }
	public boolean isOverrideReplacementType() { return overrideReplacementType; }
	public void setOverrideReplacementType(boolean overrideReplacementType) { this.overrideReplacementType = overrideReplacementType; }
}
