/*
 * Builds a chainable query over step history for one tracked-object type and hands it to a
 * TrackableManager to count rows, fetch rows, or fetch chosen attributes. Each for method records
 * a constraint through addSearchBy as an attribute code, an operator code and a value. Each
 * orderBy method records an attribute code with direction 1 for true or 2 for false. Every one of
 * them returns this, so calls chain before exec, getCount or getArrayData run. The constructor's
 * type is kept outside the stored constraints: setInnerData strips attribute 6 on the way in and
 * getInnerData puts it back from the type field on the way out.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.ITrackedObjectStepHistoryFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

/**
 * Abstract because the manager that runs the query comes from getTrackableManager, which each
 * subclass implements; this class only accumulates constraints and orderings.
 */
public abstract class TrackedObjectHistoryFilter extends Filter implements ITrackedObjectStepHistoryFilterAttributes {
	/**
	 * Short name of the tracked class, or null when the constructor got no class; when null,
	 * getInnerData adds no type constraint, so results are not limited by type.
	 */
	String type = null;

public TrackedObjectHistoryFilter(Class trackTyep, Server server ) {
    // Passes code 45 to Filter, where the queue history filter passes 44; that number is the only
    // difference between the two constructors.
    super((short) 45, server);
    if(trackTyep != null) {
            // Keeps what Utility.stripClassName returns for the full class name; this string is
            // the value getInnerData later pairs with operator 1 on attribute 6.
            this.type = Utility.stripClassName(trackTyep.getName());
    }
}

/**
 * Supplies the manager used by getCount, exec and getArrayData; each of those asks for it again on
 * every call.
 */
protected abstract TrackableManager getTrackableManager();

//-----------------------------------------------------------
// getInner/setInnerData()
//-----------------------------------------------------------
protected Object getInnerData() {
	// The base class's stored data must be a DFilter, or this cast throws ClassCastException.
	DFilter filter = (DFilter)super.getInnerData();
	if( type != null ) {
		// Removes attribute 6 before adding it back from type, so the constraint handed out
		// reflects the constructor's class rather than one already in the stored filter.
		filter = removeSearchConstraint(filter, (short) 6 );
		filter = addSearchConstraint(filter, new FilterSearchConstraint((short) 6, (short) 1, type));
	}
	return filter;
}

protected void setInnerData(DFilter dFilter) {
	// Strips attribute 6 before storing, so a DFilter loaded from elsewhere cannot change the
	// type; getInnerData adds it back from the type field, and when type is null the filter has no
	// type constraint at all.
	dFilter = removeSearchConstraint(dFilter, (short) 6 );
	super.setInnerData(dFilter);

}

//------------------------------------------------------
//get the number of filtered objects
//------------------------------------------------------
public long getCount() throws AlleviaException {
	// Passes this filter itself, so every constraint and ordering added by the for and orderBy
	// methods must be in place before the call.
	return getTrackableManager().retrieveFilteredStepHistoryCount(this);
}

//------------------------------------------------------
// execute the filter (AKA getAll)
//------------------------------------------------------
public Vector exec() throws AlleviaException {
	// Runs the step-history query for the current constraints and orderings; the Vector comes
	// straight from the manager.
	return getTrackableManager().retrieveFilteredStepHistory(this);
}


public Vector getArrayData(String[] attribs) throws AlleviaException {
	// Asks the manager for only the named attributes rather than full rows; attribs is passed
	// through unchanged.
	Vector objectKeys = getTrackableManager().getObjectAttributes(attribs, this);
	return objectKeys;
}

//------------------------
// add search by methods
//------------------------
public TrackedObjectHistoryFilter forCompletedTimeGreaterThanOrEqualTo( Time completedTime )
{
	// Calling this and forCompletedTimeLessThan adds two constraints on attribute 13, one with
	// operator 6 and one with 5, one per bound; orderByCompletedTime uses the same code 13.
	addSearchBy( (short) 13, (short) 6, completedTime );
	return this;
}
public TrackedObjectHistoryFilter forCompletedTimeOfDayGreaterThanOrEqualTo( Time completedTime )
{
	// Same attribute 13 as the full-time bounds but with operator 15; operator 14 is its
	// counterpart in forCompletedTimeOfDayLessThan.
	addSearchBy( (short) 13, (short) 15, completedTime );
	return this;
}
public TrackedObjectHistoryFilter forCompletedTimeLessThan( Time completedTime )
{
	addSearchBy( (short) 13, (short) 5, completedTime );
	return this;
}
public TrackedObjectHistoryFilter forCompletedTimeOfDayLessThan( Time completedTime )
{
	addSearchBy( (short) 13, (short) 14, completedTime );
	return this;
}
public TrackedObjectHistoryFilter forCompletedUserNameEqualTo( String completedUserName )
{
	// Completed user name on attribute 14 is offered with operator 1 only.
	addSearchBy( (short) 14, (short) 1, completedUserName );
	return this;
}
public TrackedObjectHistoryFilter forCompletedCountEqualTo( int completedCount )
{
	// Completed count on attribute 9 is offered with four operators: 1, 3, 6 and 5.
	addSearchBy( (short) 9, (short) 1, completedCount );
	return this;
}
public TrackedObjectHistoryFilter forCompletedCountNotEqualTo( int completedCount )
{
	addSearchBy( (short) 9, (short) 3, completedCount );
	return this;
}
public TrackedObjectHistoryFilter forCompletedCountGreaterThanOrEqualTo( int completedCount )
{
	addSearchBy( (short) 9, (short) 6, completedCount );
	return this;
}

public TrackedObjectHistoryFilter forCompletedCountLessThan( int completedCount )
{
	addSearchBy( (short) 9, (short) 5, completedCount);
	return this;
}

public TrackedObjectHistoryFilter forCompletedReasonEqualTo( String completedReason )
{
	// Completed reason on attribute 12 accepts operators 1, 8 and 10, while the comment attributes
	// 8 and 19 below accept only 8 and 10.
	addSearchBy( (short) 12, (short) 1, completedReason );
	return this;
}

public TrackedObjectHistoryFilter forCompletedReasonStartingWith( String completedReason )
{
	addSearchBy( (short) 12, (short) 8, completedReason );
	return this;
}

public TrackedObjectHistoryFilter forCompletedReasonContaining( String completedReason )
{
	addSearchBy( (short) 12, (short) 10, completedReason );
	return this;
}

public TrackedObjectHistoryFilter forCompletedCommentStartingWith( String completedComment )
{
	// Attribute 8 here and attribute 19 for the started comment are the same codes that
	// orderByCompletedComment and orderByStartedComment use.
	addSearchBy( (short) 8, (short) 8, completedComment );
	return this;
}

public TrackedObjectHistoryFilter forCompletedCommentContaining( String completedComment )
{
	addSearchBy( (short) 8, (short) 10, completedComment );
	return this;
}

public TrackedObjectHistoryFilter forStartedCommentStartingWith( String startedComment )
{
	addSearchBy( (short) 19, (short) 8, startedComment );
	return this;
}

public TrackedObjectHistoryFilter forStartedCommentContaining( String startedComment )
{
	addSearchBy( (short) 19, (short) 10, startedComment );
	return this;
}

public TrackedObjectHistoryFilter forStartedUserNameEqualTo( String startedUserName )
{
	addSearchBy( (short) 23, (short) 1, startedUserName );
	return this;
}

public TrackedObjectHistoryFilter forOperationEqualTo( String operationName )
{
	// Operation is matched with operator 1 only and ordered through orderByOperation with the same
	// code 15.
	addSearchBy( (short) 15, (short) 1, operationName );
	return this;
}

public TrackedObjectHistoryFilter forRouteNameEqualTo( String routeName )
{
	// Route name on attribute 17 takes operators 1, 3, 8 and 10; production line on 16 and work
	// center on 24 follow the same set.
	addSearchBy( (short) 17, (short) 1, routeName );
	return this;
}

public TrackedObjectHistoryFilter forRouteNameNotEqualTo( String routeName )
{
	addSearchBy( (short) 17, (short) 3, routeName );
	return this;
}

public TrackedObjectHistoryFilter forRouteNameStartingWith( String routeName )
{
	addSearchBy( (short) 17, (short) 8, routeName );
	return this;
}

public TrackedObjectHistoryFilter forRouteNameContaining( String routeName )
{
	addSearchBy( (short) 17, (short) 10, routeName );
	return this;
}

public TrackedObjectHistoryFilter forRouteStepNameEqualTo( String stepName )
{
	addSearchBy( (short) 18, (short) 1, stepName );
	return this;
}

public TrackedObjectHistoryFilter forSiteIdEqualTo( String siteId )
{
	// Site id goes through addSearchSiteIdBy with only an operator and no attribute code, unlike
	// site number, which uses addSearchBy on attribute 4.
	addSearchSiteIdBy( (short) 1, siteId );

	return this;
}

public TrackedObjectHistoryFilter forSiteNumberEqualTo( int siteNumber )
{
	addSearchBy( (short) 4, (short) 1, siteNumber );

	return this;
}


public TrackedObjectHistoryFilter forStartedTimeGreaterThanOrEqualTo( Time startedTime )
{
	// Started time uses attribute 22 with the same four operators as completed time: 6, 15, 5 and
	// 14.
	addSearchBy( (short) 22, (short) 6, startedTime );
	return this;
}

public TrackedObjectHistoryFilter forStartedTimeOfDayGreaterThanOrEqualTo( Time startedTime )
{
	addSearchBy( (short) 22, (short) 15, startedTime );
	return this;
}

public TrackedObjectHistoryFilter forStartedTimeLessThan( Time startedTime )
{
	addSearchBy( (short) 22, (short) 5, startedTime );
	return this;
}

public TrackedObjectHistoryFilter forStartedTimeOfDayLessThan( Time startedTime )
{
	addSearchBy( (short) 22, (short) 14, startedTime );
	return this;
}

public TrackedObjectHistoryFilter forProductionLineNameEqualTo( String prodLineName )
{
	addSearchBy( (short) 16, (short) 1, prodLineName );
	return this;
}
public TrackedObjectHistoryFilter forProductionLineNameNotEqualTo( String prodLineName )
{
	addSearchBy( (short) 16, (short) 3, prodLineName );
	return this;
}
public TrackedObjectHistoryFilter forProductionLineNameStartingWith( String prodLineName )
{
	addSearchBy( (short) 16, (short) 8, prodLineName );
	return this;
}
public TrackedObjectHistoryFilter forProductionLineNameContaining( String prodLineName )
{
	addSearchBy( (short) 16, (short) 10, prodLineName );
	return this;
}

// not supported: these leave the filter unchanged
public TrackedObjectHistoryFilter forStepModeEqualTo( String stepModeName )
{
	// The argument is ignored and this is returned, so a chain that includes this call gives the
	// same query as one without it.
	return this;
}

public TrackedObjectHistoryFilter forStepModeNotEqualTo( String stepModeName )
{
	return this;
}

public TrackedObjectHistoryFilter forEquipmentNameEqualTo( String equipmentName )
{
	return this;
}

public TrackedObjectHistoryFilter forEquipmentNameNotEqualTo( String equipmentName )
{
	return this;
}

public TrackedObjectHistoryFilter forEquipmentNameStartingWith( String equipmentName )
{
	return this;
}

public TrackedObjectHistoryFilter forEquipmentNameContaining( String equipmentName )
{
	return this;
}


public TrackedObjectHistoryFilter forWorkCenterNameEqualTo( String workCenterName )
{
	addSearchBy( (short) 24, (short) 1, workCenterName );
	return this;
}
public TrackedObjectHistoryFilter forWorkCenterNameNotEqualTo( String workCenterName )
{
	addSearchBy( (short) 24, (short) 3, workCenterName );
	return this;
}
public TrackedObjectHistoryFilter forWorkCenterNameStartingWith( String workCenterName )
{
	addSearchBy( (short) 24, (short) 8, workCenterName );
	return this;
}
public TrackedObjectHistoryFilter forWorkCenterNameContaining( String workCenterName )
{
	addSearchBy( (short) 24, (short) 10, workCenterName );
	return this;
}

//-------------------------------------------------------
//	order by methods
//-------------------------------------------------------
public TrackedObjectHistoryFilter orderByCompletedComment( boolean ascendingOrder )
{
	// Every orderBy method maps true to direction 1 and false to 2 and reuses the attribute code
	// of its search methods; for example, orderByCompletedTime(false) adds (13, 2).
	addOrderBy( (short) 8, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByCompletedCount( boolean ascendingOrder )
{
	addOrderBy( (short) 9, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByCompletedReason( boolean ascendingOrder )
{
	addOrderBy( (short) 12, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByCompletedTime( boolean ascendingOrder )
{
	addOrderBy( (short) 13, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByCompletedUserName( boolean ascendingOrder )
{
	addOrderBy( (short) 14, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByOperation( boolean ascendingOrder )
{
	addOrderBy( (short) 15, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByProductionLineName( boolean ascendingOrder )
{
	addOrderBy( (short) 16, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByRouteName( boolean ascendingOrder )
{
	addOrderBy( (short) 17, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByRouteStepName( boolean ascendingOrder )
{
	addOrderBy( (short) 18, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByStartedComment( boolean ascendingOrder )
{
	addOrderBy( (short) 19, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByStartedTime( boolean ascendingOrder )
{
	addOrderBy( (short) 22, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByStartedUserName( boolean ascendingOrder )
{
	addOrderBy( (short) 23, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByStepMode( boolean ascendingOrder )
{
	// No attribute code is passed for step mode, so nothing is added to the ordering.
	return this; // not supported
}

public TrackedObjectHistoryFilter orderByType( boolean ascendingOrder )
{
	// Orders on attribute 6, the same code getInnerData fills with the constructor's type, so this
	// sorts by the tracked type.
	addOrderBy( (short) 6, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

public TrackedObjectHistoryFilter orderByWorkCenterName( boolean ascendingOrder )
{
	// Work center uses code 24 both here and in its four search methods.
	addOrderBy( (short) 24, ( ascendingOrder ? (short) 1 : (short) 2 ));
	return this;
}

}
