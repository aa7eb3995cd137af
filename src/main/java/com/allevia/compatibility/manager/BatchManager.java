package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.TransferSublotInfo;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBatch;
import com.allevia.plantops.common.dataobjects.DBatchReturnData;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DTransferSublotInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manage all the Batches in the current Site
 *
 */
public class BatchManager extends com.allevia.compatibility.manager.ObjectManager    {

    public BatchManager(ServerImpl server) {
        // Binds this manager to the site's batch cache.
        super(server, server.getSiteCache().getBatchCache());
    }

    /**
     * Accepts only DBatch data. Null yields null, and any other type is rejected with its class
     * name.
     */
    protected Keyed createObject (Object dataObject) {

        if (dataObject instanceof DBatch) {
            com.allevia.compatibility.client.Batch batch = ManagerSupport.createBatch((DBatch) dataObject, getServer());
            return batch;
        }
        else if (dataObject == null)
        	return null;
        else
            throw new IllegalArgumentException(dataObject.getClass().getName());
    }

    /**
     * Sublot objects are built by the sublot manager so they share its cache rather than this one.
     */
    protected List createSublots(DSublot[] data) {
    	com.allevia.compatibility.manager.SublotManager subotManager = getServer().getSublotManager();
    	return subotManager.createSublots(data);
    }

    protected void updateObject (Keyed cachedObject, Keyed newObject) {
        if ( (cachedObject instanceof com.allevia.compatibility.client.Batch) && (newObject instanceof com.allevia.compatibility.client.Batch)) {
            DBatch batchData = ManagerSupport.getData((com.allevia.compatibility.client.Batch) newObject);
            ManagerSupport.setData((com.allevia.compatibility.client.Batch) cachedObject, batchData);
        }
    }

    protected Keyed retrieveObjectFromDB (long key) throws com.allevia.compatibility.client.AlleviaException
    {
    	Keyed keyed = null;
        try
        {
            DBatch batch = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByKey(key, null);
            keyed = createObject(batch);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }

        return keyed;

    }

    protected Keyed retrieveObjectFromDB (String key) throws com.allevia.compatibility.client.AlleviaException
	{
		Keyed keyed = null;
	    try
	    {
	        DBatch batch = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByName(key, null);
	        keyed = createObject(batch);
	    }
	    catch (Exception e)
	    {
	        EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
	        throw toAlleviaException(e);
	    }

	    return keyed;

	}

