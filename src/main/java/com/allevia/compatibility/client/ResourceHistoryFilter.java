/*
 * Builds a query over resource history records and hands it to a resource manager for counting,
 * fetching rows or fetching chosen attribute values. Each for... and orderBy... call records one
 * condition through the inherited addSearchBy or addOrderBy and returns this, so calls can be
 * chained before exec, getCount or getArrayData runs. The class-name restriction from the
 * constructor is kept out of the stored filter data. It is added back under attribute code 6 each
 * time getInnerData builds the data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ResourceManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IResourceObjectHistoryFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

public abstract class ResourceHistoryFilter extends Filter implements IResourceObjectHistoryFilterAttributes
{
	// attributes.
	String type = null;  // will be the ResourceObject class name to filter by

	// constructors.
	public ResourceHistoryFilter(Class pResType, Server pServer)
	{
		// Filter type code 27 is fixed for every history filter; a subclass chooses only the
		// manager and, through pResType, the class restriction.
		super((short) 27, pServer);
		if (pResType != null)
		{
			// Only the stripped class name is kept; a null pResType leaves type null, and then
			// getInnerData adds no class restriction at all.
			type = Utility.stripClassName(pResType.getName());
		}
	}
	// protected methods.
	protected abstract ResourceManager getResourceManager();

	// Overridden for adding the type search constraint
	protected Object getInnerData()
	{
		DFilter lFilter = (DFilter)super.getInnerData();
		if (type != null)
		{
			// The remove runs before the add so that the attribute-6 constraint comes from type
			// and not from whatever the stored data held; for a filter built with a resource class
			// the result gets the pair (6, 1) with the stripped name as its value.
			lFilter = removeSearchConstraint(lFilter, (short) 6);
			lFilter = addSearchConstraint(lFilter, new FilterSearchConstraint((short) 6, (short) 1, type));
		}
		return lFilter;
	}

	protected void setInnerData(DFilter pInnerData)
	{
		// Stripping attribute 6 on the way in keeps the class restriction out of stored state, so
		// the type field stays its only source; incoming attribute-6 constraints are dropped even
		// when type is null, and in that case getInnerData puts nothing back.
		super.setInnerData(removeSearchConstraint(pInnerData, (short) 6));
	}
	// public methods.
	//-------------EXEC AND COUNT-------------
	public long getCount()
		throws AlleviaException
	{
		// The three query methods differ only in which manager call they make; each hands over
		// this whole filter, so every condition must be added before the call to affect its
		// result.
		return getResourceManager().retrieveFilteredResourceHistoryCount(this);
	}

	public Vector exec()
		throws AlleviaException
	{
		return getResourceManager().retrieveFilteredResourceHistory(this);
	}

	public Vector getArrayData(String[] pAttributeNames)
		throws AlleviaException
	{
		// pAttributeNames is passed through unchanged together with this filter; nothing here
		// checks it for null or empty.
		return getResourceManager().getObjectAttributes(pAttributeNames, this);
	}

	//-------------Search by conditions-------------
	public ResourceHistoryFilter forCompletedTimeGreaterThanOrEqualTo(Time pRef)
	{
		// Attribute 10 is also the code orderByCompletedTime sorts on; pairing this with
		// forCompletedTimeLessThan adds attribute 10 with operators 6 and 5, the same two codes
		// the started and queue time methods use on attributes 17 and 15.
		addSearchBy((short) 10, (short) 6, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedTimeOfDayGreaterThanOrEqualTo(Time pRef)
	{
		// The time-of-day variants use operators 15 and 14 where the full-time methods use 6 and
		// 5, on the same attribute code.
		addSearchBy((short) 10, (short) 15, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedTimeLessThan(Time pRef)
	{
		addSearchBy((short) 10, (short) 5, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedTimeOfDayLessThan(Time pRef)
	{
		addSearchBy((short) 10, (short) 14, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedUserNameEqualTo(String pRef)
	{
		addSearchBy((short) 11, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCountEqualTo(int pRef)
	{
		// Count conditions take an int; operator 3 in the NotEqualTo methods is the only thing
		// separating them from the EqualTo methods' 1.
		addSearchBy((short) 8, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCountNotEqualTo(int pRef)
	{
		addSearchBy((short) 8, (short) 3, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCountGreaterThanOrEqualTo(int pRef)
	{
		addSearchBy((short) 8, (short) 6, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCountLessThan(int pRef)
	{
		addSearchBy((short) 8, (short) 5, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedReasonEqualTo(String pRef)
	{
		addSearchBy((short) 9, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedReasonStartingWith(String pRef)
	{
		// Operator 8 is shared by every StartingWith method and 10 by every Containing method,
		// whatever the attribute.
		addSearchBy((short) 9, (short) 8, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedReasonContaining(String pRef)
	{
		addSearchBy((short) 9, (short) 10, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCommentStartingWith(String pRef)
	{
		addSearchBy((short) 7, (short) 8, pRef);
		return this;
	}

	public ResourceHistoryFilter forCompletedCommentContaining(String pRef)
	{
		addSearchBy((short) 7, (short) 10, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedCommentStartingWith(String pRef)
	{
		addSearchBy((short) 16, (short) 8, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedCommentContaining(String pRef)
	{
		addSearchBy((short) 16, (short) 10, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedUserNameEqualTo(String pRef)
	{
		addSearchBy((short) 18, (short) 1, pRef);
		return this;
	}

	//-------------Search by resource history conditions-------------
	public ResourceHistoryFilter forResourceConditionEqualTo(String pRef)
	{
		// The route, step and condition codes 12 to 14 belong to this history filter;
		// ResourceObjectFilter writes 16, 14 and 15 for its same-named methods, so codes cannot be
		// copied between the two classes.
		addSearchBy((short) 12, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forResourceRouteNameEqualTo(String pRef)
	{
		addSearchBy((short) 13, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forResourceRouteNameNotEqualTo(String pRef)
	{
		addSearchBy((short) 13, (short) 3, pRef);
		return this;
	}

	public ResourceHistoryFilter forResourceRouteNameStartingWith(String pRef)
	{
		addSearchBy((short) 13, (short) 8, pRef);
		return this;
	}

	public ResourceHistoryFilter forResourceRouteNameContaining(String pRef)
	{
		addSearchBy((short) 13, (short) 10, pRef);
		return this;
	}

	public ResourceHistoryFilter forResourceStepNameEqualTo(String pRef)
	{
		addSearchBy((short) 14, (short) 1, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedTimeGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 17, (short) 6, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedTimeOfDayGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 17, (short) 15, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedTimeLessThan(Time pRef)
	{
		addSearchBy((short) 17, (short) 5, pRef);
		return this;
	}

	public ResourceHistoryFilter forStartedTimeOfDayLessThan(Time pRef)
	{
		addSearchBy((short) 17, (short) 14, pRef);
		return this;
	}

	public ResourceHistoryFilter forQueueTimeGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 15, (short) 6, pRef);
		return this;
	}

	public ResourceHistoryFilter forQueueTimeOfDayGreaterThanOrEqualTo(Time pRef)
	{
		addSearchBy((short) 15, (short) 15, pRef);
		return this;
	}

	public ResourceHistoryFilter forQueueTimeLessThan(Time pRef)
	{
		addSearchBy((short) 15, (short) 5, pRef);
		return this;
	}

	public ResourceHistoryFilter forQueueTimeOfDayLessThan(Time pRef)
	{
		addSearchBy((short) 15, (short) 14, pRef);
		return this;
	}

	//-------------Order by conditions-------------
	public ResourceHistoryFilter orderByCompletedComment(boolean pAscending)
	{
		// Every orderBy method maps true to direction 1 and false to 2, and reuses the attribute
		// code of the matching for... methods.
		addOrderBy((short) 7, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedCount(boolean pAscending)
	{
		addOrderBy((short) 8, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedReason(boolean pAscending)
	{
		addOrderBy((short) 9, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedTime(boolean pAscending)
	{
		addOrderBy((short) 10, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedUserName(boolean pAscending)
	{
		addOrderBy((short) 11, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	//-------------Order by resource history conditions-------------
	public ResourceHistoryFilter orderByResourceCondition(boolean pAscending)
	{
		addOrderBy((short) 12, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByResourceRoute(boolean pAscending)
	{
		addOrderBy((short) 13, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByResourceStep(boolean pAscending)
	{
		addOrderBy((short) 14, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByQueueTime(boolean pAscending)
	{
		addOrderBy((short) 15, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByStartedComment(boolean pAscending)
	{
		addOrderBy((short) 16, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByStartedTime(boolean pAscending)
	{
		addOrderBy((short) 17, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByStartedUserName(boolean pAscending)
	{
		addOrderBy((short) 18, pAscending ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByType(boolean pAscending)
	{
		// Sorting on attribute 6 uses the code getInnerData writes the class restriction to, so
		// rows can be ordered by the same value they are filtered by.
		addOrderBy((short) 6, pAscending ? (short) 1 : (short) 2);
		return this;
	}
}
