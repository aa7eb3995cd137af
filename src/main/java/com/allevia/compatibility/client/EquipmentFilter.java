/*
 * Builds equipment queries through chained methods, each adding a search, order or sub filter
 * constraint to the inherited filter state and returning this. Work center and production line
 * criteria live in two lazily created nested filters: the work center filter is attached to this
 * filter as a sub filter constraint, and the production line filter is attached to the work center
 * filter, so asking for the production line filter also creates the work center one. setInnerData
 * rebuilds that nesting from a flat DFilter, duplicate deep-copies the work center filter's data,
 * and reset drops both nested filters so the next getter call builds and attaches fresh ones.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.filtering.IEquipmentFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * The methods on this EquipmentFilter allow you to filter Equipment by
 * name, location, user defined attributes, etc.
 */

public class EquipmentFilter extends ResourceObjectFilter
    implements IEquipmentFilterAttributes
{

    /**
     * Constructor
     *
     */
    public EquipmentFilter(Server server) {
        // The same code 12 is passed as the last argument to the current state, UDA and UDT
        // helpers further down.
        super((short) 12, server);
    }

    /**
     * Moves work center name and production line name constraints into the
     * corresponding sub filters.
     */
    protected void setInnerData(DFilter h) {
        // The attribute 20 constraints are read before removal so that their operators and values
        // survive and can be replayed onto the work center filter in the loop near the end.
        DFilterSearchConstraint wc_cons[] = FilterSupport.getSearchConstraints(h, (short) 20);

        // An empty array leaves h untouched; otherwise h is reassigned to the DFilter returned by
        // the removal.
        if(wc_cons.length > 0)
            h = removeSearchConstraint(h, (short) 20);

        super.setInnerData(h);

        // Read from h after the attribute 20 constraints were removed, so only attribute 21
        // constraints are collected here.
        DFilterSearchConstraint pl_cons[] = FilterSupport.getSearchConstraints(h, (short) 21);

        if(pl_cons.length > 0)
            h = removeSearchConstraint(h, (short) 21);

        // h now lacks both attribute 20 and 21 constraints, so neither reaches the base filter as
        // a plain search.
        super.setInnerData(h);
        // The sub filters built for the old data are attached to its constraints, not to these.
        mWorkCenterEquipmentFilter = null;
        mProductionLineWorkCenterFilter = null;

        FilterSearchConstraint c;
        // The first three codes match those getWorkCenterEquipmentFilter uses when it attaches its
        // sub filter, so this finds a work center sub filter saved in the loaded data. Its data is
        // taken and the raw constraint removed before copying, because the getter attaches its own
        // constraint when it creates the new filter.
        if((c = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 181)) != null) {
            DSubFilter ef = (DSubFilter)c.getSubFilter().getInnerData();
            removeSearchBy(c);
            getWorkCenterEquipmentFilter().copyFrom(ef);
        }

        // Each saved attribute 20 constraint is re-added on the work center filter as attribute 2
        // with its original operator and values; for example two such constraints give two
        // searches there. The first iteration creates the nested filter if it is still null.
        for (DFilterSearchConstraint wc_con : wc_cons) {
            getWorkCenterEquipmentFilter().addSearchBy((short) 2,
                    wc_con.getComparisonOperator(), wc_con.getValues());
        }

        // Same replay for attribute 21 onto the production line filter; creating that filter also
        // creates the work center filter it hangs from.
        for (DFilterSearchConstraint pl_con : pl_cons) {
            getProductionLineWorkCenterFilter().addSearchBy((short) 2,
                    pl_con.getComparisonOperator(), pl_con.getValues());
        }
    }

    /**
     * Besides the base copy, the work center sub filter gets a deep copy of its own data, so
     * editing the duplicate does not change this filter. Any copy failure is rethrown as a
     * AlleviaException.
     */
    public Filter duplicate()
        throws AlleviaException
    {
        // The cast holds because duplicate is expected to return an instance of the runtime class.
        EquipmentFilter ef = (EquipmentFilter)super.duplicate();
        // With no work center filter, the duplicate relies on the base copy alone.
        if(mWorkCenterEquipmentFilter != null) {
            try {
                DFilter h = (DFilter)DataObjectCopier.deepCopy(mWorkCenterEquipmentFilter.getInnerData());
                // Goes through the duplicate's getter, so a work center filter is created and
                // attached on the duplicate if its own field is null.
                ef.getWorkCenterEquipmentFilter().setInnerData(h);
            }
            catch(Exception ex) {
                // Any failure from the copy, the cast or setInnerData is wrapped, so callers only
                // see AlleviaException.
                throw ErrorHandling.createAlleviaException(this, ex);
            }
        }
        return ef;

    }

    public void reset() {
        super.reset();
        // Clearing both fields means the next criterion builds new nested filters and attaches
        // them to the reset state.
        mWorkCenterEquipmentFilter = null;
	mProductionLineWorkCenterFilter = null;
    }

    /**
     * Created on first use with this filter's server and object source, and attached once under
     * codes 2, 2, 3; the field stays set until setInnerData or reset clears it.
     */
    private WorkCenterEquipmentFilter getWorkCenterEquipmentFilter() {
        if(mWorkCenterEquipmentFilter == null) {
            mWorkCenterEquipmentFilter = new WorkCenterEquipmentFilter(getServer());
            mWorkCenterEquipmentFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 3,
                    mWorkCenterEquipmentFilter);
        }
        return mWorkCenterEquipmentFilter;
    }

    /**
     * Constructs a ProductionLineWorkCenterFilter and adds it to a
     * WorkCenterEquipmentFilter.
     *
     */
    private ProductionLineWorkCenterFilter getProductionLineWorkCenterFilter() {
        // Attaching goes to the work center filter rather than this one, so the production line
        // filter sits two levels deep.
        if (mProductionLineWorkCenterFilter == null) {
            mProductionLineWorkCenterFilter = new ProductionLineWorkCenterFilter(getServer());
            mProductionLineWorkCenterFilter.setObjectSource(getObjectSource());
            getWorkCenterEquipmentFilter().addSearchBy((short) 2,
                    (short) 2, (short) 3,
                    mProductionLineWorkCenterFilter);
        }
        return mProductionLineWorkCenterFilter;
    }

    /**
     * Location is matched by key on attribute 22 or by value on attribute 23; orderByLocation
     * sorts on 23.
     */
    public EquipmentFilter forLocationKeyEqualTo(long l) {
        addSearchBy((short) 22, (short) 1, l);
        return this;
    }

    public EquipmentFilter forLocationEqualTo(String s) {
        addSearchBy((short) 23, (short) 1, s);
        return this;
    }

    /**
     * The three name methods share attribute 3 and differ only in the operator code: 8, 1 and 10.
     */
    public EquipmentFilter forNameStartingWith(String s) {
        addSearchBy((short) 3, (short) 8, s);
        return this;
    }

    public EquipmentFilter forNameEqualWith(String s) {
        addSearchBy((short) 3, (short) 1, s);
        return this;
    }

    public EquipmentFilter forNameContaining(String s) {
        addSearchBy((short) 3, (short) 10, s);
        return this;
    }

    public EquipmentFilter forSiteIdEqualTo(String siteId) {
        addSearchSiteIdBy((short) 1, siteId);
        return this;
    }

    /**
     * Site id goes through the inherited addSearchSiteIdBy, while site number is a plain search on
     * attribute 4.
     */
    public EquipmentFilter forSiteNumberEqualTo(int siteNumber) {
        addSearchBy((short) 4,(short) 1,siteNumber);
        return this;
    }

    public EquipmentFilter forWorkCenterKeyEqualTo(long l) {
        // Adds the criterion to the nested work center filter, not to this filter's own
        // constraints.
        getWorkCenterEquipmentFilter().forWorkCenterKeyEqualTo(l);
        return this;
    }

    public EquipmentFilter forProductionLineKeyEqualTo(long l) {
        // Adds the criterion two levels down, on the production line filter inside the work center
        // filter.
        getProductionLineWorkCenterFilter().forProductionLineKeyEqualTo(l);
        return this;
    }

    public EquipmentFilter forToolEqualTo(boolean flag) {
        addSearchBy((short) 19, (short) 1, flag);
        return this;
    }

    public EquipmentFilter forCurrentStateStartingWith(String s, String s1) {
        // Every current state method passes 2 and 12 to an inherited helper; the two-string forms
        // pass their extra first string through to it.
        _forCurrentStateStartingWith((short) 2, s, s1, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateEqualTo(String s, String s1) {
        _forCurrentStateEqualTo((short) 2, s, s1, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateContaining(String s, String s1) {
        _forCurrentStateContaining((short) 2, s, s1, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateNotEqualTo(String s, String s1) {
        _forCurrentStateNotEqualTo((short) 2, s, s1, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateIn(String s, String as[]) {
        _forCurrentStateIn((short) 2, s, as, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateNotEqualTo(String s) {
        _forCurrentStateNotEqualTo((short) 2, s, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateIn(String as[]) {
        _forCurrentStateIn((short) 2, as, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateStartingWith(String s) {
        _forCurrentStateStartingWith((short) 2, s, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateEqualTo(String s) {
        _forCurrentStateEqualTo((short) 2, s, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateContaining(String s) {
        _forCurrentStateContaining((short) 2, s, (short) 12);
        return this;
    }

    public EquipmentFilter forUda0EqualTo(String s) {
        // The UDA methods pass operator 1 or 10 and an index from 0 to 4 to forUda below, which
        // adds the remaining codes.
        forUda((short) 1, s, 0);
        return this;
    }

    public EquipmentFilter forUda1EqualTo(String s) {
        forUda((short) 1, s, 1);
        return this;
    }

    public EquipmentFilter forUda2EqualTo(String s) {
        forUda((short) 1, s, 2);
        return this;
    }

    public EquipmentFilter forUda3EqualTo(String s) {
        forUda((short) 1, s, 3);
        return this;
    }

    public EquipmentFilter forUda4EqualTo(String s) {
        forUda((short) 1, s, 4);
        return this;
    }

    public EquipmentFilter forUda0Containing(String s) {
        forUda((short) 10, s, 0);
        return this;
    }

    public EquipmentFilter forUda1Containing(String s) {
        forUda((short) 10, s, 1);
        return this;
    }

    public EquipmentFilter forUda2Containing(String s) {
        forUda((short) 10, s, 2);
        return this;
    }

    public EquipmentFilter forUda3Containing(String s) {
        forUda((short) 10, s, 3);
        return this;
    }

    public EquipmentFilter forUda4Containing(String s) {
        forUda((short) 10, s, 4);
        return this;
    }

    public EquipmentFilter forCreationTimeGreaterThanOrEqualTo(Time datetime) {
        // Creation time criteria all use attribute 7, with operator codes 6, 15, 5 and 14.
        addSearchBy((short) 7, (short) 6, datetime);
        return this;
    }

    public EquipmentFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time datetime) {
        addSearchBy((short) 7, (short) 15, datetime);
        return this;
    }

    public EquipmentFilter forCreationTimeLessThan(Time datetime) {
        addSearchBy((short) 7, (short) 5, datetime);
        return this;
    }

    public EquipmentFilter forCreationTimeOfDayLessThan(Time datetime) {
        addSearchBy((short) 7, (short) 14, datetime);
        return this;
    }

    public EquipmentFilter forUdt0GreaterThanOrEqualTo(Time datetime) {
        // The UDT methods cover indexes 0 to 2 with operators 6, 15, 5 and 14 and go through
        // forUdt below.
        forUdt((short) 6, datetime, 0);
        return this;
    }

    public EquipmentFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 0);
        return this;
    }

    public EquipmentFilter forUdt0LessThan(Time datetime) {
        forUdt((short) 5, datetime, 0);
        return this;
    }

    public EquipmentFilter forUdt0TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 0);
        return this;
    }

    public EquipmentFilter forUdt1GreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 6, datetime, 1);
        return this;
    }

    public EquipmentFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 1);
        return this;
    }

    public EquipmentFilter forUdt1LessThan(Time datetime) {
        forUdt((short) 5, datetime, 1);
        return this;
    }

    public EquipmentFilter forUdt1TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 1);
        return this;
    }

    public EquipmentFilter forUdt2GreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 6, datetime, 2);
        return this;
    }

    public EquipmentFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time datetime) {
        forUdt((short) 15, datetime, 2);
        return this;
    }

    public EquipmentFilter forUdt2LessThan(Time datetime) {
        forUdt((short) 5, datetime, 2);
        return this;
    }

    public EquipmentFilter forUdt2TimeOfDayLessThan(Time datetime) {
        forUdt((short) 14, datetime, 2);
        return this;
    }

    public EquipmentFilter orderByLocation(boolean descending) {
        // descending true sends 1 and false sends 2; orderByName uses the same mapping on
        // attribute 3.
        addOrderBy((short) 23, descending? (short) 1 : (short) 2);
        return this;
    }

    public EquipmentFilter orderByName(boolean descending) {
        addOrderBy((short) 3, descending? (short) 1 : (short) 2);
        return this;
    }

    /**
     * orderByUda --- EquipmentFilter
     */
    public EquipmentFilter orderByUda(int i, boolean descending) {

        // The index is turned into a key with getUDAKeyFromIndex(5, i), the same 5 that forUda
        // passes on.
        orderByUda(UDADefinition.getUDAKeyFromIndex(5, i), descending);

        return this;
    }

    public EquipmentFilter orderByUdt(int i, boolean descending) {
        // UDT ordering also goes through orderByUda, with the key from getUDTKeyFromIndex(3, i); 3
        // matches forUdt.
        orderByUda(UDADefinition.getUDTKeyFromIndex(3, i), descending);
        return this;
    }

    protected void forUda(short operator, String value, int index)
    {
        // Fills in 5 and 12 for the inherited five-argument forUda; EquipmentHistoryFilter reaches
        // this method on its nested EquipmentFilter.
        forUda(operator, value, index, 5, (short) 12);
    }

    protected void forUdt(short operator, Time value, int index)
    {
        // Fills in 3 and 12 for the inherited forUdt, and is likewise called by
        // EquipmentHistoryFilter.
        forUdt(operator, value, index, 3, (short) 12);
    }

    /** forValidityStartTimeOfDayLessThan --- EquipmentFilter
     */
    public EquipmentFilter forValidityStartTimeOfDayLessThan(Time t) {
        // Validity criteria use attribute 24 for the start, 25 for the end and 26 for the version.
        addSearchBy((short) 24,
                (short) 14, t);
        return this;
    }

    /** forValidityEndTimeOfDayLessThanOrEqualTo --- EquipmentFilter
     */
    public EquipmentFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time t) {
        addSearchBy((short) 25,
                (short) 16, t);
        return this;
    }

    /** forValidityStartTimeOfDayGreaterThanOrEqualTo --- EquipmentFilter
     */
    public EquipmentFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(
            Time t) {
        addSearchBy((short) 24,
                (short) 15, t);
        return this;
    }

    /** forValidityEndTimeOfDayGreaterThanOrEqualTo --- EquipmentFilter
     */
    public EquipmentFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time t) {
        addSearchBy((short) 25,
                (short) 15, t);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer i) {
        // The version level methods pass an Integer, so the value type differs from the String
        // passed by forValidityVersionStringLike on the same attribute.
        addSearchBy((short) 26,
	            (short) 6, i);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer i) {
        addSearchBy((short) 26,
	            (short) 7, i);
        return this;
    }

    public EquipmentFilter forValidityVersionStringLike(String s) {
        addSearchBy((short) 26,
	            (short) 17, s);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelEqual(Integer i) {
        addSearchBy((short) 26,
	            (short) 1, i);
        return this;
    }

    /**
     * Null until the matching getter runs; setInnerData and reset set both back to null.
     */
    private ProductionLineWorkCenterFilter mProductionLineWorkCenterFilter;
    private WorkCenterEquipmentFilter mWorkCenterEquipmentFilter;

}
