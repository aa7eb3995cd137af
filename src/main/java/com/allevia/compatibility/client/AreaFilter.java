/*
 * Builds search and sort criteria for Area lookups on a Server by passing short codes to the
 * Filter base class. Each for... method hands an attribute code, an operator code and the caller's
 * value to addSearchBy or to a _forCurrentState helper, then returns this so calls can be chained.
 * Each orderBy method hands an attribute code and a direction code to addOrderBy. The code 171
 * given to the base constructor is passed again to every current-state helper, so the two must
 * stay equal.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IAreaFilterAttributes;

public class AreaFilter extends Filter implements IAreaFilterAttributes
{
    public AreaFilter(Server server)
    {
        super((short) 171, server);
    }
    /**
     * The three name searches share attribute code 3 and differ only in the operator code: 8 here,
     * 1 in forNameEqualWith and 10 in forNameContaining. BatchFilter uses the same operator codes
     * for its name searches.
     */
    public AreaFilter forNameStartingWith(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 8, value);
        return this;
    }
    public AreaFilter forNameEqualWith(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 1, value);
        return this;
    }
    public AreaFilter forNameContaining(String value)
    {
        this.addSearchBy((short) 3, 
                (short) 10, value);
        return this;
    }
    /**
     * Location has two attribute codes. Code 9 takes a long key here, while code 10 takes a String
     * in forLocationEqualTo and is also the column orderByLocation sorts on.
     */
    public AreaFilter forLocationKeyEqualTo(long value)
    {
        this.addSearchBy((short) 9, 
                (short) 1, value);
        return this;
    }
    public AreaFilter forLocationEqualTo(String value)
    {
        this.addSearchBy((short) 10, 
                (short) 1, value);
        return this;
    }
    /**
     * No attribute code is passed here; addSearchSiteIdBy receives only the operator code and the
     * value.
     */
    public AreaFilter forSiteIdEqualTo(String value)
    {
        this.addSearchSiteIdBy((short) 1, value);
        return this;
    }
    public AreaFilter forSiteNumberEqualTo(int value)
    {
        this.addSearchBy((short) 4, 
                (short) 1, value);
        return this;
    }
    /**
     * The four creation-time searches all use attribute code 7, with operator codes 6, 15, 5 and
     * 14 in the order the methods appear.
     */
    public AreaFilter forCreationTimeGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 6, value);
        return this;
    }
    public AreaFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 15, value);
        return this;
    }
    public AreaFilter forCreationTimeLessThan(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 5, value);
        return this;
    }
    public AreaFilter forCreationTimeOfDayLessThan(Time value)
    {
        this.addSearchBy((short) 7, 
                (short) 14, value);
        return this;
    }
    /**
     * The current-state searches all use attribute code 2 and come in two sets: these five take an
     * fsmName to pick the state model, while the five from forCurrentStateNotEqualTo(String)
     * onward leave it out.
     */
    public AreaFilter forCurrentStateStartingWith(String fsmName, String value)
    {
        this._forCurrentStateStartingWith((short) 2, 
                fsmName, value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateEqualTo(String fsmName, String value)
    {
        this._forCurrentStateEqualTo((short) 2, 
                fsmName, value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateContaining(String fsmName, String value)
    {
        this._forCurrentStateContaining((short) 2, 
                fsmName, value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateNotEqualTo(String fsmName, String value)
    {
        this._forCurrentStateNotEqualTo((short) 2, 
                fsmName, value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateIn(String fsmName, String[] value)
    {
        this._forCurrentStateIn((short) 2, 
                fsmName, value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateNotEqualTo(String value)
    {
        this._forCurrentStateNotEqualTo((short) 2, 
                value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateIn(String[] value)
    {
        this._forCurrentStateIn((short) 2, 
                value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateStartingWith(String value)
    {
        this._forCurrentStateStartingWith((short) 2, 
                value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateEqualTo(String value)
    {
        this._forCurrentStateEqualTo((short) 2, 
                value, (short) 171);
        return this;
    }
    public AreaFilter forCurrentStateContaining(String value)
    {
        this._forCurrentStateContaining((short) 2, 
                value, (short) 171);
        return this;
    }
    /**
     * Ascending sends direction code 1 and anything else sends 2; the sort column is the same code
     * 3 that the name searches use.
     */
    public AreaFilter orderByName(boolean isAscending)
    {
        this.addOrderBy((short) 3, 
                isAscending ? (short) 1
                : (short) 2);
        return this;
    }
    public AreaFilter orderByLocation(boolean isAscending)
    {
        this.addOrderBy((short) 10, 
                isAscending ? (short) 1
                : (short) 2);
        return this;
    }
}
