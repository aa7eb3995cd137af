package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessStep;
import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DOrderStepReturnData;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Cache manager for process steps (object type 188); it also builds order step input and output
 * objects from server data.
 */
public class ProcessStepManager extends ObjectManager
{
	public ProcessStepManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getProcessStepCache());
	}

	/** Create one or more objects from the specified data. */
	protected Keyed createObject(Object data)
	{
        // Order step inputs and outputs are handled too, so the server data for a step's material
        // flow can become client objects through the same manager.
        if (data instanceof DOrderStep)
            return ManagerSupport.createProcessStep((DOrderStep)data, getServer());

        if (data instanceof DOrderStepInput)
            return ManagerSupport.createOrderStepInput((DOrderStepInput)data, getServer());

        if (data instanceof DOrderStepOutput)
            return ManagerSupport.createOrderStepOutput((DOrderStepOutput)data, getServer());

        // Unknown data types fail fast; null yields null so a missing record reads as "not found".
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
        if (!(existing instanceof ProcessStep && keyed instanceof ProcessStep))
            return;

        DOrderStep newData = ManagerSupport.getData((ProcessStep)keyed);
        ManagerSupport.setData((ProcessStep)existing, newData);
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
			// Unlike the control recipe manager, there is no object type check here; whatever step
			// the server returns is used.
			DOrderStep result = getServer().getProxyFactory().getObjectRetrieval2Proxy()
				.getOrderStepByKey(key, null);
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
            DOrderStep result = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                .getOrderStepByName(name, null);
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
		// A null or empty key list returns an empty collection without a server call.
		if (keys == null || keys.isEmpty())
			return new Vector();

        Filter filter = new ProcessStepFilter(getServer());
        // Search by the given keys.
        filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}
    
    /** Retrieve objects that match the criteria specified by the filter. */
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // A filter for another object type is refused; a null filter is passed straight to the
            // server.
            if (filter != null && filter.getObjectType() != 188) 
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                        
            DOrderStep[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                .getOrderSteps(FilterSupport.getData(filter), null);
            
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
            ProcessStep object = (ProcessStep)keyed;
            DOrderStep data = ManagerSupport.getData(object);
            // The saved record returned by the server replaces the local data, so any key assigned
            // on insert is visible through getKey.
            data = getServer().getProxyFactory().getProcessExecutionProxy()
                .saveOrderStep(data, toTimestamp(timeStamp), user, (short) 2, 
                    getCurrentTrxInfo(trxInfo));
            ManagerSupport.setData(object, data);
            return object.getKey();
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
            getServer().getProxyFactory().getProcessExecutionProxy()
                .removeOrderStep(keyed.getKey(), toTimestamp(timeStamp), user, 
                    (short) 2, getCurrentTrxInfo(trxInfo));
        }
        catch (Exception e)
        {           
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");         
            throw toAlleviaException(e, keyed);
        }
    }
    
    /**
     * Consume the specified sublot within the specified step.
     */
    public DOrderStepInput consumeSublot(ProcessStep origStep, Sublot sublot, MeasuredValue value, Time timeStamp, String user,
            AccessPrivilege trxInfo) throws AlleviaException
    {
        // Stays null if the server returns a step with no input list; that case is logged, not
        // thrown, and the step is still updated.
        DOrderStepInput osi = null;
        try
        {
            // The sublot is identified by the key in its data object, not by the Sublot wrapper.
            DSublot currentSublot = ManagerSupport.getData(sublot);
            DOrderStepReturnData result = getServer().getProxyFactory().getProcessExecutionProxy()
                .consumeSublot(origStep.getKey(), currentSublot.getKey(), toMeasuredValue(value), 
                    toTimestamp(timeStamp),  user, (short) 2, getCurrentTrxInfo(trxInfo));
            DOrderStep currentStep = result.getOrderStep();
            
            /*
             * Get the updated obj from the results.
             * The order step input is looked up in the step returned by the server.
             */
            if (currentStep.getOrderStepInputs() == null)
                EventLog.writeError("Server.consumeSublot returned NULL OrderStepInput", this, "consumeSublot");
            else
            {
                // Get the corresponding order step input.
                String inputKey = String.valueOf(result.getOrderStepInputKey());
                osi = (DOrderStepInput)DataObjectUtility.findObject(
                    currentStep.getOrderStepInputs(), "getKey", inputKey);
            }
            
            /*
             * Update existing conditions from the results.
             * The order step has been updated and returned. Fix up the original step. 
             */
            ManagerSupport.setData(origStep, currentStep);    
        }
        catch (Exception e)                 
        {
            EventLog.logException(e, this, "consumeSublot()");    
            throw toAlleviaException(e, origStep);
        }        
        return osi;
    }
    
    /**
     * Undoing a consume is not implemented; this method does nothing.
     */
    public void undoConsume() throws AlleviaException
    {
    }
    
    
    /**
     * Produce a new sublot by this step using the specified part and
     * carrier (OPTIONAL). If no carrier is specified (null) then -1 is
     * passed as the carrier key.
     */
    public DOrderStepOutput produceSublot(ProcessStep origStep, String sublotName, 
        String sublotDesc, MeasuredValue priority, Carrier carrier, Part part, int quantity, 
        Time timeStamp, String userName, AccessPrivilege trxInfo) throws AlleviaException
    {    
        // Holds the output found in the returned step; it may be null if no output matches the
        // reported key.
        DOrderStepOutput osi = null;
        try
        {
            // A null part throws a NullPointerException here, which is converted below; only the
            // carrier is optional.
            DOrderStepReturnData result = getServer().getProxyFactory().getProcessExecutionProxy()
                .produceSublot(origStep.getKey(), sublotName, sublotDesc, toMeasuredValue(priority), 
                    carrier != null ? carrier.getKey() : -1L, 
                    part.getKey(), quantity, toTimestamp(timeStamp), userName, 
                    (short) 2, getCurrentTrxInfo(trxInfo));  
            DOrderStep currentStep = result.getOrderStep();
            
            /*
             * Get the updated obj from the results.
             * The order step output is looked up in the step returned by the server.
             */
            String outputKey = String.valueOf(result.getOrderStepOutputKey());
            // Unlike consumeSublot, there is no null check on the output list before this lookup.
            osi = (DOrderStepOutput)DataObjectUtility.findObject(
                currentStep.getOrderStepOutputs(), "getKey", outputKey);
            
            /*
             * Update existing conditions from the results.
             * The order step has been updated and returned. Fix up the original step.
             */
            ManagerSupport.setData(origStep, currentStep);
                       
        } catch (Exception e)              
        {
            e.printStackTrace();
        	EventLog.logException(e, this, "produceSublot()");   
            throw toAlleviaException(e, origStep);
        }
        return osi;
    }
}
