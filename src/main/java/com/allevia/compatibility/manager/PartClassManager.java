package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * PartClassManager
 */
public class PartClassManager extends ObjectManager
                              implements IAuditManager
{
    /**
     * @param server The ServerImpl object.
     */
    public PartClassManager(ServerImpl server)
    {
        super(server,server.getSiteCache().getPartClassCache());
    }
    /**
     * @see ObjectManager#createObject(Object)
     * @param data The instance of DPartClass.
     * @return The instance of Keyed, PartClass.
     */
    protected Keyed createObject(Object data)
    {
        // Null data yields null rather than an exception, so a lookup that finds nothing returns
        // null to the caller.
        if (data instanceof DPartClass)
        {
            return ManagerSupport.createPartClass((DPartClass)data,getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    /**
     * @see ObjectManager#updateObject(Keyed, Keyed)
     * @param deadBeef The instance of Keyed.
     * @param newObject The instance of Keyed.
     */
    protected void updateObject(Keyed deadBeef,Keyed newObject)
    {
        // Copies the fresh data into the existing instance so references already held by callers
        // see the update; mismatched types are silently ignored.
        if ((deadBeef instanceof PartClass) && (newObject instanceof PartClass))
        {
            DPartClass dobj = ManagerSupport.getData((PartClass)newObject);
            ManagerSupport.setData((PartClass)deadBeef,dobj);
        }
    }
    /**
     * @see ObjectManager#retrieveObjectsFromDB(Filter)
     * @param filter Filter to be used for selection.
     * @return The Vector of Keyed objects.
     * @exception AlleviaException
     */
    protected Vector retrieveObjectsFromDB(Filter filter)
        throws AlleviaException
    {
        Vector result = null;
        try
        {
            // A null filter is let through and reaches the proxy as null data; any non-null filter
            // must be a part class filter (object type 69).
            if ((filter != null) && (filter.getObjectType() != 69))
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DPartClass[] list =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getPartClasses(
                    FilterSupport.getData(filter), null);
            result = createObjects(list);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"retrieveObjectsFromDB(...)");
            // Failures, including the type check above, are logged and rethrown as
            // AlleviaException carrying the filter.
            throw toAlleviaException(e,filter);
        }
        return result;
    }
    /**
     * @see ObjectManager#retrieveObjectFromDB(long)
     * @param key The object key.
     * @return The instance of Keyed.
     * @exception AlleviaException
     */
    protected Keyed retrieveObjectFromDB(long key)
        throws AlleviaException
    {
        try
        {
            DPartClass data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getPartClassByKey(key, null);
            return createObject(data);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + key + ")");
        	throw toAlleviaException(e);
        }
    }
    /**
     * @see ObjectManager#retrieveObjectFromDB(String)
     * @param id IDs.
     * @return The instance of Keyed.
     * @exception AlleviaException
     */
    protected Keyed retrieveObjectFromDB(String id)
        throws AlleviaException
    {
        // Name lookups delegate to getPartClass, which runs through the filtered object query
        // rather than a direct key read.
        if ((id == null) || (id.length() == 0))
        {
            throw new IllegalArgumentException("PartClass Name cannot be null or empty.");
        }
        return getPartClass(id);
    }
    /**
     * @see ObjectManager#retrieveObjectsFromDB(List)
     * @param names Names.
     * @return The Vector of Keyed objects. This Vector object can be empty. There is no guarantee about
     *         the ordering of the objects in the vector.
     * @exception AlleviaException
     */
    protected Vector retrieveObjectsFromDB(List names)
        throws AlleviaException
    {
        // An empty or null name list returns an empty Vector without a server round trip.
        if ((names == null) || names.isEmpty())
        {
            return new Vector();
        }
        Filter filter = new PartClassFilter(getServer());
        // Searches by name over the whole list in one query, so the result order need not match
        // the names.
        filter.addSearchBy((short) 2,(short) 2,names);
        return retrieveObjectsFromDB(filter);
    }
    /**
     * @see ManagerBase#saveToDB(Keyed, Calendar, String, AccessPrivilege)
     * @param deadBeef PartClass to be updated.
     * @param timeStamp Effective client timestamp.
     * @param trxNote Transaction note.
     * @param accessPrivilege Access privilege.
     * @return PartClass key.
     * @exception AlleviaException
     */
    protected long saveToDB(
        Keyed deadBeef,
        Calendar timeStamp,
        String trxNote,
        AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        try
        {
            DPartClass dobj = ManagerSupport.getData((PartClass)deadBeef);

            DKeySet keys =
                getServer().getProxyFactory().getObjectStorage2Proxy().savePartClass(
                         dobj,
                         toTimestamp(timeStamp),
                         trxNote,
                         getCurrentTrxInfo(accessPrivilege));
            // The local keys are only overwritten when the server reports a positive object key;
            // with a null or non-positive result the data keeps its temporary key and that is what
            // gets returned.
            if ((keys != null) && (keys.getObjectKey() > 0))
            {
                dobj.setKey(keys.getObjectKey());
                // Only the first item-key array is read; its entries are matched to the part class
                // parts by position.
                if ((keys.getItemKeys() != null) && (keys.getItemKeys().length > 0) && (keys.getItemKeys()[0] != null) )
                {
                    long[] ids = keys.getItemKeys()[0].getLongArray();
                    DPartClassPart[] ins = dobj.getPartClassParts();                
                    for (int i = 0; (ids != null) && (i < ids.length); i++)
			        {
			            // Assumes the server returns one item key per part class part, in the same
			            // order; a longer key array would overrun ins and a shorter one leaves the
			            // remaining parts with their old keys.
			            ins[i].setKey(ids[i]);
			        }
		        }
	        }
              
            // The key is read back from the data object, so it is the server key after a
            // successful save and the unchanged key otherwise.
            return dobj.getKey();
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"saveToDB(" + deadBeef.toString() + ")");
            throw toAlleviaException(e,deadBeef);
        }
    }
    /**
     * @see ManagerBase#deleteFromDB(Keyed, Calendar, String, AccessPrivilege)
     * @param deadBeef the object to delete.
     * @param timeStamp Effective client timestamp.
     * @param trxNote Transaction note.
     * @param accessPrivilege Access privilege.
     * @exception AlleviaException
     */
    protected void deleteFromDB(
        Keyed deadBeef,
        Calendar timeStamp,
        String trxNote,
        AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().removePartClass(deadBeef.getKey(),
            		toTimestamp(timeStamp), trxNote, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"deleteFromDB(" + deadBeef.getKey() + ")");
            throw toAlleviaException(e,deadBeef);
        }
    }
    /**
     * Create a new PartClass.
     * @param partClassName Part class name.
     * @return The instance of PartClass.
     */
    public PartClass createPartClass(String partClassName)
    {
        return create(partClassName);
    }
    /**
     * Create a new PartClass.
     * @param partClassName Part class name.
     * @return The instance of PartClass.
     */
    public PartClass create(String partClassName)
    {
        // The object is built without server data and given a temporary key from getNextNewKey,
        // and is cached before it exists on the server.
        PartClass newPartClass = ManagerSupport.createPartClass(null, getServer());
        // set key for new object
        ManagerSupport.getData(newPartClass).setKey(getNextNewKey());
        newPartClass.setName(partClassName);
        addObjectToCache(newPartClass);
        return newPartClass;
    }
    /**
     * Find an exsting PartClass with the given name.
     * @param partClassName Part class name.
     * @return The instance of PartClass. Is null if part class does not exists.
     * @exception AlleviaException
     */
    public PartClass getPartClass(String partClassName)
        throws AlleviaException
    {
        if ((partClassName == null) || (partClassName.length() == 0))
        {
            throw new IllegalArgumentException("PartClass name cannot be null or empty.");
        }
        PartClassFilter filter = new PartClassFilter(getServer());
        // At most one row is requested; if several part classes matched, only the first returned
        // is used.
        filter.setMaxRows(1);
        filter.forNameEqualTo(partClassName);
        PartClass result = null;
        try
        {
            List partClasses = getObjects(filter);
            if ((partClasses != null) && (partClasses.size() > 0))
            {
                result = (PartClass)partClasses.get(0);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"getPartClass(" + partClassName + ")");
            throw toAlleviaException(e,filter);
        }
        return result;
    }
    /**
     * @see ObjectManager#getType()
     * @return The class PartClass.
     */
    public Class getType()
    {
        return PartClass.class;
    }
    /**
     * This method can be used by the client to drop the object from the local cache.
     * Removed object can be retrieved again from the server using getObject(...) method.
     * @param deadBeef The object to be removed from cache.
     * @return True if object was in local cache.
     */
    public boolean unloadObject(PartClass deadBeef)
    {
        // Only the local cache is affected; the object still exists on the server.
        return (getAndRemoveObjectFromCache(deadBeef) != null);
    }
    /**
     * @see com.allevia.compatibility.manager.ObjectManager#getAuditRevisionCount(long)
     */
    public long getAuditRevisionCount(long objectKey)
        throws AlleviaException
    {
        // 69 is the object type code this manager uses everywhere for part classes.
        return getObjectRevisionCount(objectKey,(short) 69);
    }
    /**
     * @see com.allevia.compatibility.manager.ObjectManager#getAuditRevisions(long, int)
     */
    public List getAuditRevisions(long objectKey, int maxRevisions)
        throws AlleviaException
    {
        try
        {
            List dObjects = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                                .getPartClassRevisions(objectKey, (short) 1, maxRevisions,
                                                            null);            
            List objects = createObjects(dObjects);
            // replace the first active revision with the current object
            for (int i = 0; i < objects.size(); i++)
            {
                Keyed object = (Keyed)objects.get(i);
                if (object.isActive())
                {
                    objects.set(i, getObject(objectKey));
                    break;
                }
            }
            return objects;
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
    }
    /**
     * @see ManagerBase#xref(Keyed)
     */
    public XRefResults xref(Keyed obj)
        throws AlleviaException
    {
    	// Cross references are looked up by key alone, with the same type code 69.
    	return getCrossReferences(obj.getKey(), (short) 69);
    }


}
