package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRuntimeBOMItemFilterAttributes;

/**
 * Runtime BOM Item filter objects used for retrieving runtime BOM Item objects. 
 */
public class RuntimeBomItemFilter extends Filter implements IRuntimeBOMItemFilterAttributes {
    /**
     * Creates an instance of the object.
     * @param server The server.
     */
    public RuntimeBomItemFilter(Server server) {
        // 36 selects the runtime BOM item filter type.
        super((short) 36, server);
    }
    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.Filter#isSubFilterOnly()
     */
    protected boolean isSubFilterOnly() {
        // Only valid inside a parent filter, never as a top-level query.
        return true;
    }
}
