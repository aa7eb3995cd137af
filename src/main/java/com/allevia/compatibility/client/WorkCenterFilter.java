package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.filtering.IWorkCenterFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * A filter for a set of WorkCenters.
 * For more information use the search constraint methods and search result
 * methods of this class and of the superclass.
 * @see WorkCenter
 */
public class WorkCenterFilter extends ResourceObjectFilter implements IWorkCenterFilterAttributes {

	/**
	 * Created lazily by getProductionLineWorkCenterFilter(); null means no production-line
	 * constraint has been attached yet.
	 */
	private ProductionLineWorkCenterFilter mProductionLineWorkCenterFilter = null;

	public WorkCenterFilter(Server server) {
		super((short) 51, server);
	}

	/**
	 * Rebuilds client state from a DFilter. Attribute 19 constraints are moved out before the
	 * superclass sees them, so they never stay at the top level of this filter.
	 */
	protected void setInnerData(DFilter filter) {
		// Take out the search constraints on attribute 19 before passing the filter on
		DFilterSearchConstraint[] external_id_list = FilterSupport.getSearchConstraints(filter, (short)19);
		// With no attribute 19 constraints the filter passes through unchanged and no
		// production-line subfilter is created by this step.
		if (external_id_list.length > 0)
			filter = removeSearchConstraint(filter, (short)19);

		super.setInnerData(filter);
		// A subfilter built for the old data is registered with its constraints, not with these.
		mProductionLineWorkCenterFilter = null;

		// Finds an incoming production-line subfilter (type 179) so it can be reattached through
		// the lazily created member.
		FilterSearchConstraint psc = getSearchBySubFilter((short) 2,
			(short) 2,
			(short) 3,
			(short) 179);
		// Removing the raw constraint before copying avoids holding two production-line
		// subfilters, since getProductionLineWorkCenterFilter() adds its own constraint.
		if (null != psc) {
			DSubFilter subFilter = (DSubFilter)psc.getSubFilter().getInnerData();
			removeSearchBy(psc);
			// Must run after super.setInnerData, because that call replaces the search constraints
			// this code inspects and edits.
			getProductionLineWorkCenterFilter().copyFrom(subFilter);
		}

		// Add the constraints removed above to the ProductionLineWorkCenterFilter
		for (int i=0; i<external_id_list.length; i++)
			getProductionLineWorkCenterFilter().addSearchBy((short) 2,
				external_id_list[i].getComparisonOperator(),
				external_id_list[i].getValues());
	}

	/**
	 * Deep-copies the nested production-line filter so the copy and the original do not share one
	 * mutable subfilter.
	 */
	public Filter duplicate() throws AlleviaException {
		WorkCenterFilter copy = (WorkCenterFilter)super.duplicate();
		// When no subfilter exists, the copy also gets none; it is not created just for
		// duplication.
		if (null != mProductionLineWorkCenterFilter) {
			try {
				DFilter dfilter = (DFilter)DataObjectCopier.deepCopy(mProductionLineWorkCenterFilter.getInnerData());
				copy.getProductionLineWorkCenterFilter().setInnerData(dfilter);
			} catch (Exception e) {
				// Any copy failure, checked or unchecked, is rethrown as a AlleviaException.
				throw ErrorHandling.createAlleviaException(this,e);
			}
		}
		return copy;
	}

	/**
	 * Clears the cached subfilter after the superclass reset, so the next use creates and
	 * re-registers a fresh one.
	 */
	public void reset() {
		super.reset();
		mProductionLineWorkCenterFilter = null;
	}

	/**
	 * Creates the subfilter on first use and registers it as a search constraint at once; later
	 * calls return the same instance, so only one such constraint is added per filter.
	 */
	private ProductionLineWorkCenterFilter getProductionLineWorkCenterFilter() {
		if (null == mProductionLineWorkCenterFilter) {
			mProductionLineWorkCenterFilter = new ProductionLineWorkCenterFilter(getServer());
			// The subfilter is given this filter's object source so both query the same source.
			mProductionLineWorkCenterFilter.setObjectSource(getObjectSource());
			addSearchBy((short) 2, (short) 2, (short) 3, mProductionLineWorkCenterFilter);
		}
		return mProductionLineWorkCenterFilter;
	}

	/**
	 * Filter: the location is equal to location.
	 *
	 * @param location the location
	 * @return      this <code>WorkCenterFilter</code>
	 */
	public WorkCenterFilter forLocationEqualTo(String location) {
		addSearchBy((short) 21, (short) 1, location);
		return this;
	}

