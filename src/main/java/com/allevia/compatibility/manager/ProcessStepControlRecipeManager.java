package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProcessStep;
import com.allevia.compatibility.client.ProcessStepControlRecipe;
import com.allevia.compatibility.client.ProcessStepControlRecipeFilter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DOrderStep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Cache manager for control recipes of object type 191; every server lookup drops records of any
 * other type, so only process step control recipes reach the cache.
 */
public class ProcessStepControlRecipeManager extends ObjectManager
{
	public ProcessStepControlRecipeManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getProcessStepControlRecipeCache());
	}

    /** Create one or more objects from the specified data. */
	protected Keyed createObject(Object data)
	{
        // Only DControlRecipe data can become an object here; any other non-null type fails fast
        // with its class name, and null yields null so a missing record reads as "not found".
        if (data instanceof DControlRecipe)
            return ManagerSupport.createProcessStepControlRecipe((DControlRecipe)data, getServer());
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
        // A mismatched pair is ignored rather than rejected, so the existing object keeps its
        // data.
        if (!(existing instanceof ProcessStepControlRecipe && keyed instanceof ProcessStepControlRecipe))
            return;

        // The existing object takes a deep copy of the copy's data, so later changes made through
        // the copy do not show up in the cached object.
        DControlRecipe newData = (DControlRecipe)keyed.getDataTransferObject();
        ManagerSupport.setData((ProcessStepControlRecipe)existing, newData);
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
			// If the server returns null here, the type check below is skipped and the caller
			// gets null.
			DControlRecipe value = getServer().getProxyFactory().getObjectRetrieval2Proxy()
				.getControlRecipeByKey(key, null);
            
            // Make sure the specified class is a ProcessStepControlRecipe.
            if (value != null && value.getObjectType() != 191)
                value = null;

			// A record of another type was set to null above, so the caller gets null instead of a
			// wrongly typed object.
			return createObject(value);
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
            // Same type guard as the key lookup: a name that belongs to a control recipe of
            // another type yields null.
            DControlRecipe value = getServer().getProxyFactory().getObjectRetrieval2Proxy()
            .getControlRecipeByName(name, null);
            
            // Make sure the specified class is a ProcessStepControlRecipe.
            if (value != null && value.getObjectType() != 191)
                value = null;
            
            return createObject(value);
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
		// An empty or null key list returns an empty result without a server call.
		if (keys == null || keys.isEmpty())
			return new Vector();

        // The key list and the type 191 condition are both added, so the server is asked only for
        // recipes of this type.
        Filter filter = new ProcessStepControlRecipeFilter(getServer());
        // Search by the given keys.
        filter.addSearchBy((short) 2, (short) 2, keys);
        
        // The query searches by type too.
        filter.addSearchBy((short) 11, (short) 1, 191);
        
		// The second overload checks the filter type again and also filters the results by type.
		return retrieveObjectsFromDB(filter);
	}
    
    /** Retrieve objects that match the criteria specified by the filter. */
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // A null filter skips this check and is passed on to FilterSupport as it is; a filter
            // for another object type is refused before any server call.
            if (filter != null && filter.getObjectType() != 191) 
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                        
            DControlRecipe[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                .getControlRecipes(FilterSupport.getData(filter), null);
                
            // Only include those of the correct type.
            ArrayList objList = new ArrayList(data.length);
            // The server may still return control recipes of other types, so each record is
            // checked again; if all are dropped, the result is an empty collection.
            for (int i=0; i<data.length; i++)
            {
            	if (data[i].getObjectType() == 191)
            		objList.add(data[i]);
            }
            
            return createObjects((DControlRecipe[])objList.toArray(new DControlRecipe[objList.size()]));
        } catch (Exception e)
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
            // A keyed object that is not a ProcessStepControlRecipe fails with ClassCastException,
            // which is logged and converted like a server error.
            ProcessStepControlRecipe object = (ProcessStepControlRecipe)keyed;
            DControlRecipe data = ManagerSupport.getData(object);
            // The server returns the saved record, which may now carry a new key, so it replaces
            // the object's data before the key is read back.
            data = getServer().getProxyFactory().getProcessExecutionProxy()
                .saveControlRecipe(data, toTimestamp(timeStamp), user, 
                    (short) 2, getCurrentTrxInfo(trxInfo));
            ManagerSupport.setData(object, data);
            return object.getKey();
		} 
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");			
			throw toAlleviaException(e, keyed);
		}
	}

    /**
     * Create a sequence of ProcessSteps according to the specified procedure.
     */
    public DOrderStep[] createProcessStepSequence(ProcessStepControlRecipe recipe, Vector<ProcessStep> procedure, Calendar timeStamp, String user, 
        AccessPrivilege trxInfo) throws AlleviaException
    {
        // All steps are sent to the server in one call; a failure on any step fails the whole
        // sequence, and no local objects are changed.
        try
        {
            // The result array keeps the procedure's order; a null procedure or recipe throws a
            // NullPointerException that is converted below.
            DOrderStep[] results = new DOrderStep[procedure.size()];
            for (int i=0; i<procedure.size(); i++)
            {
                ProcessStep nextStep = procedure.get(i);
                results[i] = ManagerSupport.getData(nextStep);
            }
            
            // The server's returned array replaces the local one, so callers get the saved step
            // data and not the data they passed in.
            results = getServer().getProxyFactory().getProcessExecutionProxy()
                .createProcessStepSequence(recipe.getKey(), results, toTimestamp(timeStamp), user, 
                    (short) 2, getCurrentTrxInfo(trxInfo));    
            
            return results;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "createProcessStepSequence(" + recipe.getName() + ")");
            throw toAlleviaException(e, recipe);
        }    
    }
    
    /**
     * Remove the process steps of the sequence with the given number from the recipe.
     */
    public void removeProcessStepSequence(ProcessStepControlRecipe recipe, int seqNum, Calendar timeStamp, String comment,
        AccessPrivilege trxInfo) throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getProcessExecutionProxy()
                .removeProcessStepSequence(recipe.getKey(), seqNum, toTimestamp(timeStamp), comment,
                    (short) 2, getCurrentTrxInfo(trxInfo));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "removeProcessStepSequence(" + recipe.getName() + ", " + seqNum + ")");
            throw toAlleviaException(e, recipe);
        }
    }

    /**
     * Replicate the specified process step (cannot produce or consume any material).
     */
    public DOrderStep[] replicateProcessStep(ProcessStep targetStep, int replicates, Calendar timeStamp, String user,
        AccessPrivilege trxInfo) throws AlleviaException
    {
        // A null step, or a count of zero or less, returns null without a server call, so callers
        // must handle a null result.
        if (targetStep == null || replicates <= 0)
            return null; // No work to do!
        
        DOrderStep[] result = null;
        try
        {
            result = getServer().getProxyFactory().getProcessExecutionProxy()
                .replicate(targetStep.getKey(), replicates, toTimestamp(timeStamp), user,
                    (short) 2, getCurrentTrxInfo(trxInfo));
            
            return result;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "replicateProcessStep(" + targetStep.getKey() + ")");
            throw toAlleviaException(e, targetStep);
        }            
    }

    /** The user logically removed the object from the cache and wants it to persist in DB. */
    protected void deleteFromDB(Keyed keyed, Calendar timeStamp, String user, AccessPrivilege trxInfo)
            throws AlleviaException
    {
        try
        {
            // Only the key is sent; this method does not evict the object from the local cache.
            getServer().getProxyFactory().getProcessExecutionProxy()
                .removeControlRecipe(keyed.getKey(), toTimestamp(timeStamp), user, 
                    (short) 2, getCurrentTrxInfo(trxInfo));
        }
        catch (Exception e)
        {           
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");         
            throw toAlleviaException(e, keyed);
        }
    }
}
