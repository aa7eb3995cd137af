/*
 * Filters equipment history records: the equipment key is matched directly on attribute 5, while
 * every UDA and UDT criterion goes to a lazily created EquipmentFilter attached as a sub filter
 * under the same attribute. setInnerData rebuilds that nested filter from loaded data, duplicate
 * deep-copies its data, and reset drops it. Ordering by UDA or UDT is refused with a
 * RuntimeException, since those criteria live in the sub filter.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ResourceManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * The EquipmentHistoryFilter (which is a generic History Filter) is used to
 * select the EquipmentHistoryObjects.<p>
 *
 * In addition to the general filtering methods offered by the Filter object,
 * this filter allows filtering based on the User Defined Attributes of the
 * underlying Equipment.
 */
public class EquipmentHistoryFilter extends ResourceHistoryFilter
{

    /**
     * The constructor
     *
     */
    public EquipmentHistoryFilter(Server server) {
        super(Equipment.class, server);
    }

    /**
     * getResourceManager
     */
    protected ResourceManager getResourceManager() {
        // Supplies the equipment manager from the server as the resource manager.
        return getServer().getEquipmentManager();
    }

    /**
     * duplicate --- EquipmentHistoryFilter
     *
     */
    public Filter duplicate()
        throws AlleviaException
    {
        // The cast holds because the base duplicate is expected to return the runtime class.
        EquipmentHistoryFilter ehf =
            (EquipmentHistoryFilter)super.duplicate();
        try {
            if(mEquipmentFilter != null) {
                // Deep-copying keeps later changes to the duplicate's equipment criteria from
                // reaching this filter.
                DFilter h = (DFilter)DataObjectCopier.
                    deepCopy(mEquipmentFilter.getInnerData());
                // Goes through the duplicate's getter, which creates and attaches an
                // EquipmentFilter on the duplicate first.
                ehf.getEquipmentFilter().setInnerData(h);
            }
            // The return sits inside the try, so any copy or cast failure becomes a
            // AlleviaException.
            return ehf;
        }
        catch(Exception ex) {
            throw ErrorHandling.createAlleviaException(this, ex);
        }
    }

