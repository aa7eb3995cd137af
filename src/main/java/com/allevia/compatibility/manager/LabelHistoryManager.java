package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DLabel;
import com.allevia.plantops.common.dataobjects.DLabelHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for LabelHistory objects.
 */
public class LabelHistoryManager extends ObjectManager {
	
	/**
	 * Manager constructor.
	 * 
	 * @param pServer Server implementation class.
	 * @param pCache Cache object for the current manager.
	 */
	protected LabelHistoryManager(ServerImpl pServer, ClientCache pCache) {
		super(pServer, pCache);
	}

	/**
	 * Manager constructor. Here the cache object of the server is used.
	 * 
	 * @param pServer Server implementation class.
	 */
	protected LabelHistoryManager(ServerImpl pServer) {
		// Reuses the label history cache held by the site cache, so every manager built this way
		// shares one cache.
		super(pServer, pServer.getSiteCache().getLabelHistoryCache());
	}

	/**
	 * Create a new LabelHistory object from the given server data and
	 * add it to the cache.
	 * 
	 * @param	props	The properties of the newly created client object.
	 * 
	 * @return  The client side object (LabelHistory) based on the server data.
	 */
	protected Keyed createObject(Object props) {
		// Only DLabelHistory data is turned into a client object; any other non-null type is
		// rejected with its class name, and null yields null.
		if (props instanceof DLabelHistory) {
			final LabelHistory obj = ManagerSupport.createLabelHistory(
					(DLabelHistory) props, getServer());
			// The new object goes into the cache before it is returned, so later key lookups find
			// this instance.
			addObjectToCache(obj);
			return obj;
		} else if(props != null) {
			throw new IllegalArgumentException(props.getClass().getName());
		}
		return null;
	}
	
	
	/**
	 * Retrieve a LabelHistory object by its key.
	 */
	protected Keyed retrieveObjectFromDB(long pKey) throws AlleviaException {
		// retrieve LabelHistory by key...
		try{
			final DLabelHistory dResult = 
				this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelHistoryByKey(pKey, null);
			// A null result from the proxy passes through createObject and comes back as null
			// rather than raising an error.
			return createObject(dResult);
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectFromDB(long "+ pKey + ")" );
			// Every failure, including a runtime exception, is logged first and then rethrown as a
			// AlleviaException.
			throw toAlleviaException(e);
		}
	}	
		
	/**
	 * Retrieve the LabelHistory objects with the given keys.
	 */
	protected Vector retrieveObjectsFromDB(List pKeys) throws AlleviaException {
		// A null or empty key list returns an empty Vector and never calls the server.
		if (pKeys!=null && !pKeys.isEmpty()) {
			final Filter filter = new LabelHistoryFilter(this.getServer());
			// The search code 10 is used for a key list here, while code 5 below takes a single
			// label key; both use operator code 2.
			filter.addSearchBy((short) 10, (short) 2, pKeys);
			return retrieveObjectsFromDB(filter);
		} else  {
			return new Vector();
		}
	}
		
	/**
	 * Get History objects of the given Label from the DB. 
	 * @param labelKey Key of the label.
	 * @return A Vector of LabelHistory objects.
	 * @throws AlleviaException
	 */
	protected Vector retrieveObjectsFromDBAttachedToLabel(long labelKey) 
		throws AlleviaException {
		final Filter filter = new LabelHistoryFilter(this.getServer());
		// Selects every history entry that belongs to the given label key.
		filter.addSearchBy((short) 5, (short) 2, labelKey);
		return retrieveObjectsFromDB(filter);
	}
	
	
	
	/**
	 * Retrieve the LabelHistory objects matching the given filter.
	 */
	public Vector retrieveObjectsFromDB(Filter pFilter) throws AlleviaException {
		try{
			// A null filter is accepted and passed through; a filter of any object type other than
			// 122 is rejected and surfaces as a AlleviaException.
			if(pFilter == null || pFilter.getObjectType() == 122)
				return createObjects(this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelHistory(FilterSupport.getData(pFilter), null));
			else
				throw new IllegalArgumentException("Invalid type: " + pFilter.getObjectType());
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectsFromDB(...)" );
			throw toAlleviaException(e,pFilter);
		}	
	}

	
	
	/**
	 * The method always throws an exception since History objects got only
	 * their internal key and no name.
	 */
	protected Keyed retrieveObjectFromDB(String pName) throws AlleviaException {
		// History objects have only a key, so a lookup by name always fails.
		final Exception e = new Exception("History objects got no name.");
		EventLog.logException(e,this,"retrieveObjectFromDB(String "+ pName + ")" );
		throw toAlleviaException(e);
	}
	
