package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRuntimeActivitySetFilterAttributes;

/** 
 * This is a filter class to be used in searching for
 * specific instances of com.allevia.compatibility.client.RuntimeActivitySet.
 * 
 * To use this filter, instantiate it, and call the forXXX methods
 * you need to add search criteria.
 */
public class RuntimeActivitySetFilter extends Filter implements IRuntimeActivitySetFilterAttributes {

    public RuntimeActivitySetFilter(Server server) {
        // Entity code 137 ties this filter to RuntimeActivitySet searches in the base Filter.
        super((short) 137, server);
    }
    
    /** 
     * Specifies the search criteria to use to find RuntimeActivitySets with the
     * specified ActivitySet.Name value.
     * @param name - the string to match
     */
    public RuntimeActivitySetFilter forNameEqualTo(String name) {
        this.addSearchBy((short) 3, (short) 1, name);
        
        return this;
    }
    
    /**
     * Specifies the search criteria to use to find RuntimeActivitySets with the
     * specified Activity Set Key.
     */
    public RuntimeActivitySetFilter forActivitySetKeyEqualTo(long actSetKey) {
    	// Keys are passed as long values; no conversion to string happens here.
    	this.addSearchBy((short) 5, (short) 1, actSetKey);
    	
    	return this;
    }
    
    /**
     * Specifies the search criteria to use to find RuntimeActivitySets with the
     * specified Station Key.
     */
    public RuntimeActivitySetFilter forStationKeyEqualTo(long stationKey) {
    	this.addSearchBy((short) 7, (short) 1, stationKey);
    	
    	return this;
    }
    
    /**
     * Specifies the search criteria to use to find RuntimeActivitySets in the
     * specified state.
     */
    public RuntimeActivitySetFilter forStateEqualTo(int state) {
    	// State is passed as an int, a different value type from the string and long criteria.
    	this.addSearchBy((short) 6, (short) 1, state);
    	
    	return this;
    }
}