    /**
     * @param h DFilter
     */
    protected void setInnerData(DFilter h) {

        super.setInnerData(h);

        FilterSearchConstraint c;
        // The first three codes match those getEquipmentFilter uses to attach its sub filter. The
        // raw constraint is removed and the field cleared, so the getter builds a new
        // EquipmentFilter, attaches its own constraint and then copies the saved data into it.
        if((c = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 12)) != null) {
            DSubFilter ef = (DSubFilter)c.getSubFilter().getInnerData();
            removeSearchBy(c);
            mEquipmentFilter = null;
            getEquipmentFilter().copyFrom(ef);
        }

    }

    /**
     * reset --- EquipmentHistoryFilter
     *
     */
    public void reset() {
        super.reset();
        // The next UDA or UDT criterion will build and attach a fresh EquipmentFilter.
        mEquipmentFilter = null;
    }

    /**
     * getEquipmentFilter
     */
    protected EquipmentFilter getEquipmentFilter()
    {
        // Created on first use with this filter's server and object source, and attached once
        // under codes 5, 2, 2.
        if (mEquipmentFilter == null) {
            mEquipmentFilter = new EquipmentFilter(getServer());
            mEquipmentFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 5,
                        (short) 2,
                        (short) 2,
                        mEquipmentFilter);
        }
        return mEquipmentFilter;
    }

    /**
     * forEquipmentKeyEqualTo
     */
    public EquipmentHistoryFilter forEquipmentKeyEqualTo(long l) {
        // Matched on this filter's own attribute 5 with operator 1, without creating the nested
        // EquipmentFilter.
        addSearchBy((short) 5,
                    (short) 1,
                    l);
        return this;
    }

    /**
     * forUda0EqualTo --- EquipmentHistoryFilter
     */
    public EquipmentHistoryFilter forUda0EqualTo(String s) {
        // Every UDA method goes through the private forUda below, so the criterion lands on the
        // nested EquipmentFilter.
        forUda((short) 1, s, 0);
        return this;
    }

    /**
     * forUda1EqualTo --- EquipmentHistoryFilter
     */
    public EquipmentHistoryFilter forUda1EqualTo(String s) {
        forUda((short) 1, s, 1);
        return this;
    }

    /**
     * forUda2EqualTo --- EquipmentHistoryFilter
     */
    public EquipmentHistoryFilter forUda2EqualTo(String s) {
        forUda((short) 1, s, 2);
        return this;
    }

    public EquipmentHistoryFilter forUda3EqualTo(String s) {
        forUda((short) 1, s, 3);
        return this;
    }

    public EquipmentHistoryFilter forUda4EqualTo(String s) {
        forUda((short) 1, s, 4);
        return this;
    }

    public EquipmentHistoryFilter forUda0Containing(String s) {
        forUda((short) 10, s, 0);
        return this;
    }

    public EquipmentHistoryFilter forUda1Containing(String s) {
        forUda((short) 10, s, 1);
        return this;
    }

    public EquipmentHistoryFilter forUda2Containing(String s) {
        forUda((short) 10, s, 2);
        return this;
    }

    public EquipmentHistoryFilter forUda3Containing(String s) {
        forUda((short) 10, s, 3);
        return this;
    }

    public EquipmentHistoryFilter forUda4Containing(String s) {
        forUda((short) 10, s, 4);
        return this;
    }

    public EquipmentHistoryFilter forUdt0GreaterThanOrEqualTo(Time datetime) {
        // Every UDT method goes through the private forUdt below, with operators 6, 15, 5 and 14
        // and indexes 0 to 2.
        forUdt((short) 6, datetime, 0);
        return this;
    }

    public EquipmentHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 0);
        return this;
    }

    public EquipmentHistoryFilter forUdt0LessThan(Time datetime) {
        forUdt((short) 5, datetime, 0);
        return this;
    }

    public EquipmentHistoryFilter forUdt0TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 0);
        return this;
    }

    public EquipmentHistoryFilter forUdt1GreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 6, datetime, 1);
        return this;
    }

    public EquipmentHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 1);
        return this;
    }

    public EquipmentHistoryFilter forUdt1LessThan(Time datetime) {
        forUdt((short) 5, datetime, 1);
        return this;
    }

    public EquipmentHistoryFilter forUdt1TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 1);
        return this;
    }

    public EquipmentHistoryFilter forUdt2GreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 6, datetime, 2);
        return this;
    }

    public EquipmentHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 2);
        return this;
    }

    public EquipmentHistoryFilter forUdt2LessThan(Time datetime) {
        forUdt((short) 5, datetime, 2);
        return this;
    }

    public EquipmentHistoryFilter forUdt2TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 2);
        return this;
    }


    /** orderByUda --- EquipmentHistoryFilter
     */
    public EquipmentHistoryFilter orderByUda(int i, boolean descending) {
        // cantDo always throws, so the return is never reached.
        cantDo("order by a subfilter criterion",
               "filter = ResourceHistoryFilter, subfilter = EquipmentFilter");
        return this;
    }

    public EquipmentHistoryFilter orderByUdt(int i, boolean descending) {
        cantDo("order by a subfilter criterion",
               "filter = ResourceHistoryFilter, subfilter = EquipmentFilter");
        return this;
    }

    private void forUda(short operator, String value, int index)
    {
        // Hands the UDA criterion to the nested filter, which adds its own codes 5 and 12.
        getEquipmentFilter().forUda(operator, value, index);
    }

    private void forUdt(short operator, Time value, int index)
    {
        // Hands the UDT criterion to the nested filter, which adds its own codes 3 and 12.
        getEquipmentFilter().forUdt(operator, value, index);
    }

    private static void cantDo(String operation, String details) {
        // For example cantDo("x", "y") throws with the message "Cannot x:  y", with two spaces
        // after the colon.
        throw new RuntimeException("Cannot " + operation + ":  " + details);
    }

    /**
     * Null until getEquipmentFilter runs; reset clears it, and setInnerData clears it when it
     * finds a saved sub filter.
     */
    private EquipmentFilter mEquipmentFilter;

}
