// Stand-in for the plant operations application server's API (host stand-in): data object DStorageUnitClass.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStorageUnitClass extends DCategorical implements Serializable {
	private DStorageUnitClassStorageUnit[] storageUnitClassStorageUnits;
	private boolean storageUnitClassStorageUnitsChanged;

	public DStorageUnitClassStorageUnit[] getStorageUnitClassStorageUnits() {
		return storageUnitClassStorageUnits;
	}
	public void setStorageUnitClassStorageUnits(DStorageUnitClassStorageUnit[] storageUnitClassStorageUnits) {
		this.storageUnitClassStorageUnits = storageUnitClassStorageUnits;
	}
	public boolean getStorageUnitClassStorageUnitsChanged() {
		return storageUnitClassStorageUnitsChanged;
	}
	public void setStorageUnitClassStorageUnitsChanged(boolean storageUnitClassStorageUnitsChanged) {
		this.storageUnitClassStorageUnitsChanged = storageUnitClassStorageUnitsChanged;
	}
}
