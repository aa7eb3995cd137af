/*
 * Limits a tracked-object history filter to lots by nesting a LotFilter inside it as a sub-filter
 * search constraint. Every lot criterion method forwards to that LotFilter and returns this, so
 * calls can be chained. getLotFilter creates and registers the LotFilter on first use, and reset
 * discards it. When filter data is loaded, setInnerData does the reverse: it pulls a matching
 * sub-filter constraint out of the data and rebuilds the LotFilter from it. duplicate deep-copies
 * the LotFilter's data into the copy.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class LotHistoryFilter extends TrackedObjectHistoryFilter
{
    /**
     * Nested filter that holds every lot criterion. It is null until the first lot criterion is
     * set, after reset, and briefly while setInnerData rebuilds it.
     */
    private LotFilter lotFilter = null;

    public LotHistoryFilter(Server server)
    {
        super(Lot.class, server);
    }

    protected TrackableManager getTrackableManager()
    {
        return getServer().getLotManager();
    }

    /**
     * This relies on super.duplicate returning a LotHistoryFilter. When this filter has no lot
     * sub-filter, the copy is returned just as the superclass built it.
     */
    public Filter duplicate() throws AlleviaException
    {
        LotHistoryFilter theCopy = (LotHistoryFilter)super.duplicate();

        try
        {
            if(lotFilter != null)
            {
                // Deep copy so the two filters never share one inner DFilter; any failure in the
                // copy comes back as a AlleviaException.
                theCopy.getLotFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(lotFilter.getInnerData()));
            }

            return theCopy;
        }
        catch(Exception e)
        {
            // Any exception from the copy step is wrapped with this filter as its source,
            // including a failed cast of the copied data to DFilter. The cast of super.duplicate's
            // result sits outside the try and is not wrapped.
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    /**
     * Runs when filter data is loaded into this object. A lot sub-filter stored as an ordinary
     * search constraint is lifted back into lotFilter, so later lot criteria keep adding to the
     * same nested filter.
     */
    protected void setInnerData(DFilter filter)
    {
        super.setInnerData(filter);

        // The first three codes are the ones getLotFilter passes to addSearchBy, so this looks for
        // the kind of constraint getLotFilter registers.
        FilterSearchConstraint constraint = getSearchBySubFilter((short)5, (short)2, (short)2, (short)19);

        if(constraint != null)
        {
            // The sub-filter's data is read before the constraint is removed, and it is the only
            // thing carried over into the rebuilt LotFilter.
            DSubFilter subFilter = (DSubFilter)constraint.getSubFilter().getInnerData();

            removeSearchBy(constraint);

            // Clearing the field first makes getLotFilter build a new LotFilter and register it
            // with addSearchBy, which replaces the removed constraint. If an older lotFilter were
            // kept, that registration would be skipped and its criteria would no longer be among
            // the search constraints.
            lotFilter = null;
            getLotFilter().copyFrom(subFilter);
        }
    }

    public void reset()
    {
        super.reset();
        // Dropping the cached LotFilter after super.reset means the next lot criterion starts from
        // a new, empty LotFilter built by getLotFilter.
        lotFilter = null;
    }

    /**
     * Lazy accessor that every lot criterion goes through. On first use it creates the LotFilter,
     * passes it this filter's object source and registers it once as a search constraint. Later
     * calls return that same instance until reset or setInnerData clears the field.
     */
    private LotFilter getLotFilter()
    {
        if(lotFilter == null)
        {
            lotFilter = new LotFilter(getServer());
            lotFilter.setObjectSource(getObjectSource());

            addSearchBy((short)5, (short)2, (short)2, lotFilter);
        }

        return lotFilter;
    }

    /**
     * The first lot criterion called on a fresh filter also adds the lot sub-filter to the search,
     * because it reaches getLotFilter while the field is null.
     */
    public LotHistoryFilter forPartNumberEqualTo(String partNumber)
    {
        getLotFilter().forPartNumberEqualTo(partNumber);
        return this;
    }

    public LotHistoryFilter forPartNumberStartingWith(String partNumber)
    {
        getLotFilter().forPartNumberStartingWith(partNumber);
        return this;
    }

    public LotHistoryFilter orderByPartNumber(boolean isAscending)
    {
        return this;
    }

    /**
     * The key is stored on the nested LotFilter, not among this filter's own constraints.
     */
    public LotHistoryFilter forLotKeyEqualTo(long lotKey)
    {
        getLotFilter().forLotKeyEqualTo(lotKey);
        return this;
    }

    /**
     * The positive lot type methods, and the Not forms from forLotTypeNotBulk on, all write to the
     * same LotFilter. How several type calls combine is decided there.
     */
    public LotHistoryFilter forLotTypeBulk()
    {
        getLotFilter().forLotTypeBulk();
        return this;
    }

    public LotHistoryFilter forLotTypeFlow()
    {
        getLotFilter().forLotTypeFlow();
        return this;
    }

    public LotHistoryFilter forLotTypeNormal()
    {
        getLotFilter().forLotTypeNormal();
        return this;
    }

    public LotHistoryFilter forLotTypePartial()
    {
        getLotFilter().forLotTypePartial();
        return this;
    }

    public LotHistoryFilter forLotTypeSerialized()
    {
        getLotFilter().forLotTypeSerialized();
        return this;
    }

    public LotHistoryFilter forLotTypeUnserialized()
    {
        getLotFilter().forLotTypeUnserialized();
        return this;
    }

    public LotHistoryFilter forLotTypeNotBulk()
    {
        getLotFilter().forLotTypeNotBulk();
        return this;
    }

    public LotHistoryFilter forLotTypeNotFlow()
    {
        getLotFilter().forLotTypeNotFlow();
        return this;
    }

    public LotHistoryFilter forLotTypeNotNormal()
    {
        getLotFilter().forLotTypeNotNormal();
        return this;
    }

    public LotHistoryFilter forLotTypeNotPartial()
    {
        getLotFilter().forLotTypeNotPartial();
        return this;
    }

    public LotHistoryFilter forLotTypeNotSerialized()
    {
        getLotFilter().forLotTypeNotSerialized();
        return this;
    }

    public LotHistoryFilter forLotTypeNotUnserialized()
    {
        getLotFilter().forLotTypeNotUnserialized();
        return this;
    }

    /**
     * The EqualTo methods for indexes 0 to 9 pass the value through unchanged, and the Containing
     * set that starts at forUda0Containing works the same way.
     */
    public LotHistoryFilter forUda0EqualTo(String value)
    {
        getLotFilter().forUda0EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda1EqualTo(String value)
    {
        getLotFilter().forUda1EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda2EqualTo(String value)
    {
        getLotFilter().forUda2EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda3EqualTo(String value)
    {
        getLotFilter().forUda3EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda4EqualTo(String value)
    {
        getLotFilter().forUda4EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda5EqualTo(String value)
    {
        getLotFilter().forUda5EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda6EqualTo(String value)
    {
        getLotFilter().forUda6EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda7EqualTo(String value)
    {
        getLotFilter().forUda7EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda8EqualTo(String value)
    {
        getLotFilter().forUda8EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda9EqualTo(String value)
    {
        getLotFilter().forUda9EqualTo(value);
        return this;
    }

    public LotHistoryFilter forUda0Containing(String value)
    {
        getLotFilter().forUda0Containing(value);
        return this;
    }

    public LotHistoryFilter forUda1Containing(String value)
    {
        getLotFilter().forUda1Containing(value);
        return this;
    }

    public LotHistoryFilter forUda2Containing(String value)
    {
        getLotFilter().forUda2Containing(value);
        return this;
    }

    public LotHistoryFilter forUda3Containing(String value)
    {
        getLotFilter().forUda3Containing(value);
        return this;
    }

    public LotHistoryFilter forUda4Containing(String value)
    {
        getLotFilter().forUda4Containing(value);
        return this;
    }

    public LotHistoryFilter forUda5Containing(String value)
    {
        getLotFilter().forUda5Containing(value);
        return this;
    }

    public LotHistoryFilter forUda6Containing(String value)
    {
        getLotFilter().forUda6Containing(value);
        return this;
    }

    public LotHistoryFilter forUda7Containing(String value)
    {
        getLotFilter().forUda7Containing(value);
        return this;
    }

    public LotHistoryFilter forUda8Containing(String value)
    {
        getLotFilter().forUda8Containing(value);
        return this;
    }

    public LotHistoryFilter forUda9Containing(String value)
    {
        getLotFilter().forUda9Containing(value);
        return this;
    }

    /**
     * Each Udt index from 0 to 2 has four Time bounds, GreaterThanOrEqualTo and LessThan plus a
     * TimeOfDay form of each, all forwarded as given.
     */
    public LotHistoryFilter forUdt0GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt0GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt0LessThan(Time t1)
    {
        getLotFilter().forUdt0LessThan(t1);
        return this;
    }

    public LotHistoryFilter forUdt0TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt0TimeOfDayLessThan(t1);
        return this;
    }

    public LotHistoryFilter forUdt1GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt1GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt1LessThan(Time t1)
    {
        getLotFilter().forUdt1LessThan(t1);
        return this;
    }

    public LotHistoryFilter forUdt1TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt1TimeOfDayLessThan(t1);
        return this;
    }

    /**
     * Index 2 is the last Udt index that has bound methods here.
     */
    public LotHistoryFilter forUdt2GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt2GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotHistoryFilter forUdt2LessThan(Time t1)
    {
        getLotFilter().forUdt2LessThan(t1);
        return this;
    }

    public LotHistoryFilter forUdt2TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt2TimeOfDayLessThan(t1);
        return this;
    }

    public LotHistoryFilter orderByUda(int index, boolean isAscending)
    {
        return this;
    }

    public LotHistoryFilter orderByUdt(int index, boolean isAscending)
    {
        return this;
    }
}
