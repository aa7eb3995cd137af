/*
 * Builds search criteria for route operations on top of a Filter created with the code 32 and a
 * Server. Each method records one criterion through an inherited helper and returns this, so calls
 * can be chained, as in new OperationFilter(server).forNameEqualTo(n).forCurrentStateIn(states).
 * The current-state methods pass the codes 2 and 32 to the matching inherited _forCurrentState
 * helpers. The validity and name methods call addSearchBy with a pair of short codes and the
 * comparison value.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IRouteOperationFilterAttributes;

public class OperationFilter extends Filter implements IRouteOperationFilterAttributes{

	/**
	 * The code 32 given to Filter here is repeated as the last argument of every current-state
	 * call below.
	 */
	public OperationFilter(Server server){
		super((short) 32, server);
	}
	
	/**
	 * The overloads that take a code narrow the state match by that code too; the one-argument
	 * overloads further down match on the state alone.
	 */
	public OperationFilter forCurrentStateStartingWith(String code,
			String state) {
        super._forCurrentStateStartingWith((short) 2, code, state, (short) 32);
		return this;
	}

	public OperationFilter forCurrentStateEqualTo(String code, String state) {
		super._forCurrentStateEqualTo((short) 2, code, state, (short) 32);
		return this;
	}

	public OperationFilter forCurrentStateContaining(String code, String state) {
		super._forCurrentStateContaining((short) 2, code, state, (short) 32);
		return this;
	}

	public OperationFilter forCurrentStateNotEqualTo(String code, String state) {
		super._forCurrentStateNotEqualTo((short) 2, code, state, (short) 32);
		return this;
	}

	public OperationFilter forCurrentStateIn(String code, String[] states) {
		super._forCurrentStateIn((short) 2, code, states, (short) 32);
		return this;
	}
	
	/**
	 * The single-argument overloads call the same inherited helpers as the two-argument ones, just
	 * without the code.
	 */
	public OperationFilter forCurrentStateNotEqualTo(String state) {
		super._forCurrentStateNotEqualTo((short) 2, state, (short) 32);
		return this;
	}
	
	public OperationFilter forCurrentStateIn(String[] states) {
		super._forCurrentStateIn((short) 2, states, (short) 32);
		return this;
	}
	public OperationFilter forCurrentStateStartingWith(String state) {
		super._forCurrentStateStartingWith((short) 2, state, (short) 32);
		return this;
	}
	
	public OperationFilter forCurrentStateEqualTo(String state) {
		super._forCurrentStateEqualTo((short) 2, state, (short) 32);
		return this;
	}
	
	public OperationFilter forCurrentStateContaining(String state) {
		super._forCurrentStateContaining((short) 2, state, (short) 32);
		return this;
	}

    /**
     * Start-time criteria share the first code 12 and end-time criteria share 13. The second code
     * selects the comparison, and 15 appears in both greater-than-or-equal methods.
     */
    public OperationFilter forValidityStartTimeOfDayLessThan(Time timeOfDay)
    {
        addSearchBy((short) 12, (short) 14, timeOfDay);
        return this;
    }

    public OperationFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time timeOfDay)
    {
        addSearchBy((short) 13, (short) 16, timeOfDay);
        return this;
    }

    public OperationFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
        addSearchBy((short) 12, (short) 15, timeOfDay);
        return this;
    }

    public OperationFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
        addSearchBy((short) 13, (short) 15, timeOfDay);
        return this;
    }
    
    /**
     * Version criteria share the first code 14. The second codes are 6 and 7 for the two bounds,
     * 17 for the string pattern and 1 for equality.
     */
    public OperationFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer version)
    {
        addSearchBy((short) 14, (short) 6, version);
        return this;
    }
    
    public OperationFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer version)
    {
        addSearchBy((short) 14, (short) 7, version);
        return this;
    }
    
    public OperationFilter forValidityVersionStringLike(String version)
    {
        addSearchBy((short) 14, (short) 17, version);
        return this;
    }
    
    public OperationFilter forValidityFirstVersionLevelEqual(Integer value) {
    		addSearchBy((short) 14, (short) 1, value);
    		return this;
    }

    /**
     * The second code 1 is also used by forValidityFirstVersionLevelEqual for its equality test.
     */
    public OperationFilter forNameEqualTo (String name){
    		addSearchBy((short) 3, (short) 1, name);
    		return this;
    }

}
