/*
 * Client wrapper around a DOrderStepInput that records a part planned for consumption, its planned
 * and actual quantities, an optional runtime MFC reference, and user-defined attributes. The data
 * object stores keys and raw measured values. The getters turn these back into Part, MeasuredValue
 * and RuntimeMFC objects through the server or the parent ProcessStep, and on failure they log the
 * error and return null. User-defined attributes live in a UDAInstance built from the data object
 * and are written back into it each time getInnerData is called.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.utility.GUID;

import java.util.List;

public class PlannedConsumption extends Dependent implements ILinkObject, INamedUDA
{
	private DOrderStepInput dOrderStepInput;
	
	private UDAInstance udaSupport;

	/**
	 * The new instance is marked new and named with a fresh GUID string.
	 */
	protected PlannedConsumption(Server server)
	{
		this(new DOrderStepInput(),server);
		markNew();
		assignNewName();
	}

	protected PlannedConsumption(Categorical parent, Part part,MeasuredValue plannedQuantity, RuntimeMFC rmfc)
	{
	    this(new DOrderStepInput(), parent);
	    markNew();
	    assignNewName();
        // A missing quantity or part is reported through dispatchException, but construction
        // continues afterwards.
        if (plannedQuantity == null)
        {
            EventLog.dispatchException(new Exception("MeasuredValue plannedQuantity must not null"), this, "PlannedConsumption()");
        }
        if (part == null)
        {
            EventLog.dispatchException(new Exception("Part must not null"), this, "PlannedConsumption()");            
        }
        setPlannedQuantity(plannedQuantity);
        dOrderStepInput.setPartKey(part.getKey());
        // Without an rmfc the RuntimeMFC key is left unset, and getRuntimeMFC returns null for any
        // key not above zero.
        if (rmfc != null)
        {
            dOrderStepInput.setRuntimeMFCKey(rmfc.getKey());            
        }
    }

	protected PlannedConsumption(DOrderStepInput dOrderStepInput, Categorical parent)
	{
	    super(dOrderStepInput, parent);
	    this.dOrderStepInput = dOrderStepInput;
	    initialize(this.dOrderStepInput);
	}
    
	protected PlannedConsumption(DOrderStepInput dOrderStepInput, Server server)
	{
	   super(dOrderStepInput, server);
	   this.dOrderStepInput = dOrderStepInput;
	   initialize(this.dOrderStepInput);
	}

    private void assignNewName()
    {
    	try
        {
    		// The name is the string form of a new GUID. If creating it fails, the error is
    		// dispatched and the name is left as it was.
    		GUID guid = new GUID();
            super.setName((guid).toString());            
        }
    	catch(Exception e)
        {
            EventLog.dispatchException(e, this, "PlannedConsumption()");
        }	    	
    }

	private void initialize(DOrderStepInput d)
	{
	    // Sets the object type code on every wrap, including for data loaded from elsewhere, then
	    // builds a fresh UDAInstance over the data's attribute set.
	    dOrderStepInput.setObjectType((short) 192);
		udaSupport = new UDAInstance(this, d.getUserDefinedAttributes());
	}

	protected Object getInnerData()
	{
		super.getInnerData();

		// Writes the current UDA values back into the data object, so the returned data includes
		// edits made through setUDA.
		dOrderStepInput.setUserDefinedAttributes(udaSupport.getInnerData());

		return dOrderStepInput;
	}

	protected void setInnerData(DOrderStepInput p)
	{
		super.setInnerData(p);

		// The old UDAInstance is cleaned up only when there was previous data. For a null p, the
		// wrapper is left with no data and no UDA instance, and no refresh fires.
		if (dOrderStepInput != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}

		dOrderStepInput = p;

		if (dOrderStepInput != null)
		{
			initialize(dOrderStepInput);
			fireRefreshed();
		}
	}
	
	public String getClassType()
	{
		return "PlannedConsumption";
	}
    
	/**
	 * For example, with no quantity set this gives "Part X PlannedQuantity null RMFC 42", where X
	 * is the Part's own toString and only the RMFC's key is shown.
	 */
	public String toString()
	{
		String desc = "";
		Part part = getPart();
		RuntimeMFC rmfc = getRuntimeMFC();
		MeasuredValue plannedQuantity = getPlannedQuantity();
		
		desc = desc + "Part " + (part == null ? "null" : part.toString()) + " PlannedQuantity "+ (plannedQuantity ==null?"null":plannedQuantity.toString()) + " RMFC "+(rmfc==null?"null":(rmfc.getKey() + ""));
		return desc;
	}
	
	public Part getPart()
	{
		Part part = null;
		try
		{
			// A key of zero or below means no part and gives null without a lookup. Lookup errors
			// are logged and also give null.
			if (dOrderStepInput.getPartKey() > 0)
			{
				Keyed obj = getServerImpl().getPartManager().getObject(dOrderStepInput.getPartKey());
				if (obj != null)
				{
					part = (Part)obj;
				}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getPart()");
		}
		return part;
	}
	
	public MeasuredValue getPlannedQuantity()
	{
		MeasuredValue mv = null;
		if(dOrderStepInput.getPlannedQuantity() != null)
		{
			try
			{
				// Each call builds a new MeasuredValue from the stored data.
				mv = new MeasuredValue(dOrderStepInput.getPlannedQuantity(), getServerImpl());
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getPlannedQuantity()");
			}
		}
		return mv;
	}
	
	public void setPlannedQuantity(MeasuredValue plannedQuantity)
	{
		DMeasuredValue d = null;
		// A null quantity, or one whose value is null, stores null and so clears the planned
		// quantity. Otherwise the scale, unit symbol and value are copied into a new
		// DMeasuredValue.
		if (plannedQuantity != null && plannedQuantity.getValue()!=null)
		{
		    d = new DMeasuredValue();
            d.setScale(plannedQuantity.getScale());
            d.setUnitOfMeasure(plannedQuantity.getSymbol());
            d.setValue(plannedQuantity.getValue());
        }
		dOrderStepInput.setPlannedQuantity(d);
	}
	
	public MeasuredValue getActualQuantity()
	{
		MeasuredValue mv = null;
		if(dOrderStepInput.getActualQuantity() != null)
		{
			try
			{
				mv = new MeasuredValue(dOrderStepInput.getActualQuantity(), getServerImpl());
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getActualQuantity()");
			}
		}
		return mv;
	}
	
	public void setActualQuantity(MeasuredValue actualQuantity)
	{
	    DMeasuredValue d = null;
        // Follows the same rule as setPlannedQuantity, applied to the actual quantity.
        if (actualQuantity != null && actualQuantity.getValue()!=null )
        {
            d = new DMeasuredValue();
            d.setScale(actualQuantity.getScale());
            d.setUnitOfMeasure(actualQuantity.getSymbol());
            d.setValue(actualQuantity.getValue());
        }
        dOrderStepInput.setActualQuantity(d);

	}
	
	public RuntimeMFC getRuntimeMFC()
	{ 
        RuntimeMFC rmfc = null;
        try
        {
            long key = dOrderStepInput.getRuntimeMFCKey();
            if (key > 0)
            {
                // The RuntimeMFC is resolved through the parent ProcessStep's control recipe. If
                // the parent is not a ProcessStep, the cast fails, the error is logged, and null
                // is returned.
                ProcessStepControlRecipe psc = ((ProcessStep) (this.getParent()))
                        .getProcessStepControlRecipe();
                rmfc = psc.getRuntimeMFC(key);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getRuntimeMFC()");
        }
        return rmfc;
    }
	
	public void getLinkedObject(List queue)
	{
		//there are no linked object.
	}

	//implements INamedUDA
	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	/**
	 * Both UDA accessors delegate to the UDAInstance built in initialize, so they work on the
	 * values that getInnerData later copies into the data object.
	 */
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

	public void setUDA(Object value, String name) throws AlleviaException
	{
		udaSupport.setUDA(value, name);
	}
	
}
