package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IProcessBomFilterAttributes;

// Search field codes: 2 current state, 4 site, 5 description, 6 category,
// 7 creation time, 8 last modified time, 9 BOM name, 10 BOM revision, 12 part,
// 13 effectivity start, 14 effectivity end, 15 extended revision.
public class ProcessBomFilter extends Filter implements IProcessBomFilterAttributes {

    /**
     * 109 is the object-type code passed to Filter; the current-state methods below pass the same
     * code again.
     */
    public ProcessBomFilter(Server server) {
        super((short) 109, server);
    }

    /**
     * Set the search condition on Name field to be <strong>equal to </strong> a
     * specified character
     *
     * @param name the specified character
     * @return the current filter object
     */
    /**
     * The process bill of materials made for a process order item.
     */
    public ProcessBomFilter forProcessOrderItem(ProcessOrderItem processOrderItem) {
        // Attribute 16 is the key of the process order item the bill belongs to.
        addSearchBy((short) 16, (short) 1, processOrderItem.getKey());
        return this;
    }

    public ProcessBomFilter forBomNameEqualTo(String name) {
        // Second code is the comparison: 1 equal, 8 starts with, 9 ends with, 10 contains, 5 less
        // than, 6 greater or equal, 14/15 time-of-day less / greater or equal, 16 time-of-day less
        // or equal.
        addSearchBy((short) 9, (short) 1, name);
        return this;
    }


    /**
     * Set the search condition on Name field to be <strong>starting with </strong>
     * a specified character
     *
     * @param name the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forBomNameStartingWith(String name) {
        addSearchBy((short) 9, (short) 8, name);
        return this;
    }


    /**
     * Set the search condition on Name field to be <strong>ending with </strong>
     * a specified character
     *
     * @param name the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forBomNameEndsWith(String name) {
        addSearchBy((short) 9, (short) 9, name);
        return this;
    }


    /**
     * Set the search condition on Name field to be <strong>containing </strong>
     * a specified character
     *
     * @param name the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forBomNameContaining(String name) {
        addSearchBy((short) 9, (short) 10, name);
        return this;
    }


    public ProcessBomFilter forSiteNumberEqualTo(String siteNumber) {
        addSearchBy((short) 4, (short) 1, siteNumber);
        return this;
    }

    public ProcessBomFilter forCreationTimeLessThan(Time date) {
        addSearchBy((short) 7, (short) 5, date);
        return this;
    }

    public ProcessBomFilter forCreationTimeGreaterThanOrEqualTo(Time date) {
        addSearchBy((short) 7, (short) 6, date);
        return this;
    }

    /**
     * Time-of-day variants (14, 15) compare only the clock time of each record, unlike 5 and 6,
     * which compare the full time.
     */
    public ProcessBomFilter forCreationTimeOfDayLessThan(Time date) {
        addSearchBy((short) 7, (short) 14, date);
        return this;
    }

    public ProcessBomFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time date) {
        addSearchBy((short) 7, (short) 15, date);
        return this;
    }

    public ProcessBomFilter forLastModifiedTimeLessThan(Time date) {
        addSearchBy((short) 8, (short) 5, date);
        return this;
    }
    public ProcessBomFilter forLastModifiedTimeGreaterThanOrEqualTo(Time date) {
        addSearchBy((short) 8, (short) 6, date);
        return this;
    }
    public ProcessBomFilter forLastModifiedTimeOfDayLessThan(Time date) {
        addSearchBy((short) 8, (short) 14, date);
        return this;
    }
    public ProcessBomFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time date) {
        addSearchBy((short) 8, (short) 15, date);
        return this;
    }

    public ProcessBomFilter forBomRevisionEqualTo(String rev) {
        addSearchBy((short) 10, (short) 1, rev);
        return this;
    }

    /**
     * Set the search condition on BOM revision field to be <strong>starting with </strong>
     * a specified character
     *
     * @param rev the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forBomRevisionStartingWith(String rev) {
        addSearchBy((short) 10, (short) 8, rev);
        return this;
    }

    /**
     * Set the search condition on BOM revision field to be <strong>containing </strong>
     * a specified character
     *
     * @param rev the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forBomRevisionContaining(String rev) {
        addSearchBy((short) 10, (short) 10, rev);
        return this;
    }

    public ProcessBomFilter forCategoryStartingWith(String cat) {
        addSearchBy((short) 6, (short) 8, cat);
        return this;
    }

    public ProcessBomFilter forCategoryContaining(String cat) {
        addSearchBy((short) 6, (short) 10, cat);
        return this;
    }

    /**
     * Set the search condition on Description field to be <strong>starting with </strong>
     * a specified character
     *
     * @param desc the specified character
     * @return the current filter object
     */
    public ProcessBomFilter forDescriptionStartingWith(String desc) {
        addSearchBy((short) 5, (short) 8, desc);
        return this;
    }

    public ProcessBomFilter forDescriptionContaining(String desc) {
        addSearchBy((short) 5, (short) 10, desc);
        return this;
    }

    /**
     * A null part adds no condition, so the filter then matches BOMs for any part.
     */
    public ProcessBomFilter forPartEqualTo(Part part) {

        // perform the equal to logic only if a valid part was specified
        if (part != null) {
            // use the part's key
            addSearchBy((short) 12, (short) 1, part.getKey());
        }
        return this;
    }

    /**
     * sets the order of the returned list by <strong>BOM name</strong> field.
     *
     * @param bAscending true for ascending order, false for descending
     * @return the current filter object
     */

    public ProcessBomFilter orderByBomName(boolean bAscending) {
        // Order code 1 is ascending and 2 descending; order-by calls accumulate in the order made.
        addOrderBy((short) 9, bAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByBomRevision(boolean bAscending) {
        addOrderBy((short) 10, bAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByCategory(boolean bAscending) {
        addOrderBy((short) 6, bAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByDescription(boolean bAscending) {
        addOrderBy((short) 5, bAscending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Field 2 is the current state; the overloads with a domain name the state domain, those
     * without rely on Filter's default.
     */
    public ProcessBomFilter forCurrentStateStartingWith(String domain, String value) {
        super._forCurrentStateStartingWith((short) 2, domain, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateEqualTo(String domain, String value) {
        super._forCurrentStateEqualTo((short) 2, domain, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateContaining(String domain, String value) {
        super._forCurrentStateContaining((short) 2, domain, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateNotEqualTo(String domain, String value) {
        super._forCurrentStateNotEqualTo((short) 2, domain, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateIn(String domain, String[] values) {
        super._forCurrentStateIn((short) 2, domain, values,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateNotEqualTo(String value) {
        super._forCurrentStateNotEqualTo((short) 2, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateIn(String[] values) {
        super._forCurrentStateIn((short) 2, values, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith((short) 2, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo((short) 2, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateContaining(String value) {
        super._forCurrentStateContaining((short) 2, value,
                (short) 109);
        return this;
    }

    public ProcessBomFilter forEffectivityStartTimeOfDayLessThan(Time time) {
        addSearchBy((short) 13, (short) 14, time);
        return this;
    }

    /**
     * Only this method uses comparison 16 (less than or equal); the start time has only the strict
     * less-than form.
     */
    public ProcessBomFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time time) {
        addSearchBy((short) 14, (short) 16, time);
        return this;
    }

    public ProcessBomFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 13, (short) 15, time);
        return this;
    }

    public ProcessBomFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 14, (short) 15, time);
        return this;
    }

    /**
     * Extended revision supports only exact match.
     */
    public ProcessBomFilter forExtendedRevisionEqual(String rev) {
        addSearchBy((short) 15, (short) 1, rev);
        return this;
    }
}