    /**
     * A null or empty key list returns an empty Vector without querying. Otherwise the keys are
     * searched through a BatchFilter.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws com.allevia.compatibility.client.AlleviaException {
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new BatchFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

        public long saveToDB (Keyed keyed, Calendar timestamp, String remarks, com.allevia.compatibility.client.AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client.AlleviaException {
        try
        {
            com.allevia.compatibility.client.Batch batch = (com.allevia.compatibility.client.Batch) keyed;
            DBatch data = ManagerSupport.getData(batch);
            // The server returns the saved data, including any assigned key. That data replaces
            // the batch's own, and the returned key is read back from the batch.
            data = getServer().getProxyFactory().getBatchHandlingProxy().saveBatch(data, toTimestamp(timestamp), remarks, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(batch, data);
            return batch.getKey();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
            throw toAlleviaException(e, keyed);
        }
    }

    /**
     * Batches cannot be deleted through this manager; the call does nothing and reports no error.
     */
    protected void deleteFromDB (Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client.AlleviaException {
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws com.allevia.compatibility.client.AlleviaException
    {
    	try
        {
            // A null filter is passed through. Filters of any object type other than 105 are
            // rejected.
            if ((filter != null) && (filter.getObjectType() != 105)) {
            	throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DBatch batchData[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatches(FilterSupport.getData(filter), null);

            return createObjects(batchData);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public com.allevia.compatibility.client.Batch createBatch(String name) {
        com.allevia.compatibility.client.Batch b = ManagerSupport.createBatch(null, getServer());
        Keyed keyed = b;
        keyed.setName(name);
        // A new batch receives a key from getNextNewKey and is cached at once, before it is saved.
        ManagerSupport.getData(b).setKey(getNextNewKey());
        addObjectToCache(keyed);
        return b;
    }

    /**
     * The part is optional; without one the part key is never set. The expiration time is
     * converted even when it is null.
     */
    public com.allevia.compatibility.client.Batch createBatch(String name, com.allevia.compatibility.client.Part part, com.allevia.compatibility.ui.Time expirationDate) {
        DBatch data = new DBatch();

        data.setName(name);
        if (part != null) {
            data.setPartKey(part.getKey());
        }
        data.setExpirationTime(toTimestamp(expirationDate));
        com.allevia.compatibility.client.Batch b = ManagerSupport.createBatch(data, getServer());
        Keyed keyed = b;
        ManagerSupport.getData(b).setKey(getNextNewKey());
        addObjectToCache(keyed);
        return b;
    }

    public com.allevia.compatibility.client.CreationSublotInfo createCreationSublotInfo (String sublotName, com.allevia.compatibility.client.MeasuredValue quantity) throws com.allevia.compatibility.client.AlleviaException {

    	CreationSublotInfo info = ManagerSupport.createCreationSublotInfo(null, getServer());
        info.setQuantity (quantity);
        info.setSublotName(sublotName);
        return info;
    }

    public com.allevia.compatibility.client.TransferSublotInfo createTransferSublotInfo (String batchSublotName, String sublotName, com.allevia.compatibility.client.MeasuredValue quantity) throws com.allevia.compatibility.client.AlleviaException {

    	// Looks up the sublot by batch and sublot name. If none is found, a null sublot is passed
    	// on and the info is left without a sublot key.
    	com.allevia.compatibility.client.Sublot sublot = getServer().getSublotManager().getSublotByName(batchSublotName,sublotName);
    	return createTransferSublotInfo (sublot, quantity);
    }

    public com.allevia.compatibility.client.TransferSublotInfo createTransferSublotInfo (com.allevia.compatibility.client.Sublot sublot, com.allevia.compatibility.client.MeasuredValue quantity) throws com.allevia.compatibility.client.AlleviaException {

        com.allevia.compatibility.client.TransferSublotInfo info = ManagerSupport.createTransferSublotInfo(null, getServer());

        // A null sublot leaves the sublot key at its default, and only the quantity is set.
        if (sublot != null)
        	info.setSublotKey (sublot.getKey());

        info.setQuantity (quantity);

        return info;
    }

    public com.allevia.compatibility.client.SourceSublotInfo createSourceSublotInfo (String batchSublotName, String sublotName, com.allevia.compatibility.client.MeasuredValue quantity) throws com.allevia.compatibility.client.AlleviaException {

    	com.allevia.compatibility.client.Sublot sublot = getServer().getSublotManager().getSublotByName(batchSublotName,sublotName);
    	return createSourceSublotInfo (sublot, quantity);
    }

    public com.allevia.compatibility.client.SourceSublotInfo createSourceSublotInfo (com.allevia.compatibility.client.Sublot sublot, com.allevia.compatibility.client.MeasuredValue quantity) throws com.allevia.compatibility.client.AlleviaException {

        com.allevia.compatibility.client.SourceSublotInfo info = ManagerSupport.createSourceSublotInfo(null, getServer());

        info.setSublot (sublot);

        info.setQuantity (quantity);

        return info;
    }

/**
     * Return the batch with the specified key.
     *
     * @param key
     *            The batch key.
     * @return The specified batch.
     * @exception AlleviaException
     *                If the batch doesn't exist.
     */
    public com.allevia.compatibility.client.Batch getBatch( long key) throws com.allevia.compatibility.client.AlleviaException    {
    	return (com.allevia.compatibility.client.Batch) getObject(key);
    }

/**
 * Return the batch with the specified name.
 *
 * @param name
 *            The batch name.
 * @return The specified batch.
 * @exception AlleviaException
 *                If the batch doesn't exist.
 */
public com.allevia.compatibility.client.Batch getBatch( String name) throws com.allevia.compatibility.client.AlleviaException    {
	return (com.allevia.compatibility.client.Batch) getObject(name);
}

    public Class getType() {
    	return com.allevia.compatibility.client.Batch.class;
    }

    public boolean unloadObject(com.allevia.compatibility.client.Batch batch) {
    	// Returns true only if the batch was actually in the cache and has now been removed.
    	return (getAndRemoveObjectFromCache(batch) != null);
    }

    ///////////////////////////////////////////////////////////////////////
    /////
    /////  Manager Methods
    /////
    ///////////////////////////////////////////////////////////////////////

	public void changeBatchName (com.allevia.compatibility.ui.Time timestamp, Batch batch, String newBatchName, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try{
		    // The server returns the updated batch, and that data replaces the local copy so the
		    // new name is visible at once.
		    DBatch data = getServer().getProxyFactory().getBatchHandlingProxy().changeBatchName(batch.getKey(), newBatchName, toTimestamp(timestamp), remarks, (short) 2, getCurrentTrxInfo(accessPrivilege));
		    ManagerSupport.setData(batch, data);
		}
		catch( Exception e) {
			EventLog.logException(e, this, "changeBatchName(" + batch.getKey() + ")");
            throw toAlleviaException(e, batch);
		}
	}
	public void changeExpirationTime (com.allevia.compatibility.ui.Time timestamp, Batch batch, com.allevia.compatibility.ui.Time newExpirationDate, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try
		{
		    // As with renaming, the batch takes the server's returned data rather than being
		    // edited locally.
		    DBatch data = getServer().getProxyFactory().getBatchHandlingProxy().changeExpirationTime(batch.getKey(), toTimestamp(newExpirationDate), toTimestamp(timestamp), remarks, (short) 2, getCurrentTrxInfo(accessPrivilege));
		    ManagerSupport.setData(batch, data);
		}
		catch( Exception e)
		{
			EventLog.logException(e, this, "changeExpirationTime(" + batch.getKey() + ")");
            throw toAlleviaException(e, batch);
		}
	}
	/**
     * Host implementation of the creating Sublots against the specified Batch.
     *
     * @param transactionDate The date and time when the transaction occurs.
     * @param batch The batch to which the sublots will be created against.
     * @param sublots The specification for the sublots to be created.
     * @param remarks Comments or remarks of the creating sublots transaction.
     * @param accessPrivilege The security privilege context for the current operation.
     * @return A response holding the list of the just created sublots, or the error.
     * @see com.allevia.compatibility.client.Sublot
     * @see com.allevia.compatibility.client.Batch
     */
    public Response createSublots (com.allevia.compatibility.ui.Time transactionDate, Batch batch, Vector sublots, String remarks, AccessPrivilege accessPrivilege)
    {
    	Response response = new Response();
		try {
			// Every element of sublots must be a CreationSublotInfo; any other type causes a
			// ClassCastException, which is caught and returned as an error response.
			DCreationSublotInfo[] data = new DCreationSublotInfo[sublots.size()];
			int i=0;
	        for (Iterator it = sublots.iterator(); it.hasNext();) {
	            data[i++] = ManagerSupport.getData((CreationSublotInfo) it.next());
	        }
	        DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy().createSublots (ManagerSupport.getData(batch), data, toTimestamp(transactionDate), remarks, (short) 2, getCurrentTrxInfo(accessPrivilege));
	        // The batch data is replaced and its sublot cache is cleared so the next access
	        // reloads the sublots the server just created.
	        ManagerSupport.setData(batch, returnData.getDBatch());
	        batch.clearSublotCache();
	        List list = createSublots (returnData.getDSublots());

	        response.setResult(list);
		}catch( Exception e) {
	      EventLog.logException(e, this, "createSublots(...)");
	      // Failures are reported in the response rather than thrown, so callers must check the
	      // response.
	      response = toResponse(e, batch);
		}

	  return response;
    }

    /**
     * Host implementation of the transferring (or splitting and merging) of sublots.
     *
     * @param transactionDate The date and time when the transaction occurs.
     * @param batch The batch to which the transferring or spliting sublots will be created against.
     * @param transfers The specification for the new sublots to be created and source sublots to be updated.
     * @param remarks Comments or remarks of the transaction.
     * @param newQuantity The new quantity of destination sublots.
     * @param newCarrier The new carrier to be assigned to the destination sublot.
     * @param carrierRemarks The remarks to be updated on the carrier if it is not null
     * @param accessPrivilege The security privilege context for the current operation.
     * @return A response holding the list of the destination sublots, or the error.
     * @see com.allevia.compatibility.client.Sublot
     * @see com.allevia.compatibility.client.Batch
     * @see com.allevia.compatibility.client.Carrier
     */
    public Response transferSublots (com.allevia.compatibility.ui.Time transactionDate, Batch batch, Vector transfers, String remarks,
                                com.allevia.compatibility.client.MeasuredValue newQuantity, Carrier newCarrier, String carrierRemarks,
                                AccessPrivilege accessPrivilege)
    {
    	Response response = new Response();
		try {
	     	DTransferSublotInfo[] data = new DTransferSublotInfo[transfers.size()];
			int i=0;
	        for (Iterator it = transfers.iterator(); it.hasNext();) {
	            data[i++] = ((TransferSublotInfo) it.next()).getInnerData();
	        }

	        // -1 tells the server that no new carrier is assigned.
	        long newCarrierKey = (newCarrier != null) ? newCarrier.getKey() : -1;
	        DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy().transferSublots (ManagerSupport.getData(batch), data, remarks,
	                                toMeasuredValue(newQuantity), newCarrierKey, toTimestamp(transactionDate), carrierRemarks, (short) 2, getCurrentTrxInfo(accessPrivilege));
	        ManagerSupport.setData(batch, returnData.getDBatch());
	        batch.clearSublotCache();
	        //If the source sublot is loaded, its updated information is not returned in the response, so we have to
	        // refresh it here again:

		    DSublot[] sourceSublotData = returnData.getDSourceSublots();
		    for(i=0; i<sourceSublotData.length; i++){

		        // Only source sublots already in memory are updated, and so are their batches,
		        // which may differ from this batch. Sublots that are not loaded are skipped.
		        com.allevia.compatibility.client.Sublot sublot = getServer().getSublotManager().getSublotIfLoaded(sourceSublotData[i].getKey());
		        if(sublot != null)
		        	ManagerSupport.setData(sublot, sourceSublotData[i]);
		        getServer().getBatchManager().refreshIfLoaded(sourceSublotData[i].getBatchKey());
		    }

	        List list = createSublots (returnData.getDSublots());

	        response.setResult(list);
		}catch( Exception e) {
	      EventLog.logException(e, this, "transferSublots(...)");
	      response = toResponse(e, batch);
		}
		return response;
    }

    /**
     * Refresh failures are ignored, so a stale cached batch can remain without any error being
     * reported.
     */
    public void refreshIfLoaded( long key){
    	try{
			Batch sublot = getBatchIfLoaded(key);
			if (sublot != null)
				refresh(sublot);
		}catch( Exception e){
		}
	}

	/**
	 * Return the object with the specified key if it has been loaded.
	 *  If the object is not loaded, then null will be returned.
	 * @param key The batch key.
	 * @return The batch object with the specified key if it has been loaded.
     */

	public Batch getBatchIfLoaded( long key){
		Batch sublot = null;
		// Keys of zero or below never match, so null is returned. The lookup is a linear scan of
		// the cached batches.
		if (key>0){
			List cache = getCachedObjects();
			Iterator iter = cache.iterator();

			while (iter.hasNext()) {
				Batch testSublot = (Batch) iter.next();
				if (testSublot.getKey() == key) {
					sublot = testSublot;
					break;
				}
			}
		}
		return sublot;
	}

    /**
     * Get the next sublot sequence number values which can be used to generate default sublot names.
     *
     * @param batch Specification for a batch which the sublot belongs to.
     *
     * @param numValues Specification for number of sublot sequence values to be returned.
     *
     * @param accessPrivilege Specification for the access privilege.
     *
     * @return Return a response object containing an integer array of sublot sequence number values.
     */

    public Response getNextSublotSequenceValues (com.allevia.compatibility.client.Batch batch, int numValues, com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
    	Response response = new Response();
		int[] values = null;
		try {
			// A batch not yet saved hands out numbers locally from its stored counter and advances
			// it. For example, a counter at 4 with numValues 3 yields 5, 6 and 7 and leaves the
			// counter at 7. Saved batches get their numbers from the server.
			if (batch.isNew()) {
				// A negative numValues throws NegativeArraySizeException, which is caught and
				// returned as an error response; zero gives an empty array and leaves the counter
				// unchanged.
				values = new int[numValues];
				DBatch data = ManagerSupport.getData(batch);
				int seq = data.getSublotSequenceNumber();
				for( int i=0; i<numValues; ++i){
					values[i] =++seq;
				}
				data.setSublotSequenceNumber(seq);
			} else {
            	values = getServer().getProxyFactory().getBatchHandlingProxy().getNextSublotSequenceValues(batch.getKey(), numValues, null, "", getCurrentTrxInfo(accessPrivilege));
            }

            response.setResult(values);

       }catch( Exception e) {
	      EventLog.logException(e, this, "getNextSublotSequenceValues(" + numValues + ")");
	      response = toResponse(e);
		}
		return response;

    }

}
