package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.FilterUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBlobData;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDCSInstance;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaClientException;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Retrieves datacollectionset and dcinstances (standalone and unstandalone)
 *
 */
public class DcsManager extends ObjectManager implements IAuditManager, IAccessControlManager {
    /**
     * Value compared against a DC instance's object type in saveDCInstances; instances of this
     * type skip the check that their owning object has already been stored.
     */
    protected static final String STANDALONE_TYPE = "StandAlone";
    public Class getType(){
        return DataCollectionSet.class;
    }
    public DcsManager(ServerImpl server){
        super(server,server.getSiteCache().getDCSDefinitionCache());
    }

    /**
     * Creates a new DataCollectionSet with the given name and the default attributes.<br>
     * This does not create the object in the database and should only be used with saveObject(object) to fill in the
     * attributes of the new object.
     * @return a new DataCollectionSet object
     */
    public DataCollectionSet create(String name){

        // The key comes from getNextNewKey() and the object is cached before it has ever been
        // saved; saveToDB later replaces the key with the one the storage proxy returns.
        DataCollectionSet dataCollectionSet=ManagerSupport.createDCS(null,getServer());
        dataCollectionSet.setName(name);
        ManagerSupport.getData(dataCollectionSet).setKey(getNextNewKey());

        addObjectToCache(dataCollectionSet);
        return dataCollectionSet;
    }


    /**
     * Maps a raw data object to its client wrapper: definitions become DataCollectionSets and
     * instances become DCInstances. A null input yields null, and any other type throws
     * IllegalArgumentException naming the class.
     */
    protected Keyed createObject(Object newObj) {
        if(newObj instanceof DDCSDefinition) {
            return ManagerSupport.createDCS((DDCSDefinition)newObj,getServer());
        } else if( newObj instanceof DDCSInstance ){
            return ManagerSupport.createDCInstance((DDCSInstance)newObj,getServer());
        } else if(newObj != null){
            throw new IllegalArgumentException(newObj.getClass().getName());
        }

        return null;

    }

    /**
     * True only when access control is enabled, the object is non-null and its checkout user key
     * equals the logged-in user. Only then is the checked-out copy fetched in place of the stored
     * one.
     */
    private boolean isCheckedOut(IAccessControlled accessControlled) {
        return getServer().isAccessControlEnabled() && accessControlled!=null && accessControlled.getAccessControlInfo().getCheckoutUserKey()==getServer().loggedInUser;
    }

    /**
     * Falls back to the passed definition when no checked-out copy comes back, so callers never
     * receive null from this step.
     */
    private DDCSDefinition _retrieveCheckoutObject(DDCSDefinition dec) throws Exception {
        DDCSDefinition dec2=getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutDCSDefinitionByKey(dec.getKey(), null);
        return dec2!=null?dec2:dec;
    }

