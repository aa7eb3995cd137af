package com.allevia.compatibility.client;

/**
 * Filter for work schedules.
 */
public class WorkScheduleFilter
    extends Filter
{
    /**
     * 199 selects the work schedule object type for the base filter.
     */
    public WorkScheduleFilter(Server server)
    {
        // Adds no criteria methods; callers use only what the base filter provides.
        super((short) 199, server);
    }
}
