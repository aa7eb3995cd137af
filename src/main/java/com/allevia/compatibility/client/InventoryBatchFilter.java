package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IInventoryBatchFilterAttributes;

/**
 * Finds inventory batches. Each method adds one criterion and returns this so that calls can be
 * chained.
 */
public class InventoryBatchFilter extends Filter implements IInventoryBatchFilterAttributes
{
    public InventoryBatchFilter(Server server)
    {
        // 233 is the object-type code for inventory batches.
        super((short) 233, server);
    }

    /**
     * The batches held by one container.
     */
    public InventoryBatchFilter(ISublotContainer container, Server server)
    {
        this(server);
        // The container must not be null. Both its key and its object type have to match.
        addSearchBy(CONTAINER_KEY, (short) 1, new Long(container.getKey()));
        addSearchBy(CONTAINER_TYPE, (short) 1, new Short(container.getObjectType()));
    }

    public InventoryBatchFilter forKeyEqualTo(long key)
    {
        // Operator 1 is equal to, the same code forRemovedTimeIsNull uses.
        addSearchBy(KEY, (short) 1, new Long(key));
        return this;
    }

    public InventoryBatchFilter forSiteNumberEqualTo(int siteNumber)
    {
        // The site number is wrapped as an Integer, while keys are wrapped as Longs.
        addSearchBy(SITE_NUMBER, (short) 1, new Integer(siteNumber));
        return this;
    }

    /**
     * With true only batches still in their container (no removal time); with false only removed
     * ones.
     */
    public InventoryBatchFilter forRemovedTimeIsNull(boolean isNull)
    {
        // Equal to / not equal to nothing.
        addSearchBy(REMOVED_TIME, isNull ? (short) 1 : (short) 3, (Object) null);
        return this;
    }

    /**
     * The batches that are the source of the sublot relations selected by the filter.
     */
    public InventoryBatchFilter forBatchesInSpecifiedSourceBatches(SublotRelationFilter relations)
    {
        // KEY is matched against the SOURCE_BATCH_KEY values of the sublot relations that the
        // given filter selects.
        addSearchForSubFilter(KEY, (short) 2, SublotRelationFilter.SOURCE_BATCH_KEY, relations);
        return this;
    }

    /**
     * The batches that are the target of the sublot relations selected by the filter.
     */
    public InventoryBatchFilter forBatchesInSpecifiedTargetBatches(SublotRelationFilter relations)
    {
        // This is the same sub-filter search as the source case, but on TARGET_BATCH_KEY.
        addSearchForSubFilter(KEY, (short) 2, SublotRelationFilter.TARGET_BATCH_KEY, relations);
        return this;
    }
}
