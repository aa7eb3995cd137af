package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Resource manager for production lines (object type 23), adding condition, priority, pause and
 * restart actions and audit history.
 */
public class ProductionLineManager extends ResourceManager
{
	public ProductionLineManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getProductionLineCache());
	}

    /** Create one or more objects from the specified data. */
	protected Keyed createObject(Object data)
	{
        if (data instanceof DProductionLine)
            return ManagerSupport.createProductionLine((DProductionLine)data, getServer());
        // History records become production line history objects, so the audit revision lists can
        // hold both live and historical lines.
        if (data instanceof DResourceObjectHistory)
			return ManagerSupport.createProductionLineHistory((DResourceObjectHistory)data, getServer());
        if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
	}

	/**
	 * The user created a copy of an object and "saved" the changes to that object: the specified
	 * "keyed" object represents a user-modified copy of the specified "existing" object. The
	 * implementer must replace data in the existing object with some/all data from the keyed
	 * object: any changes to the keyed object will be "lost."
	 */
	protected void updateObject(Keyed existing, Keyed keyed)
	{
        if (!(existing instanceof ProductionLine && keyed instanceof ProductionLine))
            return;

        DProductionLine newData = ManagerSupport.getData((ProductionLine)keyed);
        ManagerSupport.setData((ProductionLine)existing, newData);
	}

	/**
	 * Retrieve an object with the specified key. This method will only be called if the cache's 
	 * "local retrieval" method was unable to retrieve the object from the cache. That is, this
	 * object is not currently in the cache and needs to be retrieved from the server. This
	 * method should call the server AND create one or more objects representing the result.
	 * The first created object must correspond to the argument. If the server throws an exception,
	 * 'toAlleviaException' can be used to convert it.
	 * Duplicate objects previously encountered should be add to the cache.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		try
		{
			DProductionLine result = getServer().getProxyFactory().getObjectRetrievalProxy()
				.getProductionLineByKey(key, null);
			return createObject(result);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");			
			throw toAlleviaException(e);
		}
	}

	/**
	 * Retrieve an object with the specified name. This method will only be called if the cache's 
	 * "local retrieval" method was unable to retrieve the object from the cache. That is, this
	 * object is not currently in the cache and needs to be retrieved from the server. If the server
     * throws an exception, 'toAlleviaException' can be used to convert it.
	 */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
            DProductionLine result = getServer().getProxyFactory().getObjectRetrievalProxy()
                .getProductionLineByName(name, null);
            return createObject(result);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");           
            throw toAlleviaException(e);
        }
    }    

	/** Retrieve an array of objects with the specified keys. */
	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
	{
		if (keys == null || keys.isEmpty())
			return new Vector();

        Filter filter = new ProductionLineFilter(getServer());
        // Search by the given keys.
        filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}
    
    /** Retrieve objects that match the criteria specified by the filter. */
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            if (filter != null && filter.getObjectType() != 23) 
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                        
            DProductionLine[] data = getServer().getProxyFactory().getObjectRetrievalProxy()
                .getProductionLines(FilterSupport.getData(filter), null);
            
            return createObjects(data);
        } 
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");          
            throw toAlleviaException(e, filter);
        }
    }
    
	/**
	 * The user added this object to the cache and wants it to persist to the database.
	 * If the object does not already have a key (not yet in the database) then this is a request
	 * to add the object to the database. If the object already has a key (in the database)
	 * then this is a request to update the existing object in the database.
	 * Information about the user and transaction are passed as additional arguments.
	 * Specification of the timeStamp is optional (null if not specified).
	 */
	protected long saveToDB(Keyed keyed, Calendar timeStamp, String user, AccessPrivilege trxInfo)
		throws AlleviaException
	{
		try
		{
            DProductionLine data = ManagerSupport.getData((ProductionLine)keyed);
            // This storage call returns only the new key, not the saved record, unlike the save in
            // the process step managers.
            long generatedKey = getServer().getProxyFactory().getObjectStorageProxy()
	            .saveProductionLine(data, toTimestamp(timeStamp), user, getCurrentTrxInfo(trxInfo));
            
            // Make sure the key is updated.
            if (data.getKey() != generatedKey)
                data.setKey(generatedKey);
            
            // Save returns only the key, not the data.
            if (data.getModificationFlag() == 0)
           	{
            	// When the data shows no pending modifications, the line is marked unchanged and
            	// reloaded, because the save did not return the stored state.
            	ManagerSupport.markUnchanged(keyed);
            	((ProductionLine)keyed).refresh();
            }	 
            	
            return generatedKey;
		} 
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");			
			throw toAlleviaException(e, keyed);
		}
	}

    /** The user logically removed the object from the cache and wants it to persist in DB. */
    protected void deleteFromDB(Keyed keyed, Calendar timeStamp, String user, AccessPrivilege trxInfo)
            throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy()
                .removeProductionLine(keyed.getKey(), toTimestamp(timeStamp), user, getCurrentTrxInfo(trxInfo));
        }
        catch (Exception e)
        {           
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");         
            throw toAlleviaException(e, keyed);
        }
    }
        
    /**
     * Change the resource condition of the specified line to a new condition.
     */
    public void changeResourceCondition(Time timeStamp, User user, 
        ProductionLine line, String resourceConditionKey, String groupCode, String comment,
        String equipState, boolean addToUserQ) throws AlleviaException
    {
        this.changeResourceCondition(timeStamp, user, line, resourceConditionKey,
            groupCode, comment, equipState, addToUserQ, null);
    }    
    public void changeResourceCondition(Time timeStamp, User user, 
        ProductionLine line, String resourceConditionKey, String groupCode, String comment,
        String equipState, boolean addToUserQ, AccessPrivilege trxInfo) throws AlleviaException
    {
        try
        {
            // Each line action replaces the line's data with the record the server returns, so the
            // cached line reflects the new state right away.
            ManagerSupport.setData(line, getServer().getProxyFactory().getProductionLineHandlingProxy()
                .changeResourceCondition(line.getKey(), resourceConditionKey, groupCode, comment,
                    !addToUserQ, toTimestamp(timeStamp), equipState,  (short) 1,
                    getCurrentTrxInfo(trxInfo)));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "changeResourceCondition(...)");         
            throw toAlleviaException(e, line);
        }
    }

    /**
     * Change the priority of the specified resource.
     */
    public void changePriority(Time timeStamp, User user, 
        ProductionLine line, int priority, String equipState)
        throws AlleviaException
    {
        changePriority(timeStamp, user, line, priority, equipState, null);
    }
    public void changePriority(Time timeStamp, User user, 
        ProductionLine line, int priority, String equipState, AccessPrivilege trxInfo)
        throws AlleviaException
    {
        try
        {
            ManagerSupport.setData(line, getServer().getProxyFactory().getProductionLineHandlingProxy()
                .changePriority(line.getKey(), priority, toTimestamp(timeStamp), equipState,
                    (short) 1, getCurrentTrxInfo(trxInfo)));
        } 
        catch (Exception e)
        {
            EventLog.logException(e, this, "changePriority(...)");          
            throw toAlleviaException(e, line);
        }
    }

    
    /**
     * Create a new production line with a temporary key and add it to the cache.
     */
    public ProductionLine createProductionLine(String plName)
    {
        // A line built from null data gets a temporary key from getNextNewKey and goes into the
        // cache before it is saved, so it can be looked up before saveToDB gives it a real key.
        ProductionLine line = ManagerSupport.createProductionLine(null, getServer());
        line.setName(plName);
        DProductionLine data = ManagerSupport.getData(line);
        data.setKey(getNextNewKey());    
        addObjectToCache(line);
        
        return line;
    }

    public void pause(Time timeStamp, User user, ProductionLine line, 
        String resumeTime, String equipState)        
        throws AlleviaException
    {
        pause(timeStamp, user, line, resumeTime, equipState, null);
    }

    public void pause(Time timeStamp, User user, ProductionLine line, 
        String resumeTime, String equipState, AccessPrivilege trxInfo)        
        throws AlleviaException
    {
        try
        {
            ManagerSupport.setData(line, getServer().getProxyFactory().getProductionLineHandlingProxy()
                .pause(line.getKey(), resumeTime, toTimestamp(timeStamp), equipState, 
                    (short) 1, getCurrentTrxInfo(trxInfo)));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "pause(...)");          
            throw toAlleviaException(e, line);
        }
    }
            
    public void restart(Time timeStamp, User user, ProductionLine line,
    	String equipState) throws AlleviaException
    {
    	restart(timeStamp, user, line, equipState, null);
    }
    
    public void restart(Time timeStamp, User user, ProductionLine line, 
        String equipState, AccessPrivilege trxInfo) throws AlleviaException
    {
        try
        {
            ManagerSupport.setData(line, getServer().getProxyFactory().getProductionLineHandlingProxy()
                .restart(line.getKey(), toTimestamp(timeStamp), equipState, 
                    (short) 1, getCurrentTrxInfo(trxInfo)));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "restart(...)");          
            throw toAlleviaException(e, line);
        }
    }
    
    public Class getType()
    {
        return ProductionLine.class;
    }
    
    /** Get the number of revisions contained in the history of this object. */
    public long getAuditRevisionCount(long objKey) throws AlleviaException
    {
        // 23 is the object type code that this manager's filter check also requires.
        return getObjectRevisionCount(objKey, (short) 23);
    }
    
    /** Get the list of revised copies of this object from this data server for audit purposes. */
    public List getAuditRevisions(long objKey, int max) throws AlleviaException
    {
        try
        {
            // Revision records are turned into objects by createObject, which may return lines or
            // line history objects.
            List auditList = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                .getProductionLineRevisions(objKey, (short) 1, max, null));
            
            // If the live object is in the list then replace it with the cached version
            for (int i=0; i<auditList.size(); i++)
            {
            	// Only the first active entry is replaced with the cached object, so callers see
            	// the same live instance as the rest of the client.
            	if (((Keyed)auditList.get(i)).isActive())
            	{
            		auditList.set(i, getObject(objKey));
            		break;
            	}
            }
            
            return auditList;
        }
        catch (Exception e)
        {
            // Unlike the other server calls, this failure is not written to the event log before
            // it is converted.
            throw toAlleviaException(e);
        }
    }
    
    /**
     * Return all objects that are cross referenced to the specified object.
     */
    public XRefResults xref(Keyed parent) throws AlleviaException
    {
    	// Cross references are looked up by key under production line type 23.
    	return getCrossReferences(parent.getKey(), (short) 23);
    }

    /**
     * Takes the data of a ProductionLine the host sent back (as the container of an inventory batch).
     */
    public Keyed refreshProductionLine(DProductionLine data) {
        return refreshFromData(data);
    }
}
