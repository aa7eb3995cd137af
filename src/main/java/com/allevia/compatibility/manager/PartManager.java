package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.VersionHierarchyRoot;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DPart;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * PartManager
 */
public class PartManager extends ObjectManager
                         implements IAuditManager
{
    /**
     * @param server The ServerImpl object.
     */
    public PartManager(ServerImpl server)
    {
        super(server,server.getSiteCache().getPartCache());
    }

    /**
     * @see ObjectManager#createObject(Object)
     * @param data The instance of DPart.
     * @return The instance of Keyed, Part.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DPart)
        {
            return ManagerSupport.createPart((DPart)data,getServer());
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
        if ((deadBeef instanceof Part) && (newObject instanceof Part))
        {
            DPart dobj = ManagerSupport.getData((Part)newObject);
            ManagerSupport.setData((Part)deadBeef,dobj);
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
            // A null filter is allowed; otherwise the filter type must be 21, the part type code.
            if ((filter != null) && (filter.getObjectType() != 21))
		    {
		        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		    }
		    DPart[] list =
		        getServer().getProxyFactory().getObjectRetrievalProxy().getParts(
		            FilterSupport.getData(filter), null);
		    result = createObjects(list);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"retrieveObjectsFromDB(...)");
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
            DPart dObj =
                getServer().getProxyFactory().getObjectRetrievalProxy().getPartByKey(key, null);
            return createObject(dObj);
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
        Part obj = null;
        try
        {
            if ((id == null) || (id.length() == 0))
            {
                throw new IllegalArgumentException("PartNumber cannot be null or empty.");
            }

            // The id is a concatenated part number and revision; an empty revision part means the
            // current revision is wanted.
            String[] info = ManagerSupport.splitName(id);
            // Expects splitName to always return at least two elements, the revision possibly
            // empty.
            if (info[1].length() == 0)
            {
                obj = (Part)createObject(getServer().getProxyFactory().getObjectRetrievalProxy().
                        getCurrentPart(info[0], null));
            }
            else
            {
                obj = retrieveObjectFromDB(info[0],info[1]);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + id + ")");
            throw toAlleviaException(e);
        }
        return obj;
    }
    /**
     * @see ObjectManager#retrieveObjectsFromDB(List)
     * @param names Names.
     */
    protected Vector retrieveObjectsFromDB(List names)
        throws AlleviaException
    {
        if ((names == null) || names.isEmpty())
        {
            return new Vector();
        }
        Filter filter = new PartFilter(getServer());
        // All names are queried in one filtered search; result order is not tied to the list
        // order.
        filter.addSearchBy((short) 2,(short) 2,names);
        return retrieveObjectsFromDB(filter);
    }
    /**
     * @param dPart Part object.
     * @return True if object need to be refreshed from the server.
     */
    private boolean needRefresh(DPart dPart)
    {
       	// An alternate part or group with a key of zero or less was created locally and has no
       	// server key yet, so the whole part must be reloaded to pick up the assigned keys.
       	DAlternatePart[] aps = dPart.getAlternateParts();
        if (aps != null)
        {
        	for (int i = 0; i < aps.length; i++)
        	{
        		if (aps[i].getKey() <= 0)
        			return true;
        	}
        }

        DAlternatePartGroup[] apgs = dPart.getAlternatePartGroups();
        if (apgs != null)
        {
        	for (int i = 0; i < apgs.length; i++)
        	{
        		// A group without a key is enough to force a refresh before its nested alternate
        		// parts are checked.
        		if (apgs[i].getKey() <= 0)
        			return true;
        		DAlternatePart[] appgs = apgs[i].getAlternateParts();
        		if (appgs != null)
        		{
        			for (int i2 = 0; i2 < appgs.length; i2++)
        				if (appgs[i2].getKey() <= 0)
                			return true;
        		}
        	}
        }
        return false;
    }
    /**
     * @see ManagerBase#saveToDB(Keyed, Calendar, String, AccessPrivilege)
     * @param deadBeef Part to be updated.
     * @param timeStamp Effective client timestamp.
     * @param trxNote Transaction note.
     * @param accessPrivilege Access privilege.
     * @return Part key.
     * @exception AlleviaException
     */
    protected long saveToDB(
        Keyed deadBeef,
        Calendar timeStamp,
        String trxNote,
        AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        long result = -1;
        try
        {   // if no key we need to refresh object
            // Captured before saving, since the save below overwrites the key and would hide that
            // the part was new.
            boolean refresh = ((deadBeef != null) && (deadBeef.getKey() <= 0));

            // A null deadBeef passes the refresh check but fails here, and the failure is reported
            // through the catch block.
            DPart dObj = ManagerSupport.getData((Part)deadBeef);

            result =
                getServer().getProxyFactory().getObjectStorageProxy().savePart(
                    dObj,
                    toTimestamp(timeStamp),
                    trxNote,
                    getCurrentTrxInfo(accessPrivilege));

            // The key the server returns replaces a temporary negative key on a new part.
            if (dObj.getKey() != result)
            {
                dObj.setKey(result);
            }
            // needRefresh only runs when the part itself was not new, because a new part is
            // refreshed anyway.
            refresh = refresh || needRefresh(dObj);
            if (refresh)
            {
                // Refreshing reloads the part from the server so that child objects receive their
                // server keys.
                refresh(deadBeef);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"saveToDB(" + deadBeef.toString() + ")");
            throw toAlleviaException(e,deadBeef);
        }
        return result;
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
            getServer().getProxyFactory().getObjectStorageProxy().removePart(
                deadBeef.getKey(),
                toTimestamp(timeStamp),
                trxNote,
                getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"deleteFromDB(" + deadBeef.getKey() + ")");
            throw toAlleviaException(e,deadBeef);
        }
    }
    /**
     * Create new part.
     * @param partName The part Number.
     * @param partRevision The part revision.
     * @see #create(String, String)
     */
    public Part createPart(String partName, String partRevision)
    {
        return create(partName,partRevision);
    }
    /**
     * Create an object in the cache.
     *
     * @param partNumber The part Number.
     * @param partRevision The part Revision.
     * @return The created Part. After calling this method the server will contain no part with this
     * name and revision until update() is performed.
     * @see #createPart(String, String)
     */
    public Part create(String partNumber, String partRevision)
    {
        // Like PartClassManager.create, the new part gets a temporary key and lives only in the
        // cache until it is saved.
        Part newPart = ManagerSupport.createPart(null, getServer());
        // set key for new object
        ManagerSupport.getData(newPart).setKey(getNextNewKey());
        newPart.setPartNumber(partNumber);
        newPart.setPartRevision(partRevision);
        addObjectToCache(newPart);
        return newPart;
    }
    /**
     * Private method to retrieve Part.
     * @param partNumber Part number.
     * @param partRevision Part revision.
     * @return Part.
     * @exception AlleviaException
     */
    private Part retrieveObjectFromDB(String partNumber, String partRevision)
        throws AlleviaException
    {
        PartFilter filter = new PartFilter(getServer());
        // Only the first match for this number and revision is kept.
        filter.setMaxRows(1);
        filter.forPartNameEqualTo(partNumber);
        filter.forPartRevisionEqualTo(partRevision);
        Part result = null;
        try
        {
            List parts = getObjects(filter);
            if ((parts != null) && (parts.size() > 0))
            {
                result = (Part)parts.get(0);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"getPart(" + partNumber + "," + partRevision + ")");
            throw toAlleviaException(e,filter);
        }
        return result;
    }
    /**
     * Get the part with the name and revision. Use this method to
     * get the part with the desired revision.
     * @param partNumber The part number.
     * @param partRevision The Part revision.
     * @return The instance of Part.
     * @exception AlleviaException
     */
    public Part getPart(String partNumber, String partRevision)
        throws AlleviaException
    {
        if ((partNumber == null) || (partNumber.length() == 0))
        {
            throw new IllegalArgumentException("PartNumber cannot be null or empty.");
        }
        // Goes through getObject with the combined name, so the cache is checked first and
        // retrieveObjectFromDB(String) is used on a miss.
        Keyed keyedPart = getObject(ManagerSupport.concatName(partNumber,partRevision));
        // addObjectToCache returns the instance to use, which may be an already cached one rather
        // than the argument.
        keyedPart = addObjectToCache(keyedPart);
        return (Part)keyedPart;
    }
    /**
     * Get the part with the current revision the latest effective revision.
     *
     * @param partNumber The part number.
     * @return The instance of Part.
     * @exception AlleviaException
     */
    public Part getCurrentPart(String partNumber)
        throws AlleviaException
    {
        // Only null is rejected here; an empty part number is passed to the server unchanged,
        // unlike getPart.
        if (partNumber == null)
        {
            throw new IllegalArgumentException("PartNumber cannot be null or empty.");
        }
        Keyed obj = null;
		try
		{
		    obj = createObject(getServer().getProxyFactory().getObjectRetrievalProxy().
		        getCurrentPart(partNumber, null));
		    // The cached instance, if any, is returned instead of the freshly built one so callers
		    // share one object per key.
		    obj = addObjectToCache(obj);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"getCurrentPart(" + partNumber + ")");
            throw toAlleviaException(e);
        }
        return (Part)obj;
    }
    /**
     * @see ObjectManager#getType()
     * @return Part.
     */
    public Class getType()
    {
        return Part.class;
    }
    /**
     * This method can be used by the client to find out whether a certain version of part is the current version.
     *
     * @param partNumber The name of the part.
     * @param partRevision The (effective) revision of a certain version of the part.
     * @return true if the part defined by the given (name, revision) pair represents the current version.
     * @exception AlleviaException
     */
    public boolean isCurrent(String partNumber, String partRevision)
        throws AlleviaException
    {
        boolean result = false;
		try
		{
			result = getServer().getProxyFactory().getObjectRetrievalProxy().
			        isPartCurrent(partNumber, partRevision, null);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"isCurrent(" + partNumber + "," + partRevision + ")");
            throw toAlleviaException(e);
        }
        return result;
    }
    /**
     * This method can be used by the client to find out whether a certain version of part is the effective version.
     *
     * @param partNumber The name of the part.
     * @param partRevision The effective revision of a certain version of the part.
     * @return true if the part defined by the given (name, revision) pair represents the effective version at the current time.
     * @exception AlleviaException
     */
    public boolean isEffective(String partNumber, String partRevision)
        throws AlleviaException
    {
        boolean result = false;
		try
		{
		    result = getServer().getProxyFactory().getObjectRetrievalProxy().
		            isPartEffective(partNumber, partRevision, null);
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"isEffective(" + partNumber + "," + partRevision + ")");
            throw toAlleviaException(e);
        }
        return result;
    }
    /**
     * This method can be used by the client to drop the object from the local cache.
     * Removed object can be retrieved again from the server using getObject(...) method.
     * @param deadBeef The object to be removed from cache.
     * @return True if object was in local cache.
     */
    public boolean unloadObject(Part deadBeef)
    {
        return (getAndRemoveObjectFromCache(deadBeef) != null);
    }
    /**
     * @see com.allevia.compatibility.manager.ObjectManager#getAuditRevisionCount(long)
     */
    public long getAuditRevisionCount(long objectKey)
        throws AlleviaException
    {
        // 21 is the type code used for parts throughout this manager.
        return getObjectRevisionCount(objectKey, (short) 21);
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
                                .getPartRevisions(objectKey, (short) 1, maxRevisions,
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
    	// Cross references are requested by key with the part type code 21.
    	return getCrossReferences(obj.getKey(), (short) 21);
    }
	public Part getPartExtendedRevision(String partNumber, String extendedRevision)
		throws  AlleviaException
	{
        if ((partNumber == null) || (partNumber.length() == 0))
        {
            throw new IllegalArgumentException("PartNumber cannot be null or empty.");
        }
		
		// The extended revision must be non-null; an empty string is accepted.
		if (extendedRevision == null)
		{
		    throw new IllegalArgumentException("First level of VPVersion can be not null");
		}
            // look in the cache first
            for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
            {
                Part part = (Part)i.next();
                if (equals(partNumber,part.getPartNumber()))
                {
                	// A cached part whose extended revision is null does not match.
                	if	(extendedRevision.equals(part.getExtendedRevision()))
                		return part;
                }
            }

      
        PartFilter filter = new PartFilter(getServer());
        // A cache miss falls back to a single-row server query on number and extended revision.
        filter.setMaxRows(1);
        filter.forPartNameEqualTo(partNumber);
        filter.forPartExtendedRevisionEqualTo(extendedRevision);
        Part result = null;
        try
        {
            List parts = getObjects(filter);
            if ((parts != null) && (parts.size() > 0))
            {
                result = (Part)parts.get(0);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e,this,"getPart(" + partNumber + "," + extendedRevision + ")");
            throw toAlleviaException(e,filter);
        }
        return result;
	}
	
	public VersionHierarchyRoot getVPHierarchy(long startKey, short hierarchyType)
		throws AlleviaException
	{
		// Overridden only to make the inherited hierarchy lookup public.
		return super.getVPHierarchy(startKey,hierarchyType);
	}
	
	public Vector getPartsByPartClassKey(long key)
	throws AlleviaException
	{
		try
		{
			// This query bypasses the filter path, so its results are put into the cache by hand
			// below.
			Vector parts = createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().
					getPartsByPartClassKey(key,null));
			
			for(int i = 0; i < parts.size(); i++)
            {
				Part part = (Part)parts.get(i);
				Long keyLong = new Long(part.getKey());
				// A part already cached keeps its cached instance, and the returned Vector holds
				// that cached instance instead of the new copy.
				Object cached = getServer().getSiteCache().getPartCache().getFromCache(keyLong);
				if (cached == null)
					getServer().getSiteCache().getPartCache().addToCache(keyLong,part);
				else
					parts.set(i, cached);
            }
			return parts;
		}
		catch (Exception e)
		{
            EventLog.logException(e,this,"getPartsByPartClassKey(" + key + ")");
            throw toAlleviaException(e);
		}

	}
}