    /**
     * Copies the data object of toObj into fromObj, so the existing wrapper ends up holding the
     * newer data. Pairs that are not both DataCollectionSets are ignored.
     */
    protected void updateObject(Keyed fromObj, Keyed toObj) {
        if( fromObj instanceof DataCollectionSet && toObj instanceof DataCollectionSet ){
            DDCSDefinition dcsDef = ManagerSupport.getData((DataCollectionSet)toObj);
            ManagerSupport.setData((DataCollectionSet)fromObj, dcsDef);
        }

    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try{
            DDCSDefinition dcsDef = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByKey(key, null);
            if (isCheckedOut(dcsDef)) {
                dcsDef=_retrieveCheckoutObject(dcsDef);
            }
            return createObject(dcsDef);

        } catch (Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try{
            DDCSDefinition dcsDef = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByName(name, null);
            if (isCheckedOut(dcsDef)) {
                dcsDef=_retrieveCheckoutObject(dcsDef);
            }
            return createObject(dcsDef);

        } catch (Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }

    }

    /**
     * An empty or null key list returns an empty Vector without querying. Otherwise the keys
     * become a search condition on a DataCollectionSetFilter and go through the filter overload.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        if( keys == null || keys.isEmpty() ) {
            return new Vector();
        } else {
            Filter f = new DataCollectionSetFilter(getServer());
            f.addSearchBy((short) 2,(short) 2,keys);
            return retrieveObjectsFromDB(f);
        }

    }


    /**
     * Rejects a definition in which every item is flagged 3, or which has no items at all, before
     * anything is sent to storage. Flag 3 items do not count toward the required one. For example,
     * items flagged {3, 3} fail, while {3, 1} pass.
     */
    protected long saveToDB(Keyed obj, Calendar date, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DDCSDefinition dcs = ManagerSupport.getData((DataCollectionSet)obj);
            String name = dcs.getName();
            boolean hasItems=false;
            // getDefinitionItems() must not return null here, because the length is read without a
            // check.
            DDCSDefinitionItem[] items=dcs.getDefinitionItems();
            if (items.length>0) {
                for (int i=0; i<items.length; i++) {
                    // items flagged 3 are not counted
                    if (items[i].getModificationFlag()!=3) {
                        hasItems=true;
                        break;
                    }
                }
            }
            if (!hasItems) {
                DError er = new DError();
                er.setFormattedMessage("At least one item must be specified in " + name);

                throw new AlleviaClientException(er);
            }

            long returnedKey = getServer().getProxyFactory().getObjectStorageProxy().saveDCSDefinition(dcs,toTimestamp(date),comment,getCurrentTrxInfo(privilege));
            // The returned key replaces a new object's temporary key, so later saves and lookups
            // use the stored key.
            if(dcs.getKey() != returnedKey) {
                dcs.setKey(returnedKey);
            }

            return returnedKey;


        } catch (Exception e) {
            EventLog.logException(e,this,"saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e,obj);
        }

    }


    protected void deleteFromDB(Keyed obj, Calendar date, String comment, AccessPrivilege privilege) throws AlleviaException {
        try{
            getServer().getProxyFactory().getObjectStorageProxy().removeDCSDefinition(obj.getKey(),toTimestamp(date),comment,getCurrentTrxInfo(privilege));
        } catch(Exception e) {
            EventLog.logException(e,this,"deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e,obj);
        }
    }



    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try{
            // A null filter is accepted and passed through, and only object type 8 is allowed.
            // Each row then gets the same checkout substitution as the single-object lookups.
            if( filter == null || filter.getObjectType() == 8 ) {
                FilterUtility.validateFilterForHistoricalQuery( filter, getServer().getDBInfo().getSiteNumber() );
                DDCSDefinition[] ddcs=getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitions(FilterSupport.getData(filter),null);
                for (int i=0;i<ddcs.length;i++) {
                    if (isCheckedOut(ddcs[i])) {
                        ddcs[i]=_retrieveCheckoutObject(ddcs[i]);
                    }
                }
                return createObjects(ddcs);
            } else {
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }
        } catch(Exception e ) {
            EventLog.logException(e,this,"retrieveObjectsFromDB(...)");
            throw toAlleviaException(e,filter);
        }
    }


    /**
     * Creates a new DCInstance object and pass in the dcsDefinition from this DCS.<br>
     * This does not create the object in the database and should only be used with saveObject(object) to fill in the
     * attributes of the new object.
     * @return a new DCInstance object
     */
    public DCInstance createDCInstance(DDCSDefinition dcsDefinition){
        return ManagerSupport.createDCInstance(dcsDefinition,getServer());
    }


    /**
     * Retrieves a byte[] from the specified DCInstance, or null if it cannot be read.
     * @param dcsInstanceKey The key of the DCInstance to retrieve
      */
    public byte[] getDataBlob(long dcsInstanceKey){
        // Any failure is logged and swallowed, so null means the blob is missing, unreadable or
        // the retrieval failed. Callers cannot tell these cases apart.
        byte[] blob=null;
        try {
            DBlobData[] dbData= getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long[] {dcsInstanceKey}, (short) 1, false,null);
            if (dbData!=null && dbData.length>0 && dbData[0]!=null ) {
                blob=dbData[0].getBlobData();
            }
        } catch(Exception e ) {
            EventLog.logException(e,this,"getDataBlob("+dcsInstanceKey+")");
        }

        return blob;
    }

