/*
 * Builds a query over order steps by collecting search and sort criteria in the inherited Filter
 * state. Every method adds one criterion, through addSearchBy, addOrderBy or a current-state
 * helper of the superclass, and then returns this so that calls can be chained. The constructor
 * fixes the object-type code 114, which every current-state method also passes. OrderStep sets the
 * same value as the object type of its inner data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IOrderStepFilterAttributes;

public class OrderStepFilter extends Filter implements IOrderStepFilterAttributes { 

    public OrderStepFilter(Server server) {
		// The current-state methods below repeat 114 as their last argument, so changing it here
		// alone would leave the two out of step.
		super((short) 114, server);
	}
    
    /**
	 * forNameEqualTo
	 *
	 * @param name The name of the order step
	 * @return OrderStepFilter
	 */
	public OrderStepFilter forNameEqualTo(String name) {
		// The first code selects the attribute and the second the comparison. Every EqualTo method
		// here uses 1 as its second code.
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}
    
	/**
	 * forCategoryStartingWith
	 * 
	 * @param category
	 * @return OrderStepFilter
	 */
	public OrderStepFilter forCategoryStartingWith(String category) {
		// All three category methods share attribute code 6 and differ only in the comparison
		// code: 8 here, 1 for equal-to and 10 for containing.
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}
    
    /**
     * forCategoryEqualTo
     * 
     * @param category
     * @return OrderStepFilter
     */
    public OrderStepFilter forCategoryEqualTo(String category) {
        addSearchBy((short) 6, (short) 1, category);
        return this;
    }

    /**
     * forCategoryContaining
     * 
     * @param category
     * @return OrderStepFilter
     */
    public OrderStepFilter forCategoryContaining(String category) {
        addSearchBy((short) 6, (short) 10, category);
        return this;
    }

    /**
     * forCreationTimeGreaterThanOrEqualTo
     * 
     * @param time
     * @return OrderStepFilter
     */
    public OrderStepFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        // Unlike the string and long criteria, these pass a Time object. The four creation-time
        // methods share code 7 and use comparison codes 6, 15, 5 and 14.
        addSearchBy((short) 7, (short) 6, time);
        return this;
    }

    /**
     * forCreationTimeOfDayGreaterThanOrEqualTo
     * 
     * @param time
     * @return OrderStepFilter
     */
    public OrderStepFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 7, (short) 15, time);
        return this;
    }
    
    /**
     * forCreationTimeLessThan
     * 
     * @param time
     * @return OrderStepFilter
     */
    public OrderStepFilter forCreationTimeLessThan(Time time) {
        addSearchBy((short) 7, (short) 5, time);
        return this;
    }
    
    /**
     * forCreationTimeOfDayLessThan
     * 
     * @param time
     * @return OrderStepFilter
     */
    public OrderStepFilter forCreationTimeOfDayLessThan(Time time) {
        addSearchBy((short) 7, (short) 14, time);
        return this;
    }

    /**
     * forDescriptionStartingWith
     * 
     * @param description
     * @return OrderStepFilter
     */
    public OrderStepFilter forDescriptionStartingWith(String description) {
        // The description methods mirror the category ones with attribute code 5, using the same
        // comparison codes 8, 1 and 10.
        addSearchBy((short) 5, (short) 8, description);
        return this;
    }
    
    /**
     * forDescriptionEqualTo
     * 
     * @param description
     * @return OrderStepFilter
     */
    public OrderStepFilter forDescriptionEqualTo(String description) {
        addSearchBy((short) 5, (short) 1, description);
        return this;
    }

    /**
     * forDescriptionContaining
     * 
     * @param description
     * @return OrderStepFilter
     */
    public OrderStepFilter forDescriptionContaining(String description) {
        addSearchBy((short) 5, (short) 10, description);
        return this;
    }
    
    /**
     * forControlRecipeKeyEqualTo
     * 
     * @param controlRecipeKey
     * @return OrderStepFilter
     */
    public OrderStepFilter forControlRecipeKeyEqualTo(long controlRecipeKey) {
        // The key goes in as a long, so it is matched against the stored recipe key rather than a
        // name.
        addSearchBy((short) 9, (short) 1, controlRecipeKey);
        return this;
    }

    /**
     * forRouteStepKeyEqualTo
     * 
     * @param routeStepKey
     * @return OrderStepFilter
     */
    public OrderStepFilter forRouteStepKeyEqualTo(long routeStepKey) {
        addSearchBy((short) 10, (short) 1, routeStepKey);
        return this;
    }

    /**
     * orderByCategory
     * 
     * @param ascending
     * @return OrderStepFilter
     */
    public OrderStepFilter orderByCategory(boolean ascending) {
        // The flag picks direction code 1 when true and 2 when false. For example,
        // orderByCategory(false) adds an order-by on code 6 with direction 2.
        addOrderBy((short) 6, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    /**
     * orderByDescription
     * 
     * @param ascending
     * @return OrderStepFilter
     */
    public OrderStepFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5, ascending ? (short) 1
                : (short) 2);
        return this;
    }
	
	public OrderStepFilter forCurrentStateStartingWith(String fsmName, String stateLabel) {
		// Current-state criteria bypass addSearchBy and go through dedicated superclass helpers,
		// each given code 2, the state model name, the label and the object-type code.
		super._forCurrentStateStartingWith((short) 2, fsmName, stateLabel, (short) 114);
		return this;
	}
	
	public OrderStepFilter forCurrentStateEqualTo(String fsmName, String stateLabel) {
		super._forCurrentStateEqualTo((short) 2, fsmName, stateLabel, (short) 114);
		return this;
	}

	public OrderStepFilter forCurrentStateContaining(String fsmName, String stateLabel) {
		super._forCurrentStateContaining((short) 2, fsmName, stateLabel, (short) 114);
		return this;
	}	

	public OrderStepFilter forCurrentStateNotEqualTo(String fsmName, String stateLabel) {
		super._forCurrentStateNotEqualTo((short) 2, fsmName, stateLabel, (short) 114);
		return this;
	}	

	/**
	 * The array of state labels is handed to the superclass unchanged, with no check here for null
	 * or empty input.
	 */
	public OrderStepFilter forCurrentStateIn(String fsmName, String[] states) {
		super._forCurrentStateIn((short) 2, fsmName, states, (short) 114);
		return this;
	}	

	/**
	 * This overload and the three after it omit the state model name, so the superclass helper
	 * receives only the label or labels.
	 */
	public OrderStepFilter forCurrentStateNotEqualTo(String stateLabel) {
	    
		super._forCurrentStateNotEqualTo((short) 2, stateLabel, (short) 114);
		return this;
	}	

	public OrderStepFilter forCurrentStateIn(String[] states) {
		super._forCurrentStateIn((short) 2, states, (short) 114);
		return this;
	}	

	public OrderStepFilter forCurrentStateStartingWith(String stateLabel) {
		super._forCurrentStateStartingWith((short) 2, stateLabel, (short) 114);
		return this;
	}

	public OrderStepFilter forCurrentStateEqualTo(String stateLabel) {
		super._forCurrentStateEqualTo((short) 2, stateLabel, (short) 114);
		return this;
	}

	public OrderStepFilter forCurrentStateContaining(String stateLabel) {
		super._forCurrentStateContaining((short) 2, stateLabel, (short) 114);
		return this;
	}
    
}
