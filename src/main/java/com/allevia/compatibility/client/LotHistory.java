package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;

/**
 * Contains history information associated with a <code>Lot</code>.
 * <code>getLot</code> returns the intended <code>Lot</code> object.
 * Note that <code>getLot</code> is used to access the intended lot and the
 * property name is <code>lot</code>. See <code>getName</code>.
 * 
 * @see com.allevia.compatibility.client.IBoundObject
 */
public class LotHistory extends TrackedObjectHistory implements IBoundObject
{
	/**
	 * Loaded lazily on first access and cached. It stays null while the key is 0 or less or the
	 * lookup fails.
	 */
	private Lot mLot = null;

	protected LotHistory(DTrackedObjectStepHistory aDTLotStepHistory, Server anExternalServer) {
		super(aDTLotStepHistory, anExternalServer);
	}

	/**
	 * <code>Lot</code> associated with this history.
	 */
	public Lot getLot() {
		// The lot is fetched on demand, so this can return null when there is no positive key or
		// loading threw an exception.
		fetchLot();
		return mLot;
	}

	/**
	 * Implementation of <code>IBoundObject</code>.
	 * <p>
	 * Returns the lot name of the lot associated with the lot history.
	 * <p>
	 * Note that the property name of the intended lot is <code>lot</code>,
	 * and that the intended lot is accessed using <code>getLot</code>. 
	 * 
	 * @see LotHistory#getLot
	 */
	@Override
	public String getName() {
		// Gives the lot's string form, or null when no lot could be loaded.
		Lot lot = getLot();
		return lot != null ? lot.toString() : null;
	}

	private void fetchLot() {
		long lotKey = getTrackedObjectKey();

		// Skips the lookup once a lot is cached or when the key is not positive. A failed load
		// leaves mLot null, so the next call tries again.
		if (mLot == null && lotKey > 0) {
			Object o;

			try {
				// Historical records are read through getHdbLot together with the site number;
				// live records use a plain key lookup and cast the result to Lot.
				if (isHistorical()) {
					mLot = getServerImpl().getLotManager().getHdbLot(lotKey, getSiteNumber());
				} else {
					o = getServerImpl().getLotManager().getObject(lotKey);
					mLot = (Lot) o;					
				}
			} catch (Exception e) {
				// Failures are logged instead of thrown, so callers only ever see a null lot.
				EventLog.logException(e, this, "fetchLot(" + lotKey + ")");
			}
		}
	}
}
