/*
 * Builds carrier search criteria through chained calls. Each call records one condition or sort
 * key in the inherited Filter state and returns the same filter. Name, type, category, location
 * and parent searches go through addSearchBy with an attribute code and a comparison code.
 * Current-state and UDA searches go through Filter helpers that take extra codes, and sort keys go
 * through addOrderBy. The short 5 given to the superclass constructor recurs in the state, UDA and
 * UDA-ordering calls, so these values must stay in step.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ICarrierFilterAttributes;

public class CarrierFilter extends Filter implements ICarrierFilterAttributes {

    public CarrierFilter(Server server) {
        super((short) 5, server);
    }

    /**
     * The four carrier-name methods share attribute code 3, which orderByCarrierName also uses,
     * and differ only in the second code.
     */
    public CarrierFilter forCarrierNameEqualTo(String name) {
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

    public CarrierFilter forCarrierNameNotEqualTo(String name) {
        addSearchBy((short) 3, (short) 3, name);
        return this;
    }

    public CarrierFilter forCarrierNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }

    public CarrierFilter forCarrierNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }

    public CarrierFilter forCarrierTypeEqualTo(int type) {
        addSearchBy((short) 9, (short) 1, type);
        return this;
    }

    public CarrierFilter forCategoryEqualTo(String category) {
        addSearchBy((short) 6, (short) 1, category);
        return this;
    }

    public CarrierFilter forLocationEqualTo(String location) {
        addSearchBy((short) 11, (short) 1, location);
        return this;
    }

    public CarrierFilter forParentCarrierNameEqualTo(String parentName) {
        addSearchBy((short) 12, (short) 1, parentName);
        return this;
    }

    /**
     * Protected, so only subclasses and this package can search by the numeric parent key; public
     * callers go through the parent-name method instead.
     */
    protected CarrierFilter forParentCarrierKeyEqualTo(long key) {
        addSearchBy((short) 13, (short) 1, key);
        return this;
    }

    /**
     * The area-qualified state searches all pass 2 as the first code and this filter's 5 as the
     * last, and the inherited helper builds the condition.
     */
    public CarrierFilter forCurrentStateStartingWith(String area, String state) {
        super._forCurrentStateStartingWith((short) 2, area, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateEqualTo(String area, String state) {
        super._forCurrentStateEqualTo((short) 2, area, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateContaining(String area, String state) {
        super._forCurrentStateContaining((short) 2, area, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateNotEqualTo(String area, String state) {
        super._forCurrentStateNotEqualTo((short) 2, area, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateIn(String area, String[] states) {
        super._forCurrentStateIn((short) 2, area, states, (short) 5);
        return this;
    }


    /**
     * These overloads take no area and pass the same 2 and 5 codes as the area-qualified versions
     * above.
     */
    public CarrierFilter forCurrentStateNotEqualTo(String state) {
        super._forCurrentStateNotEqualTo((short) 2, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateIn(String[] states) {
        super._forCurrentStateIn((short) 2, states, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateStartingWith(String state) {
        super._forCurrentStateStartingWith((short) 2, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateEqualTo(String state) {
        super._forCurrentStateEqualTo((short) 2, state, (short) 5);
        return this;
    }

    public CarrierFilter forCurrentStateContaining(String state) {
        super._forCurrentStateContaining((short) 2, state, (short) 5);
        return this;
    }

    /**
     * Each UDA method passes a slot index from 0 to 4 and a comparison code to forUda below: 1 for
     * the EqualTo group and 10 for the Containing group, the same codes the name searches use.
     */
    public CarrierFilter forUda0EqualTo(String value) {
        forUda((short) 1, value, 0);
        return this;
    }

    public CarrierFilter forUda1EqualTo(String value) {
        forUda((short) 1, value, 1);
        return this;
    }

    public CarrierFilter forUda2EqualTo(String value) {
        forUda((short) 1, value, 2);
        return this;
    }

    public CarrierFilter forUda3EqualTo(String value) {
        forUda((short) 1, value, 3);
        return this;
    }

    public CarrierFilter forUda4EqualTo(String value) {
        forUda((short) 1, value, 4);
        return this;
    }

    public CarrierFilter forUda0Containing(String value) {
        forUda((short) 10, value, 0);
        return this;
    }

    public CarrierFilter forUda1Containing(String value) {
        forUda((short) 10, value, 1);
        return this;
    }

    public CarrierFilter forUda2Containing(String value) {
        forUda((short) 10, value, 2);
        return this;
    }

    public CarrierFilter forUda3Containing(String value) {
        forUda((short) 10, value, 3);
        return this;
    }

    public CarrierFilter forUda4Containing(String value) {
        forUda((short) 10, value, 4);
        return this;
    }

    public CarrierFilter orderByCarrierName(boolean ascending) {
        // The flag selects the second code: true passes 1 and false passes 2.
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public CarrierFilter orderByLocation(boolean ascending) {
        addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Turns the slot index into a UDA key using the same 5 as the rest of this filter, then orders
     * by that key.
     */
    public CarrierFilter orderByUda(int udaIndex, boolean ascending) {
        orderByUda(UDADefinition.getUDAKeyFromIndex(5, udaIndex), ascending);
        return this;
    }

    /**
     * Supplies the carrier-specific 5 twice, as int and as short, so the public UDA methods need
     * only the operator, value and slot.
     */
    private void forUda(short operator, String value, int udaIndex) {
        forUda(operator, value, udaIndex, 5, (short) 5);
    }
}
