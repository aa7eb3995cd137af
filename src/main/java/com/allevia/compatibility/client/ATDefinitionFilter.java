package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IATDefinitionFilterAttributes;

/**
 * Filter for selecting ATDefinitions.
 */
public class ATDefinitionFilter
        extends Filter
        implements IATDefinitionFilterAttributes {
    /**
     * Registers the filter under object type code 60, which the server uses to choose the table
     * searched.
     */
    public ATDefinitionFilter(Server server) {
        super((short) 60, server);
    }

    /**
     * The ATDefinition key.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forATDefinitionKeyEqualTo(long value) {
        // Attribute code 2 is the key and operator code 1 is equality. Every method here adds one
        // constraint and returns this so calls can be chained.
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }

    /**
     * The ATDefinition name is equal to.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forATDefinitionNameEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    /**
     * The ATDefinition name is starting with.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forATDefinitionNameStartingWith(String value) {
        // Operator code 8 is used for the starts-with match on the name attribute, code 3.
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    /**
     * The ATDefinition name contains.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forATDefinitionNameContaining(String value) {
        // Operator code 10 is used for the contains match on the name attribute, code 3.
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    /**
     * Order by the ATDefinition name.
     *
     * @param ascending Sort ascending?
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter orderByATDefinitionName(boolean ascending) {
        // Sort direction code 1 means ascending and code 2 means descending.
        addOrderBy((short) 3,
                (ascending ? (short) 1 : (short) 2));
        return this;
    }

    /**
     * The Created Time is greater than or equal to.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forCreatedTimeGreaterThanOrEqualTo(Time value) {
        // Operator 6 is greater-or-equal and operator 5 is less-than. Pairing them gives a
        // half-open range [from, to).
        addSearchBy((short) 7, (short) 6, value);
        return this;
    }

    /**
     * The Created Time is greater than or equal to time of day.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time value) {
        // Operators 15 and 14 compare only the time of day, not the full date. They give the same
        // half-open range within a day.
        addSearchBy((short) 7, (short) 15, value);
        return this;
    }

    /**
     * The Created Time is less than.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forCreatedTimeLessThan(Time value) {
        addSearchBy((short) 7, (short) 5, value);
        return this;
    }

    /**
     * The Created Time is less than time of day.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forCreatedTimeOfDayLessThan(Time value) {
        addSearchBy((short) 7, (short) 14, value);
        return this;
    }

    /**
     * The LastSave Time is greater than or equal to.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forLastSaveTimeGreaterThanOrEqualTo(Time value) {
        // Attribute code 8 is the last-save time, using the same operator codes as the
        // created-time methods.
        addSearchBy((short) 8, (short) 6, value);
        return this;
    }

    /**
     * The LastSave Time is greater than or equal to time of day.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 8, (short) 15, value);
        return this;
    }

    /**
     * The LastSave Time is less than.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forLastSaveTimeLessThan(Time value) {
        addSearchBy((short) 8, (short) 5, value);
        return this;
    }

    /**
     * The LastSave Time is less than time of day.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forLastSaveTimeOfDayLessThan(Time value) {
        addSearchBy((short) 8, (short) 14, value);
        return this;
    }

    /**
     * The SiteId is equal to.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forSiteIdEqualTo(String value) {
        // The site id has its own search helper, so there is no attribute code here; operator code
        // 1 is equality.
        addSearchSiteIdBy((short) 1, value);
        return this;
    }

    /**
     * The SiteNumber is equal to.
     *
     * @param value Filter condition.
     * @return Filter with constraint applied.
     */
    public ATDefinitionFilter forSiteNumberEqualTo(int value) {
        // Attribute code 4 is the site number, which is an int and separate from the string site
        // id.
        addSearchBy((short) 4, (short) 1, value);
        return this;
    }


    /**
     * Excludes Dependent objects from the search.
     */
    public void forTypeNotEqualToDependent() {
        // This override only delegates to the superclass.
        super.forTypeNotEqualToDependent();
    }
}
