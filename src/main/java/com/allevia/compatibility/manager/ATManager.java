package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowBase;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DependentATRow;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ParentATRow;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DBlobData;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeySetItem;
import com.allevia.plantops.common.dataobjects.DKeySetItemArray;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.utility.GUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ATManager
	extends ObjectManager
	implements IAuditManager {

	/**
	 * Use transient property named "GetDetails" of the logged users to turn on/off calls to getDetails on the bo retrieve calls.
	 * By default getDetails is set to true.
	 */
	public static final String GETDETAILS = "GetDetails";

	private ATDefinition atDef;

	public ATManager(ServerImpl server, ATDefinition atDef) {
		super(server, server.getSiteCache().getATFactoryCache(atDef.getKey()));

        this.atDef = atDef;
	}

	/**
	 * @return Keyed newly created object
	*/
	@Override
	protected Keyed createObject(Object data) {
		//Parameter 'data' can be DATRow or DATDefinition.
		if (data instanceof DATRow) {
			return ManagerSupport.createATRow((DATRow)data, atDef);
		} else if (data instanceof DATDefinition) {
			return ManagerSupport.createATRow((DATDefinition) data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	/**
	 * Just gives you a new ATRow.
	 * At this point it is not stored in the database but it is registered in the servers ociCache.
	 * If you want the ATRow to be stored in the database you have to either
	 * <UL><LI>call newRow.saveToDB(); 
	 *     <LI>call server.getATManager().saveToDB();
	 * </UL>
	 * As always dependent rows are represented by a collection of ATRows.
	 * @param name the name for the ATRow
	 * @return a simple standalone ATRow that is not part of a collection
	 */
	public ATRow createATRow(String name) {
		ATRow row = ManagerSupport.createATRow(atDef, getServer());
		// New rows get a temporary key from getNextNewKey. It is replaced by the server key after
		// a successful save.
		ManagerSupport.getData(row).setKey(getNextNewKey());
		// A null or empty name is replaced by a new GUID, or by "NOTSET" if the GUID cannot be
		// made.
		if( name == null || name.length() == 0){
			try {
				name = new GUID().toString();
			} catch (Exception e) {
				name = "NOTSET";
			}
		}
		ManagerSupport.getData(row).setName(name);
		// The row is cached at once, so it can be found before it is saved.
		addObjectToCache(row);
        return row;
	}

	/**
	 * Just gives you a new dependent ATRow.
	 * At this point it is not stored in the database but it is registered in the servers ociCache.
	 * If you want the ATRow to be stored in the database you have to either
	 * <UL><LI>call newRow.saveToDB(); 
	 *     <LI>call server.getATManager().saveToDB();
	 * </UL>
	 * As always dependent rows are represented by a collection of ATRows.
	 * @param atRow the parent ATRow for this new dependent ATRow
	 * @param name the name for the dependent ATRow
	 * @return a dependent ATRow that is part of a collection of rows
	 */
	public DependentATRow createDependentATRow(ParentATRow atRow, String name) {
		// The dependent row belongs to the given parent and gets the same temporary key and name
		// defaults as a standalone row.
		DependentATRow row = ManagerSupport.createDepenentATRow(atDef, atRow);
		ManagerSupport.getData(row).setKey(getNextNewKey());
		if( name == null || name.length() == 0){
			try {
				name = new GUID().toString();
			} catch (Exception e) {
				name = "NOTSET";
			}
		}
		ManagerSupport.getData(row).setName(name);
		addObjectToCache(row);
        return row;
	}

	/**
	 * get ATRow with key. 
	 * @param key Long, key of ATRow to retrieve.
	 * @param withDetails boolean, true to get ATRow Details row with ATRow.
	 * @return ATRow object with given ATRow key.
	 * @throws AlleviaException if something goes wrong
	 */
    public ATRow getATRow(long key, boolean withDetails) throws AlleviaException {

    	ATRow row = null;

        if (isCacheEnabled())
        {
	        row = (ATRow) getObjectFromCache(key);
     	}

        // The cache entry is reused only when details are not wanted or have already been fetched.
        // Otherwise the row is read again with its details.
        if ((row == null) ||
            (withDetails && (!row.isDetailRowsFetched())))
        {
            row = getATRow_(key, withDetails);
            // The lock is a string literal, which Java interns, so every caller that locks on the
            // same literal shares this one monitor.
            synchronized("lock"){
                if (row != null)
                {
                    // Historical and audit rows are returned without caching, so repeated lookups
                    // always go to the database.
                    if (row.isHistorical() || row.isAudit()){
                        // historical and audit rows are not cached
                    }else{
                        if (isCacheEnabled())
                        {
                            // addObjectToCache may return an object that is already cached, and
                            // the caller then gets that instance.
                            row = (ATRow)addObjectToCache(row);
                        }
                    }
                }
            }
        }
        return row;
    }

	/**
	 * get Site (active only) ATRow from ATRow key. 
	 * @param key Long, key of ATRow to retrieve.
	 * @param withDetails boolean, true to get ATRow Details row with ATRow.
	 * @return ATRow object with given ATRow key.
	 * @throws AlleviaException if something goes wrong
	 */
    protected ATRow getATRow_(long key, boolean withDetails) throws AlleviaException {
    	try {
			ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName()).
				forATRowKeyEqualTo(key); // find the DATRow from row key
			DATRow[] dRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), withDetails, null);
			// Only the first match is used. An empty or null result gives null, not an exception.
			return (dRows != null && dRows.length>0)?(ATRow)createObject(dRows[0]):null;
        
        } catch (Exception e) {
			EventLog.logException(e, this , "getATRow_("+key+", "+withDetails+")");
        	throw toAlleviaException(e); 
        }
    }

	/**
	 * Find active ATRow from its name.
	 * @param name String, Name of the ATRow to find
	 * @param withDetails boolean, true to get ATRow Details row with ATRow.
	 * @return ATRow object as found by name
	 * @throws AlleviaException if something goes wrong
	 */
    public ATRow getATRow(String name, boolean withDetails) throws AlleviaException {

    	ATRow row = null;

        if (isCacheEnabled())
        {
            row = (ATRow) getObjectFromCache(name);
        }

        // The detail check here is grouped differently from the key lookup: a cached row without
        // fetched details is always re-read, whatever withDetails is.
        if ((row == null) ||
            ((withDetails) && (row == null) || (!row.isDetailRowsFetched())))
        {
            row = getATRow_(name, withDetails);

            if (row != null)
            {
                if (row.isHistorical() || row.isAudit()){
                    // historical and audit rows are not cached
                }else{
                    if (isCacheEnabled())
                    {
                        addObjectToCache(row);
                    }
                }
            }

       }
       return(row);
	}

	/**
	 * Find object by unique name.
	 * @param name String, Name of the ATRow to find
	 * @param withDetails boolean, true to get ATRow Details row with ATRow.
	 * @return Keyed with matching name otherwise null
	 * @throws AlleviaException if something goes wrong
	 */
    protected ATRow getATRow_(String name, boolean withDetails) throws AlleviaException {
        try {
			ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
			// The name search matches on a single field, and only the first row found is returned.
			filter.addSearchBy((short) 3, (short) 1, name);
			DATRow[] dRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), withDetails, null);
			return (dRows != null && dRows.length>0)?(ATRow)createObject(dRows[0]):null;

        } catch (Exception e) {
			EventLog.logException(e, this , "getATRow_("+name+", "+withDetails+")");
            throw toAlleviaException(e);
        }
    }

    public int getATRowCount(Filter filTer) throws AlleviaException {

        try {
            // The server count is a long and is narrowed to int, so counts above Integer.MAX_VALUE
            // wrap around.
            return (int)getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCount(
				FilterSupport.getData(filTer), null);

        } catch (Exception e) {
			EventLog.logException(e, this , "getATRowCount(...)");
        	throw toAlleviaException(e, filTer);
        }
    }
	/**
	 * Get ATRows from ATRow Filter.
	 * @param filter Filter, ATRow Filter to use.
	 * @param getDetails boolean to set the GetDetails option in DATRow Filter
	 * @return Vector containing ATRow ojects retrieved from the filter.
	 * @throws AlleviaException
	 */

    public Vector getATRows(Filter filter, boolean getDetails)
     throws AlleviaException {
        return Utility.toVector(addObjectsToCache(getATRows_(filter, getDetails)));
    }

    public Vector getATRows(List list, boolean getDetails)
     throws AlleviaException {
        if( list != null && !list.isEmpty()){
            return Utility.toVector(addObjectsToCache(getATRows_(list, getDetails)));
        }
        // A null or empty key list returns an empty Vector without asking the server.
        return new Vector();
    }

	/**
	 * Get ATRows from ATRow Filter.
	 * @param filtre Filter, ATRow Filter to use.
	 * @param getDetails boolean to set the GetDetails option in DATRow Filter
	 * @return Vector containing ATRow ojects retrieved from the filter.
	 * @throws AlleviaException
	 */
    protected Vector getATRows_(Filter filtre, boolean getDetails)
	   throws AlleviaException
	{
        try {

			Vector atRowVect = new Vector();

			DATRow[] dRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(
				FilterSupport.getData(filtre),
				getDetails, null);

			if (dRows != null)
			{
				int dRows_length = dRows.length;

				for (int i=0; i<dRows_length; i++) {

					atRowVect.add(ManagerSupport.createATRow(dRows[i], atDef));
                    // The detail rows of each fetched row are cached under the cache of their
                    // own definition, keyed by each detail's key.
                    getATRowDetailsToCache(dRows[i]);
				}
			}

			return(atRowVect);
		}
        catch(Exception e) {
			EventLog.logException(e, this , "getATRows_(...)");
		    throw toAlleviaException(e, filtre);
		}
	}

    private void getATRowDetailsToCache(DATRow dataObject) {

        DATRow[] detailsRows = dataObject.getDetailRows();

        if ((detailsRows != null) && (detailsRows.length > 0))
        {
            int detailsRows_length = detailsRows.length;

            for (int i=0; i < detailsRows_length; i++)
            {
                try {
                    ATDefinition detailDef = (ATDefinition)getServer().getATDefinitionManager()
                        .getObject(detailsRows[i].getAtDefinitionKey());
                    ClientCache detailCache = getServer().getSiteCache()
                        .getATFactoryCache(detailsRows[i].getAtDefinitionKey());
                    ATRow retrieved = ManagerSupport.createATRow(detailsRows[i],detailDef);
                    detailCache.addToCache(new Long(retrieved.getKey()), retrieved);
                } catch (Exception e) {
                    EventLog.logException(e, this, "getATRowDetailsToCache(...)");
                }
            }
        }
    }

 	protected Vector getATRows_(List list, boolean withDetails)
			throws AlleviaException {
		
		if( list == null || list.isEmpty()){
			return new Vector();
		}
		
		ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
		// The list is passed as one search value, so the server receives every entry in a single
		// query.
		filter.addSearchBy((short) 2, (short) 2, list);
		return Utility.toVector(addObjectsToCache(getATRows_(filter, withDetails)));
	}

    public long getAuditRevisionCount(long key, short historyType) throws AlleviaException{
        try {
            long lRet = 0;
            lRet = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
							.getATRowRevisionCount(atDef.getKey() , key, historyType, null);
            return lRet;
        } catch (Exception e) {
			EventLog.logException(e, this , "getAuditRevisionCount("+key+")");
            throw toAlleviaException(e);
        }
    }

    public List getAuditRevisions(long key, int count, boolean withDetails, short historyType)
        throws AlleviaException {
        try {
            DATRow[] res = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
			    .getATRowRevisions(atDef.getKey() , key, historyType,
					count, withDetails, null);
  		    return createObjects(res);
        } catch (Exception e) {
			EventLog.logException(e, this , "getAuditRevisions("+key+")");
            throw toAlleviaException(e);
        }
    }

	/**
	 * Get stored DataBlob from a Row Blob.
	 * @param blobKey long, Key Blob OBject.
	 * @param blobname String, not used.
	 * @return byte[], data of the blob object, or null if there is none.
	 * @throws AlleviaException
	 */

    public byte[] getDataBlob(long blobKey, String blobname)
	throws AlleviaException {
        byte[] pBytes = null;
        try {

            // Only the first blob returned is read. An empty result or a null entry gives null.
            DBlobData[] dBlob = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long[]{blobKey}, (short) 1, false, null);

			if (dBlob != null && dBlob.length>0 && dBlob[0]!=null)
				pBytes = dBlob[0].getBlobData();

        } catch (Exception e) {
			EventLog.logException(e, this , "getDataBlob("+blobKey+")");
            throw toAlleviaException(e);
        }

        return(pBytes);
    }

	/**
	 * Get stored historical DataBlob from a Row Blob.
	 * @param blobKey long, Key Blob OBject.
	 * @param blobname String, not used.
	 * @return byte[], data of the blob object, or null if there is none.
	 * @throws AlleviaException
	 */
    public byte[] getHdbDataBlob(long blobKey, String blobname)
	throws AlleviaException {
        byte[] pBytes = null;
        try {
            // The same lookup as getDataBlob, but with source type 3 for historical blobs.
            DBlobData[] dBlob = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long[]{blobKey}, (short) 3, false, null);
			if (dBlob != null && dBlob.length>0 && dBlob[0]!=null)
                                pBytes = dBlob[0].getBlobData();
        } catch (Exception e) {
			EventLog.logException(e, this , "getHdbDataBlob("+blobKey+")");
            throw toAlleviaException(e);
        }
        return(pBytes);
    }


	/**
	 * Find a count of object revisions.
	 * @param filTer Filter, filter selecting the objects.
	 * @return count of object revisions.
	 * @throws AlleviaException
	 */
	@Override
	public long getVersionCount(Filter filTer)
		throws AlleviaException {

        try {
            return(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(FilterSupport.getData(filTer), null));
        } catch (Exception e) {
			EventLog.logException(e, this , "getVersionCount(...)");
        	throw toAlleviaException(e, filTer);
        }
    }

    @Override
    public List getVersionSummaries(Filter filTer)
            throws AlleviaException {

        try {
            DRow[] recs = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectSummaries(
                FilterSupport.getData(filTer), null);
            List list = new ArrayList();
            if( recs != null){
	            for (int i = 0; i < recs.length; i++) {
					list.add(recs[i].getValues());
	            }
	        }
		return list;
        } catch (Exception e) {
			EventLog.logException(e, this , "getVersionSummaries(...)");
            throw toAlleviaException(e, filTer);
        }

    }

	/**
	 * Deletes without checking for dependencies.
	 * @param instance Keyed, ATRow to delete.
	 * @throws AlleviaException
	 */
	@Override
	protected void deleteFromDB(Keyed instance, java.util.Calendar cal , String user, AccessPrivilege accessPrivilege)
		throws AlleviaException {
		((ATRowBase)instance).markAsDeleted();
        // detach the dependent rows of a parent while it is saved as deleted
        DATRow atRow = ManagerSupport.getData((ATRowBase)instance);
        // The dependents are taken off a parent only for the save and put back afterwards, so the
        // deleted parent is saved without cascading into them while the in-memory object keeps its
        // dependents.
        DATRow[] deps = atRow.getDependentATRows();
    	boolean isParent = (instance instanceof ParentATRow);
    	if (isParent) atRow.setDependentATRows(null);
    	// If the save throws, the dependents are not restored on a parent row.
    	saveToDB(instance, cal, user, accessPrivilege);
    	if (isParent) atRow.setDependentATRows(deps);
	}

	/**
	 * retrieveObjectFromDB
	 * Just retrieves an object from the database. It never checks caches.
	 * @param key long, key of object to retrieve
	 * @return Keyed object associated with given key
	 * @throws AlleviaException if something goes wrong
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		return getATRow_(key, isGetDetails());
	}

	/**
	 * Find object by unique name.
	 * @param name String, Name of the ATRow to find
	 * @return Keyed with matching name otherwise null
	 * @throws AlleviaException if something goes wrong
	 */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
	{
		return getATRow_(name, isGetDetails());
	}

	/**
	 * Get ATRows from ATRow Filter.
	 * @param filter Filter, ATRow Filter to use.
	 * @return Vector containing ATRow ojects retrieved from the filter.
	 * @throws AlleviaException
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		// The cast fails with ClassCastException for any filter that is not an ATRowFilter.
		return getATRows_((ATRowFilter)filter, isGetDetails());
	}

	@Override
	protected Vector retrieveObjectsFromDB(List list) throws AlleviaException
	{
		return getATRows_(list, isGetDetails());
	}

	/**
	 * Saves a row to the database.
	 * If new, the keys of the given ATRow will be set and the revision string.
	 * @param keyed Keyed, the ATRow to save.
	 * @param cal Calendar, time to use for WriteTime.
	 * @param user String, the reason from ObjectManager.save, used as Transaction comment.
	 * @param accessPrivilege AccessPrivilege to use for update
	 * @return long, key of the saved ATRow
	 * @throws AlleviaException
	 */
	@Override
	public long saveToDB(Keyed keyed, Calendar cal, String user, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		// only one is allowed so add it to the array
		List list = new ArrayList();
		list.add(keyed);
		saveATRows(cal, list, null, user, accessPrivilege);
		return ((ATRowBase)list.get(0)).getKey();
	}

	/**
	 * Saves multiple ATRows to the database.
	 * If new, the keys of the given ATRows will be set and the revision string.
	 * @param cal Calendar, time to use for WriteTime.
	 * @param list List, a list of ATRows.
	 * @param user String, User name to use for Transaction user.
	 * @param comment String, String to use for Transaction comment.
	 * @throws AlleviaException
	 */
	public void saveATRows(Calendar cal, List list, String user, String comment) throws AlleviaException{
		saveATRows(cal, list, user, comment, null);
	}
	
	public void saveATRows(Calendar cal, List list, String user, String comment, AccessPrivilege priviege) throws AlleviaException
	{
        try{
	        // A null list gives an empty array, and the save is still sent to the server with no
	        // rows.
	        DATRow[] rows = new DATRow[list != null?list.size():0];
	        
			for (int i = 0; i < rows.length; i++){
				rows[i] = ManagerSupport.getData((ATRowBase)list.get(i));
			}       
            
			DKeySet keySet = null;
			boolean support43 = false; 
			if( list != null && list.size()>0){
				// The whole list is saved through one proxy call chosen from the definition of the
				// first row, so every row in the list must share that definition.
				support43 = ((ATRowBase)list.get(0)).getATDefinition().isSupportStateProxy(); 
			}
			// Rows whose definition supports the state proxy are saved with saveATRows3; all
			// others use saveATRows2.
			if( support43){
				keySet = (getServer().getProxyFactory().getObjectStorageProxy()
							.saveATRows3(rows, user, toTimestamp(cal), comment, getCurrentTrxInfo(priviege), (short) 1));
			} else{
				keySet = (getServer().getProxyFactory().getObjectStorageProxy()
									.saveATRows2(rows, user, toTimestamp(cal), comment, getCurrentTrxInfo(priviege), (short) 1));
			}
			
			if (keySet != null) {
                DKeySetItemArray[] array = null;
                DATRow[] depRows= null;
                DKeySetItem[] items = null;
                if ((keySet.getItemKeys() != null) && (keySet.getItemKeys().length > 0)) {
                    long[] arrAtrowKeys = keySet.getItemKeys()[0].getLongArray();
                    if (arrAtrowKeys != null) {
                        // The returned keys are matched to the saved rows by position, so the
                        // server must answer in the same order as the rows were sent.
                        for (int i=0; i < arrAtrowKeys.length; i++){
                            // the cached copy may be stale, so remove it before updating
                            removeATRowsFromCache(rows[i]);

				            // update ATRow with possible new fields
                            if (rows[i].getModificationFlag() == 3){
                                // The object was deleted...dont change its key as it has none
                            	// no caching needed since it was deleted and any cache was flushed above
                            }else{
		            	    	rows[i].setKey(arrAtrowKeys[i]);
		            	    	// After a successful save the row is marked with modification flag
		            	    	// 1 so a later save does not treat it as new or changed again.
		            	    	rows[i].setModificationFlag((short) 1);
	                            if( keySet.getKeySetItemArrays()!= null){
			                    	array = keySet.getKeySetItemArrays();
					            	DKeySetItemArray arr = array[i];
					                if ((arr != null) && (arr.getKeySetItems() != null) && (arr.getKeySetItems().length > 0)){
					                	// now get the updated depndents
					                	items = arr.getKeySetItems();
					                	// Object type 169 marks the key items as belonging to
					                	// dependent rows; any other type is applied to the detail
					                	// rows instead.
					                	if( arr.getObjectType() == 169 ){
						                	depRows = rows[i].getDependentATRows();
					           		        // Keys are only copied back when the server returned
					           		        // at least as many items as there are dependents;
					           		        // otherwise the dependents keep their old keys and
					           		        // flags.
					           		        if ((items != null) && (depRows.length <= items.length)){
   						                	    for( int j = 0; j < depRows.length; j++){
   						                	    	if (depRows[j].getModificationFlag() == 3){
			                                			// The object was deleted...dont change its key as it has none
                            					    }else{
							                	    	// Dependent keys are matched to dependents by
							                	    	// position: item j belongs to dependent row j. A
							                	    	// null item leaves the dependent with key 0.
							                	    	depRows[j].setKey( items[j]!= null ? items[j].getObjectKey() : 0);
					 	   				        	    depRows[j].setModificationFlag((short) 1);
					 	   				        	}
   						            		    }
  						            		}
						                } else{
	 					                	depRows = rows[i].getDetailRows();
						                	if ((items != null) && (depRows.length <= items.length)){
					                	    	for( int j = 0; j < depRows.length; j++){
					                	    	    if (depRows[j].getModificationFlag() == 3){
		                                			    // The object was deleted...dont change its key as it has none
					                	    	    }else{
					                	    	        depRows[j].setKey( items[j]!= null ? items[j].getObjectKey() : 0);
	 	   				    		        	        depRows[j].setModificationFlag((short) 1);
	 	   				    		        	}
   				               	    	    }
	           		            		}
						                }
					            	}
					            }

                                // put the saved row back into the cache
                                ATRowBase proxy = (ATRowBase)list.get(i);
                    		    // The caller's object is given the updated data and then
                    		    // re-cached, so references held elsewhere see the saved keys.
                    		    ManagerSupport.setData(proxy, rows[i]);
                    		    addObjectToCache(proxy);
	                        }
                        }
                    }
                }
            }
        } catch(Exception e){
			EventLog.logException(e, this, "saveATRows(...)");
			throw toAlleviaException(e);
		}
	}

	/**
	 *
	 * SaveATRows With Refresh sends ATRows to the server and forces a refresh of the data.
	 * 
	 * @param cal Calendar
	 * @param list List
	 * @param user String
	 * @param comment String
	 * @param privilege AccessPrivilege
	 * @exception AlleviaException
	 */
	public void saveATRowsWithRefresh(Calendar cal, List<ATRow> list, String user, String comment, AccessPrivilege privilege) throws AlleviaException {
		try {
			DATRow[] rows = new DATRow[list != null ? list.size() : 0];
			
			boolean support43 = false;
			if ( list != null && list.size()>0)
			{
				//all have the same defn for that list of ATRows
				ATRowBase row = (ATRowBase)list.get(0);
				support43 = row.getATDefinition().isSupportStateProxy();
			}
			
			for (int i = 0; i < rows.length; i++) {
			 rows[i] = ManagerSupport.getData(list.get(i));
			}
		
			// The server returns refreshed rows, and results[i] replaces the data of list element
			// i, so the results must come back in the order they were sent.
			DATRow[] results = getServer().getProxyFactory().getObjectStorageProxy().saveATRows4(rows, user, toTimestamp(cal), comment, getCurrentTrxInfo(privilege), (short) 1,support43);
		
			if ( (results != null) && (results.length > 0)) {
				for (int i = 0; i < results.length; i++) {
					removeATRowsFromCache(rows[i]);
					// update ATRow with possible new fields
					if (rows[i].getModificationFlag() != 3)
					{
						ATRowBase proxy = list.get(i);
						
						ManagerSupport.setData(proxy, results[i]);
						addObjectToCache(proxy);
					}
				}
			}
		} catch(Exception e){
			EventLog.logException(e, this, "saveATRowsWithRefresh(...)");
			throw toAlleviaException(e);
		}

	}


	/**
	 * Detail and dependent rows are removed from the caches of their own definitions, recursively,
	 * since they may belong to other definitions.
	 */
	public void removeATRowsFromCache(DATRow atRow) throws Exception {
		//Remove from cache
		removeObjectFromCache(atRow.getKey());

		DATRow[] details = atRow.getDetailRows();
		if (details != null)
		{
			ATDefinitionManager atdManager = getServer().getATDefinitionManager();
			for (int i = 0; i < details.length; i++) {
				ATDefinition detailDef = (ATDefinition)atdManager.getObject(details[i].getAtDefinitionKey());
				getServer().getATManager(detailDef).removeATRowsFromCache(details[i]);
			}
		}
		
		DATRow[] depRows = atRow.getDependentATRows();
		if (depRows != null)
		{
			ATDefinitionManager atdManager = getServer().getATDefinitionManager();
			for (int i = 0; i < depRows.length; i++) {
				ATDefinition detailDef = (ATDefinition)atdManager.getObject(depRows[i].getAtDefinitionKey());
				getServer().getATManager(detailDef).removeATRowsFromCache(depRows[i]);
			}
		}	
	}
	
	public void removeATRowFromCache(long atRowKey) {
		removeObjectFromCache(atRowKey);
	}

    /*
     * This implementation assumes that the storage objects have the same key.
     */
    @Override
    protected void updateObject(Keyed toUpdate, Keyed newObject)
	{
		// Only the data object is swapped, so the cached instance keeps its identity and takes on
		// the new state.
		if (toUpdate instanceof ATRowBase && newObject instanceof ATRowBase)
	    {
			DATRow ni = ManagerSupport.getData((ATRowBase) newObject);
	        ManagerSupport.setData((ATRowBase)toUpdate, ni);
	    }
	}

	/**
	 * Get count of ATRows revisions.
	 * @param atRowKey long, ATRow key.
	 * @return long, count of ATRow Revisions.
	 * @throws AlleviaException
	 */
        @Override
        public long getAuditRevisionCount(long atRowKey) throws AlleviaException {
    	    try {
                // History type 1 is used here, the same value the save calls pass.
                return(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), atRowKey, (short) 1, null));
    	    } catch (Exception e) {
        	    throw toAlleviaException(e);
    	    }
    	}


	/**
	 * Audit revisions from 0 tohistory count.
	 * @param atRowKey long, ATRow key.
	 * @param max int, Max number of revisions to retrieve.
	 * @return List of ATRow Objects.
	 * @throws AlleviaException
	 */
	@Override
	public List getAuditRevisions(long atRowKey, int max) throws AlleviaException {
		// Audit revisions are read with details by default.
		return getAuditRevisions(atRowKey, max, true);
    }

    /**
     *
     * @param atRowKey long
     * @param max int
     * @param withDetails boolean
     * @return List
     * @throws AlleviaException
     */
    public List getAuditRevisions(long atRowKey, int max, boolean withDetails) throws AlleviaException {
        try {
  	     	DATRow[] res = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), atRowKey, (short) 1, max,
  	     		withDetails, null);


  		    return createObjects(res);

        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

   /**
	 * Gets the cross references to and from this atRow.
	 *
	 * @param atRow the base point of reference
	 * @return the cross reference results
	 *
	 * @throws AlleviaException
	 */
    public XRefResults xref(ATRowBase atRow) throws AlleviaException {
		try
		{

			XRefResults result = null;

			// Call the Retrieval proxy method
			result = ManagerSupport.createXRefResults(
				getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCrossReferences(
					atDef.getKey(), atRow.getKey(), null),
				getServer());

			return result;
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "xref(...)");
			throw toAlleviaException(e, atRow);
		}
	}

	/**
	 * This defaults to true when there is no logged user, when the property is missing or not a
	 * Boolean, or when reading it fails.
	 */
	private boolean isGetDetails(){
	    try{
			User su = getServer().getLoggedUser();

			Boolean getDetails = null;
			if (su != null) {
				Object obj = su.getTransientProperty(GETDETAILS);
				getDetails = (obj instanceof Boolean) ?  (Boolean)obj : null;
			}
			return (getDetails!=null?getDetails.booleanValue():true);
	    } catch (Throwable t){
	        EventLog.logException(t,this,"isGetDetails");
	    }
	    return true;
	}

}
