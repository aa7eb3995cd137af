package com.allevia.compatibility.client;

/**
 * Filter for storage zones.
 */
public class StorageZoneFilter
    extends Filter
{
    /**
     * 211 selects the storage zone object type for the base filter.
     */
    public StorageZoneFilter(Server server)
    {
        // The type code is narrowed to short, as the base filter takes it.
        super((short) 211, server);
    }
}
