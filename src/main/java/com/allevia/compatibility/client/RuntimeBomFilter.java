package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRuntimeBOMFilterAttributes;

/**
 * Runtime BOM filter objects used for retrieving runtime BOM objects. 
 */
public class RuntimeBomFilter extends Filter implements IRuntimeBOMFilterAttributes {
    /**
     * Creates an instance of the object.
     * @param server The server.
     */
    public RuntimeBomFilter(Server server) {
        // 35 selects the runtime BOM filter type.
        super((short) 35, server);
    }
}
