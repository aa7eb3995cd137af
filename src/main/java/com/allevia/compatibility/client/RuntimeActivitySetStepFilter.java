package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRuntimeActivitySetStepFilterAttributes;

public class RuntimeActivitySetStepFilter extends com.allevia.compatibility.client.Filter implements IRuntimeActivitySetStepFilterAttributes {
    /**
     * @param server the server.
     */
    public RuntimeActivitySetStepFilter(Server server) {
        // 138 selects the runtime activity set step filter type.
        super((short) 138, server);
    }
    /**
    * Gets a value indicating whether this filter 
    * can only be used as a sub filter.
    * @return true or false.
    */
    protected boolean isSubFilterOnly() {
       // Only usable nested in another filter, not on its own.
       return true;
    }  
}
