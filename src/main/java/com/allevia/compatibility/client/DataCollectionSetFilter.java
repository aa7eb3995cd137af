/*
 * Builds search criteria for data collection sets. Each for... method adds one condition through
 * the Filter base class and returns this, so calls can be chained, for example new
 * DataCollectionSetFilter(server).forSiteIdEqualTo(id).forDataCollectionSetNameEqualTo(name).
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IDCSDefinitionFilterAttributes;

public class DataCollectionSetFilter extends Filter implements IDCSDefinitionFilterAttributes {
	
	public DataCollectionSetFilter(Server server) {
		super((short) 8, server);
	}
	
	public DataCollectionSetFilter forDataCollectionSetKeyEqualTo(long key) {
		addSearchBy((short) 2, (short) 1, key);
		return this;
	}

	public DataCollectionSetFilter forDataCollectionSetNameEqualTo(String name) {
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

	public DataCollectionSetFilter forSiteIdEqualTo(String siteId) {
		addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

	public DataCollectionSetFilter forSiteNumberEqualTo(int number) {
		addSearchBy((short) 4, (short) 1, number);
		return this;
	}

}
