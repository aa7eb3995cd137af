package com.allevia.compatibility.utility;

import java.util.Iterator;

import com.allevia.compatibility.client.Filter;

/**
 * Filter helpers of the managers: the check of a filter that reads historical data
 * (the columns a selector lists are in com.allevia.compatibility.client.FilterUtility).
 */
@SuppressWarnings("unchecked")
public class FilterUtility {

	/** Object source of a filter that reads the historical store (see Filter.setHistorical). */
	private static final short HISTORICAL_SOURCE = 3;

	private FilterUtility() {
	}

	/**
	 * A historical query must be made for a site (site number > 0), and its "or" filters must read
	 * the historical store too; otherwise an IllegalArgumentException is thrown. Other filters
	 * pass.
	 */
	public static void validateFilterForHistoricalQuery(Filter filter, int siteNumber) {
		// A null filter and non-historical filters pass with no checks.
		if (filter == null || filter.getObjectSource() != HISTORICAL_SOURCE)
			return;
		if (siteNumber <= 0)
			throw new IllegalArgumentException("An historical query needs a site (site number " + siteNumber + ")");
		// Entries that are not Filters are ignored.
		for (Iterator it = filter.getOrFilters().iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Filter) {
				Filter or = (Filter) o;
				if (or.getObjectSource() != HISTORICAL_SOURCE)
					throw new IllegalArgumentException("An historical query can't be combined with a query of the active objects");
				// Nested "or" filters are checked the same way, at every depth.
				validateFilterForHistoricalQuery(or, siteNumber);
			}
		}
	}
}
