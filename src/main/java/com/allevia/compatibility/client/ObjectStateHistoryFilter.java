/*
 * Builds a server-side query for object state history records. Each for* method appends one
 * criterion through addSearchBy, pairing an attribute code with a comparison code, and each
 * orderBy method appends a sort; all of them return this so calls can be chained before exec. exec
 * sends the collected filter data to the retrieval proxy and wraps every returned record as a
 * client ObjectStateHistory.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.filtering.IObjectStateHistoryFilterAttributes;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;

import java.util.Vector;

public class ObjectStateHistoryFilter extends Filter implements IObjectStateHistoryFilterAttributes {

	public ObjectStateHistoryFilter(Server server) {
		super((short) 144, server);
	}
	
	public ObjectStateHistoryFilter forObjectTypeEqualTo(short value) {
		addSearchBy( (short) 9, (short) 1, value);
		return this;
	}
	
	public ObjectStateHistoryFilter forObjectKeyEqualTo(long value) {
		addSearchBy( (short) 13, (short) 1, value);
		return this;
	}
	
	public ObjectStateHistoryFilter forFSMRelationshipNameEqualTo(String value) {
		addSearchBy( (short) 10, (short) 1, value);
		return this;
	}

	public ObjectStateHistoryFilter forFSMRelationshipNameStartingWith(String value) {
		// Comparison code 8 is shared by both StartingWith methods and code 10 by both Containing
		// methods, so relationship name and state use the same operators.
		addSearchBy((short) 10, (short) 8, value);
		return this;
	}
	
	public ObjectStateHistoryFilter forFSMRelationshipNameContaining(String value) {
		addSearchBy(
				(short) 10,
				(short) 10, value);
		return this;
	}
	
	public ObjectStateHistoryFilter forStateEqualTo(String value) {
		addSearchBy( (short) 11, (short) 1, value);
		return this;
	}

	public ObjectStateHistoryFilter forStateStartingWith(String value) {
		addSearchBy(
				(short) 11,
				(short) 8, value);
		return this;
	}

	public ObjectStateHistoryFilter forStateContaining(String value) {
		addSearchBy( (short) 11, (short) 10, value);
		return this;
	}

	public ObjectStateHistoryFilter forEntryTimeGreaterThanOrEqualTo(Time value) {
		// Entry-time methods use attribute 12 and exit-time methods use attribute 14 with the same
		// comparison codes; the TimeOfDay variants use codes 15 and 14 rather than the plain
		// bounds 6 and 5.
		addSearchBy( (short) 12, (short) 6, value);
		return this;
	}

	public ObjectStateHistoryFilter forEntryTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy( (short) 12, (short) 15, value);
		return this;
	}

	public ObjectStateHistoryFilter forEntryTimeLessThan(Time value) {
		addSearchBy( (short) 12, (short) 5, value);
		return this;
	}

	public ObjectStateHistoryFilter forEntryTimeOfDayLessThan(Time value) {
		addSearchBy( (short) 12, (short) 14, value);
		return this;
	}

	public ObjectStateHistoryFilter forExitTimeGreaterThanOrEqualTo(Time value) {
		addSearchBy( (short) 14, (short) 6, value);
		return this;
	}

	public ObjectStateHistoryFilter forExitTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy( (short) 14, (short) 15, value);
		return this;
	}

	public ObjectStateHistoryFilter forExitTimeLessThan(Time value) {
		addSearchBy( (short) 14, (short) 5, value);
		return this;
	}

	public ObjectStateHistoryFilter forExitTimeOfDayLessThan(Time value) {
		addSearchBy( (short) 14, (short) 14, value);
		return this;
	}

	public ObjectStateHistoryFilter forObjectStateHistoryKeyEqualTo(long value) {
		addSearchBy( (short) 2, (short) 1, value);
		return this;
	}

	public ObjectStateHistoryFilter forObjectStateHistoryKeyIn(STAInstanceFilter filter) {
		// Takes another filter plus an extra code instead of a literal key, so the key is matched
		// against an STAInstanceFilter rather than a single value.
		addSearchBy( (short) 2, (short) 2, (short) 7, filter);
		return this;
	}
	
	public ObjectStateHistoryFilter orderByEntryTime(boolean descending) {
		// A descending flag of true sends sort code 1, and false sends 2.
		addOrderBy((short) 12, descending ? (short) 1 : (short) 2);
		return this;
	}	

	public ObjectStateHistoryFilter orderByExitTime(boolean descending) {
		addOrderBy((short) 14, descending ? (short) 1 : (short) 2);
		return this;
	}
	
	
	public Vector exec() throws AlleviaException {
        try {
			
			// FilterSupport.getData turns the collected criteria and sorts into the data the proxy
			// accepts.
			DObjectStateHistory[] dObjectStateHistoryArray = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getObjectStateHistories(FilterSupport.getData(this), null);

			Vector vResults = new Vector();
	        // The null check in the loop condition makes a null array from the proxy yield an
	        // empty Vector instead of a NullPointerException.
	        for( int n = 0; dObjectStateHistoryArray != null && n < dObjectStateHistoryArray.length; n++ )
				vResults.add(ManagerSupport.createObjectStateHistory(dObjectStateHistoryArray[n], getServer()));
			return vResults;
			
        } catch ( Exception e ){
			// Any exception, including an AlleviaException from the proxy, is rewrapped through
			// ErrorHandling, so callers only see AlleviaException.
			AlleviaException de = ErrorHandling.createAlleviaException(this, e);
            throw de;
		}
	}
	
	
}
