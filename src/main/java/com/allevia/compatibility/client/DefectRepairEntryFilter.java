/*
 * Builds the search constraints and sort orders for queries over DefectRepairEntry objects on top
 * of the inherited Filter machinery. Each for method records one constraint by passing a fixed
 * attribute code, a fixed operator code and the caller's value to addSearchBy, then returns this
 * so calls can be chained. Each orderBy method works the same way through addOrderBy with a
 * direction code. The user-defined attribute and time methods route an index through the forUda
 * and forUdt helpers. The test-instance constructor seeds a key constraint, and reset is
 * overridden so that constraint survives a reset.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IDefectRepairEntryFilterAttributes;

import java.util.List;

/**
 * DefectRepairEntryFilter is a filter for DefectRepairEntry instances.
 */
public class DefectRepairEntryFilter extends Filter implements IDefectRepairEntryFilterAttributes {

    /**
     * The fixed short is handed to Filter together with the server; the test-instance constructor
     * also goes through this one.
     */
    public DefectRepairEntryFilter(Server server) {
        super((short) 10, server);
    }

    /**
     * Answers true for every instance; what the inherited Filter code does with that answer is
     * decided there.
     */
    @Override
    protected boolean isSubFilterOnly() {
        return true;
    }

    /**
     * Because this(...) must be the first statement, the server is read from testInstance before
     * anything else, and a null testInstance fails there with a NullPointerException. The key
     * constraint is always added. A historical instance also switches the object source to code 3
     * and adds its site number through forSiteNumberEqualTo.
     */
    public DefectRepairEntryFilter(TestInstance testInstance) {
        this(testInstance.getServer());
        forTestInstanceKeyEqualTo(testInstance.getKey());
        if (testInstance.isHistorical()) {
            this.setObjectSource((short) 3);
            this.forSiteNumberEqualTo(testInstance.getSiteNumber());
        }
    }

