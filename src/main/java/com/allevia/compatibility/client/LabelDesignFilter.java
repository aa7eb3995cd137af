/*
 * Builds a query filter for label designs through chained calls. Each call adds one search
 * criterion or sort key to the inherited Filter state and returns this, so calls can be strung
 * together. A criterion is an attribute code, an operator code (both shorts) and the caller's
 * value. The object-type code 101 goes to the Filter constructor and is repeated as a literal in
 * the current-state calls and the UDA/UDT wrappers. Text, time, integer and state criteria go
 * straight to Filter helpers. The indexed UDA and UDT methods go through two protected wrappers
 * that add an index count and the type code.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ILabelDesignFilterAttributes;

public class LabelDesignFilter extends Filter implements ILabelDesignFilterAttributes
{
    /**
     * The current-state calls and the UDA/UDT wrappers below pass 101 as their own literal rather
     * than reading it back from Filter, so a change to 101 here has to be repeated in each of
     * them.
     */
    public LabelDesignFilter(Server srv)
    {
        super((short) 101, srv);
    }

    /**
     * All name criteria use attribute code 9 and differ only in the operator code: 1 in the
     * EqualTo form, 8 in StartingWith and 10 in Containing. The revision, category and description
     * methods below reuse the same operator codes.
     */
    public LabelDesignFilter forLabelDesignNameEqualTo(String arg)
    {
        addSearchBy((short) 9, (short) 1, arg);
        return this;
    }

    public LabelDesignFilter forLabelDesignNameStartingWith(String arg)
    {
        addSearchBy((short) 9, (short) 8, arg);
        return this;
    }

    public LabelDesignFilter forLabelDesignNameContaining(String arg)
    {
        addSearchBy((short) 9, (short) 10, arg);
        return this;
    }

    /**
     * Revision uses attribute code 10. The same number is the operator code in the Containing
     * calls, so the first and second arguments must not be swapped.
     */
    public LabelDesignFilter forLabelDesignRevisionEqualTo(String arg)
    {
        addSearchBy((short) 10, (short) 1, arg);
        return this;
    }

    public LabelDesignFilter forLabelDesignRevisionStartingWith(String arg)
    {
        addSearchBy((short) 10, (short) 8, arg);
        return this;
    }

    public LabelDesignFilter forLabelDesignRevisionContaining(String arg)
    {
        addSearchBy((short) 10, (short) 10, arg);
        return this;
    }

    /**
     * Category (attribute 6) and description (attribute 5) have only StartingWith and Containing
     * forms, with no EqualTo method.
     */
    public LabelDesignFilter forCategoryStartingWith(String arg)
    {
        addSearchBy((short) 6, (short) 8, arg);
        return this;
    }

    public LabelDesignFilter forCategoryContaining(String arg)
    {
        addSearchBy((short) 6, (short) 10, arg);
        return this;
    }

    public LabelDesignFilter forDescriptionStartingWith(String arg)
    {
        addSearchBy((short) 5, (short) 8, arg);
        return this;
    }

    public LabelDesignFilter forDescriptionContaining(String arg)
    {
        addSearchBy((short) 5, (short) 10, arg);
        return this;
    }

    /**
     * Creation time uses attribute 7 with four operator codes: 6 and 5 in the plain
     * GreaterThanOrEqualTo and LessThan forms, and 15 and 14 in the TimeOfDay forms. The UDT
     * methods below pass the same four codes.
     */
    public LabelDesignFilter forCreationTimeGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 7, (short) 6, arg);
        return this;
    }

    public LabelDesignFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 7, (short) 15, arg);
        return this;
    }

    public LabelDesignFilter forCreationTimeLessThan(Time arg)
    {
        addSearchBy((short) 7, (short) 5, arg);
        return this;
    }

    public LabelDesignFilter forCreationTimeOfDayLessThan(Time arg)
    {
        addSearchBy((short) 7, (short) 14, arg);
        return this;
    }

    /**
     * The two-argument state methods pass both strings to the matching Filter helper along with
     * attribute 2 and type 101. The one-argument overloads further down use the shorter helper
     * signatures with the same codes.
     */
    public LabelDesignFilter forCurrentStateStartingWith(String arg1, String arg2)
    {
        super._forCurrentStateStartingWith((short) 2, arg1, arg2, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateEqualTo(String arg1, String arg2)
    {
        super._forCurrentStateEqualTo((short) 2, arg1, arg2, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateContaining(String arg1, String arg2)
    {
        super._forCurrentStateContaining((short) 2, arg1, arg2, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateNotEqualTo(String arg1, String arg2)
    {
        super._forCurrentStateNotEqualTo((short) 2, arg1, arg2, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateIn(String arg1, String[] arg2)
    {
        super._forCurrentStateIn((short) 2, arg1, arg2, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateNotEqualTo(String arg)
    {
        super._forCurrentStateNotEqualTo((short) 2, arg, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateIn(String arg[])
    {
        super._forCurrentStateIn((short) 2, arg, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateStartingWith(String arg)
    {
        super._forCurrentStateStartingWith((short) 2, arg, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateEqualTo(String arg)
    {
        super._forCurrentStateEqualTo((short) 2, arg, (short) 101);
        return this;
    }

    public LabelDesignFilter forCurrentStateContaining(String arg)
    {
        super._forCurrentStateContaining((short) 2, arg, (short) 101);
        return this;
    }

    /**
     * The UDA equality methods differ only in the index, 0 to 4, given to the protected forUda
     * wrapper with operator 1. The Containing methods below pass operator 10 instead.
     */
    public LabelDesignFilter forUda0EqualTo(String arg1)
    {
        forUda((short) 1, arg1, 0);
        return this;
    }

    public LabelDesignFilter forUda1EqualTo(String arg1)
    {
        forUda((short) 1, arg1, 1);
        return this;
    }

    public LabelDesignFilter forUda2EqualTo(String arg1)
    {
        forUda((short) 1, arg1, 2);
        return this;
    }

    public LabelDesignFilter forUda3EqualTo(String arg1)
    {
        forUda((short) 1, arg1, 3);
        return this;
    }

    public LabelDesignFilter forUda4EqualTo(String arg1)
    {
        forUda((short) 1, arg1, 4);
        return this;
    }

    public LabelDesignFilter forUda0Containing(String arg)
    {
        forUda((short) 10, arg, 0);
        return this;
    }

    public LabelDesignFilter forUda1Containing(String arg)
    {
        forUda((short) 10, arg, 1);
        return this;
    }

    public LabelDesignFilter forUda2Containing(String arg)
    {
        forUda((short) 10, arg, 2);
        return this;
    }

    public LabelDesignFilter forUda3Containing(String arg)
    {
        forUda((short) 10, arg, 3);
        return this;
    }

    public LabelDesignFilter forUda4Containing(String arg)
    {
        forUda((short) 10, arg, 4);
        return this;
    }

    /**
     * The UDT methods cover indexes 0 to 2 and pass operators 6, 15, 5 and 14 through forUdt.
     */
    public LabelDesignFilter forUdt0GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 0);
        return this;
    }

    public LabelDesignFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 0);
        return this;
    }

    public LabelDesignFilter forUdt0LessThan(Time arg)
    {
        forUdt((short) 5, arg, 0);
        return this;
    }

    public LabelDesignFilter forUdt0TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 0);
        return this;
    }

    public LabelDesignFilter forUdt1GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 1);
        return this;
    }

    public LabelDesignFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 1);
        return this;
    }

    public LabelDesignFilter forUdt1LessThan(Time arg)
    {
        forUdt((short) 5, arg, 1);
        return this;
    }

    public LabelDesignFilter forUdt1TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 1);
        return this;
    }

    public LabelDesignFilter forUdt2GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 2);
        return this;
    }

    public LabelDesignFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 2);
        return this;
    }

    public LabelDesignFilter forUdt2LessThan(Time arg)
    {
        forUdt((short) 5, arg, 2);
        return this;
    }

    public LabelDesignFilter forUdt2TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 2);
        return this;
    }

    /**
     * Each sort method passes an attribute code to addOrderBy, with 1 when isAsc is true and 2
     * otherwise. For example, orderByLabelDesignName(false) calls addOrderBy(9, 2). The attribute
     * codes match those the search methods use for the same field.
     */
    public LabelDesignFilter orderByLabelDesignName(boolean isAsc)
    {
        addOrderBy((short) 9, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelDesignFilter orderByLabelDesignRevision(boolean isAsc)
    {
        addOrderBy((short) 10, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelDesignFilter orderByLabelDesignCategory(boolean isAsc)
    {
        addOrderBy((short) 6, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelDesignFilter orderByLabelDesignDescription(boolean isAsc)
    {
        addOrderBy((short) 5, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelDesignFilter orderByCreationTime(boolean isAsc)
    {
        addOrderBy((short) 7, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Turns the zero-based index into a key with getUDAKeyFromIndex(5, i), using the same count of
     * 5 that the forUda wrapper passes. It then hands that key to the orderByUda overload that
     * takes it.
     */
    public LabelDesignFilter orderByUda(int i, boolean isAsc)
    {
        orderByUda(UDADefinition.getUDAKeyFromIndex(5, i), isAsc);
        return this;
    }

    /**
     * Builds the key with getUDTKeyFromIndex and count 3, but still sorts through orderByUda, so
     * UDA and UDT sort keys take the same path.
     */
    public LabelDesignFilter orderByUdt(int i, boolean isAsc)
    {
        orderByUda(UDADefinition.getUDTKeyFromIndex(3, i), isAsc);
        return this;
    }

    /**
     * Appends count 5 and type 101. The count of 5 matches the public index slots 0 to 4; no range
     * check on i is made here.
     */
    protected void forUda(short op, String arg1, int i)
    {
        forUda(op, arg1, i, 5, (short) 101);
    }

    /**
     * Same shape as forUda, with count 3 matching the UDT indexes 0 to 2 exposed above.
     */
    protected void forUdt(short op, Time arg1, int i)
    {
        forUdt(op, arg1, i, 3, (short) 101);
    }

    //
    // LabelDesign Validity Operators
    //
    public LabelDesignFilter forValidityStartTimeOfDayLessThan(Time arg)
    {
        // Start-time-of-day criteria use attribute 14, end-time-of-day criteria use 15, and the
        // version methods use 16.
        addSearchBy((short) 14, (short) 14, arg);
        return this;
    }

    public LabelDesignFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time arg)
    {
        // This LessThanOrEqualTo form passes operator 16, where the LessThan forms pass 14.
        addSearchBy((short) 15, (short) 16, arg);
        return this;
    }

    public LabelDesignFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 14, (short) 15, arg);
        return this;
    }

    public LabelDesignFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 15, (short) 15, arg);
        return this;
    }

    /**
     * Version level uses operators 6, 7 and 1 with a boxed Integer. The Like method passes a
     * String with operator 17.
     */
    public LabelDesignFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer arg)
    {
        addSearchBy((short) 16, (short) 6, arg);
        return this;
    }

    public LabelDesignFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer arg)
    {
        addSearchBy((short) 16, (short) 7, arg);
        return this;
    }

    public LabelDesignFilter forValidityVersionStringLike(String arg)
    {
        addSearchBy((short) 16, (short) 17, arg);
        return this;
    }

    public LabelDesignFilter forValidityFirstVersionLevelEqual(Integer arg)
    {
        addSearchBy((short) 16, (short) 1, arg);
        return this;
    }

}
