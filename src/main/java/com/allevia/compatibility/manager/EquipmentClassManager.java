/*
 * Converts between client EquipmentClass wrappers and DEquipmentClass data objects, and fills in
 * the hooks ObjectManager calls for its equipment class cache: createObject, updateObject and the
 * retrieve, save and delete methods. Lookups by key, name, key list or filter all go through the
 * second retrieval proxy, and a key list is turned into a filter before it is sent. Saving writes
 * the keys the server returns back onto the class and its equipment entries. New classes are built
 * and cached locally and reach the database only through a later save. Audit revisions and
 * cross-references both use object type 68.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Creates, retrieves, saves, and deletes EquipmentClass objects
 */
public class EquipmentClassManager extends ObjectManager implements IAuditManager {

    public EquipmentClassManager(ServerImpl server){
        // The base class gets the site cache's equipment class cache, so every lookup here reads
        // and fills that shared cache.
        super(server,server.getSiteCache().getEquipmentClassCache());
    }


    /**
     * A null input returns null rather than throwing. Any type other than DEquipmentClass throws
     * IllegalArgumentException, with the class name as the message.
     */
    protected Keyed createObject(Object newObj) {
        if(newObj instanceof DEquipmentClass) {
            return ManagerSupport.createEquipmentClass((DEquipmentClass)newObj,getServer());
        } else if(newObj != null) {
            throw new IllegalArgumentException(newObj.getClass().getName());
        }
        
        return null;
    }


    protected void updateObject(Keyed fromObj, Keyed toObj) {
        // The fromObj wrapper is given toObj's data object, so after this call both wrappers point
        // at the same DEquipmentClass. If either argument is not an EquipmentClass, nothing
        // happens.
        if( fromObj instanceof EquipmentClass && toObj instanceof EquipmentClass ){
            DEquipmentClass equipmentClass = ManagerSupport.getData((EquipmentClass)toObj);
            ManagerSupport.setData((EquipmentClass)fromObj,equipmentClass);
        }
    }


    public long getAuditRevisionCount(long objectKey) throws AlleviaException {
        return getObjectRevisionCount(objectKey,(short) 68);
    }

    public List getAuditRevisions(long objectKey, int maxNumberToReturn) throws AlleviaException {
        try{
            // The server returns the stored revisions. Only the first revision marked active is
            // swapped for the object from getObject, so callers get the same instance that is held
            // in the cache.
            List revisions=createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getEquipmentClassRevisions(objectKey,(short) 1,maxNumberToReturn,null));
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


    public XRefResults xref(Keyed obj) throws AlleviaException {
        return getCrossReferences(obj.getKey(),(short) 68);
    }



    public Class getType(){
        return EquipmentClass.class;
    }
    

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try{
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByKey(key, null));
        }catch (Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }


    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try{
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByName(name, null));
        }catch (Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }


    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        // A null or empty key list returns an empty Vector without any query. Otherwise the keys
        // go into an EquipmentClassFilter and use the filter path, which also handles logging and
        // exception conversion.
        if( keys == null || keys.isEmpty() ) {
            return new Vector();
        } else {
            Filter f = new EquipmentClassFilter(getServer());
            f.addSearchBy((short) 2, (short) 2,keys);
            return retrieveObjectsFromDB(f);
        }

    }


    public long saveToDB(Keyed obj, Calendar date, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DEquipmentClass ec = ManagerSupport.getData((EquipmentClass)obj);
            DKeySet keySet=getServer().getProxyFactory().getObjectStorage2Proxy().saveEquipmentClass(ec, toTimestamp(date), comment, getCurrentTrxInfo(privilege));

            // Keys are written back only when the server returns a key set with an object key
            // above zero. In any other case the method returns the key the object already had.
            if (keySet!=null && keySet.getObjectKey()>0) {
                ec.setKey(keySet.getObjectKey());
                if (keySet.getItemKeys()!=null && keySet.getItemKeys().length>0 && keySet.getItemKeys()[0]!=null) {
                    // Only the first item key array is used, and it is applied by position: key i
                    // goes to equipment entry i. This means the server must return the keys in the
                    // same order as getEquipmentClassEquipment.
                    long[] keys=keySet.getItemKeys()[0].getLongArray();
                    DEquipmentClassEquipment[] ecItems=ec.getEquipmentClassEquipment();
                    for (int i=0; keys!=null && i<keys.length; i++) {
                        ecItems[i].setKey(keys[i]);
                    }
                }
            }

            return ec.getKey();

        } catch (Exception e) {
            EventLog.logException(e,this,"saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e,obj);
        }

    }


    protected void deleteFromDB( Keyed obj, Calendar date, String comment, AccessPrivilege privilege) throws AlleviaException {
        try{
            getServer().getProxyFactory().getObjectStorage2Proxy().removeEquipmentClass(obj.getKey(),toTimestamp(date),comment,getCurrentTrxInfo(privilege));
        } catch(Exception e) {
            EventLog.logException(e,this,"deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e,obj);
        }
    }



    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try{
            // Only object type 68 filters, or a null filter, are accepted. Any other type throws
            // IllegalArgumentException, which is converted to a AlleviaException.
            if( filter == null || filter.getObjectType() == 68 ) {
                return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClasses(FilterSupport.getData(filter),null));
            } else {
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }
        } catch(Exception e ) {
            EventLog.logException(e,this,"retrieveObjectsFromDB(...)");
            throw toAlleviaException(e,filter);
        }
    }

    /**
     * Creates a new EquipmentClass with all the default attributes.
     * This does not create the object in the database and should only be used with saveObject(object) to fill in the
     * attributes of the new object.
     * @return a new EquipmentClass object
     */
    public EquipmentClass createEquipmentClass(String name) {
        EquipmentClass equipClass= ManagerSupport.createEquipmentClass(null,getServer());
        // The key from getNextNewKey is set on the data object before caching, so the cached entry
        // already carries the key that identifies it until it is saved.
        ManagerSupport.getData(equipClass).setKey(getNextNewKey());
        equipClass.setName(name);
        addObjectToCache(equipClass);
        return equipClass;
    }


    public boolean unloadObject(EquipmentClass eqpCls) {
        // Returns true only when the object was found in the cache and removed. The database is
        // not touched.
        return getAndRemoveObjectFromCache(eqpCls)!=null;
    }




}
