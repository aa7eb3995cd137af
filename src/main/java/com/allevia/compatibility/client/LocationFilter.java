/*
 * Builds a Location query for the Filtering API by chaining criteria. Every method records one
 * criterion through an inherited helper and returns this, as in new
 * LocationFilter(server).forNameEqualTo(name).forCurrentStateIn(states). The current-state
 * criteria come in two sets: one limited to the state machine named by fsmName, and one without
 * it.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILocationFilterAttributes;

/**
 * Filter supporting the Filtering API for Location objects.
 */
public class LocationFilter extends Filter implements ILocationFilterAttributes {

    public LocationFilter(final Server server) {
        // The short value 18 given here is also passed as the last argument of each current-state
        // criterion below.
        super((short) 18, server);
    }

    /**
     * Adds a NameEqualTo Criteria to this filter
     *
     * @param name - objects with this name will be returned
     * @return this filter for Locations with Names equal to the parameter 'name'
     */
    public LocationFilter forNameEqualTo(final java.lang.String name) {
        // Only the name varies here; the other two arguments are fixed codes passed as given.
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

    /**
     * Each fsm-qualified variant passes fsmName, so the state test applies to that state machine
     * only.
     */
    public LocationFilter forCurrentStateStartingWith(final java.lang.String fsmName, final java.lang.String filterData) {
        _forCurrentStateStartingWith((short) 2, fsmName, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateEqualTo(final java.lang.String fsmName, final java.lang.String filterData) {
        _forCurrentStateEqualTo((short) 2, fsmName, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateContaining(final java.lang.String fsmName, final java.lang.String filterData) {
        _forCurrentStateContaining((short) 2, fsmName, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateNotEqualTo(final java.lang.String fsmName, final java.lang.String filterData) {
        _forCurrentStateNotEqualTo((short) 2, fsmName, filterData, (short) 18);
        return this;
    }

    /**
     * Matches any of the listed state names; the array is handed to the helper as given.
     */
    public LocationFilter forCurrentStateIn(final java.lang.String fsmName, final java.lang.String[] filterData) {
        _forCurrentStateIn((short) 2, fsmName, filterData, (short) 18);
        return this;
    }

    /**
     * From here on the variants omit fsmName and pass only the state data to the helper overloads.
     */
    public LocationFilter forCurrentStateNotEqualTo(final java.lang.String filterData) {
        _forCurrentStateNotEqualTo((short) 2, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateIn(final java.lang.String[] filterData) {
        _forCurrentStateIn((short) 2, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateStartingWith(final java.lang.String filterData) {
        _forCurrentStateStartingWith((short) 2, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateEqualTo(final java.lang.String filterData) {
        _forCurrentStateEqualTo((short) 2, filterData, (short) 18);
        return this;
    }

    public LocationFilter forCurrentStateContaining(final java.lang.String filterData) {
        _forCurrentStateContaining((short) 2, filterData, (short) 18);
        return this;
    }

}
