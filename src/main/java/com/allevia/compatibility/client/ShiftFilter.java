package com.allevia.compatibility.client;

/**
 * Filter for shifts.
 */
public class ShiftFilter
    extends Filter
{
    /**
     * 198 selects the shift object type for the base filter.
     */
    public ShiftFilter(Server server)
    {
        // The cast matches the base constructor's short object-type parameter.
        super((short) 198, server);
    }
}
