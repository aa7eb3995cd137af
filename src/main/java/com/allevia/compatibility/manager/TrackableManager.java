package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;

import java.util.Vector;

/**
 * Base of the managers of tracked objects (lots, units, boxes): besides the objects it reads
 * the step history the host records as they move through their routes.
 */
public abstract class TrackableManager extends ObjectManager {

	/**
	 * The cache is handed straight to the base manager; this class keeps no state of its own.
	 */
	protected TrackableManager(ServerImpl server, ClientCache cache) {
		super(server, cache);
	}

	/**
	 * The number of step history rows matching a history filter.
	 */
	public long retrieveFilteredStepHistoryCount(Filter filter) throws AlleviaException {
		// Both count methods pass the filter to getCount unchanged. Nothing here separates step
		// history from queue history, so the filter alone decides which rows are counted.
		return getCount(filter);
	}

	/**
	 * The number of queue history rows matching a queue history filter.
	 */
	public long retrieveFilteredQueueHistoryCount(Filter filter) throws AlleviaException {
		return getCount(filter);
	}

	/**
	 * The queue history rows (time spent waiting at steps) matching a queue history filter.
	 */
	public Vector retrieveFilteredQueueHistory(Filter filter) throws AlleviaException {
		// A null filter yields an empty vector without a server call. It is not treated as "match
		// everything".
		if (filter == null)
			return new Vector();
		try {
			// The client filter is converted to its data form before the call. The reply array
			// goes through createObjects, so each row becomes a client history object.
			DTrackedObjectQueueHistory[] rows = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getTrackedObjectQueueHistories(FilterSupport.getData(filter), null);
			return createObjects(rows);
		} catch (Exception e) {
			// Any failure, including a conversion failure, is logged first and then rethrown as
			// AlleviaException with the filter attached.
			EventLog.logException(e, this, "retrieveFilteredQueueHistory(...)");
			throw toAlleviaException(e, filter);
		}
	}

	/**
	 * The step history rows matching a history filter, as client history objects.
	 */
	public Vector retrieveFilteredStepHistory(Filter filter) throws AlleviaException {
		// As with queue history, a null filter returns an empty vector and makes no server call.
		if (filter == null)
			return new Vector();
		try {
			DTrackedObjectStepHistory[] rows = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getTrackedObjectStepHistories(FilterSupport.getData(filter), null);
			return createObjects(rows);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveFilteredStepHistory(...)");
			throw toAlleviaException(e, filter);
		}
	}
}