	/**
	 * Filter: the name starts with name.
	 *
	 * @param name the start of the name
	 *
	 * @see         #forNameEqualTo
	 */
	public WorkCenterFilter forNameStartingWith(String name) {
		// Operator 8 is the "starting with" match and 10 is "containing"; 1 is equality.
		addSearchBy((short) 3, (short) 8, name);
		return this;
	}

	/**
	 * Filter: the name is equal to name.
	 *
	 * @param name the name
	 *
	 */
	public WorkCenterFilter forNameEqualTo(String name) {
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

	/**
	 * Filter: the name must contain this pattern.
	 *
	 * @param pattern pattern
	 * @see         #forNameStartingWith
	 * @return      this filter
	 */
	public WorkCenterFilter forNameContaining(String pattern) {
		addSearchBy((short) 3, (short) 10, pattern);
		return this;
	}

	/**
	 * Filter: set the site identifier to constrain the ResourceObjects
	 * in that site only.
	 * @param siteId site identifier
	 * @return this <code>WorkCenterFilter</code>
	 */
	public WorkCenterFilter forSiteIdEqualTo(String siteId) {
		// Site constraint goes through addSearchSiteIdBy rather than addSearchBy.
		addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

	/**
	 * Determines ResourceObjects for the given siteNumber.
	 * @param siteNumber a valid site number.
	 * @return   this <code>WorkCenterFilter</code>
	 */
	public WorkCenterFilter forSiteNumberEqualTo(int siteNumber) {
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}

	/**
	 * Filter: the parent ProductionLine is this production line.
	 *
	 * @param productionLineKey ProductionLine key
	 */
	public WorkCenterFilter forProductionLineKeyEqualTo(long productionLineKey) {
		// Stored on the production-line subfilter rather than as a direct attribute; the first
		// call creates that subfilter.
		getProductionLineWorkCenterFilter().forProductionLineKeyEqualTo(productionLineKey);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 0 value must match the value.
	 *
	 * @param value value to match
	 */
	public WorkCenterFilter forUda0EqualTo(String value) {
		// Operator 1 means equal and 10 means containing; the last argument is the UDA index, 0 to
		// 4.
		forUda((short) 1, value, 0);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 1 value must match the value.
	 *
	 * @param value value to match
	 */
	public WorkCenterFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 2 value must match the value.
	 *
	 * @param value value to match
	 */
	public WorkCenterFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 3 value must match the value.
	 *
	 * @param value value to match
	 */
	public WorkCenterFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 4 value must match the value.
	 *
	 * @param value value to match
	 */
	public WorkCenterFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 0 value must contain the value.
	 *
	 * @param value value to look for
	 */
	public WorkCenterFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 1 value must contain the value.
	 *
	 * @param value value to look for
	 */
	public WorkCenterFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 2 value must contain the value.
	 *
	 * @param value value to look for
	 */
	public WorkCenterFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 3 value must contain the value.
	 *
	 * @param value value to look for
	 */
	public WorkCenterFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	/**
	 * Filter: the User-Defined Attribute 4 value must contain the value.
	 *
	 * @param value value to look for
	 */
	public WorkCenterFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	/**
	 * Filter: the creationTime of the objects in the returned list will be &gt;=
	 * the given time.
	 */
	public WorkCenterFilter forCreationTimeGreaterThanOrEqualTo(Time creationTime) {
		// Operator 6 is greater-or-equal and 5 is less-than. The time-of-day forms use 15 and 14
		// and compare only the time of day.
		addSearchBy((short) 7, (short) 6, creationTime);
		return this;
	}

	/**
	 * Filter: the time of day of the creationTime of the objects in the returned
	 * list will be &gt;= the time of day of the given time.
	 */
	public WorkCenterFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time creationTime) {
		addSearchBy((short) 7, (short) 15, creationTime);
		return this;
	}

	/**
	 * Filter: the creationTime of the objects in the returned list will be &lt;
	 * the given time.
	 */
	public WorkCenterFilter forCreationTimeLessThan(Time creationTime) {
		addSearchBy((short) 7, (short) 5, creationTime);
		return this;
	}

	/**
	 * Filter: the time of day of the creationTime of the objects in the returned
	 * list will be &lt; the time of day of the given time.
	 */
	public WorkCenterFilter forCreationTimeOfDayLessThan(Time creationTime) {
		addSearchBy((short) 7, (short) 14, creationTime);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 0 value must be Greater than or equal to the value.
	 *<PRE>
	 * filter.forUdt0GreaterThanOrEqualTo(Time time);
	 *</PRE>
       * @see #forUdt0TimeOfDayGreaterThanOrEqualTo
       *
	 */
	public WorkCenterFilter forUdt0GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 0);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 0 value must be Greater than
	 * or equal to the time of day of the value.
	 *<PRE>
	 * filter.forUdt0TimeOfDayGreaterThanOrEqualTo(Time time);
	 *</PRE>
	 * @see #forUdt0GreaterThanOrEqualTo
	 */
	public WorkCenterFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 0);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 0 value must be Less than the value.
	 *<PRE>
	 * filter.forUdt0LessThan(Time time);
	 *</PRE>
     * @see #forUdt0TimeOfDayLessThan
	 */
	public WorkCenterFilter forUdt0LessThan(Time value) {
		forUdt((short) 5, value, 0);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 0 value must be Less than
	 * the time of day of the value.
	 *<PRE>
	 * filter.forUdt0TimeOfDayLessThan(Time time);
	 *</PRE>
	 * @see #forUdt0LessThan
	 */
	public WorkCenterFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 0);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 1 value must be Greater than or equal to the value.
	 *<PRE>
	 * filter.forUdt1GreaterThanOrEqualTo(Time time);
	 *</PRE>
       * @see #forUdt1TimeOfDayGreaterThanOrEqualTo
	 */
	public WorkCenterFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 1);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 1 value must be Greater than
	 * or equal to the time of day of the value.
	 *<PRE>
	 * filter.forUdt1TimeOfDayGreaterThanOrEqualTo(Time time);
	 *</PRE>
	 * @see #forUdt1GreaterThanOrEqualTo
	 */
	public WorkCenterFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 1);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 1 value must be Less than the value.
	 *<PRE>
	 * filter.forUdt1LessThan(Time time);
	 *</PRE>
       * @see #forUdt1TimeOfDayLessThan
	 */
	public WorkCenterFilter forUdt1LessThan(Time value) {
		forUdt((short) 5, value, 1);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 1 value must be Less than
	 * the time of day of the value.
	 *<PRE>
	 * filter.forUdt1TimeOfDayLessThan(Time time);
	 *</PRE>
	 * @see #forUdt1LessThan
	 */
	public WorkCenterFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 1);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 2 value must be Greater than or equal to the value.
	 *<PRE>
	 * filter.forUdt2GreaterThanOrEqualTo(Time time);
	 *</PRE>
       * @see #forUdt2TimeOfDayGreaterThanOrEqualTo
	 */
	public WorkCenterFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 2);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 2 value must be Greater than
	 * or equal to the time of day of the value.
	 *<PRE>
	 * filter.forUdt2TimeOfDayGreaterThanOrEqualTo(Time time);
	 *</PRE>
	 * @see #forUdt2GreaterThanOrEqualTo
	 */
	public WorkCenterFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 2);
		return this;
	}

	/**
	 * Filter: the User-Defined Time 2 value must be Less than the value.
	 *<PRE>
	 * filter.forUdt2LessThan(Time time);
	 *</PRE>
       * @see #forUdt2TimeOfDayLessThan
	 */
	public WorkCenterFilter forUdt2LessThan(Time value) {
		forUdt((short) 5, value, 2);
		return this;
	}

	/**
	 * Filter: the time of day of the User-Defined Time 2 value must be Less than
	 * the time of day of the value.
	 *<PRE>
	 * filter.forUdt2TimeOfDayLessThan(Time time);
	 *</PRE>
	 * @see #forUdt2LessThan
	 */
	public WorkCenterFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 2);
		return this;
	}

	/**
	 * When you execute the "filter.Select" method to return a group of WorkCenter
	 * objects, use the orderByCreationTime() to order the objects as follows:
	 *
	 * <PRE>
	 * filter.orderByCreationTime (true);   // Ascending order
	 * filter.orderByCreationTime (false);  // Descending order
	 * </PRE>
	 * @param  ascending boolean flag. If true - ascending order, otherwise it is
	 * a descending order
	 */
	public WorkCenterFilter orderByCreationTime(boolean ascending) {
		// Sort direction code: 1 for ascending, 2 for descending.
		addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * When you execute the "filter.Select" method to return a group of WorkCenter
	 * objects, use the orderByLocation() to order the objects as follows:
	 *
	 * <PRE>
	 * filter.orderByLocation (true);   // Ascending order
	 * filter.orderByLocation (false);  // Descending order
	 * </PRE>
	 * @param  ascending boolean flag. If true - ascending order, otherwise it is
	 * a descending order
	 */
	public WorkCenterFilter orderByLocation(boolean ascending) {
		addOrderBy((short) 21, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * When you execute the "filter.Select" method to return a group of WorkCenter
	 * objects, use the orderByName() to order the objects as follows:
	 *
	 * <PRE>
	 * filter.orderByName (true);   // Ascending order
	 * filter.orderByName (false);  // Descending order
	 * </PRE>
	 * @param  ascending boolean flag. If true - ascending order, otherwise it is
	 * a descending order
	 */
	public WorkCenterFilter orderByName(boolean ascending) {
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * When you execute the "filter.Select" method to return a group of WorkCenter
	 * objects, use the orderByUda() to order the objects as follows:
	 *
	 * <PRE>
	 * filter.orderByUda ( index, true);   // Ascending order
	 * filter.orderByUda ( index, false);  // Descending order
	 * </PRE>
	 * @param  index The number of the Uda to be ordered by
	 * @param  ascending boolean flag. If true - ascending order, otherwise it is
	 * a descending order
	 */

	public WorkCenterFilter orderByUda(int index, boolean ascending) {
		// The UDA index is turned into a key through UDADefinition with category 5, the same value
		// forUda passes.
		orderByUda(UDADefinition.getUDAKeyFromIndex(5, index), ascending);
		return this;
	}


	/**
	 * When you execute the "filter.Select" method to return a group of WorkCenter
	 * objects, use the orderByUdt() to order the objects as follows:
	 *
	 * <PRE>
	 * filter.orderByUdt ( index, true);   // Ascending order
	 * filter.orderByUdt ( index, false);  // Descending order
	 * </PRE>
	 * @param  index The number of the Udt to be ordered by
	 * @param  ascending boolean flag. If true - ascending order, otherwise it is
	 * a descending order
	 */

	public WorkCenterFilter orderByUdt(int index, boolean ascending) {
		// Uses the UDT key mapping with category 3 but goes through orderByUda, so UDTs are
		// ordered by the same key-based path.
		orderByUda(UDADefinition.getUDTKeyFromIndex(3,index), ascending);
		return this;
	}

	/**
	 * Adds a constraint on the User-Defined Attribute with the given index.
	 * @param comparisonOperator comparison operator
	 * @param value single string value
	 * @param index index of the uda
	 */
	protected void forUda(short comparisonOperator, String value, int index) {
		// Category 5 and object type 51 must match the ones used in orderByUda and in the
		// constructor.
		forUda(comparisonOperator, value, index, 5,
			(short) 51);
	}
	/**
	 * Adds a constraint on the User-Defined Time with the given index.
	 * @param comparisonOperator comparison operator
	 * @param value value
	 * @param index index of the udt
	 */
	protected void forUdt(short comparisonOperator, Time value, int index) {
		// Category 3 matches the one orderByUdt uses for the UDT key.
		forUdt(comparisonOperator, value, index, 3,
			(short) 51);
	}


	/*** state ***/

	public WorkCenterFilter forCurrentStateStartingWith(String stateGroup, String state) {
		// The state methods pass attribute 2 and object type 51; the overloads without stateGroup
		// do the same without a group.
		super._forCurrentStateStartingWith((short) 2, stateGroup, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateEqualTo(String stateGroup, String state) {
		super._forCurrentStateEqualTo((short) 2, stateGroup, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateContaining(String stateGroup, String state) {
		super._forCurrentStateContaining((short) 2, stateGroup, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateNotEqualTo(String stateGroup, String state) {
		super._forCurrentStateNotEqualTo((short) 2, stateGroup, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateIn(String stateGroup, String[] states) {
		super._forCurrentStateIn((short) 2, stateGroup, states, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateNotEqualTo(String state) {
		super._forCurrentStateNotEqualTo((short) 2, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateIn(String[] states) {
		super._forCurrentStateIn((short) 2, states, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateStartingWith(String state) {
		super._forCurrentStateStartingWith((short) 2, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateEqualTo(String state) {
		super._forCurrentStateEqualTo((short) 2, state, (short) 51);
		return this;
	}

	public WorkCenterFilter forCurrentStateContaining(String state) {
		super._forCurrentStateContaining((short) 2, state, (short) 51);
		return this;
	}

	/**
	 * Filter: the validity period starts before the time.
	 */
	public WorkCenterFilter forValidityStartTimeOfDayLessThan(Time value) {
		// Attributes 22, 23 and 24 are the validity start, validity end and version level.
		addSearchBy((short) 22, (short) 14, value);
		return this;
	}

	/**
	 * Filter: the validity period ends at or after the time.
	 */
	public WorkCenterFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 23, (short) 15, value);
		return this;
	}

	/**
	 * Filter: the first level of the version is equal to value.
	 */
	public WorkCenterFilter forValidityFirstVersionLevelEqual(Integer value) {
		addSearchBy((short) 24, (short) 1, value);
		return this;
	}
}
