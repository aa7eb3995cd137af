package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.INamedFilterAttributes;

/**
 * Finds named filters. Each method adds one criterion and returns this so that calls can be
 * chained.
 */
public class NamedFilterFilter extends Filter implements INamedFilterAttributes
{
    public NamedFilterFilter(Server server)
    {
        // 66 is the object-type code for NamedFilter.
        super((short) 66, server);
    }

    /**
     * Criteria chain, for example new
     * NamedFilterFilter(server).forNameStartingWith("A").orderByName(true).
     */
    public NamedFilterFilter forNameStartingWith(String value)
    {
        this.addSearchBy(NAME, (short) 8, value);
        return this;
    }

    public NamedFilterFilter forNameEqualWith(String value)
    {
        this.addSearchBy(NAME, (short) 1, value);
        return this;
    }

    public NamedFilterFilter forNameContaining(String value)
    {
        this.addSearchBy(NAME, (short) 10, value);
        return this;
    }

    public NamedFilterFilter orderByName(boolean isAscending)
    {
        this.addOrderBy(NAME, isAscending ? (short) 1 : (short) 2);
        return this;
    }
}
