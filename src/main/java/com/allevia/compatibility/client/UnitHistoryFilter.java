/*
 * Builds history queries for units by sending unit-level criteria into a nested UnitFilter, which
 * is attached to this filter as one sub filter search constraint. The nested filter is created
 * lazily on the first unit criterion and cached in mUnitFilter. setInnerData does the reverse when
 * loading a DFilter: it pulls that constraint back out into a fresh UnitFilter. duplicate,
 * setInnerData and reset keep the cache in step with the data, and every ordering by a unit field
 * is refused with a RuntimeException.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class UnitHistoryFilter extends TrackedObjectHistoryFilter {
	/**
	 * Stays null until a unit criterion is added or stored data containing the sub filter is
	 * loaded. reset sets it back to null.
	 */
	private UnitFilter mUnitFilter = null;

	public UnitHistoryFilter(Server server) {
		super(Unit.class, server);
	}

	@Override
	protected TrackableManager getTrackableManager() {
		return this.getServer().getUnitManager();
	}

	public Filter duplicate() throws AlleviaException {
		UnitHistoryFilter copy = (UnitHistoryFilter) super.duplicate();

		try {
			if (mUnitFilter != null) {
				// getUnitFilter on the copy attaches the copy's own sub filter constraint. Its
				// data is then replaced by a DataObjectCopier.deepCopy of this filter's unit
				// filter data, instead of being given the same DFilter object.
				copy.getUnitFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(mUnitFilter.getInnerData()));
			}
			return copy;
		} catch (Exception e) {
			// Any exception from the copy step is wrapped by ErrorHandling.createAlleviaException
			// and rethrown.
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}
	
	protected void setInnerData(DFilter innerFilter) {
		super.setInnerData(innerFilter);
		
		// see if this filter contains the sub filter search that backs the inner unit filter.
		FilterSearchConstraint mockSearch = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 47);
		if (mockSearch != null) {
			// if so, remove that constraint from the search by collection and copy it into the unit filter
			DSubFilter unitSubFilter = (DSubFilter) mockSearch.getSubFilter().getInnerData();
			
			// The constraint is removed first, because getUnitFilter below adds a fresh one once
			// mUnitFilter is cleared.
			removeSearchBy(mockSearch);
			
			// Clearing the cache forces getUnitFilter to build and attach a new UnitFilter, which
			// then takes its criteria from the extracted sub filter data.
			this.mUnitFilter = null;
			this.getUnitFilter().copyFrom(unitSubFilter);
		}
	}
	
	public void reset() {
		super.reset();
		// The cached UnitFilter is dropped, so the next unit criterion creates and attaches a new
		// one instead of writing into the old sub filter.
		this.mUnitFilter = null;
	}

	private UnitFilter getUnitFilter() {
		if (mUnitFilter == null) {
			mUnitFilter = new UnitFilter(getServer());
			mUnitFilter.setObjectSource(getObjectSource());
			// The new filter gets this filter's object source and is registered once, on first
			// use. Later criteria all go into this same instance.
			addSearchBy((short) 5, (short) 2, (short) 2, mUnitFilter);
		}
		return mUnitFilter;
	}

	public UnitHistoryFilter forPartNumberEqualTo(String value) {
		getUnitFilter().forPartNumberEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forPartNumberStartingWith(String value) {
		getUnitFilter().forPartNumberStartingWith(value);
		return this;
	}

	public UnitHistoryFilter forUnitKeyEqualTo(long unitKey) {
		getUnitFilter().forUnitKeyEqualTo(unitKey);
		return this;
	}

	public UnitHistoryFilter forUda0EqualTo(String value) {
		getUnitFilter().forUda0EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda1EqualTo(String value) {
		getUnitFilter().forUda1EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda2EqualTo(String value) {
		getUnitFilter().forUda2EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda3EqualTo(String value) {
		getUnitFilter().forUda3EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda4EqualTo(String value) {
		getUnitFilter().forUda4EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda5EqualTo(String value) {
		getUnitFilter().forUda5EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda6EqualTo(String value) {
		getUnitFilter().forUda6EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda7EqualTo(String value) {
		getUnitFilter().forUda7EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda8EqualTo(String value) {
		getUnitFilter().forUda8EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda9EqualTo(String value) {
		getUnitFilter().forUda9EqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUda0Containing(String value) {
		getUnitFilter().forUda0Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda1Containing(String value) {
		getUnitFilter().forUda1Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda2Containing(String value) {
		getUnitFilter().forUda2Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda3Containing(String value) {
		getUnitFilter().forUda3Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda4Containing(String value) {
		getUnitFilter().forUda4Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda5Containing(String value) {
		getUnitFilter().forUda5Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda6Containing(String value) {
		getUnitFilter().forUda6Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda7Containing(String value) {
		getUnitFilter().forUda7Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda8Containing(String value) {
		getUnitFilter().forUda8Containing(value);
		return this;
	}

	public UnitHistoryFilter forUda9Containing(String value) {
		getUnitFilter().forUda9Containing(value);
		return this;
	}

	public UnitHistoryFilter forUdt0GreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt0GreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt0LessThan(Time value) {
		getUnitFilter().forUdt0LessThan(value);
		return this;
	}

	public UnitHistoryFilter forUdt0TimeOfDayLessThan(Time value) {
		getUnitFilter().forUdt0TimeOfDayLessThan(value);
		return this;
	}

	public UnitHistoryFilter forUdt1GreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt1GreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt1LessThan(Time value) {
		getUnitFilter().forUdt1LessThan(value);
		return this;
	}

	public UnitHistoryFilter forUdt1TimeOfDayLessThan(Time value) {
		getUnitFilter().forUdt1TimeOfDayLessThan(value);
		return this;
	}

	public UnitHistoryFilter forUdt2GreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt2GreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		getUnitFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitHistoryFilter forUdt2LessThan(Time value) {
		getUnitFilter().forUdt2LessThan(value);
		return this;
	}

	public UnitHistoryFilter forUdt2TimeOfDayLessThan(Time value) {
		getUnitFilter().forUdt2TimeOfDayLessThan(value);
		return this;
	}

	public UnitHistoryFilter orderByPartNumber(boolean sortAscending) {
		// cantDo always throws, so the return below is never reached. The same applies to
		// orderByUda and orderByUdt.
		cantDo("order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
		return this;
	}

	public UnitHistoryFilter orderByUda(int udaIndex, boolean sortAscending) {
		cantDo("order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
		return this;
	}

	public UnitHistoryFilter orderByUdt(int udtIndex, boolean sortAscending) {
		cantDo("order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
		return this;
	}

	private static void cantDo(String operation, String reason) {
		throw new RuntimeException("Cannot " + operation + ":  " + reason);
	}
}
