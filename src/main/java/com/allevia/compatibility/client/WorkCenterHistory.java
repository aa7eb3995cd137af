package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

/**
 * A set of attributes reflecting a change on a distinct WorkCenter.
 *
 * @see ResourceObjectHistory
 */
public class WorkCenterHistory extends ResourceObjectHistory implements IBoundObject {
	/**
	 * Wraps one history record for a WorkCenter; the WorkCenter is looked up by its resource key.
	 */
	protected WorkCenterHistory(DResourceObjectHistory dsResourceObjectHistory, Server server) {
		super(dsResourceObjectHistory, server);
	}
	/**
	 * Returns the name of the WorkCenter.
	 * @see #getWorkCenterName getWorkCenterName
	 * @return   The WorkCenter name.
	 */
	public String getName() {
		WorkCenter workCenter = getWorkCenter();
		// Null when the WorkCenter cannot be fetched, because getWorkCenter() logs the failure and
		// returns null instead of throwing.
		return (workCenter == null ? null : workCenter.getName());   // If workcenter cannot be obtained, we return null.
	}

	/**
	 * Returns the name of the WorkCenter.
	 * @return The WorkCenter name.
	 */
	public String getWorkCenterName() {
		return getName();
	}

	/**
	 * Returns the WorkCenter.
	 **/
	public WorkCenter getWorkCenter() {
		// All exceptions are logged and turned into null, so callers must handle a null result.
		try {
			return _getWorkCenter(getResourceKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getWorkCenter()");
			return null;
		}
	}
	/**
	 * @see ResourceObjectHistory#setupDCInstance
	 */
	protected void setupDCInstance(DCInstance dcInstance) {
		// The superclass setup runs first; the route, step and operation names are then taken from
		// the resource fields.
		super.setupDCInstance(dcInstance);

		dcInstance.setRouteName(getResourceRouteName());
		dcInstance.setRouteStepName(getResourceStepName());
		dcInstance.setOperationName(getResourceConditionName());
	}
}
