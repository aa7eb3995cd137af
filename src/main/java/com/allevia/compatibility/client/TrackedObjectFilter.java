/*
 * Builds query criteria shared by filters over tracked objects. Each for... method records one
 * search condition through the inherited addSearchBy, passing a short field code, a short second
 * code and the caller's value. Each orderBy... method records a sort through addOrderBy with a
 * field code and 1 when isAscending is true or 2 when it is false. Every method returns this, so
 * calls chain on one instance; the declared return type is TrackedObjectFilter, so a chain begun
 * on a subclass continues with the base type.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ITrackableFilterAttributes;

/**************************************************************************
* Base filter for tracked objects.
*/
public abstract class TrackedObjectFilter extends Filter implements ITrackableFilterAttributes {

	/**
	 * The type code is forwarded unchanged to Filter; subclasses choose it, as TestResultFilter
	 * does with its own fixed code.
	 */
	public TrackedObjectFilter(short type, Server aServer) {
		super(type, aServer);

	}

	public TrackedObjectFilter forOperationEqualTo(String parameter) {

		// Field code 17 is also the one orderByOperation sorts on, so a condition and a sort on
		// the same attribute share one code.
		addSearchBy((short) 17, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forProductionLineKeyEqualTo(long parameter) {

		addSearchBy((short) 18, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forProductionLineNameEqualTo(String parameter) {

		addSearchBy((short) 19, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forProductionQueueKeyEqualTo(long parameter) {

		addSearchBy((short) 20, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forProductionQueueNameEqualTo(String parameter) {

		addSearchBy((short) 21, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forQueueKeyEqualTo(long parameter) {

		addSearchBy((short) 22, (short) 1, parameter);
		return this;
	}
	
	public TrackedObjectFilter forQueueKeyLessThanOrEqualTo(long parameter) {

		// Same field code 22 as forQueueKeyEqualTo; only the second code differs, 7 here instead
		// of 1.
		addSearchBy((short) 22, (short) 7, parameter);
		return this;
	}

	public TrackedObjectFilter forQueueNameEqualTo(String parameter) {

		addSearchBy((short) 23, (short) 1, parameter);
		return this;
	}
	
	public TrackedObjectFilter forQueueNameStartingWith(String parameter) {

		// All queue-name methods pass field code 23: forQueueNameEqualTo uses second code 1, this
		// one 8, and forQueueNameContaining 10.
		addSearchBy((short) 23, (short) 8, parameter);
		return this;
	}
	
	public TrackedObjectFilter forQueueNameContaining(String parameter) {

		addSearchBy((short) 23, (short) 10, parameter);
		return this;
	}

	public TrackedObjectFilter forRouteKeyEqualTo(long parameter) {

		addSearchBy((short) 24, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forRouteNameEqualTo(String parameter) {

		addSearchBy((short) 25, (short) 1, parameter);
		return this;
	}
	
	public TrackedObjectFilter forRouteNameNotEqualTo(String parameter) {

		// Route-name methods share field code 25 and use second codes 1, 3, 8 and 10 for the
		// equal, not-equal, starting-with and containing forms.
		addSearchBy((short) 25, (short) 3, parameter);
		return this;
	}
	
	public TrackedObjectFilter forRouteNameStartingWith(String parameter) {

		addSearchBy((short) 25, (short) 8, parameter);
		return this;
	}
	
	public TrackedObjectFilter forRouteNameContaining(String parameter) {

		addSearchBy((short) 25, (short) 10, parameter);
		return this;
	}

	public TrackedObjectFilter forRouteStepKeyEqualTo(long parameter) {

		addSearchBy((short) 26, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forRouteStepNameEqualTo(String parameter) {

		addSearchBy((short) 27, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forStateEqualTo(String parameter) {

		addSearchBy((short) 28, (short) 1, parameter);
		return this;
	}
	
	public TrackedObjectFilter forStateNotEqualTo(String parameter) {

		// Second code 3 is the same one forStatusNotEqualTo and forRouteNameNotEqualTo pass.
		addSearchBy((short) 28, (short) 3, parameter);
		return this;
	}

	public TrackedObjectFilter forStatusEqualTo(String parameter) {

		addSearchBy((short) 29, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forStatusNotEqualTo(String parameter) {

		addSearchBy((short) 29, (short) 3, parameter);
		return this;
	}
	
	public TrackedObjectFilter forStepStartTimeGreaterThanOrEqualTo(Time parameter) {

		// Start-time methods share field code 31 and vary the second code: 6 here, 15 for the
		// time-of-day form, 5 and 14 for the two less-than forms.
		addSearchBy((short) 31, (short) 6, parameter);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeOfDayGreaterThanOrEqualTo(Time parameter) {

		addSearchBy((short) 31, (short) 15, parameter);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeLessThan(Time parameter) {

		addSearchBy((short) 31, (short) 5, parameter);
		return this;
	}


	public TrackedObjectFilter forStepStartTimeOfDayLessThan(Time parameter) {

		addSearchBy((short) 31, (short) 14, parameter);
		return this;
	}
	
	
	public TrackedObjectFilter forStepCompleteTimeGreaterThanOrEqualTo(Time parameter) {

		// Mirrors the start-time methods with field code 30 and the same second codes 6, 15, 5 and
		// 14.
		addSearchBy((short) 30, (short) 6, parameter);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeOfDayGreaterThanOrEqualTo(Time parameter) {

		addSearchBy((short) 30, (short) 15, parameter);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeLessThan(Time parameter) {

		addSearchBy((short) 30, (short) 5, parameter);
		return this;
	}


	public TrackedObjectFilter forStepCompleteTimeOfDayLessThan(Time parameter) {

		addSearchBy((short) 30, (short) 14, parameter);
		return this;
	}

	public TrackedObjectFilter forTrackedObjectStatusKeyEqualTo(long parameter) {

		addSearchBy((short) 33, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forWorkCenterKeyEqualTo(long parameter) {

		addSearchBy((short) 34, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter forWorkCenterNameEqualTo(String parameter) {

		addSearchBy((short) 35, (short) 1, parameter);
		return this;
	}

	public TrackedObjectFilter orderByOperation(boolean isAscending) {

		// A false isAscending gives 2; no other value can reach addOrderBy.
		addOrderBy((short) 17, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByProductionLineName(boolean isAscending) {

		addOrderBy((short) 19, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByProductionQueueName(boolean isAscending) {

		addOrderBy((short) 21, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByQueueName(boolean isAscending) {

		addOrderBy((short) 23, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByRouteName(boolean isAscending) {

		addOrderBy((short) 25, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByState(boolean isAscending) {

		// Uses field code 28, the same one forStateEqualTo and forStateNotEqualTo search on.
		addOrderBy((short) 28, isAscending ? (short) 1 : (short) 2);		
		return this;
	}

	public TrackedObjectFilter orderByStatus(boolean isAscending) {

		addOrderBy((short) 29, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByStepCompleteTime(boolean isAscending) {

		// A sort takes only the field code, so unlike the search methods there is no separate
		// time-of-day form.
		addOrderBy((short) 30, isAscending ? (short) 1 : (short) 2);	
		return this;
	}
	
	public TrackedObjectFilter orderByStepStartTime(boolean isAscending) {

		addOrderBy((short) 31, isAscending ? (short) 1 : (short) 2);	
		return this;
	}

	public TrackedObjectFilter orderByWorkCenterName(boolean isAscending) {

		// Sorts exist only for name, state, status, operation and time fields; key codes such as
		// 34 for work centers have no orderBy method here.
		addOrderBy((short) 35, isAscending ? (short) 1 : (short) 2);
		return this;
	}
}
