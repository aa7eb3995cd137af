package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

import java.util.Vector;

/**
 * Base of the managers of production resources (equipment, work centers, production lines,
 * work flows): besides the objects it reads the history the host records of their use.
 */
public abstract class ResourceManager extends ObjectManager {

	protected ResourceManager(ServerImpl server, ClientCache cache) {
		super(server, cache);
	}

	/**
	 * The number of resource history rows matching a history filter.
	 */
	public long retrieveFilteredResourceHistoryCount(Filter filter) throws AlleviaException {
		return getCount(filter);
	}

	/**
	 * The resource history rows matching a history filter, as client history objects.
	 */
	public Vector retrieveFilteredResourceHistory(Filter filter) throws AlleviaException {
		if (filter == null)
			return new Vector();
		try {
			DResourceObjectHistory[] rows = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getResourceObjectHistories(FilterSupport.getData(filter), null);
			return createObjects(rows);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveFilteredResourceHistory(...)");
			throw toAlleviaException(e, filter);
		}
	}
}
