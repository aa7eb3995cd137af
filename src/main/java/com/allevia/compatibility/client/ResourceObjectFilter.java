/*
 * Supplies the shared search and sort conditions for filters over current resource objects, while
 * each subclass passes the filter type code and server through the constructor. Each for... method
 * records one attribute and operator pair through addSearchBy, and each orderBy method records one
 * attribute and direction through addOrderBy. All of them return this so calls can be chained.
 * Unlike ResourceHistoryFilter, this class declares no query methods and no class restriction.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IAbstractResourceFilterAttributes;

public abstract class ResourceObjectFilter extends Filter implements IAbstractResourceFilterAttributes
{
	// constructors.
	public ResourceObjectFilter(short pFilterType, Server pServer)
	{
		// The filter type code is passed straight through, so each subclass fixes it, whereas
		// ResourceHistoryFilter always uses 27.
		super(pFilterType, pServer);
	}

	//-------------Search by resource object conditions-------------
	public ResourceObjectFilter forResourceConditionEqualTo(String pRef)
	{
		addSearchBy((short) 16, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forResourceRouteNameEqualTo(String pRef)
	{
		// Route name is attribute 14 here but 13 in ResourceHistoryFilter, so same-named methods
		// on the two classes write different codes.
		addSearchBy((short) 14, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forResourceRouteNameNotEqualTo(String pRef)
	{
		addSearchBy((short) 14, (short) 3, pRef);
		return this;
	}

	public ResourceObjectFilter forResourceRouteNameStartingWith(String pRef)
	{
		addSearchBy((short) 14, (short) 8, pRef);
		return this;
	}

	public ResourceObjectFilter forResourceRouteNameContaining(String pRef)
	{
		addSearchBy((short) 14, (short) 10, pRef);
		return this;
	}

	public ResourceObjectFilter forResourceStepNameEqualTo(String pRef)
	{
		addSearchBy((short) 15, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forStatusEqualTo(String pRef)
	{
		// Status and state use only operators 1 and 3, the codes every EqualTo and NotEqualTo
		// method uses.
		addSearchBy((short) 10, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forStatusNotEqualTo(String pRef)
	{
		addSearchBy((short) 10, (short) 3, pRef);
		return this;
	}

	public ResourceObjectFilter forStateEqualTo(String pRef)
	{
		addSearchBy((short) 11, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forStateNotEqualTo(String pRef)
	{
		addSearchBy((short) 11, (short) 3, pRef);
		return this;
	}

	public ResourceObjectFilter forPriorityEqualTo(int pRef)
	{
		// Priority takes an int; calling forPriorityGreaterThanOrEqualTo(2) and then
		// forPriorityLessThan(5) adds two conditions on attribute 9, with operators 6 and 5.
		addSearchBy((short) 9, (short) 1, pRef);
		return this;
	}

	public ResourceObjectFilter forPriorityGreaterThanOrEqualTo(int pRef)
	{
		addSearchBy((short) 9, (short) 6, pRef);
		return this;
	}

	public ResourceObjectFilter forPriorityLessThan(int pRef)
	{
		addSearchBy((short) 9, (short) 5, pRef);
		return this;
	}

	public ResourceObjectFilter forStepStartTimeGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 12, (short) 6, pRef);
		return this;
	}

	public ResourceObjectFilter forStepStartTimeOfDayGreaterThanOrEqualTo(Time pRef)
	{
		// The time-of-day variants use operators 15 and 14, the same codes as in the history
		// filter, while full times use 6 and 5.
		addSearchBy((short) 12, (short) 15, pRef);
		return this;
	}

	public ResourceObjectFilter forStepStartTimeLessThan(Time pRef)
	{
		addSearchBy((short) 12, (short) 5, pRef);
		return this;
	}

	public ResourceObjectFilter forStepStartTimeOfDayLessThan(Time pRef)
	{
		addSearchBy((short) 12, (short) 14, pRef);
		return this;
	}

	public ResourceObjectFilter forStepCompleteTimeGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 13, (short) 6, pRef);
		return this;
	}

	public ResourceObjectFilter forStepCompleteTimeOfDayGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 13, (short) 15, pRef);
		return this;
	}

	public ResourceObjectFilter forStepCompleteTimeLessThan(Time pRef)
	{
		addSearchBy((short) 13, (short) 5, pRef);
		return this;
	}

	public ResourceObjectFilter forStepCompleteTimeOfDayLessThan(Time pRef)
	{
		addSearchBy((short) 13, (short) 14, pRef);
		return this;
	}

	//-------------Order by resource object conditions-------------
	public ResourceObjectFilter orderByPriority(boolean pAscending)
	{
		// Ascending maps to direction 1 and descending to 2; each sort uses the same attribute
		// code as the matching search methods, such as 9 for priority.
		addOrderBy((short) 9, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByResourceCondition(boolean pAscending)
	{
		addOrderBy((short) 16, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByResourceRouteName(boolean pAscending)
	{
		addOrderBy((short) 14, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByResourceStepName(boolean pAscending)
	{
		addOrderBy((short) 15, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByState(boolean pAscending)
	{
		addOrderBy((short) 11, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByStatus(boolean pAscending)
	{
		addOrderBy((short) 10, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByStepCompleteTime(boolean pAscending)
	{
		addOrderBy((short) 13, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceObjectFilter orderByStepStartTime(boolean pAscending)
	{
		addOrderBy((short) 12, pAscending ? (short) 1 : (short) 2);
		return this;
	}
}
