package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IProductionPlanFilterAttributes;

/**
 * Filter for Production Plans.
 * 
 * @see ProductionPlan
 * @see Filter
 * @see com.allevia.plantops.common.constants.filtering.IProductionPlanFilterAttributes
 */
public class ProductionPlanFilter extends Filter implements IProductionPlanFilterAttributes { 

    /**
     * ProductionPlanFilter constructor.
     * 
     * @param server
     *            Host server
     */
    public ProductionPlanFilter(Server server) {
        
        // The short passed to the superclass selects the production plan filter kind.
        super((short) 78, server);
    }

    /**
     * Determines if this is a sub filter only.
     */
    protected boolean isSubFilterOnly() 
    {
        // Returning true means this filter can only be used nested inside another filter, not run
        // on its own.
        return true;
    }
    
}
