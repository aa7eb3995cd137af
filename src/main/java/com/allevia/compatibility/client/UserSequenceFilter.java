/*
 * Builds a user sequence search by chaining calls; each call adds one condition to the Filter base
 * and returns the same filter, and description and name each have starts-with and contains forms.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IUserSequenceFilterAttributes;

public class UserSequenceFilter extends Filter implements IUserSequenceFilterAttributes
{
    public UserSequenceFilter(Server server)
    {
        super((short) 50, server);
    }

    public UserSequenceFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    public UserSequenceFilter forDescriptionContaining(String value) {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    public UserSequenceFilter forUserSequenceNameStartingWith(String value) {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public UserSequenceFilter forUserSequenceNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public UserSequenceFilter forUserSequenceKeyEqualTo(long key) {
        // The key search passes a long value, unlike the String values of the other methods.
        addSearchBy((short) 2, (short) 1, key);
        return this;
    }
}
