package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IProductionLineProductionQueueFilterAttributes;

public class ProductionLineProductionQueueFilter extends Filter implements
		IProductionLineProductionQueueFilterAttributes {

	//-------------------------------------------------------------------------
	// ProductionLineProductionQueueFilter()
	//-------------------------------------------------------------------------
	/**
     * Constructs a new empty <code>ProductionLineProductionQueueFilter</code>.
     * A filter is constructed to hold parameters to filter a search for a set of
     * <code>ProductionLineProductionQueue</code> objects.
     * @param server the server associated to the filter
     */
    public ProductionLineProductionQueueFilter(Server server) {
        // Type code 180 identifies the association between a production line and a production
        // queue.
        super((short) 180, server);
    }

    /**
     * Used only as a subfilter inside another filter, never searched directly.
     */
    protected boolean isSubFilterOnly() {
        return true;
    }

    public ProductionLineProductionQueueFilter forProductionLineKeyEqualTo(long value) {
        addSearchBy((short) 2,   (short) 1,              value);
        return this;
    }
    public ProductionLineProductionQueueFilter forProductionQueueKeyEqualTo(long value) {
        addSearchBy((short) 3,   (short) 1,              value);
        return this;
    }
    public ProductionLineProductionQueueFilter forSiteNumberEqualTo(int value) {
        addSearchBy((short) 4,   (short) 1,              value);
        return this;
    }
}
