/*
 * Builds a query over work center history records. It adds a key constraint on attribute 5
 * directly and routes every user-defined attribute and time constraint into one lazily created
 * WorkCenterFilter, which is registered as a subfilter on that same attribute. The field
 * mWorkCenterFilter is the shared state: getWorkCenterFilter creates and registers it on first
 * use, reset clears it, setInnerData rebuilds it from an incoming subfilter constraint, and
 * duplicate deep-copies its data into the copy's subfilter. Ordering by a user-defined attribute
 * or time is refused with a RuntimeException.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ResourceManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * A filter for a set of WorkCenterHistories.
 * For more information use the search constraint methods and search result
 * methods of this class and of the superclass.
 * @see WorkCenter
 */
public class WorkCenterHistoryFilter extends ResourceHistoryFilter {

	/**
	 * Null until the first subfilter constraint. It holds the subfilter that is registered in this
	 * filter's search constraints, so it must be dropped whenever those constraints are replaced.
	 */
	private WorkCenterFilter mWorkCenterFilter = null;

	public WorkCenterHistoryFilter(Server server) {
		super(WorkCenter.class, server);
	}

	/**
	 * @see ResourceHistoryFilter#getResourceManager
	 */
	protected ResourceManager getResourceManager() {
		return getServer().getWorkCenterManager();
	}

	/**
	 * @see ResourceHistoryFilter#duplicate
	 */
	public Filter duplicate() throws AlleviaException {
		// The subfilter's data is deep-copied, then set on the copy through getWorkCenterFilter,
		// which creates and registers a subfilter if the copy has none.
		WorkCenterHistoryFilter copy = (WorkCenterHistoryFilter)super.duplicate();
		try {
			if (null != mWorkCenterFilter) {
				DFilter copyFilter = (DFilter)DataObjectCopier.deepCopy(mWorkCenterFilter.getInnerData());
				copy.getWorkCenterFilter().setInnerData(copyFilter);
			}
			return copy;
		} catch (Exception e) {
			// The whole copy step is wrapped, so any failure is rethrown as a AlleviaException.
			throw ErrorHandling.createAlleviaException(this,e);
		}
	}

	/**
	 * @see ResourceHistoryFilter#setInnerData
	 */
	protected void setInnerData(DFilter filter) {
		super.setInnerData(filter);

		// Looks for a subfilter constraint on attribute 5 whose filter type is 51, the same type
		// constant WorkCenterFilter passes to its superclass. An incoming filter carrying one is
		// unpacked into this class's own WorkCenterFilter.
		FilterSearchConstraint sc = getSearchBySubFilter((short) 5, (short) 2,
			(short) 2, (short) 51);
		if (sc != null) {
			// Copy each search by from the subfilter and add it to the work center filter.
			DSubFilter subFilter = (DSubFilter)sc.getSubFilter().getInnerData();
			// The constraint is removed and the field is cleared before getWorkCenterFilter runs,
			// so a fresh subfilter is registered and attribute 5 does not end up with two.
			removeSearchBy(sc);
			mWorkCenterFilter = null;
			getWorkCenterFilter().copyFrom(subFilter);
		}
	}

	/**
	 * @see ResourceHistoryFilter#reset
	 */
	public void reset() {
		super.reset();
		// With the field cleared, the next subfilter call builds and registers a new
		// WorkCenterFilter instead of reusing the old one.
		mWorkCenterFilter = null;
	}

	/**
	 * Creates a WorkCenterFilter and stores it in member mWorkCenterFilter.
	 */
	protected WorkCenterFilter getWorkCenterFilter() {
		if (mWorkCenterFilter == null) {
			mWorkCenterFilter = new WorkCenterFilter(getServer());
			mWorkCenterFilter.setObjectSource(getObjectSource());
			// Registration happens only here, once for each instance created. The object source is
			// set first so that the subfilter uses the same source as this filter.
			addSearchBy((short) 5, (short) 2, (short) 2, mWorkCenterFilter);
		}
		return mWorkCenterFilter;
	}

	/**
	 * Filter: the WorkCenter key is equal to workCenterKey
	 * @param workCenterKey WorkCenter key
	 */
	public WorkCenterHistoryFilter forWorkCenterKeyEqualTo(long workCenterKey) {
		// Compares attribute 5 directly with operator 1. The UDA and UDT methods reach the same
		// attribute through the subfilter instead.
		addSearchBy((short) 5, (short) 1, workCenterKey);
		return this;
	}

	/**
	 * The UDA methods pass operator 1 for equal and 10 for containing, with index 0 to 4, through
	 * forUda into the subfilter. For example, forUda2Containing("x") becomes
	 * getWorkCenterFilter().forUda(10, "x", 2).
	 */
	public WorkCenterHistoryFilter forUda0EqualTo(String value) {
		forUda((short) 1, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}
	public WorkCenterHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}
	public WorkCenterHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public WorkCenterHistoryFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}
	public WorkCenterHistoryFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}
	public WorkCenterHistoryFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	/**
	 * The UDT methods use operators 6 and 5 for full-time bounds and 15 and 14 for time-of-day
	 * bounds, on indexes 0 to 2, matching WorkCenterFilter.
	 */
	public WorkCenterHistoryFilter forUdt0GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUdt0LessThan(Time value) {
		forUdt((short) 5, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 0);
		return this;
	}
	public WorkCenterHistoryFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUdt1LessThan(Time value) {
		forUdt((short) 5, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 1);
		return this;
	}
	public WorkCenterHistoryFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 2);
		return this;
	}
	public WorkCenterHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 2);
		return this;
	}
	public WorkCenterHistoryFilter forUdt2LessThan(Time value) {
		forUdt((short) 5, value, 2);
		return this;
	}
	public WorkCenterHistoryFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 2);
		return this;
	}

	/**
	 * Not implemented -- throws runtime exception
	 */
	public WorkCenterHistoryFilter orderByUda(int index, boolean ascending) {
		// These attributes exist only in the subfilter, so ordering by them is refused. cantDo
		// always throws, so the return is never reached.
		cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
		return this;
	}
	/**
	 * Not implemented -- throws runtime exception
	 */
	public WorkCenterHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
		return this;
	}

	/**
	 * Passes call on to WorkCenterFilter
	 */
	private void forUda(short comparisonOperator, String value, int index)
	{ getWorkCenterFilter().forUda(comparisonOperator, value, index); }
	/**
	 * Passes call on to WorkCenterFilter
	 */
	private void forUdt(short comparisonOperator, Time value, int index)
	{ getWorkCenterFilter().forUdt(comparisonOperator, value, index); }

	private static void cantDo(String condition, String explanation) {
		// The message joins both parts, for example "Cannot order by a subfilter criterion:
		// filter = ResourceHistoryFilter, subfilter = WorkCenterFilter".
		throw new RuntimeException("Cannot " + condition + ":  " + explanation);
	}
}
