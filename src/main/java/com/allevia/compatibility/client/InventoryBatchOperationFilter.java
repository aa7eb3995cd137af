package com.allevia.compatibility.client;

/**
 * Finds the operations recorded on inventory batches.
 */
public class InventoryBatchOperationFilter extends Filter
{
    /**
     * KEY is the only search attribute this filter defines.
     */
    public static final short KEY = 1;

    public InventoryBatchOperationFilter(Server server)
    {
        // 234 is the object-type code for inventory batch operations.
        super((short) 234, server);
    }

    public InventoryBatchOperationFilter forKeyEqualTo(long key)
    {
        // Operator 1 is equal to.
        addSearchBy(KEY, (short) 1, new Long(key));
        return this;
    }
}
