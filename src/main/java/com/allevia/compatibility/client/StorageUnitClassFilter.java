package com.allevia.compatibility.client;

/**
 * Filter for storage unit classes.
 */
public class StorageUnitClassFilter
    extends Filter
{
    /**
     * 209 selects the storage unit class object type for the base filter.
     */
    public StorageUnitClassFilter(Server server)
    {
        // The type code is narrowed to short, as the base filter takes it.
        super((short) 209, server);
    }
}
