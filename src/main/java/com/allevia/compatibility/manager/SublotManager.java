/*
 * Maps sublots between the server's DSublot data objects and client Sublot objects, and keeps them
 * in the site's sublot cache. Reads use the second object retrieval proxy. Saves, renames,
 * quantity and flag changes, and transfers go through the sublot handling proxy, and each replaces
 * the client sublot's data with the DSublot the server sends back. Some changes also update or
 * refresh batches that the batch manager already has loaded. Most failures are logged and rethrown
 * as AlleviaException, but relation queries swallow them and transfers return them inside a
 * Response.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.SublotFilter;
import com.allevia.compatibility.client.SublotRelation;
import com.allevia.compatibility.client.TransferSublotInfo;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBatchReturnData;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DSublotRelation;
import com.allevia.plantops.common.dataobjects.DTransferSublotInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class SublotManager extends ObjectManager {
    public SublotManager(ServerImpl server) {
		super(server, server.getSiteCache().getSublotCache());
	}

	/**
	 * Null data gives null, so a lookup the proxy answers with null yields null rather than an
	 * exception. Any type other than DSublot is rejected with its class name in the message.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DSublot) {
			return ManagerSupport.createSublot((DSublot) data, getServer());
		}
		else if (data == null) {
			return null;
		}
		else {
			throw new IllegalArgumentException(data.getClass().getName());
		} 		
	}

	/**
	 * Builds Sublot objects from the array and returns the list that addObjectsToCache gives back.
	 * The transfer uses it to turn the server's returned sublots into its result.
	 */
	protected List createSublots(DSublot[] data) {
		return addObjectsToCache(createObjects(data));
	}

	/**
	 * Moves the data of copy into obj so the existing instance keeps its identity. If either
	 * argument is not a Sublot, nothing happens.
	 */
	protected void updateObject(Keyed obj, Keyed copy) {	
		if (obj instanceof Sublot && copy instanceof Sublot) {
			DSublot object = ManagerSupport.getData((Sublot) copy);
			ManagerSupport.setData((Sublot) obj, object);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) 
			throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getSublotByKey(key, null));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}
	
	protected Keyed retrieveObjectFromDB(String name) 
			throws AlleviaException {
		//Sublots cannot be referenced by their name.
		return null;
	}

	protected Vector retrieveObjectsFromDB(List keys) 
			throws AlleviaException {
		// A null or empty key list returns an empty Vector without calling the server.
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		}
		else {
			Filter filter = new SublotFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, 
					keys);

			return retrieveObjectsFromDB(filter);			
		}
	}

	/**
	 * The server's returned data replaces the sublot's data, and the key returned is read from the
	 * data the server returned.
	 */
	public long saveToDB(Keyed obj, Calendar time, 
			String comment, AccessPrivilege userPrivilege)
			throws AlleviaException {
		try {
			Sublot sublot = (Sublot) obj;
			DSublot object = ManagerSupport.getData((Sublot) obj); 
			ManagerSupport.setData(sublot, getServer().getProxyFactory().getSublotHandlingProxy().saveSublot(object, 
					toTimestamp(time), comment, 
					(short) 2, 
					getCurrentTrxInfo(userPrivilege)));
			return ManagerSupport.getData(sublot).getKey();
		}
		catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
			throw toAlleviaException(e, obj);
		}		
	}

	protected void deleteFromDB(Keyed obj, Calendar time, String comment, 
			AccessPrivilege userPrivilege) 
			throws AlleviaException {
	}
	
	protected Vector retrieveObjectsFromDB(Filter filter) 
			throws AlleviaException {
		try {
			// A null filter passes this check. A filter of any object type other than 106 throws
			// inside the try, so it is logged and rethrown as an AlleviaException.
			if (filter == null || 
					filter.getObjectType() == 106) {
				return createObjects(getServer().getProxyFactory().
						getObjectRetrieval2Proxy().getSublots(FilterSupport.getData(filter), null));
			}
			else {
				throw new IllegalArgumentException("Invalid type: " 
					+ filter.getObjectType());
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	public Sublot createSublot(String name) {
		Sublot sublot = ManagerSupport.createSublot(null, getServer());
		sublot.setName(name);					
		// The key comes from getNextNewKey and the sublot is only added to the cache; nothing is
		// sent to the server here.
		ManagerSupport.getData(sublot).setKey(getNextNewKey());
		addObjectToCache(sublot);							
		
		return sublot;
	}
	
	public Class getType() {
		return Sublot.class;
	}

	/**
	 * Returns true only when the sublot was in the cache and was removed from it.
	 */
	public boolean unloadObject(Sublot sublot) {
		return getAndRemoveObjectFromCache(sublot) != null;
	}

	public Vector getMadeOfSublotRelations(long sublotKey) {
		Vector relations = new Vector();
		// A null array from the proxy yields an empty Vector. On an exception, the relations added
		// so far are returned and the error is only logged.
		try{
			DSublotRelation [] dSublotRelations = getServer().getProxyFactory().getSublotHandlingProxy()
					.getMadeOfSublotRelations(sublotKey, null);
			int i = 0;
			while (dSublotRelations != null && i < dSublotRelations.length){
				relations.add(new SublotRelation(
												   dSublotRelations[i++], getServer()));
			}
		}catch (Exception e){
			EventLog.logException(e, this, "getMadeOfSublotRelations(" + sublotKey + ")");
		}
		return relations;
	}

	public Vector getContributedToSublotRelations(long sublotKey){
		Vector relations = new Vector();
		// Handled the same way as the made-of query: a null array gives an empty result, and
		// errors are logged rather than thrown.
		try{
			DSublotRelation [] dSublotRelations = getServer().getProxyFactory().getSublotHandlingProxy()
					.getContributedToSublotRelations(sublotKey, null);
			int i = 0;	
			while (dSublotRelations != null && i < dSublotRelations.length){		
				relations.add(new SublotRelation(dSublotRelations[i++], getServer()));
			}
		}catch (Exception e){
			EventLog.logException(e, this, "getContributedToSublotRelations(" + sublotKey + ")");
		}
		return relations;
	}
	
	public Sublot getSublotByName(String batchName, String sublotName) 
		throws AlleviaException {
		Sublot sublot = null;
		List samplingPoints = null;
		// The cache is searched first, matching both the batch name and the sublot name, so a hit
		// needs no server call.
		ListIterator iter = getCachedObjects().listIterator();
		while(iter.hasNext()){
			Sublot sampl = (Sublot) iter.next();
			if (equals(batchName, sampl.getBatch().getName())
			&& equals(sublotName, sampl.getName())) {
				return sampl;
			}
		}

		try{
			Batch batch = getServer().getBatchManager().getBatch(batchName);
			// An unknown batch name gives null without any sublot query.
			if (batch == null){
				return null;
			}
			SublotFilter filter = new SublotFilter(getServer());
			// At most one row is requested, matching the sublot name within that batch's key.
			filter.setMaxRows(1);
			filter.forNameEqualTo(sublotName);
			filter.forBatchKeyEqualTo(batch.getKey());
			samplingPoints = getObjects(filter);
			if (samplingPoints != null && samplingPoints.size() > 0){
				sublot = (Sublot) samplingPoints.get(0);
				// The found sublot is cached only when caching is enabled, so later calls can find
				// it in the scan above.
				if (sublot != null && isCacheEnabled()){
					addObjectToCache(sublot);
				}
			}
		}catch (Exception e){
			EventLog.logException(e, this, "getSublotByName(" + batchName + "," +
									       sublotName + ")");
			throw toAlleviaException(e);
		}	
		return sublot;
	}

	public void changeSublotName(Time changeTime, Sublot sublot,
										String newName, String userComment,
										AccessPrivilege userPrivilege) 
										throws AlleviaException {
		try {
		DSublot object = getServer().getProxyFactory().getSublotHandlingProxy().
			changeSublotName(sublot.getKey(), newName, toTimestamp(changeTime), 
				userComment, (short) 2, 
				getCurrentTrxInfo(userPrivilege));
		ManagerSupport.setData(sublot, object);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "changeSublotName(" + sublot.getKey() 
				+ ")");
			throw toAlleviaException(e, sublot);
		}	
	}
	
	public void changeQuantity(Time changeTime, Sublot sublot,
										 	MeasuredValue newQuantity, 
										 	String userComment,
										 	AccessPrivilege userPrivilege) 
										 	throws AlleviaException {
		try {
			DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().
			changeQuantity(sublot.getKey(), toMeasuredValue(newQuantity), toTimestamp(changeTime), 
				userComment, (short) 2, 
				getCurrentTrxInfo(userPrivilege));
			ManagerSupport.setData(sublot, dSublot);
			
			// The sublot's batch is refreshed through its key if that batch is loaded; a batch
			// that is not loaded is left alone.
			getServer().getBatchManager().refreshIfLoaded(dSublot.getBatchKey());			
		}
		catch (Exception e) {
			EventLog.logException(e, this,
								  "changeQuantity(" + sublot.getKey() + ")");
			throw toAlleviaException(e, sublot);
		}
	}
	
	public void changeLogicallyEmptyQuantity(Time changeTime, Sublot sublot,
										MeasuredValue newLogicallyEmptyQuantity,
									    String userComment, 
									    AccessPrivilege userPrivilege) 
										throws AlleviaException {
		try {
		// Unlike changeQuantity, this method, the flag, initial quantity and rename changes leave
		// the sublot's batch untouched.
		DSublot object = getServer().getProxyFactory().getSublotHandlingProxy().
			changeLogicallyEmptyQuantity(sublot.getKey(), 
			toMeasuredValue(newLogicallyEmptyQuantity), 
			toTimestamp(changeTime),   userComment, 
			(short) 2, 
			getCurrentTrxInfo(userPrivilege));
		ManagerSupport.setData(sublot, object);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "changeLogicallyEmptyQuantity(" + 
				sublot.getKey() + ")");
			throw toAlleviaException(e, sublot);
		}
	}
	
	public void changeLogicallyEmptyFlag(Time changeTime, Sublot sublot,
											boolean newLogicallyEmptyFlag,
						 				    String userComment, 
						 				    AccessPrivilege userPrivilege) 
						 				    throws AlleviaException {
		try {
			DSublot object =getServer().getProxyFactory().getSublotHandlingProxy().
				changeLogicallyEmptyFlag(sublot.getKey(), newLogicallyEmptyFlag, 
					toTimestamp(changeTime),userComment, 
					(short) 2, 
					getCurrentTrxInfo(userPrivilege));
			ManagerSupport.setData(sublot, object);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "changeLogicallyEmptyFlag(" + 
				sublot.getKey() + ")");
			throw toAlleviaException(e, sublot);
		}
	}
	
	public Response transferSublots(Time transferTime, Sublot mainSublot,
			Vector newSublots, MeasuredValue mainSublotReduction, String userComment,
			AccessPrivilege userPrivilege) {
		Response response = new Response();
		try {
			// Each TransferSublotInfo contributes its inner data, in the Vector's order, to an
			// array sized to newSublots.
			DTransferSublotInfo[] transferSublots = new DTransferSublotInfo[newSublots.size()];
			int i = 0;
			Iterator it = newSublots.iterator();
			while (it.hasNext()){
				transferSublots[i++] = ((TransferSublotInfo) it.next()).getInnerData();
			}
			DBatchReturnData dBatchReturnData = getServer().getProxyFactory().
				getSublotHandlingProxy().transferSublots(transferSublots, 
				mainSublot.getKey(), toMeasuredValue(mainSublotReduction), 
				toTimestamp(transferTime), userComment, 
				(short) 2,
				getCurrentTrxInfo(userPrivilege));

			// The first returned DSublot becomes the main sublot's new data, so the server is
			// expected to send at least one. An empty array throws here and ends up in the error
			// response.
			ManagerSupport.setData(mainSublot, dBatchReturnData.getDSublots()[0]);
			
			Batch batch = getServer().getBatchManager().
				getBatchIfLoaded(dBatchReturnData.getDBatch().getKey());
			// The batch is updated in place only if it is already loaded, and its sublot cache is
			// then cleared.
			if (batch != null) {
				ManagerSupport.setData(batch, dBatchReturnData.getDBatch());
				batch.clearSublotCache();
			}
			
			DSublot[] dSourceSublots = dBatchReturnData.getDSourceSublots();
			
			// Every loaded source sublot gets the server's data. Each source sublot's batch is
			// refreshed whether or not the sublot itself was loaded.
			for (int j = 0; j < dSourceSublots.length; j++) {
				Sublot sublot = getServer().getSublotManager().
					getSublotIfLoaded(dSourceSublots[j].getKey());
					
				if (sublot != null) {
					ManagerSupport.setData(sublot, dSourceSublots[j]);
				}
				// refresh the source sublot's batch if it is loaded
				getServer().getBatchManager().refreshIfLoaded(dSourceSublots[j].getBatchKey());
			}
			
			// The result holds the sublots built from all returned DSublots, including the one
			// already applied to mainSublot.
			response.setResult(createSublots(dBatchReturnData.getDSublots()));
		} catch (Exception e) {
			EventLog.logException(e, this, "transferSublots(" + 
				mainSublot.getKey() + ")");
			// Failures never escape this method; they are logged and converted into the returned
			// Response by toResponse.
			response = toResponse(e, mainSublot);
		}
		return response;
	}

	/**
	 * Refresh the sublot from the database if the sublot is loaded.
	 */
	public void refreshIfLoaded(long sublotKey) {
		try {
			Sublot sublot = getSublotIfLoaded(sublotKey);

			if (sublot != null) {
				refresh(sublot);
			}
		}
		catch (Exception e) {
			// No refresh is not fatal for the application
		}
	}
	
	/**
	 * Return the sublot if it is loaded. <br>
	 */
	public Sublot getSublotIfLoaded(long key) {
		// Keys of zero or below return null without scanning. Otherwise the cache is scanned in
		// order and the first sublot with that key is returned, or null if none matches.
		if (key > 0) {
			Iterator iter = getCachedObjects().iterator();
			while(iter.hasNext()){
				Sublot obj = (Sublot) iter.next();
				if (obj.getKey() == key) {
					return obj;
				}
			}
		}
		return null;
	}
	
 	/**
	 * Change initial quantity of the specified sublot.
	 */
	public void changeInitialQuantity(Time changeTime, Sublot sublot,
									  MeasuredValue newInitialQuantity, 
									  String userComment, 
									  AccessPrivilege userPrivilege) 
									  throws AlleviaException {
		try {
			DSublot object = getServer().getProxyFactory().getSublotHandlingProxy().
				changeInitialQuantity(sublot.getKey(),
					toMeasuredValue(newInitialQuantity), 
					toTimestamp(changeTime), userComment, 
					(short) 2, 
					getCurrentTrxInfo(userPrivilege));
			ManagerSupport.setData(sublot, object);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "changeInitialQuantity(" + 
				sublot.getKey() + ")");
			throw toAlleviaException(e, sublot);
		}
	}
}