	/**
	 * The method throws an exception since LabelHistory objects are generated
	 * by the server and could not be saved manually.
	 */
	public long saveToDB(Keyed pObject, Calendar pTimeStamp, String pReason, 
		AccessPrivilege pAccessPrivilege) throws AlleviaException {
		// Saving is always refused, so the only way to create entries is doLabelHistory.
		final Exception e = new Exception("LabelHistory objects are generated by the server and could not be saved manually.");
		// A null pObject makes this line throw a NullPointerException before the refusal is
		// raised.
		EventLog.logException(e,this,"saveToDB(" + pObject.getName() + ")" );
		throw toAlleviaException(e,pObject);
	}

	/**
	 * The method throws an exception since LabelHistory objects are generated
	 * by the server and could not be deleted manually.
	 */
	protected void deleteFromDB(Keyed pObject,Calendar pTimeStamp,String pReason, 
		AccessPrivilege pAccessPrivilege) throws AlleviaException {
		// Deleting is always refused in the same way; a null pObject also throws here first.
		final Exception e = new Exception("LabelHistory objects are generated by the server and could not be deleted manually.");
		EventLog.logException(e,this,"deleteFromDB(" + pObject.getName() + ")" );
		throw toAlleviaException(e,pObject);
	}
	
	/**
	 * Update the client copy of the historic object. This call not affects 
	 * the database resource.
	 * 
	 * @param pTargetObject The corresponding cache object.
	 * @param pChangedObject The changed client object.
	 */
	protected void updateObject(Keyed pTargetObject, Keyed pChangedObject) {
		final Class cls = LabelHistory.class;
		// Both objects must be LabelHistory; otherwise the mismatch is only logged, nothing is
		// thrown, and the target stays unchanged.
		if( cls.isInstance(pTargetObject) && cls.isInstance(pChangedObject)) {
			// update the values of the client side object
			final DLabelHistory dHistory = 
					(DLabelHistory) ManagerSupport.getData((LabelHistory) pChangedObject);
			// Only the client copy in the cache is overwritten; the database is not changed.
			ManagerSupport.setData((LabelHistory) pTargetObject,dHistory);
		} else {
			EventLog.logException(new IllegalArgumentException(
			pTargetObject.getClass().getName() + " or " + 
			pChangedObject.getClass().getName() + " is not instance of LabelHistory."),
			this,"updateObject((Keyed "+ pTargetObject + ", Keyed" + pChangedObject + ")" );		
		}
	}

	
	/**
	 * Adds a history record to the specified label.
	 * @param pLabel The label that should be extended with an history entry.
	 * @param pModDate The modification date-time of the history item.
	 * @param pPartNumber The part number of the historical label.
	 * @param pLabelDesc The label description.
	 * @param pCustomData1 Custom history value.
	 * @param pCustomData2 Custom history value.
	 * @param pCustomData3 Custom history value.
	 * @param pCustomData4 Custom history value.
	 * @param pSiteData Custom site data.
	 * @param pAccessPrivilege Access level (i.e. workgroup) group related
	 * to this object or null if is is not relevant or node level
	 * access.
	 * @return The key of the label.
	 * @throws AlleviaException
	 */
	public long doLabelHistory(Keyed pLabel, Calendar pModDate, String pPartNumber,
			String pLabelDesc, String pCustomData1, String pCustomData2, 
			String pCustomData3, String pCustomData4, byte[] pSiteData, 
			AccessPrivilege pAccessPrivilege) throws AlleviaException {
		try{
			// Anything that is not a Label, including null, ends in the IllegalArgumentException
			// branch.
			if (pLabel instanceof Label) {
				final DLabel dLabel = 	
					(DLabel) ManagerSupport.getData((Label)pLabel);
	
				final DLabel result = this.getServer().getProxyFactory()
					.getLabelHandlingProxy().doLabelHistory(
						dLabel, pPartNumber, pLabelDesc, pCustomData1, 
						pCustomData2, pCustomData3, pCustomData4, 
						toTimestamp(pModDate), pSiteData, this.getCurrentTrxInfo(pAccessPrivilege));
				// The caller's Label is refreshed with the label data the server returns, so it
				// reflects the new history state.
				ManagerSupport.setData((Label)pLabel, result);
						
				// Returns the key of the label, not the key of the history entry.
				return result.getKey();
			} else {
				throw new IllegalArgumentException("Keyed object of " +
						"type \"Label\" expected (recieved: " + pLabel.getClass() +").");
			}
		} catch (Exception e){
			// A null pLabel makes this log line throw a NullPointerException, which replaces the
			// original exception.
			EventLog.logException(e,this,"saveToDB(" + pLabel.toString() + ")" );
			throw toAlleviaException(e, pLabel);
		}
	}
			
}
