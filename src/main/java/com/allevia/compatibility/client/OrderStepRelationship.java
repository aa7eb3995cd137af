package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IOrderStepRelationshipTypes;
import com.allevia.plantops.common.dataobjects.DOrderStepRelationship;
import com.allevia.plantops.common.utility.GUID;

/**
 * The OrderStepRelationship class specifies the relationship between OrderSteps.  
 * An OrderStepRelationship belongs to an OrderStep and names its successor OrderStep.
 *
 * Example:<p>
 *
 * The following example sets the delay of a relationship OSRel1 to 2 days.<br>
 *<br>
 *<pre>
 *  OSRel1.setDelay(2*24*60);
 *</pre>
 *
 * @product com.allevia.compatibility.client
 */
public class OrderStepRelationship extends Dependent implements IBoundObject, IOrderStepRelationshipTypes, INamedUDA
{
	private DOrderStepRelationship mInnerData;
	
	private OrderStep              successorOrderStep;
	private UDAInstance            udaSupport;
	
	protected OrderStepRelationship(Categorical categorical, OrderStep successor) 
	{
		// Delegating first ensures udaSupport exists before the relationship type is set.
		this(new DOrderStepRelationship(), categorical);
		markNew();
		try 
		{ 
			// The name is set through super.setName because setName here is a no-op.
			super.setName(new GUID().toString()); 
		}
		catch (Exception ex) 
		{
			EventLog.dispatchException(ex, this, "OrderStepRelationship()");
		}
		// New relationships start as type 1; setRelationshipType accepts only 1 or 2.
		setRelationshipType((short)1);
		
		// The successor is stored by name, not key, so getSuccessor resolves it by name later. A
		// null successor throws here.
		mInnerData.setToOrderStepName(successor.getName());
	}
				
	protected OrderStepRelationship(DOrderStepRelationship dOrderStepRelationship, Categorical categorical)
	{
		super(dOrderStepRelationship, categorical);
		mInnerData = dOrderStepRelationship;
		initialize(mInnerData);
	}
	
	/**
	 * OrderStepRelationship boolean equals method that checks if the OrderStepRelationship object equals the object or the key of an OrderStepRelationship object.
	 * If the key of the this object is less than or equal to zero, the method checks if this OrderStepRelationship is the same object as this object.
	 * @param obj The object to compare.
	 * @return boolean True if this OrderStepRelationship equals the object or key of a OrderStepRelationship object.
	 **/
	@Override
	public boolean equals(Object obj)
	{			
		boolean result = false;
		if (obj instanceof OrderStepRelationship)
		{
			// Unsaved relationships (key zero or negative) compare by identity, saved ones by key.
			if (this.getKey() <= 0)
				result = (this == (OrderStepRelationship)obj);
			else
				result = (this.getKey() == ((OrderStepRelationship)obj).getKey());
		}
		return result;
	}
	/** 
	 * An implementation of the getClassType method that returns the Target class (in this case, OrderStepRelationship).
	 * @return String The Target class represented as a string.
	 */
	@Override
	public String getClassType()
	{
		return ("OrderStepRelationship");
	}
	/**
	 * Method getDelay gets the number of minutes after the predecessor OrderStep
	 * can start.
	 * @return int.
	 **/
	public int getDelay()
	{
		return mInnerData.getDelay();
	}
	
	@Override
	protected Object getInnerData()
	{
		super.getInnerData();
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		return mInnerData;
	}
	/** 
	 * Method getOrderStep gets the parent object of the OrderStepRelationship (in this case, an OrderStep).
	 * @return OrderStep The OrderStep of the OrderStepRelationship.
	 */
	public OrderStep getOrderStep() 
	{
		return (OrderStep)getParent();
	}
	/**
	 * Method getRelationshipType gets the type of OrderStepRelationship.
	 * @return int The OrderStepRelationshipType integer value.
	 */
	public int getRelationshipType()
	{
		return mInnerData.getRelationShipType();
	}
	/**
	 * Method getSuccessor gets the successor OrderStep in the OrderStepRelationship. 
	 * @return OrderStep Successor OrderStep for the OrderStepRelationship.
	 */
	public OrderStep getSuccessor()
	{
		// The successor is looked up once and cached; a failed lookup is logged and returns null,
		// and is retried on the next call. The cache is not cleared by setInnerData.
		if (successorOrderStep == null)
		{
			try 
			{
				successorOrderStep = (OrderStep)_getObject(OrderStep.class, mInnerData.getToOrderStepName());
			}
			catch (AlleviaException ex)
			{
				// The exception is logged and null is returned.
				EventLog.logException(ex, this, "getSuccessor()");
			}	
		}
		return successorOrderStep;
	}
	
	
	/**
	 * The getSuccessorName() method gets the name of the successor OrderStep in the OrderStepRelationship
	 * @return String The name of the successor OrderStep, if one exists.
	 */
	public String getSuccessorName()
	{
		return mInnerData.getToOrderStepName();
	}

	UDAInstance getUDA()
	{
		return udaSupport;
	}
	@Override
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}
	private void initialize(DOrderStepRelationship dOrderStepRelationship)
	{
		udaSupport = new UDAInstance(this, dOrderStepRelationship.getUserDefinedAttributes());
	}
    /**
     * Method setDelay set the number of minutes after the predecessor OrderStep
     * which the successor can start.
     * @param delay The minutes number.
     **/
	public void setDelay(int delay)
	{
		// A change event fires even when the new delay equals the old one, and any value,
		// including a negative one, is stored.
		int old = getDelay();
		mInnerData.setDelay(delay);
		firePropertyChange("delay", old, getDelay());
	}
	
	protected void setInnerData(DOrderStepRelationship dOrderStepRelationship)
	{
		super.setInnerData(dOrderStepRelationship);
		
		// The old UDA support is released only when previous data existed.
		if (mInnerData != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}
		
		mInnerData = dOrderStepRelationship;
				
		if (mInnerData != null)
		{		
			initialize(mInnerData);
			
			fireRefreshed();
		}
	}
	/**
	 * Does nothing. The name of the OrderStepRelationship is a GUID assigned on creation 
	 * and cannot be modified through the API. This method is overloaded for API compatibility.
	 * This method does not call the superclass implementation.
	 */
	@Override
	public void setName(String name) 
	{
	}
	/**
     * Method setRelationshipType sets the type of relationship. Only the values 
     * 1 and 2 are accepted; others are ignored.
     * @param type The relationship type value.
	 */
	public void setRelationshipType(short type)
	{
		// Types outside 1 to 2 are silently ignored with no event.
		if (type >= 1 && type <= 2)
		{
			int old = getRelationshipType();
			mInnerData.setRelationShipType(type);
			firePropertyChange("relationshipType", old, getRelationshipType());
		}
	}
	@Override
	public void setUDA(Object value, String key) throws AlleviaException
	{
		udaSupport.setUDA(value, key);
	}

}
