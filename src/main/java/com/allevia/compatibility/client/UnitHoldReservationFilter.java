/*
 * Extends the unit filter with criteria on hold reservations, all of which go into one nested
 * Filter that is created on first use and registered as a sub-filter constraint of this filter.
 * Each for* and orderBy* method adds one condition or ordering to that nested filter and returns
 * this, so calls chain. setInnerData rebuilds the nested filter from loaded filter data, and reset
 * drops it so the next criterion call starts a new one.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

public class UnitHoldReservationFilter extends UnitFilter {
    /**
     * Cached nested filter; null until the first criterion call, and set back to null by reset and
     * by setInnerData before rebuilding.
     */
    Filter holdReservationFilter = null;

    public UnitHoldReservationFilter(Server server_) {
        super(server_);
    }

    protected void setInnerData(DFilter filter) {
        super.setInnerData(filter);
        // Looks for a sub-filter constraint under the same codes that getHoldReservationFilter
        // registers with, plus 59, the code that nested filter is built with.
        FilterSearchConstraint holdReservationFilterSC = getSearchBySubFilter((short) 2, (short) 2, (short) 5, (short) 59);
        if(holdReservationFilterSC != null)
        {
            DSubFilter dHoldReservationFilter = (DSubFilter) holdReservationFilterSC.getSubFilter().getInnerData();
            // The loaded constraint is removed and the field cleared, so getHoldReservationFilter
            // builds and registers a fresh nested filter; the saved sub-filter data is then copied
            // into it, leaving the field and the registered constraint on the same object.
            removeSearchBy(holdReservationFilterSC);
            holdReservationFilter = null;
            getHoldReservationFilter().copyFrom(dHoldReservationFilter);
        }
    }

    public void reset()
    {
        super.reset();
        holdReservationFilter = null;
    }

    private Filter getHoldReservationFilter()
    {
        if(holdReservationFilter == null)
        {
            // The nested filter shares this filter's server and object source, and is registered
            // as a constraint only when it is created.
            holdReservationFilter = new Filter((short) 59, getServer());
            holdReservationFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 5, holdReservationFilter);
        }
        return holdReservationFilter;
    }

    public UnitHoldReservationFilter forHoldReservationQueueKeyEqualTo(long queueKey)
    {
        getHoldReservationFilter().addSearchBy((short) 2, (short) 1, queueKey);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationQueueKeyNotEqualTo(long queueKey)
    {
        getHoldReservationFilter().addSearchBy((short) 2, (short) 3, queueKey);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationQueueNameEqualTo(String queueName)
    {
        // Each call builds a new route queue filter on the name and adds it as a further
        // sub-filter, so two calls add two queue conditions.
        RouteQueueFilter queueFilter = new RouteQueueFilter(getServer());
        queueFilter.addSearchBy((short) 3, (short) 1, queueName);
        getHoldReservationFilter().addSearchBy((short) 2, (short) 2, (short) 2, queueFilter);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationReasonContaining(String reason)
    {
        getHoldReservationFilter().addSearchBy((short) 3, (short) 10, reason);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationReasonEqualTo(String reason)
    {
        getHoldReservationFilter().addSearchBy((short) 3, (short) 1, reason);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationReasonNotEqualTo(String reason)
    {
        getHoldReservationFilter().addSearchBy((short) 3, (short) 3, reason);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationReasonStartingWith(String reason)
    {
        getHoldReservationFilter().addSearchBy((short) 3, (short) 8, reason);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationCreationTimeGreaterThanOrEqualTo(Time creationTime)
    {
        getHoldReservationFilter().addSearchBy((short) 4, (short) 6, creationTime);
        return this;
    }
    
    public UnitHoldReservationFilter forHoldReservationCreationTimeLessThan(Time creationTime)
    {
        getHoldReservationFilter().addSearchBy((short) 4, (short) 5, creationTime);
        return this;
    }
    
    public UnitHoldReservationFilter orderByHoldReservationCreationTime(boolean ordering)
    {
        // true passes order code 1 and false passes 2; each call adds another ordering to the
        // nested filter.
        getHoldReservationFilter().addOrderBy((short) 4, ordering ? (short) 1 : (short) 2);
        return this;
    }
    
    public UnitHoldReservationFilter orderByHoldReservationReason(boolean ordering)
    {
        getHoldReservationFilter().addOrderBy((short) 3, ordering ? (short) 1 : (short) 2);
        return this;
    }
}
