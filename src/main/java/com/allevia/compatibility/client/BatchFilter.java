/*
 * Builds search and sort criteria for Batch lookups in the same pattern as AreaFilter. Each method
 * passes a short attribute code, an operator code and the value to the Filter base class and
 * returns this so calls can be chained. Entity code 105 goes both to the constructor and to every
 * current-state helper, so the two must change together. Orderings send direction code 1 when
 * ascending and 2 otherwise.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IBatchFilterAttributes;

public class BatchFilter extends Filter implements IBatchFilterAttributes
{
    public BatchFilter(Server server)
    {
        super((short) 105, server);
    }
    /**
     * Name (3), category (6) and description (5) searches each come in three forms, using operator
     * 1 in the equal-to method, 8 in starting-with and 10 in containing.
     */
    public BatchFilter forNameEqualTo(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 1, value);
        return this;
    }
    public BatchFilter forNameStartingWith(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 8, value);
        return this;
    }
    public BatchFilter forNameContaining(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 10, value);
        return this;
    }
    public BatchFilter forCategoryStartingWith(String value)
    {
        this.addSearchBy((short) 6, 
                (short) 8, value);
        return this;
    }
    public BatchFilter forCategoryEqualTo(String value)
    {
        this.addSearchBy((short) 6, 
                (short) 1, value);
        return this;
    }
    public BatchFilter forCategoryContaining(String value)
    {
        this.addSearchBy((short) 6, 
                (short) 10, value);
        return this;
    }
    /**
     * Creation time uses attribute 7 and expiration time uses attribute 10. Each uses the same
     * four operator codes, 6, 15, 5 and 14, in the same method order.
     */
    public BatchFilter forCreationTimeGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 6, value);
        return this;
    }
    public BatchFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 15, value);
        return this;
    }
    public BatchFilter forCreationTimeLessThan(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 5, value);
        return this;
    }
    public BatchFilter forCreationTimeOfDayLessThan(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 14, value);
        return this;
    }
    public BatchFilter forDescriptionStartingWith(String value)
    {
        this.addSearchBy((short) 5, 
                (short) 8, value);
        return this;
    }
    public BatchFilter forDescriptionEqualTo(String value)
    {
        this.addSearchBy((short) 5, 
                (short) 1, value);
        return this;
    }
    public BatchFilter forDescriptionContaining(String value)
    {
        this.addSearchBy((short) 5, 
                (short) 10, value);
        return this;
    }
    /**
     * This is the only key search here; it takes a long under attribute code 9.
     */
    public BatchFilter forPartKeyEqualTo(long value)
    {
        this.addSearchBy((short) 9, 
                (short) 1, value);
        return this;
    }
    /**
     * These are the same two sets of current-state overloads as in AreaFilter, on attribute code
     * 2. These five name the state model through fsmName, and the later five leave it out.
     */
    public BatchFilter forCurrentStateStartingWith(String fsmName, String value)
    {
        this._forCurrentStateStartingWith((short) 2, 
                fsmName, value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateEqualTo(String fsmName, String value)
    {
        this._forCurrentStateEqualTo((short) 2, 
                fsmName, value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateContaining(String fsmName, String value)
    {
        this._forCurrentStateContaining((short) 2, 
                fsmName, value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateNotEqualTo(String fsmName, String value)
    {
        this._forCurrentStateNotEqualTo((short) 2, 
                fsmName, value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateIn(String fsmName, String[] value)
    {
        this._forCurrentStateIn((short) 2, 
                fsmName, value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateNotEqualTo(String value)
    {
        this._forCurrentStateNotEqualTo((short) 2, 
                value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateIn(String[] value)
    {
        this._forCurrentStateIn((short) 2, 
                value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateStartingWith(String value)
    {
        this._forCurrentStateStartingWith((short) 2, 
                value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateEqualTo(String value)
    {
        this._forCurrentStateEqualTo((short) 2, 
                value, (short) 105);
        return this;
    }
    public BatchFilter forCurrentStateContaining(String value)
    {
        this._forCurrentStateContaining((short) 2, 
                value, (short) 105);
        return this;
    }
    /**
     * Each ordering sorts on the same attribute code as the matching search: 3 for batch name, 6
     * for category and 5 for description.
     */
    public BatchFilter orderByBatchName(boolean isAscending)
    {
        this.addOrderBy((short) 3, 
                isAscending ? (short) 1
                : (short) 2);
        return this;
    }
    public BatchFilter orderByCategory(boolean isAscending)
    {
        this.addOrderBy((short) 6, 
                isAscending ? (short) 1
                : (short) 2);
        return this;
    }
    public BatchFilter orderByDescription(boolean isAscending)
    {
        this.addOrderBy((short) 5, 
                isAscending ? (short) 1
                : (short) 2);
        return this;
    }
    /**
     * These expiration-time searches follow the creation-time layout, but with attribute code 10
     * in place of 7.
     */
    public BatchFilter forExpirationTimeGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 10, 
                (short) 6, value);
        return this;
    }
    public BatchFilter forExpirationTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 10, 
                (short) 15, value);
        return this;
    }
    public BatchFilter forExpirationTimeLessThan(Time value)
    {
        this.addSearchBy((short) 10, 
                (short) 5, value);
        return this;
    }
    public BatchFilter forExpirationTimeOfDayLessThan(Time value)
    {
        this.addSearchBy((short) 10, 
                (short) 14, value);
        return this;
    }
}