    /**
     * The created-time methods share attribute code 22 and differ only in operator code, 6 here
     * and 5 in forCreatedTimeLessThan. The same pairing repeats for last-save time with code 23
     * and in the forUdt wrappers.
     */
    public DefectRepairEntryFilter forCreatedTimeGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 22, (short) 6, value);
        return this;
    }
    public DefectRepairEntryFilter forCreatedTimeLessThan(Time value) {
        addSearchBy((short) 22, (short) 5, value);
        return this;
    }
    /**
     * The time-of-day variants keep attribute 22 but use operator 15 here and 14 in the LessThan
     * form, in place of 6 and 5.
     */
    public DefectRepairEntryFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 22, (short) 15, value);
        return this;
    }
    public DefectRepairEntryFilter forCreatedTimeOfDayLessThan(Time value) {
        addSearchBy((short) 22, (short) 14, value);
        return this;
    }
    /**
     * Each string field gets a group of methods that share one attribute code, and the operator
     * codes repeat across groups: every Containing method passes 10, EqualTo 1, NotEqualTo 3 and
     * StartingWith 8. Defect code uses attribute 6.
     */
    public DefectRepairEntryFilter forDefectCodeContaining(String value) {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCodeEqualTo(String value) {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCodeNotEqualTo(String value) {
        addSearchBy((short) 6, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCodeStartingWith(String value) {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCommentContaining(String value) {
        addSearchBy((short) 7, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCommentEqualTo(String value) {
        addSearchBy((short) 7, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCommentNotEqualTo(String value) {
        addSearchBy((short) 7, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectCommentStartingWith(String value) {
        addSearchBy((short) 7, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectLocationContaining(String value) {
        addSearchBy((short) 12, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectLocationEqualTo(String value) {
        addSearchBy((short) 12, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectLocationNotEqualTo(String value) {
        addSearchBy((short) 12, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectLocationStartingWith(String value) {
        addSearchBy((short) 12, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectOperationNameContaining(String value) {
        addSearchBy((short) 11, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectOperationNameEqualTo(String value) {
        addSearchBy((short) 11, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectOperationNameNotEqualTo(String value) {
        addSearchBy((short) 11, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectOperationNameStartingWith(String value) {
        addSearchBy((short) 11, (short) 8, value);
        return this;
    }
    /**
     * The entry key offers only operator 1 and takes a long, unlike the string fields, which have
     * four operators.
     */
    public DefectRepairEntryFilter forDefectRepairEntryKeyEqualTo(long value) {
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteNameContaining(String value) {
        addSearchBy((short) 9, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteNameEqualTo(String value) {
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteNameNotEqualTo(String value) {
        addSearchBy((short) 9, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteNameStartingWith(String value) {
        addSearchBy((short) 9, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteStepNameContaining(String value) {
        addSearchBy((short) 10, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteStepNameEqualTo(String value) {
        addSearchBy((short) 10, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteStepNameNotEqualTo(String value) {
        addSearchBy((short) 10, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectRouteStepNameStartingWith(String value) {
        addSearchBy((short) 10, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectSubLocationContaining(String value) {
        addSearchBy((short) 13, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectSubLocationEqualTo(String value) {
        addSearchBy((short) 13, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectSubLocationNotEqualTo(String value) {
        addSearchBy((short) 13, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectSubLocationStartingWith(String value) {
        addSearchBy((short) 13, (short) 8, value);
        return this;
    }
    /**
     * The user-name fields have only EqualTo and NotEqualTo, with no Containing or StartingWith
     * variant; defect user name is attribute 8 and repair user name is 16.
     */
    public DefectRepairEntryFilter forDefectUserNameEqualTo(String value) {
        addSearchBy((short) 8, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forDefectUserNameNotEqualTo(String value) {
        addSearchBy((short) 8, (short) 3, value);
        return this;
    }
    /**
     * Last-save time mirrors the created-time group with attribute 23 and the same operator codes
     * 6, 5, 15 and 14.
     */
    public DefectRepairEntryFilter forLastSaveTimeGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 23, (short) 6, value);
        return this;
    }
    public DefectRepairEntryFilter forLastSaveTimeLessThan(Time value) {
        // Like forCreatedTimeLessThan, this passes the less-than operator 5.
        addSearchBy((short) 23, (short) 5, value);
        return this;
    }
    public DefectRepairEntryFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 23, (short) 15, value);
        return this;
    }
    public DefectRepairEntryFilter forLastSaveTimeOfDayLessThan(Time value) {
        addSearchBy((short) 23, (short) 14, value);
        return this;
    }
    /**
     * The repair-side string fields use their own attribute codes (repair code 14, comment 15,
     * route name 17, route step 18, operation 19, location 20) with the same operator codes as the
     * defect-side groups.
     */
    public DefectRepairEntryFilter forRepairCodeContaining(String value) {
        addSearchBy((short) 14, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCodeEqualTo(String value) {
        addSearchBy((short) 14, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCodeNotEqualTo(String value) {
        addSearchBy((short) 14, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCodeStartingWith(String value) {
        addSearchBy((short) 14, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCommentContaining(String value) {
        addSearchBy((short) 15, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCommentEqualTo(String value) {
        addSearchBy((short) 15, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCommentNotEqualTo(String value) {
        addSearchBy((short) 15, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairCommentStartingWith(String value) {
        addSearchBy((short) 15, (short) 8, value);
        return this;
    }
    /**
     * The boolean is sent as an int, 1 for true and 0 for false, so forRepairedEqualTo(true) calls
     * addSearchBy(21, 1, 1); orderByRepaired sorts on the same attribute 21.
     */
    public DefectRepairEntryFilter forRepairedEqualTo(boolean value) {
        addSearchBy((short) 21, (short) 1, value ? 1 : 0);
        return this;
    }
    public DefectRepairEntryFilter forRepairLocationContaining(String value) {
        addSearchBy((short) 20, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairLocationEqualTo(String value) {
        addSearchBy((short) 20, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairLocationNotEqualTo(String value) {
        addSearchBy((short) 20, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairLocationStartingWith(String value) {
        addSearchBy((short) 20, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairOperationNameContaining(String value) {
        addSearchBy((short) 19, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairOperationNameEqualTo(String value) {
        addSearchBy((short) 19, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairOperationNameNotEqualTo(String value) {
        addSearchBy((short) 19, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairOperationNameStartingWith(String value) {
        addSearchBy((short) 19, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteNameContaining(String value) {
        addSearchBy((short) 17, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteNameEqualTo(String value) {
        addSearchBy((short) 17, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteNameNotEqualTo(String value) {
        addSearchBy((short) 17, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteNameStartingWith(String value) {
        addSearchBy((short) 17, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteStepNameContaining(String value) {
        addSearchBy((short) 18, (short) 10, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteStepNameEqualTo(String value) {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteStepNameNotEqualTo(String value) {
        addSearchBy((short) 18, (short) 3, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairRouteStepNameStartingWith(String value) {
        addSearchBy((short) 18, (short) 8, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairUserNameEqualTo(String value) {
        addSearchBy((short) 16, (short) 1, value);
        return this;
    }
    public DefectRepairEntryFilter forRepairUserNameNotEqualTo(String value) {
        addSearchBy((short) 16, (short) 3, value);
        return this;
    }
    /**
     * Site id goes through addSearchSiteIdBy, which takes only an operator code and the value,
     * with no attribute code, unlike every other constraint here.
     */
    public DefectRepairEntryFilter forSiteIdEqualTo(String value) {
        addSearchSiteIdBy((short) 1, value);
        return this;
    }
    /**
     * Also called by the historical branch of the test-instance constructor; the site number is
     * passed as an int under attribute 4.
     */
    public DefectRepairEntryFilter forSiteNumberEqualTo(int value) {
        addSearchBy((short) 4, (short) 1, value);
        return this;
    }
    /**
     * Attribute 5 with operator 1 is exactly the pair that reset looks up and re-adds, so changing
     * either code here must be matched in reset.
     */
    public DefectRepairEntryFilter forTestInstanceKeyEqualTo(long value) {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    /**
     * Fills in the fixed arguments of the inherited five-argument forUda: the index is passed
     * through unchanged, along with 10 and (short) 10. The 10 matches the value orderByUda gives
     * UDADefinition.getUDAKeyFromIndex. For example, forUda0EqualTo(v) becomes forUda(1, v, 0, 10,
     * 10).
     */
    private void forUda(short operator, String value, int index) {
        this.forUda(operator, value, index, 10, (short) 10);
    }

    /**
     * Public wrappers cover indices 0 through 9, each with only Containing (operator 10) and
     * EqualTo (operator 1); other indices are reachable only through this private helper.
     */
    public DefectRepairEntryFilter forUda0Containing(String value) {
        this.forUda((short) 10, value, 0);
        return this;
    }
    public DefectRepairEntryFilter forUda0EqualTo(String value) {
        this.forUda((short) 1, value, 0);
        return this;
    }

    public DefectRepairEntryFilter forUda1Containing(String value) {
        this.forUda((short) 10, value, 1);
        return this;
    }
    public DefectRepairEntryFilter forUda1EqualTo(String value) {
        this.forUda((short) 1, value, 1);
        return this;
    }

    public DefectRepairEntryFilter forUda2Containing(String value) {
        this.forUda((short) 10, value, 2);
        return this;
    }
    public DefectRepairEntryFilter forUda2EqualTo(String value) {
        this.forUda((short) 1, value, 2);
        return this;
    }

    public DefectRepairEntryFilter forUda3Containing(String value) {
        this.forUda((short) 10, value, 3);
        return this;
    }
    public DefectRepairEntryFilter forUda3EqualTo(String value) {
        this.forUda((short) 1, value, 3);
        return this;
    }

    public DefectRepairEntryFilter forUda4Containing(String value) {
        this.forUda((short) 10, value, 4);
        return this;
    }
    public DefectRepairEntryFilter forUda4EqualTo(String value) {
        this.forUda((short) 1, value, 4);
        return this;
    }

    public DefectRepairEntryFilter forUda5Containing(String value) {
        this.forUda((short) 10, value, 5);
        return this;
    }
    public DefectRepairEntryFilter forUda5EqualTo(String value) {
        this.forUda((short) 1, value, 5);
        return this;
    }

    public DefectRepairEntryFilter forUda6Containing(String value) {
        this.forUda((short) 10, value, 6);
        return this;
    }
    public DefectRepairEntryFilter forUda6EqualTo(String value) {
        this.forUda((short) 1, value, 6);
        return this;
    }

    public DefectRepairEntryFilter forUda7Containing(String value) {
        this.forUda((short) 10, value, 7);
        return this;
    }
    public DefectRepairEntryFilter forUda7EqualTo(String value) {
        this.forUda((short) 1, value, 7);
        return this;
    }

    public DefectRepairEntryFilter forUda8Containing(String value) {
        this.forUda((short) 10, value, 8);
        return this;
    }
    public DefectRepairEntryFilter forUda8EqualTo(String value) {
        this.forUda((short) 1, value, 8);
        return this;
    }

    public DefectRepairEntryFilter forUda9Containing(String value) {
        this.forUda((short) 10, value, 9);
        return this;
    }
    public DefectRepairEntryFilter forUda9EqualTo(String value) {
        this.forUda((short) 1, value, 9);
        return this;
    }

    /**
     * Follows the same pattern as forUda for user-defined times, passing 3 and (short) 10; the 3
     * matches the value orderByUdt gives UDADefinition.getUDTKeyFromIndex. Unlike forUda this
     * overload is protected, so a subclass can call or override it.
     */
    protected void forUdt(short operator, Time value, int index) {
        this.forUdt(operator, value, index, 3, (short) 10);
    }

    /**
     * The time wrappers exist for indices 0 to 2 and reuse the created-time operator codes 6, 5,
     * 15 and 14.
     */
    public DefectRepairEntryFilter forUdt0GreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 6, value, 0);
        return this;
    }
    public DefectRepairEntryFilter forUdt0LessThan(Time value) {
        this.forUdt((short) 5, value, 0);
        return this;
    }
    public DefectRepairEntryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 15, value, 0);
        return this;
    }
    public DefectRepairEntryFilter forUdt0TimeOfDayLessThan(Time value) {
        this.forUdt((short) 14, value, 0);
        return this;
    }

    public DefectRepairEntryFilter forUdt1GreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 6, value, 1);
        return this;
    }
    public DefectRepairEntryFilter forUdt1LessThan(Time value) {
        this.forUdt((short) 5, value, 1);
        return this;
    }
    public DefectRepairEntryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 15, value, 1);
        return this;
    }
    public DefectRepairEntryFilter forUdt1TimeOfDayLessThan(Time value) {
        this.forUdt((short) 14, value, 1);
        return this;
    }

    public DefectRepairEntryFilter forUdt2GreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 6, value, 2);
        return this;
    }
    public DefectRepairEntryFilter forUdt2LessThan(Time value) {
        this.forUdt((short) 5, value, 2);
        return this;
    }
    public DefectRepairEntryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
        this.forUdt((short) 15, value, 2);
        return this;
    }
    public DefectRepairEntryFilter forUdt2TimeOfDayLessThan(Time value) {
        this.forUdt((short) 14, value, 2);
        return this;
    }
    
    /**
     * Each orderBy method maps the boolean to a direction code, true to 1 and false to 2, and uses
     * the same attribute code as the for methods of that field; here that is 22, as in the
     * created-time constraints. Whether repeated calls stack or replace an order is decided by the
     * inherited addOrderBy.
     */
    public DefectRepairEntryFilter orderByCreatedTime(boolean value) {
        addOrderBy((short) 22, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectCode(boolean value) {
        addOrderBy((short) 6, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectComment(boolean value) {
        addOrderBy((short) 7, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectLocation(boolean value) {
        addOrderBy((short) 12, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectOperationName(boolean value) {
        addOrderBy((short) 11, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectRouteName(boolean value) {
        addOrderBy((short) 9, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectRouteStepName(boolean value) {
        addOrderBy((short) 10, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectSubLocation(boolean value) {
        addOrderBy((short) 13, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByDefectUserName(boolean value) {
        addOrderBy((short) 8, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByLastSaveTime(boolean value) {
        addOrderBy((short) 23, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairCode(boolean value) {
        addOrderBy((short) 14, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairComment(boolean value) {
        addOrderBy((short) 15, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepaired(boolean value) {
        addOrderBy((short) 21, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairLocation(boolean value) {
        addOrderBy((short) 20, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairOperationName(boolean value) {
        addOrderBy((short) 19, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairRouteName(boolean value) {
        addOrderBy((short) 17, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairRouteStepName(boolean value) {
        addOrderBy((short) 18, value ? (short) 1 : (short) 2);
        return this;
    }
    public DefectRepairEntryFilter orderByRepairUserName(boolean value) {
        addOrderBy((short) 16, value ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Converts the index to a key with UDADefinition.getUDAKeyFromIndex, passing 10 as the forUda
     * helper does, then calls the inherited orderByUda overload that takes the key.
     */
    public DefectRepairEntryFilter orderByUda(int index, boolean value) {
        orderByUda(UDADefinition.getUDAKeyFromIndex(10, index), value);
        return this;
    }
    /**
     * Resolves a time key through getUDTKeyFromIndex with 3, matching forUdt, then sorts through
     * the same key-based orderByUda call used for attributes.
     */
    public DefectRepairEntryFilter orderByUdt(int index, boolean value) {
        orderByUda(UDADefinition.getUDTKeyFromIndex(3, index), value);
        return this;
    }

    /* hold on to the testinstance key while we do a reset */
    @Override
    public void reset() {
        /* record the search testinstance key */
        List searchtiKeys = this.getSearchBy((short) 5, (short) 1);
        // Stays null unless exactly one matching constraint exists; with none or several, nothing
        // is re-added after the reset.
        Object tikey = null;
        if (searchtiKeys.size() == 1) {
            // getSearchBy returns a raw List, so the element is cast to FilterSearchConstraint to
            // read its value, which is kept as an Object and re-added unchanged.
            tikey = ((FilterSearchConstraint) searchtiKeys.get(0)).getValue();
        }
        /* do a reset */
        super.reset();
        /* replace the testinstance search */
        if (tikey != null) {
            // Re-added only after super.reset() has run, using the same attribute 5 and operator 1
            // as forTestInstanceKeyEqualTo, so the reset filter still matches on that key.
            this.addSearchBy((short) 5, (short) 1, tikey);
        }
    }

	
}