    public boolean hasData(Keyed obj) throws AlleviaException{
        try {
            return getServer().getProxyFactory().getObjectRetrievalProxy().hasDCSInstanceData(obj.getName(),null);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Gets the count on the number of DataCollectionInstances that match the filter
     */
    public int getDCInstanceCount(Filter filter) throws AlleviaException {
        try{
            FilterUtility.validateFilterForHistoricalQuery( filter, getServer().getDBInfo().getSiteNumber() );
            // The proxy count is cast to int, so values above Integer.MAX_VALUE wrap around.
            return (int) getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceCount(FilterSupport.getData(filter),null);
        } catch (Exception e) {
            EventLog.logException(e,this,"getDCInstanceCount(...)");
            throw toAlleviaException(e,filter);
        }
    }

    /**
     * Retrieves a specific instance of a DataCollectionSet
     * @param dcSetName The name of the DataCollectionSet to retrieve
     * @param objectKey The key of the DCInstance
     * @return the matching DCInstance, or null if none matches
     */
    public DCInstance getDCInstance(String dcSetName, long objectKey) throws AlleviaException {
        try{
            DCInstanceFilter f = new DCInstanceFilter(dcSetName,getServer()).forDCInstanceKeyEqualTo(objectKey);
            DDCSInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(f),null);
            // Only the first match is used. A null or empty result returns null rather than
            // throwing.
            return (data!=null && data.length>0)?(DCInstance)createObject(data[0]):null;
        } catch (Exception e) {
            EventLog.logException(e,this,"getDCInstance(" + dcSetName + "," + objectKey + ")");
            throw toAlleviaException(e);
        }
    }


    /**
     * Gets all the DCInstances that match the filter.
     * @param filter A DCInstanceFilter
     */
    public Vector getDCInstances(Filter filter) throws AlleviaException {
        try{
            // Only object type 9 filters, or a null filter, are accepted here. Any other type
            // throws IllegalArgumentException, which is then converted to a AlleviaException.
            if( filter == null || filter.getObjectType() == 9 ) {
                FilterUtility.validateFilterForHistoricalQuery( filter, getServer().getDBInfo().getSiteNumber() );
                return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(filter),null));
            } else {
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }
        } catch (Exception e) {
            EventLog.logException(e,this,"getDCInstances(...)");
            throw toAlleviaException(e);
        }


    }


    /**
     * Stores a list of DCInstances all at once.
     * @param time The time passed to the save
     * @param user Not used
     * @param dcInstances A Vector of DCInstances to be saved
     * @param userName The User's name that will show up in auditing
     * @param comment The Comment that will show up in auditing
     */
    public void saveDCInstances(Time time, User user, Vector dcInstances, String userName, String comment, AccessPrivilege privilege ) throws AlleviaException {
        try{
            // A null Vector becomes a zero-length array, and the storage call is still made with
            // it.
            DDCSInstance[] incoming = new DDCSInstance[dcInstances!=null?dcInstances.size():0];

            for(int a=0; a < incoming.length; a++) {
                incoming[a] = ManagerSupport.getData((DCInstance)dcInstances.get(a));

                // A non-standalone instance must point at a stored object, meaning its object key
                // is at least 1, but only when both its type and name are set. An instance with a
                // null type or name passes this check.
                if (!STANDALONE_TYPE.equals(incoming[a].getObjectType()) && incoming[a].getObjectKey()<1 && incoming[a].getObjectName()!=null && incoming[a].getObjectType()!=null) {
                    String s="The "+incoming[a].getObjectType()+" object named '"+incoming[a].getObjectName()+"' must be stored in the database before saving a DC instance for it.";
                    throw new Exception(s);
                }
            }

            long[] keys = getServer().getProxyFactory().getObjectStorageProxy().saveDCSInstances(incoming, userName, toTimestamp(time), comment, getCurrentTrxInfo(privilege));

            // Keys are written back only when the returned count matches the count sent in,
            // pairing them by position. Instances flagged 3 are left unchanged, while every other
            // instance is stamped with its key and set to flag 1.
            if( keys != null && keys.length == incoming.length ) {
                for( int a = 0; a < keys.length; a++ ) {
                    if( incoming[a].getModificationFlag() != 3 ) {
                        incoming[a].setKey(keys[a]);
                        incoming[a].setModificationFlag((short) 1);
                        ManagerSupport.setData((DCInstance)dcInstances.get(a) ,incoming[a]);
                    }
                }
            }


        } catch (Exception e) {
            EventLog.logException(e,this,"saveDCInstances(...)");
            throw toAlleviaException(e);
        }
    }


    public long getAuditRevisionCount(long objectKey) throws AlleviaException {
        return getObjectRevisionCount(objectKey,(short) 8);
    }


    /**
     * Revisions come from revision storage, but the active entry is swapped for the live object
     * from getObject. Only the first active entry found is replaced.
     */
    public List getAuditRevisions(long objectKey, int maxNumberToReturn) throws AlleviaException {
        try{
            List revisions=createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getDCSDefinitionRevisions(objectKey,(short) 1,maxNumberToReturn,null));
            // is the current revision present?
            for (int i=0; i<revisions.size(); i++) {
                if (((Keyed)revisions.get(i)).isActive()) {
                    revisions.set(i,getObject(objectKey));
                    return revisions;
                }
            }
            return revisions;
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }


    /**
     * Changes the access level of this object based on the value specified.
     *
     * @param obj The object whose access level is changed
     * @param newAccessLevel the new access level of the object
     */
    public void changeAccessLevel(Keyed obj, short newAccessLevel, AccessPrivilege privilege) throws AlleviaException {
        try {
            // A null Calendar is passed, so whatever timestamp toTimestamp produces for null is
            // used. checkIn, checkOut and undoCheckOut do the same.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelDCSDefinition(obj.getKey(), toTimestamp((Calendar) null), newAccessLevel, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }


    /**
     * Checks the object in so others can access it and optionally updates the object
     * with the latest from the database.
     *
     * @param obj The object to check in
     * @param updateObj If true, this object gets replaced with a
     * a copy from the database. Otherwise, nothing happens to the
     * object in memory
     */
    public void checkIn(Keyed obj, boolean updateObj, AccessPrivilege privilege)
            throws AlleviaException {
        try {
            DDCSDefinition d=getServer().getProxyFactory().getAccessControlProxy().checkinDCSDefinition(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
            if (updateObj) {
                ManagerSupport.setData((DataCollectionSet)obj,d);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }

    }

    /**
     * Checks the object out so no one else can modify it and optionally
     * updates the object with the latest from the database.
     *
     * @param obj The object to check out
     * @param updateObj If true, this object gets replaced in memory with a copy from
     * the database.
     */
    public void checkOut(Keyed obj, boolean updateObj, AccessPrivilege privilege) throws AlleviaException {
        try {
            DDCSDefinition d= getServer().getProxyFactory().getAccessControlProxy().checkoutDCSDefinition(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
            if (updateObj) {
                ManagerSupport.setData((DataCollectionSet)obj,d);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }


    public void undoCheckOut(Keyed obj, AccessPrivilege privilege) throws AlleviaException {
        try {
            DDCSDefinition d=getServer().getProxyFactory().getAccessControlProxy().undoCheckoutDCSDefinition(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
            // Unlike checkIn and checkOut, the in-memory object is always replaced with the
            // returned data.
            ManagerSupport.setData((DataCollectionSet)obj,d);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(Keyed obj) throws AlleviaException {
        return getCrossReferences(obj.getKey(),(short) 8);
    }


    public byte[] getHdbDataBlob(long dcsInstanceKey, String hdbToken){
        byte[] blob=null;
        try {
            DBlobData[] dbData= getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long[] {dcsInstanceKey}, (short) 3, false,null);
            // Reads dbData[0] without checking for null or empty. Any resulting exception is
            // caught and logged, and null is returned.
            if (dbData[0]!=null)
                blob=dbData[0].getBlobData();
        } catch(Exception e ) {
            EventLog.logException(e,this,"getHdbDataBlob("+dcsInstanceKey+"," + hdbToken + ")");
        }
        return blob;
    }

    /**
     * Retrieves the DCInstance revisions that match the filter.
     */
    public Vector getDCInstanceObjectRevisions(DCInstanceFilter filter) throws AlleviaException {
        try {
            FilterUtility.validateFilterForHistoricalQuery( filter, getServer().getDBInfo().getSiteNumber() );
            DDCSInstance[] instances = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getDCSInstanceRevisions(FilterSupport.getData(filter), null);

            Vector objects = new Vector();
            // A null result from the revision proxy gives an empty Vector.
            if (instances!=null)
                for (int i=0; i<instances.length; i++)
                    objects.add(ManagerSupport.createDCInstance(instances[i],getServer()));

            return objects;
        } catch( Exception e ) {
            EventLog.logException(e,this,"getDCInstanceObjectRevisions(...)");
            throw toAlleviaException(e, filter);
        }
    }

}
