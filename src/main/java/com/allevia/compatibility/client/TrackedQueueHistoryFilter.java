/*
 * Builds a chainable query over queue history for one tracked-object type and hands it to a
 * TrackableManager to count rows, fetch rows, or fetch chosen attributes. It follows the scheme of
 * the step-history filter: for methods add attribute, operator and value constraints, orderBy
 * methods add an attribute with direction 1 or 2, and each one returns this. The constructor's
 * type is kept outside the stored constraints as attribute 6, stripped by setInnerData and
 * re-added by getInnerData. The two filters differ only in the Filter code, the manager calls and
 * the attribute numbers.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.ITrackedObjectQueueHistoryFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

/**
 * Abstract for the same reason as the step-history filter: getTrackableManager is left to
 * subclasses.
 */
public abstract class TrackedQueueHistoryFilter extends Filter implements ITrackedObjectQueueHistoryFilterAttributes {
	/**
	 * Null when no class was given; then getInnerData adds no type constraint and results are not
	 * limited by type.
	 */
	String type = null;

public TrackedQueueHistoryFilter(Class trackTyep, Server server ) {
    // Passes 44 to Filter, where the step-history filter passes 45.
    super((short) 44, server);
    if(trackTyep != null) {
            this.type = Utility.stripClassName(trackTyep.getName());
    }
}

protected abstract TrackableManager getTrackableManager();

//-----------------------------------------------------------
// getInner/setInnerData()
//-----------------------------------------------------------
protected Object getInnerData() {
	// Completes the round trip with setInnerData below: the stored filter holds no attribute 6,
	// and this adds one built from type on the way out.
	DFilter filter = (DFilter)super.getInnerData();
	if( type != null ) {
		// Removing first keeps an attribute-6 constraint already in the stored data from sitting
		// beside the one added from type.
		filter = removeSearchConstraint(filter, (short) 6 );
		filter = addSearchConstraint(filter, new FilterSearchConstraint((short) 6, (short) 1, type));
	}
	return filter;
}

protected void setInnerData(DFilter dFilter) {
	// Discards any incoming attribute-6 constraint, so a loaded DFilter cannot change which type
	// this filter queries; the type field alone decides that.
	dFilter = removeSearchConstraint(dFilter, (short) 6 );
	super.setInnerData(dFilter);

}

//------------------------------------------------------
//get the number of filtered objects
//------------------------------------------------------
public long getCount() throws AlleviaException {
	// Counts through retrieveFilteredQueueHistoryCount rather than the step-history method,
	// passing this so every constraint added so far applies.
	return getTrackableManager().retrieveFilteredQueueHistoryCount(this);
}

//------------------------------------------------------
// execute the filter (AKA getAll)
//------------------------------------------------------
public Vector exec() throws AlleviaException {
	// Fetches queue-history rows for the current constraints and orderings.
	return getTrackableManager().retrieveFilteredQueueHistory(this);
}


public Vector getArrayData(String[] attribs) throws AlleviaException {
	// Uses the same getObjectAttributes call as the step-history filter, with this filter as the
	// query.
	Vector objectKeys = getTrackableManager().getObjectAttributes(attribs, this);
	return objectKeys;
}


public TrackedQueueHistoryFilter forBeginCommentStartingWith( String beginComment )
{
	// Attribute numbers differ from the step-history filter. Begin comment is 7, begin time 8 and
	// begin user 9, and the end fields use 11, 12 and 13.
	addSearchBy( (short) 7, (short) 8, beginComment);
	return this;
}

public TrackedQueueHistoryFilter forBeginCommentContaining( String beginComment )
{
	addSearchBy( (short) 7, (short) 10, beginComment );
	return this;
}

public TrackedQueueHistoryFilter forBeginTimeGreaterThanOrEqualTo( Time beginTime_ )
{
	// Begin time takes operators 6 and 5 for full time bounds and 15 and 14 for time-of-day
	// bounds; end time on attribute 12 uses the same four.
	addSearchBy( (short) 8, (short) 6, beginTime_ );
	return this;
}

public TrackedQueueHistoryFilter forBeginTimeOfDayGreaterThanOrEqualTo( Time beginTime )
{
	addSearchBy( (short) 8, (short) 15, beginTime );
	return this;
}

public TrackedQueueHistoryFilter forBeginTimeLessThan( Time beginTime_ )
{
	addSearchBy( (short) 8, (short) 5, beginTime_ );
	return this;
}

public TrackedQueueHistoryFilter forBeginTimeOfDayLessThan( Time beginTime )
{
	addSearchBy( (short) 8, (short) 14, beginTime );
	return this;
}

public TrackedQueueHistoryFilter forBeginUserNameEqualTo( String beginUserName_ )
{
	// Begin and end user names, on attributes 9 and 13, take operator 1 only.
	addSearchBy( (short) 9, (short) 1, beginUserName_ );
	return this;
}

public TrackedQueueHistoryFilter forEndCommentStartingWith( String endComment )
{
	addSearchBy( (short) 11, (short) 8, endComment );
	return this;
}

public TrackedQueueHistoryFilter forEndCommentContaining( String endComment )
{
	addSearchBy( (short) 11, (short) 10, endComment );
	return this;
}

public TrackedQueueHistoryFilter forEndTimeGreaterThanOrEqualTo( Time endTime_ )
{
	addSearchBy( (short) 12, (short) 6, endTime_ );
	return this;
}

public TrackedQueueHistoryFilter forEndTimeOfDayGreaterThanOrEqualTo( Time endTime_ )
{
	addSearchBy( (short) 12, (short) 15, endTime_ );
	return this;
}

public TrackedQueueHistoryFilter forEndTimeLessThan( Time endTime_ )
{
	addSearchBy( (short) 12, (short) 5, endTime_ );
	return this;
}

public TrackedQueueHistoryFilter forEndTimeOfDayLessThan( Time endTime_ )
{
	addSearchBy( (short) 12, (short) 14, endTime_ );
	return this;
}

public TrackedQueueHistoryFilter forEndUserNameEqualTo( String endUserName_ )
{
	addSearchBy( (short) 13, (short) 1, endUserName_ );
	return this;
}

public TrackedQueueHistoryFilter forProductionLineNameEqualTo( String prodLineName_ )
{
	// Production line is attribute 15 here, not 16 as in the step-history filter; text attributes
	// 15, 16 and 18 each accept operators 1, 3, 8 and 10.
	addSearchBy( (short) 15, (short) 1, prodLineName_ );
	return this;
}
public TrackedQueueHistoryFilter forProductionLineNameNotEqualTo( String prodLineName_ )
{
	addSearchBy( (short) 15, (short) 3, prodLineName_ );
	return this;
}
public TrackedQueueHistoryFilter forProductionLineNameStartingWith( String prodLineName_ )
{
	addSearchBy( (short) 15, (short) 8, prodLineName_ );
	return this;
}
public TrackedQueueHistoryFilter forProductionLineNameContaining( String prodLineName_ )
{
	addSearchBy( (short) 15, (short) 10, prodLineName_ );
	return this;
}

public TrackedQueueHistoryFilter forProductionQueueNameEqualTo( String prodQueueName )
{
	// Production queue name is attribute 16, while queue name below is attribute 17 and accepts
	// operator 1 only.
	addSearchBy( (short) 16, (short) 1, prodQueueName );
	return this;
}
public TrackedQueueHistoryFilter forProductionQueueNameNotEqualTo( String prodQueueName )
{
	addSearchBy( (short) 16, (short) 3, prodQueueName );
	return this;
}
public TrackedQueueHistoryFilter forProductionQueueNameStartingWith( String prodQueueName )
{
	addSearchBy( (short) 16, (short) 8, prodQueueName );
	return this;
}
public TrackedQueueHistoryFilter forProductionQueueNameContaining( String prodQueueName )
{
	addSearchBy( (short) 16, (short) 10, prodQueueName );
	return this;
}

public TrackedQueueHistoryFilter forQueueNameEqualTo( String queueName_ )
{
	addSearchBy( (short) 17, (short) 1, queueName_ );
	return this;
}

public TrackedQueueHistoryFilter forRouteNameEqualTo( String routeName )
{
	addSearchBy( (short) 18, (short) 1, routeName );
	return this;
}

public TrackedQueueHistoryFilter forRouteNameNotEqualTo( String routeName )
{
	addSearchBy( (short) 18, (short) 3, routeName );
	return this;
}

public TrackedQueueHistoryFilter forRouteNameStartingWith( String routeName )
{
	addSearchBy( (short) 18, (short) 8, routeName );
	return this;
}

public TrackedQueueHistoryFilter forRouteNameContaining( String routeName )
{
	addSearchBy( (short) 18, (short) 10, routeName );
	return this;
}

public TrackedQueueHistoryFilter forSiteIdEqualTo( String siteId )
{
    // Site id is set through addSearchSiteIdBy with operator 1 and no attribute code; site number
    // uses attribute 4, as in the step-history filter.
    addSearchSiteIdBy( (short) 1, siteId );

    return this;
}

public TrackedQueueHistoryFilter forSiteNumberEqualTo( int siteNumber )
{
    addSearchBy( (short) 4, (short) 1, siteNumber );

    return this;
}

public TrackedQueueHistoryFilter orderByBeginComment( boolean ascendingOrder )
{
	// Each orderBy method passes the attribute code of its search counterpart, with direction 1
	// for true and 2 for false; for example, orderByEndTime(true) adds (12, 1).
	addOrderBy( (short) 7, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByBeginTime( boolean ascendingOrder )
{
	addOrderBy( (short) 8, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByBeginUserName( boolean ascendingOrder )
{
	addOrderBy( (short) 9,( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByEndComment( boolean ascendingOrder )
{
	addOrderBy( (short) 11, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByEndTime( boolean ascendingOrder )
{
	addOrderBy( (short) 12, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByEndUserName( boolean ascendingOrder )
{
	addOrderBy( (short) 13, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByProductionLineName( boolean ascendingOrder )
{
	addOrderBy( (short) 15, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByProductionQueueName( boolean ascendingOrder )
{
	addOrderBy( (short) 16, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByQueueName( boolean ascendingOrder )
{
	addOrderBy( (short) 17, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByRouteName( boolean ascendingOrder )
{
	addOrderBy( (short) 18, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedQueueHistoryFilter orderByType( boolean ascendingOrder )
{
	// Attribute 6 is also where getInnerData puts the type, so this orders by the tracked type.
	addOrderBy( (short) 6, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}


}
