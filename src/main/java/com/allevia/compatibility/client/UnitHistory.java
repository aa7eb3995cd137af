package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;

/**
 * History row for one unit. The unit is loaded lazily on first use and kept after that.
 */
public class UnitHistory extends TrackedObjectHistory implements IBoundObject {
	private Unit mUnit = null;

	protected UnitHistory(DTrackedObjectStepHistory dataObj, Server server) {
		super(dataObj, server);
	}

	/**
	 * @see TrackedObject.getName()
	 */
	public String getName() {
		// The getters return null when fetchUnit leaves mUnit null.
		fetchUnit();
		return (mUnit == null) ? null : mUnit.getName();
	}

	/**
	 * UnitHistory does not have its own step mode; always returns null.
	 */
	public String getStepMode() {
		return null;
	}

	/**
	 * Sets the stepModeName property. This method has no effect.
	 */
	public void setStepMode(String stepMode) {
	}

	/**
	 * @see Unit.getSerialNumber
	 */
	public String getSerialNumber() {
		fetchUnit();
		return (mUnit == null) ? null : mUnit.getSerialNumber();
	}
	
	/**
	 * Gets the Unit history is for.
	 * @return The Unit.
	 */
	public Unit getUnit() {
		fetchUnit();
		return mUnit;
	}

	/**
	 * Performs the actual loading of the Unit entity.
	 */
	private void fetchUnit() {
		// if the fetch fails, the unit is left null so no invalid unit is returned
		long key = getTrackedObjectKey();
		try{
			if (mUnit == null && key > 0L) {
				// Historical rows are read through the history lookup with this row's site number;
				// other rows use the manager's cache.
				if (this.isHistorical() == true) {
					mUnit = getServerImpl().getUnitManager().getHdbUnit(key, getSiteNumber(), null);
				} else {
					mUnit = (Unit) getServerImpl().getUnitManager().getObject(key);
				}
			}
		}catch (Exception e) {
			EventLog.logException(e, this, "fetchUnit(" + key + ")");
			mUnit = null;
		}
	}
}
