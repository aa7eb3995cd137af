/*
 * Builds a query filter for labels under object-type code 103. Each chained method adds one
 * attribute/operator/value criterion or sort key to the inherited Filter state and returns this.
 * It covers label-design name and revision, site, GUID, name, an object type and key, a reprint
 * counter and a scraped flag. It also covers five indexed UDAs and three UDTs, reached through
 * protected wrappers that append the index count and type code. Values are passed in their own
 * types: String, long, int, boolean or Time.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ILabelFilterAttributes;

public class LabelFilter extends Filter implements ILabelFilterAttributes
{

    /**
     * setRuntime, forUda and forUdt each repeat the literal 103 rather than reading it back.
     */
    public LabelFilter(Server srv)
    {
        super((short) 103, srv);
    }

    /**
     * Writes 103 straight into the inherited dFilter's object type, the same code the constructor
     * passes to super. It returns void, so it cannot sit inside a chain of for/orderBy calls.
     */
    public void setRuntime()
    {
        dFilter.setObjectType((short) 103);
    }

    /**
     * Design name uses attribute 4 and revision uses attribute 5, each with operators 1 (EqualTo),
     * 3 (NotEqualTo), 8 (StartingWith) and 10 (Containing). LabelDesignFilter uses 9 and 10 for
     * the same fields, so attribute codes are per class and cannot be copied between them.
     */
    public LabelFilter forLabelDesignNameEqualTo(String arg)
    {
        addSearchBy((short) 4, (short) 1, arg);
        return this;
    }

    public LabelFilter forLabelDesignNameNotEqualTo(String arg)
    {
        addSearchBy((short) 4, (short) 3, arg);
        return this;
    }

    public LabelFilter forLabelDesignNameStartingWith(String arg)
    {
        addSearchBy((short) 4, (short) 8, arg);
        return this;
    }

    public LabelFilter forLabelDesignNameContaining(String arg)
    {
        addSearchBy((short) 4, (short) 10, arg);
        return this;
    }

    public LabelFilter forLabelDesignRevisionEqualTo(String arg)
    {
        addSearchBy((short) 5, (short) 1, arg);
        return this;
    }

    public LabelFilter forLabelDesignRevisionNotEqualTo(String arg)
    {
        addSearchBy((short) 5, (short) 3, arg);
        return this;
    }

    public LabelFilter forLabelDesignRevisionStartingWith(String arg)
    {
        addSearchBy((short) 5, (short) 8, arg);
        return this;
    }

    public LabelFilter forLabelDesignRevisionContaining(String arg)
    {
        addSearchBy((short) 5, (short) 10, arg);
        return this;
    }

    /**
     * Site (11) and GUID (6) offer only operators 1 and 3, and name (22) offers only 1.
     */
    public LabelFilter forSiteEqualTo(String arg)
    {
        addSearchBy((short) 11, (short) 1, arg);
        return this;
    }

    public LabelFilter forSiteNotEqualTo(String arg)
    {
        addSearchBy((short) 11, (short) 3, arg);
        return this;
    }

    public LabelFilter forGuidNotEqualTo(String arg)
    {
        addSearchBy((short) 6, (short) 3, arg);
        return this;
    }

    public LabelFilter forNameEqualTo(String arg)
    {
        addSearchBy((short) 22, (short) 1, arg);
        return this;
    }

    public LabelFilter forGuidEqualTo(String arg)
    {
        addSearchBy((short) 6, (short) 1, arg);
        return this;
    }

    /**
     * Object type here is matched as a String on attribute 7, not as one of the short type codes
     * this class passes internally.
     */
    public LabelFilter forObjectTypeEqualTo(String objectType)
    {
        addSearchBy((short) 7, (short) 1, objectType);
        return this;
    }

    public LabelFilter forObjectTypeNotEqualTo(String objectType)
    {
        addSearchBy((short) 7, (short) 3, objectType);
        return this;
    }

    public LabelFilter forObjectTypeStartingWith(String arg)
    {
        addSearchBy((short) 7, (short) 8, arg);
        return this;
    }

    public LabelFilter forObjectTypeContaining(String arg)
    {
        addSearchBy((short) 7, (short) 10, arg);
        return this;
    }

    /**
     * Object key (8) takes a long and reprint counter (9) takes an int. Counter comparisons use 5
     * in the LessThen form and 4 in GreaterThan, so forReprintCounterGreaterThan(2) becomes
     * addSearchBy(9, 4, 2).
     */
    public LabelFilter forObjectKeyEqualTo(long key)
    {
        addSearchBy((short) 8, (short) 1, key);
        return this;
    }

    public LabelFilter forObjectKeyNotEqualTo(long key)
    {
        addSearchBy((short) 8, (short) 3, key);
        return this;
    }

    public LabelFilter forReprintCounterEqualTo(int counter)
    {
        addSearchBy((short) 9, (short) 1, counter);
        return this;
    }

    public LabelFilter forReprintCounterNotEqualTo(int counter)
    {
        addSearchBy((short) 9, (short) 3, counter);
        return this;
    }

    public LabelFilter forReprintCounterLessThen(int counter)
    {
        addSearchBy((short) 9, (short) 5, counter);
        return this;
    }

    public LabelFilter forReprintCounterGreaterThan(int counter)
    {
        addSearchBy((short) 9, (short) 4, counter);
        return this;
    }

    /**
     * Scraped criteria pass a boolean on attribute 10. forScrapedNotEqualTo(true) keeps the value
     * and uses operator 3 instead of flipping it.
     */
    public LabelFilter forScrapedEqualTo(boolean scraped)
    {
        addSearchBy((short) 10, (short) 1, scraped);
        return this;
    }

    public LabelFilter forScrapedNotEqualTo(boolean scraped)
    {
        addSearchBy((short) 10, (short) 3, scraped);
        return this;
    }

    /**
     * Same wrappers as in LabelDesignFilter but with type 103. UDA calls pass count 5 for indexes
     * 0 to 4, and UDT calls pass count 3 for indexes 0 to 2.
     */
    protected void forUda(short op, String arg1, int i)
    {
        forUda(op, arg1, i, 5, (short) 103);
    }

    protected void forUdt(short op, Time arg1, int i)
    {
        forUdt(op, arg1, i, 3, (short) 103);
    }

    public LabelFilter forUda0Containing(String arg)
    {
        forUda((short) 10, arg, 0);
        return this;
    }

    public LabelFilter forUda0EqualTo(String arg)
    {
        forUda((short) 1, arg, 0);
        return this;
    }

    public LabelFilter forUda1Containing(String arg)
    {
        forUda((short) 10, arg, 1);
        return this;
    }

    public LabelFilter forUda1EqualTo(String arg)
    {
        forUda((short) 1, arg, 1);
        return this;
    }

    public LabelFilter forUda2Containing(String arg)
    {
        forUda((short) 10, arg, 2);
        return this;
    }

    public LabelFilter forUda2EqualTo(String arg)
    {
        forUda((short) 1, arg, 2);
        return this;
    }

    public LabelFilter forUda3Containing(String arg)
    {
        forUda((short) 10, arg, 3);
        return this;
    }

    public LabelFilter forUda3EqualTo(String arg)
    {
        forUda((short) 1, arg, 3);
        return this;
    }

    public LabelFilter forUda4Containing(String arg)
    {
        forUda((short) 10, arg, 4);
        return this;
    }

    public LabelFilter forUda4EqualTo(String arg)
    {
        forUda((short) 1, arg, 4);
        return this;
    }

    /**
     * UDT operators are 6 and 5 in the full-time GreaterThanOrEqualTo and LessThan forms, and 15
     * and 14 in the time-of-day forms.
     */
    public LabelFilter forUdt0GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 0);
        return this;
    }

    public LabelFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 0);
        return this;
    }

    public LabelFilter forUdt0LessThan(Time arg)
    {
        forUdt((short) 5, arg, 0);
        return this;
    }

    public LabelFilter forUdt0TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 0);
        return this;
    }

    public LabelFilter forUdt1GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 1);
        return this;
    }

    public LabelFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 1);
        return this;
    }

    public LabelFilter forUdt1LessThan(Time arg)
    {
        forUdt((short) 5, arg, 1);
        return this;
    }

    public LabelFilter forUdt1TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 1);
        return this;
    }

    public LabelFilter forUdt2GreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 6, arg, 2);
        return this;
    }

    public LabelFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        forUdt((short) 15, arg, 2);
        return this;
    }

    public LabelFilter forUdt2LessThan(Time arg)
    {
        forUdt((short) 5, arg, 2);
        return this;
    }

    public LabelFilter forUdt2TimeOfDayLessThan(Time arg)
    {
        forUdt((short) 14, arg, 2);
        return this;
    }

    /**
     * Both sort helpers turn the index into a key with the same counts the search wrappers use,
     * and UDT keys also go through orderByUda.
     */
    public LabelFilter orderByUda(int i, boolean isAsc)
    {
        orderByUda(UDADefinition.getUDAKeyFromIndex(5, i), isAsc);
        return this;
    }

    public LabelFilter orderByUdt(int i, boolean isAsc)
    {
        orderByUda(UDADefinition.getUDTKeyFromIndex(3, i), isAsc);
        return this;
    }

    /**
     * Passes 1 for ascending and 2 for descending, so orderByLabelDesignRevision(true) becomes
     * addOrderBy(5, 1).
     */
    public LabelFilter orderByLabelDesignName(boolean isAsc)
    {
        addOrderBy((short) 4, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelFilter orderByLabelDesignRevision(boolean isAsc)
    {
        addOrderBy((short) 5, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }
}
