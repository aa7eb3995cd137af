package com.allevia.compatibility.client;

/**
 * Finds what the process steps of an order consumed (consumed sublot information).
 */
public class ProcessStepConsumedSublotInfoFilter extends Filter
{
    /**
     * Field codes passed to addSearchBy.
     */
    public static final short KEY = 1;
    public static final short ORDER_STEP_KEY = 2;
    public static final short SUBLOT_KEY = 3;

    public ProcessStepConsumedSublotInfoFilter(Server server)
    {
        // 189 is the object-type code of consumed sublot information.
        super((short) 189, server);
    }

    public ProcessStepConsumedSublotInfoFilter forOrderStepKeyEqualTo(long orderStepKey)
    {
        // Each call adds another search condition and returns this, so calls can be chained.
        addSearchBy(ORDER_STEP_KEY, (short) 1, new Long(orderStepKey));
        return this;
    }
}
