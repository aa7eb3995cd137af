package com.allevia.compatibility.client;

/**
 * Filter for named paths.
 */
public class NamedPathFilter
    extends Filter
{
    /**
     * 234 selects the named path object type for the base filter.
     */
    public NamedPathFilter(Server server)
    {
        // No criteria methods are added. Callers use the ones inherited from Filter.
        super((short) 234, server);
    }
}
