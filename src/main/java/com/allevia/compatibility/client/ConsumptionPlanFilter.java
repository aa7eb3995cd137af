package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IConsumptionPlanFilterAttributes;

/**
 * Filter for consumption plans, used only as a sub-filter within another filter.
 */
public class ConsumptionPlanFilter extends Filter implements IConsumptionPlanFilterAttributes {

    /**
     * Constructs a new consumption plan filter expression.
     * @param server the server
     */
    public ConsumptionPlanFilter(final Server server) {
        // Type code 75 identifies this filter's kind to the base Filter.
        super((short) 75, server);
    }

    /**
     * Indicates if the filter is for a sub-filter only.
     * @return true
     */
    protected boolean isSubFilterOnly() {
        return (true);
    }

}
