/*
 * Represents one history record of a production line: it resolves the line from the record's
 * resource key and adds route, step and condition names when filling a DCInstance.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

public class ProductionLineHistory extends ResourceObjectHistory implements IBoundObject {

    protected ProductionLineHistory(DResourceObjectHistory dataObject, Server server) {
        super(dataObject, server);
    }

    public String getName() {
        ProductionLine p = getProductionLine();
        return p != null ? p.getName() : null;
    }

    public String getProductionLineName() {
        return getName();
    }

    public ProductionLine getProductionLine() {
        try {
        	// Lookup failures are logged and become null, which getName and getProductionLineName
        	// then return as a null name.
        	return _getProductionLine(getResourceKey());
        } catch (Exception e) {
            EventLog.logException(e, this, "getProductionLine()");
        }
        return null;
    }

    protected void setupDCInstance(DCInstance dc) {
        super.setupDCInstance(dc);
        // This runs after the superclass setup, so these three names are added to whatever that
        // setup fills in.
        dc.setRouteName(getResourceRouteName());
        dc.setRouteStepName(getResourceStepName());
        dc.setOperationName(getResourceConditionName());
    }

}
