/*
 * Queue history filter for units that adds unit criteria through one nested UnitFilter, which is
 * created on first use and registered as a sub-filter constraint. Each for* method forwards to the
 * same-named UnitFilter method and returns this for chaining, while every orderBy* method throws,
 * so ordering on the nested filter's fields is refused. setInnerData rebuilds the nested filter
 * from loaded data, reset drops it, and duplicate deep copies it into the copy.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class UnitQueueHistoryFilter extends TrackedQueueHistoryFilter
{
    /**
     * Nested unit filter; null until first needed, and cleared by reset and setInnerData.
     */
    private UnitFilter mUnitFilter = null;

    public UnitQueueHistoryFilter(Server server) {
        // The base filter is told the tracked type is Unit; getTrackableManager supplies the
        // matching unit manager.
        super(Unit.class, server);
    }

    protected TrackableManager getTrackableManager() {
        return getServer().getUnitManager();
    }
    
    /**
     * The base duplicate does not carry the nested unit filter, so its data is deep copied into
     * the copy's own nested filter, keeping the two filters independent. Copy errors are rethrown
     * as AlleviaException.
     */
    public Filter duplicate() throws AlleviaException
    {
    	UnitQueueHistoryFilter result = (UnitQueueHistoryFilter) super.duplicate();
    	try
    	{
    		// Calling getUnitFilter on the copy creates and registers the copy's own nested filter
    		// before the deep-copied data is loaded into it; when this filter has no nested
    		// filter, the copy gets none.
    		if(mUnitFilter != null) result.getUnitFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(mUnitFilter.getInnerData()));
    	}
    	catch (Exception ex)
    	{
    		throw ErrorHandling.createAlleviaException(this, ex);
    	}
    	return result;
    }
    
    protected void setInnerData(DFilter filter)
    {
        super.setInnerData(filter);
        // Looks for a constraint under the codes that getUnitFilter registers with, plus 47.
        FilterSearchConstraint unitFilter = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 47);
        if(unitFilter != null)
        {
            DSubFilter subFilter = (DSubFilter) unitFilter.getSubFilter().getInnerData();
            // Removing the loaded constraint and clearing the field lets getUnitFilter create and
            // register a fresh UnitFilter, into which the saved sub-filter data is copied, so the
            // field and the registered constraint refer to the same object.
            removeSearchBy(unitFilter);
            mUnitFilter = null;
            getUnitFilter().copyFrom(subFilter);
        }
    }
    
    public void reset()
    {
        super.reset();
        // Clearing the field makes the next criterion call build and register a new nested filter.
        mUnitFilter = null;
    }
    
    private UnitFilter getUnitFilter()
    {
        if(mUnitFilter == null)
        {
            mUnitFilter = new UnitFilter(getServer());
            // The nested filter uses this filter's server and object source, and is added as a
            // constraint only when it is created.
            mUnitFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 5,
                        (short) 2,
                        (short) 2,
                        mUnitFilter);
        }
        return mUnitFilter;
    }


	/**
	 * Each criterion below adds to the one shared nested UnitFilter, so criteria from several
	 * calls accumulate on that filter.
	 */
	public UnitQueueHistoryFilter forPartNumberEqualTo(String partNumber)
	{
		getUnitFilter().forPartNumberEqualTo(partNumber);
		return this;
	}
	
	public UnitQueueHistoryFilter forPartNumberStartingWith(String partNumber)
	{
		
		getUnitFilter().forPartNumberStartingWith(partNumber);
		return this;

	}
	
	public UnitQueueHistoryFilter forUnitKeyEqualTo(long unitKey)
	{

		getUnitFilter().forUnitKeyEqualTo(unitKey);
		return this;
	}

	/**
	 * The Uda0 to Uda9 equality and containment methods forward the value unchanged; the index is
	 * fixed by the method name.
	 */
	public UnitQueueHistoryFilter forUda0EqualTo(String value)
	{
		getUnitFilter().forUda0EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda1EqualTo(String value)
	{
		getUnitFilter().forUda1EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda2EqualTo(String value)
	{
		getUnitFilter().forUda2EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda3EqualTo(String value)
	{
		getUnitFilter().forUda3EqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda4EqualTo(String value)
	{
		getUnitFilter().forUda4EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda5EqualTo(String value)
	{
		getUnitFilter().forUda5EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda6EqualTo(String value)
	{
		getUnitFilter().forUda6EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda7EqualTo(String value)
	{
		getUnitFilter().forUda7EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda8EqualTo(String value)
	{
		getUnitFilter().forUda8EqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUda9EqualTo(String value)
	{
		getUnitFilter().forUda9EqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda0Containing(String value)
	{
		getUnitFilter().forUda0Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda1Containing(String value)
	{
		getUnitFilter().forUda1Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda2Containing(String value)
	{
		getUnitFilter().forUda2Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda3Containing(String value)
	{
		getUnitFilter().forUda3Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda4Containing(String value)
	{
		getUnitFilter().forUda4Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda5Containing(String value)
	{
		getUnitFilter().forUda5Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda6Containing(String value)
	{
		getUnitFilter().forUda6Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda7Containing(String value)
	{
		getUnitFilter().forUda7Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda8Containing(String value)
	{
		getUnitFilter().forUda8Containing(value);
		return this;
	}

	public UnitQueueHistoryFilter forUda9Containing(String value)
	{
		getUnitFilter().forUda9Containing(value);
		return this;
	}

	/**
	 * The Udt methods for indexes 0 to 2 each have plain and time-of-day variants, and all of them
	 * forward the value unchanged.
	 */
	public UnitQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt0GreaterThanOrEqualTo(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt0LessThan(Time value)
	{
		getUnitFilter().forUdt0LessThan(value);
		return this;
	}
	
	public UnitQueueHistoryFilter forUdt0TimeOfDayLessThan(Time value)
	{
		getUnitFilter().forUdt0TimeOfDayLessThan(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt1GreaterThanOrEqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt1LessThan(Time value)
	{
		getUnitFilter().forUdt1LessThan(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt1TimeOfDayLessThan(Time value)
	{
		getUnitFilter().forUdt1TimeOfDayLessThan(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt2GreaterThanOrEqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value)
	{
		getUnitFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt2LessThan(Time value)
	{
		getUnitFilter().forUdt2LessThan(value);
		return this;
	}

	public UnitQueueHistoryFilter forUdt2TimeOfDayLessThan(Time value)
	{
		getUnitFilter().forUdt2TimeOfDayLessThan(value);
		return this;
	}
    
    public UnitQueueHistoryFilter orderByPartNumber(boolean ascending)
    {
    	// cantDo always throws a RuntimeException, so this return is never reached and the caller
    	// gets the exception on the first call.
    	cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
        return this;
    }    
    
    public UnitQueueHistoryFilter orderByUda(int index, boolean ascending)
    {
    	cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
        return this;
    }
    
    public UnitQueueHistoryFilter orderByUdt(int index, boolean ascending)
    {
    	cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
        return this;
    }
    
    /**
     * Builds the message from "Cannot", the reason, a colon and the filter and sub-filter names,
     * then throws it unchecked.
     */
    private void cantDo(String whatReason, String which)
    {
    	throw new RuntimeException("Cannot " + whatReason + ":  " + which);
    }
}
