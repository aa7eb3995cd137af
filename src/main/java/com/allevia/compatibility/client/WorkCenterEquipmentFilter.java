package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IWorkCenterEquipmentFilterAttributes;

/**
 * WorkCenterEquipmentFilter is a filter for WorkCenter equipment.
 * For more information use the search constraint methods and search result
 * methods of this class and of the superclass.
 *
 * @see WorkCenterEquipment
 * @see Equipment
 * @see WorkCenter
 */

public class WorkCenterEquipmentFilter extends Filter implements IWorkCenterEquipmentFilterAttributes {

	/**
	 * Subfilter-only filter for the WorkCenter to Equipment link; it is meant to be nested inside
	 * another filter's search rather than selected on its own.
	 */
	public WorkCenterEquipmentFilter(Server server) {
		super((short) 181, server);
	}

	/**
	 * Returning true marks this filter as usable only as a subfilter of another filter.
	 */
	protected boolean isSubFilterOnly() {
		return true;
	}

	/**
	 * Determines equipment for the given WorkCenter.
	 *
	 * @param wcKey WorkCenter key
	 *
	 * @return  this filter
	 */
	public WorkCenterEquipmentFilter forWorkCenterKeyEqualTo(long wcKey) {
		// Attribute 2 with operator 1, the equality operator used by the other "EqualTo" methods;
		// repeated calls add further constraints rather than replacing earlier ones.
		addSearchBy((short) 2, (short) 1, wcKey);
		return this;
	}

	/**
	 * Filter: the underlying Equipment must have this identifier.
	 *
	 * @param key equipment key
	 *
	 * @return this filter
	 */
	public WorkCenterEquipmentFilter forEquipmentKeyEqualTo(long key) {
		addSearchBy((short) 3, (short) 1, key);
		return this;
	}

	/**
	 * Limit to those equipment defined at this site number.
	 *
	 * @param siteNumber site number
	 *
	 * @return  this filter
	 */
	public WorkCenterEquipmentFilter forSiteNumberEqualTo(int siteNumber) {
		// Site number is matched by equality as an int; no range check is made here.
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}
}
