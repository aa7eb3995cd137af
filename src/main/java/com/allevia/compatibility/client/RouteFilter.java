package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IRouteFilterAttributes;

/** 
 * This is a filter class to be used in searching for
 * specific instances of com.allevia.compatibility.client.Route.
 * 
 * To use this filter, instantiate it, and call the forXXX methods
 * you need to add search criteria.
 */
public class RouteFilter extends Filter implements IRouteFilterAttributes {

    /**
     * The short codes in this class are passed unchanged to Filter; their meaning is defined
     * there.
     */
    public RouteFilter(Server server) {
        super((short) 30, server);
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param substring - the substring to match
     */
    public RouteFilter forCurrentStateStartingWith(String substring) {
        // Every current-state method passes the same 2 and 30 codes; only the match kind differs.
        super._forCurrentStateStartingWith((short) 2, substring, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param substring - the string to match
     */
    public RouteFilter forCurrentStateEqualTo(String substring) {
        super._forCurrentStateEqualTo((short) 2, substring, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param string - the substring to match
     */
    public RouteFilter forCurrentStateContaining(String string) {
        super._forCurrentStateContaining((short) 2, string, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param string - the string to match
     */
    public RouteFilter forCurrentStateNotEqualTo(String string) {
        super._forCurrentStateNotEqualTo((short) 2, string, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value in the collection of strings.
     * @param strings - collection of strings to match
     */
    public RouteFilter forCurrentStateIn(String[] strings) {
        super._forCurrentStateIn((short) 2, strings, (short) 30);
        
        return this;
    }
    
    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param attribute - the attribute to compare (combined for "dot" attributes)
     * @param string - the string to match
     */
    public RouteFilter forCurrentStateNotEqualTo(String attribute, String string) {
        // These overloads also take an attribute name, combined for "dot" attributes.
        super._forCurrentStateNotEqualTo((short) 2, attribute, string, (short) 30);
        
        return this;
    }
    
    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value in the collection of strings.
     * @param attribute - the attribute to compare (combined for "dot" attributes)
     * @param strings - collection of strings to match
     */
    public RouteFilter forCurrentStateIn(String attribute, String[] strings) {
        super._forCurrentStateIn((short) 2, attribute, strings, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param attribute - the attribute to compare (combined for "dot" attributes)
     * @param substring - the substring to match
     */
    public RouteFilter forCurrentStateStartingWith(String attribute, String substring) {
        super._forCurrentStateStartingWith((short) 2, attribute, substring, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param attribute - the attribute to compare (combined for "dot" attributes)
     * @param string - the string to match
     */
    public RouteFilter forCurrentStateEqualTo(String attribute, String string) {
        super._forCurrentStateEqualTo((short) 2, attribute, string, (short) 30);
        
        return this;
    }

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.CurrentState value.
     * @param attribute - the attribute to compare (combined for "dot" attributes)
     * @param substring - the substring to match
     */
    public RouteFilter forCurrentStateContaining(String attribute, String substring) {
        super._forCurrentStateContaining((short) 2, attribute, substring, (short) 30);
        
        return this;
    }
    

    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.Name value.
     * @param name - the string to match
     */
    public RouteFilter forNameEqualTo(String name) {
        // Name, revision and extended revision all use match code 1 for equality.
        this.addSearchBy((short) 3, (short) 1, name);
        
        return this;
    }
    
    /**
     * Specifies the search criteria to use to find Routes with the
     * specified EffectivityStart time of day less than the specified time. 
     */
    public RouteFilter forEffectivityStartTimeOfDayLessThan(Time effectivityStart) {
        // Start and end times use attribute codes 10 and 11; the second code picks the comparison.
        this.addSearchBy((short) 10, (short) 14,
                effectivityStart);

        return this;
    }
    
    /**
     * Specifies the search criteria to use to find Routes with the
     * specified EffectivityEnd time of day less than or equal to the specified time. 
     */
    public RouteFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time effectivityEnd) {
        // The end-time "less than or equal" uses code 16, while the start-time "less than" uses
        // 14.
        this.addSearchBy((short) 11, (short) 16,
                effectivityEnd);

        return this;
    }
    
    /**
     * Specifies the search criteria to use to find Routes with the
     * specified EffectivityStart time of day greater than or equal to the specified time. 
     */
    public RouteFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time effectivityStart) {
        this.addSearchBy((short) 10, (short) 15,
                effectivityStart);

        return this;
    }
    
    /**
     * Specifies the search criteria to use to find Routes with the
     * specified EffectivityEnd time of day greater than or equal to the specified time. 
     */
    public RouteFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time effectivityEnd) {
        // The end-time "greater than or equal" shares code 15 with the start-time one.
        this.addSearchBy((short) 11, (short) 15,
                effectivityEnd);

        return this;
    }
    
    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.Revision value.
     * @param revision - the string to match
     */
    public RouteFilter forRevisionEqualTo(String revision) {
        this.addSearchBy((short) 12, (short) 1, revision);
        
        return this;
    }
    
    /** 
     * Specifies the search criteria to use to find Routes with the
     * specified Route.ExtendedRevision value.
     * @param extendedRevision - the string to match
     */
    public RouteFilter forExtendedRevisionEqualTo(String extendedRevision) {
        this.addSearchBy((short) 13, (short) 1, extendedRevision);
        
        return this;
    }
}
