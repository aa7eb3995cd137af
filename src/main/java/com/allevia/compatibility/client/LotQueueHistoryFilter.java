/*
 * Limits a tracked-object queue-history filter to lots by keeping a LotFilter as a nested
 * sub-filter search constraint. Lot criteria calls go to that LotFilter and return this for
 * chaining. getLotFilter builds and registers the LotFilter on first use, and reset forgets it.
 * When data is loaded, setInnerData removes a matching stored sub-filter constraint and rebuilds
 * the LotFilter from its data. duplicate gives the copy a deep copy of that data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class LotQueueHistoryFilter extends TrackedQueueHistoryFilter
{
    /**
     * Holds every lot criterion for this filter. It stays null until a lot criterion is first set,
     * after reset, and briefly inside setInnerData.
     */
    private LotFilter lotFilter = null;

    public LotQueueHistoryFilter(Server server)
    {
        super(Lot.class, server);
    }

    protected TrackableManager getTrackableManager()
    {
        return getServer().getLotManager();
    }

    /**
     * This assumes super.duplicate returns a LotQueueHistoryFilter. If no lot criteria were ever
     * set here, the copy is returned just as the superclass produced it.
     */
    public Filter duplicate() throws AlleviaException
    {
        LotQueueHistoryFilter theCopy = (LotQueueHistoryFilter)super.duplicate();

        try
        {
            if(lotFilter != null)
            {
                // Deep copy so both filters never share one inner DFilter; copy failures come back
                // as a AlleviaException.
                theCopy.getLotFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(lotFilter.getInnerData()));
            }

            return theCopy;
        }
        catch(Exception e)
        {
            // Exceptions thrown inside the try, such as a failed cast of the copied data to
            // DFilter, are wrapped with this filter as the source. The cast of the super.duplicate
            // result comes before the try and is not wrapped.
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    /**
     * When stored filter data arrives, a lot sub-filter saved as a plain search constraint is
     * turned back into lotFilter, so the lot criteria methods keep writing into one nested filter.
     */
    protected void setInnerData(DFilter filter)
    {
        super.setInnerData(filter);

        // The first three codes match those that getLotFilter gives addSearchBy, so this finds a
        // constraint of the kind getLotFilter adds.
        FilterSearchConstraint constraint = getSearchBySubFilter((short)5, (short)2, (short)2, (short)19);

        if(constraint != null)
        {
            // The sub-filter data is captured before removeSearchBy. The rebuilt LotFilter gets
            // its content from this data alone.
            DSubFilter subFilter = (DSubFilter)constraint.getSubFilter().getInnerData();

            removeSearchBy(constraint);

            // Setting the field to null forces getLotFilter to create and register a fresh
            // LotFilter, which takes the place of the removed constraint. An existing lotFilter
            // would not be registered again, so its criteria would drop out of the search
            // constraints.
            lotFilter = null;
            getLotFilter().copyFrom(subFilter);
        }
    }

    public void reset()
    {
        super.reset();
        // Once the superclass has reset, the next lot criterion goes through getLotFilter again
        // and starts from an empty LotFilter.
        lotFilter = null;
    }

    /**
     * Every lot criterion passes through here. The first call creates the LotFilter, copies this
     * filter's object source onto it and adds it once with addSearchBy. Later calls return the
     * same object until reset or setInnerData nulls the field.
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
     * When called on a new filter, any lot criterion, this one included, also puts the lot
     * sub-filter into the search, because getLotFilter finds the field null.
     */
    public LotQueueHistoryFilter forPartNumberEqualTo(String partNumber)
    {
        getLotFilter().forPartNumberEqualTo(partNumber);
        return this;
    }

    public LotQueueHistoryFilter forPartNumberStartingWith(String partNumber)
    {
        getLotFilter().forPartNumberStartingWith(partNumber);
        return this;
    }

    public LotQueueHistoryFilter orderByPartNumber(boolean isAscending)
    {
        return this;
    }

    /**
     * The lot key is kept on the nested LotFilter rather than among this filter's own constraints.
     */
    public LotQueueHistoryFilter forLotKeyEqualTo(long lotKey)
    {
        getLotFilter().forLotKeyEqualTo(lotKey);
        return this;
    }

    /**
     * The positive type methods and the Not forms from forLotTypeNotBulk onwards all set state on
     * one LotFilter, which decides how repeated type calls combine.
     */
    public LotQueueHistoryFilter forLotTypeBulk()
    {
        getLotFilter().forLotTypeBulk();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeFlow()
    {
        getLotFilter().forLotTypeFlow();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNormal()
    {
        getLotFilter().forLotTypeNormal();
        return this;
    }

    public LotQueueHistoryFilter forLotTypePartial()
    {
        getLotFilter().forLotTypePartial();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeSerialized()
    {
        getLotFilter().forLotTypeSerialized();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeUnserialized()
    {
        getLotFilter().forLotTypeUnserialized();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotBulk()
    {
        getLotFilter().forLotTypeNotBulk();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotFlow()
    {
        getLotFilter().forLotTypeNotFlow();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotNormal()
    {
        getLotFilter().forLotTypeNotNormal();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotPartial()
    {
        getLotFilter().forLotTypeNotPartial();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotSerialized()
    {
        getLotFilter().forLotTypeNotSerialized();
        return this;
    }

    public LotQueueHistoryFilter forLotTypeNotUnserialized()
    {
        getLotFilter().forLotTypeNotUnserialized();
        return this;
    }

    /**
     * The EqualTo methods for indexes 0 through 9 hand the value over unchanged. The Containing
     * methods from forUda0Containing follow the same pattern.
     */
    public LotQueueHistoryFilter forUda0EqualTo(String value)
    {
        getLotFilter().forUda0EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda1EqualTo(String value)
    {
        getLotFilter().forUda1EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda2EqualTo(String value)
    {
        getLotFilter().forUda2EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda3EqualTo(String value)
    {
        getLotFilter().forUda3EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda4EqualTo(String value)
    {
        getLotFilter().forUda4EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda5EqualTo(String value)
    {
        getLotFilter().forUda5EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda6EqualTo(String value)
    {
        getLotFilter().forUda6EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda7EqualTo(String value)
    {
        getLotFilter().forUda7EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda8EqualTo(String value)
    {
        getLotFilter().forUda8EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda9EqualTo(String value)
    {
        getLotFilter().forUda9EqualTo(value);
        return this;
    }

    public LotQueueHistoryFilter forUda0Containing(String value)
    {
        getLotFilter().forUda0Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda1Containing(String value)
    {
        getLotFilter().forUda1Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda2Containing(String value)
    {
        getLotFilter().forUda2Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda3Containing(String value)
    {
        getLotFilter().forUda3Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda4Containing(String value)
    {
        getLotFilter().forUda4Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda5Containing(String value)
    {
        getLotFilter().forUda5Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda6Containing(String value)
    {
        getLotFilter().forUda6Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda7Containing(String value)
    {
        getLotFilter().forUda7Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda8Containing(String value)
    {
        getLotFilter().forUda8Containing(value);
        return this;
    }

    public LotQueueHistoryFilter forUda9Containing(String value)
    {
        getLotFilter().forUda9Containing(value);
        return this;
    }

    /**
     * Udt indexes 0, 1 and 2 each get four Time bounds, GreaterThanOrEqualTo and LessThan plus a
     * TimeOfDay form of each, passed to the LotFilter as given.
     */
    public LotQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt0GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt0LessThan(Time t1)
    {
        getLotFilter().forUdt0LessThan(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt0TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt0TimeOfDayLessThan(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt1GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt1LessThan(Time t1)
    {
        getLotFilter().forUdt1LessThan(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt1TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt1TimeOfDayLessThan(t1);
        return this;
    }

    /**
     * Index 2 is the highest Udt index offered here.
     */
    public LotQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt2GreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time t1)
    {
        getLotFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt2LessThan(Time t1)
    {
        getLotFilter().forUdt2LessThan(t1);
        return this;
    }

    public LotQueueHistoryFilter forUdt2TimeOfDayLessThan(Time t1)
    {
        getLotFilter().forUdt2TimeOfDayLessThan(t1);
        return this;
    }

    public LotQueueHistoryFilter orderByUda(int index, boolean isAscending)
    {
        return this;
    }

    public LotQueueHistoryFilter orderByUdt(int index, boolean isAscending)
    {
        return this;
    }
}
