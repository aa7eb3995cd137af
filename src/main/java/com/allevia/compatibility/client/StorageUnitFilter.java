package com.allevia.compatibility.client;

/**
 * Filter for storage units.
 */
public class StorageUnitFilter
    extends Filter
{
    /**
     * 208 selects the storage unit object type for the base filter.
     */
    public StorageUnitFilter(Server server)
    {
        // The type code is narrowed to short, as the base filter takes it.
        super((short) 208, server);
    }
}
