package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;

import java.util.List;
import java.util.Vector;

/**
 * Client wrapper around a DProcessOrderItem record. It holds at most one run-time recipe, either a
 * ControlRecipe or a ProcessStepControlRecipe, and listens for that recipe's deletion so the
 * reference is dropped.
 */
public class ProcessOrderItem extends Dependent
    implements IBoundObject, INamedUDA, IStatefulObject, KeyedStatusListener
{
    public static final int TOTAL_UDA_COLUMN = 0;
    public static final int TOTAL_UDT_COLUMN = 0;

    
    /**
     * Every getter dereferences this without a null check except getCategory and getDescription,
     * so the record must be set before most calls.
     */
    private DProcessOrderItem   dProcessOrderItem;
    private AccountSupport      accountSupport;
    private UDAInstance         udaSupport;
    private Categorical		    runtimeRecipe;
    private MeasuredValueSupport quantitySupport;

    /**
     * Cached by getPart, which refetches only while this is null. setPartNumber does not clear it,
     * so a stale part can outlive a changed part number.
     */
    private transient Part      m_part              = null;
    private transient List      m_transactions      = null;


    protected ProcessOrderItem(Categorical runtimeRecipe)
    {
        this(new DProcessOrderItem(), runtimeRecipe);
        // New items are marked new only after the delegated constructor has run initialize.
        markNew();
    }

    protected ProcessOrderItem(Server server)
    {
        this(new DProcessOrderItem(), server);
        markNew();
    }

    protected ProcessOrderItem(DProcessOrderItem dProcessOrderItem, Server server)
    {
        super(dProcessOrderItem, server);

        this.dProcessOrderItem = dProcessOrderItem;

        // initialize has to run after the field is assigned, because it reads
        // this.dProcessOrderItem rather than only its argument.
        initialize(dProcessOrderItem);
    }

    protected ProcessOrderItem(DProcessOrderItem dProcessOrderItem, Categorical runtimeRecipe)
    {
        super(dProcessOrderItem, runtimeRecipe);

        this.dProcessOrderItem = dProcessOrderItem;

        initialize(dProcessOrderItem);
    }

    /** Apply the designated transition.
     *
     * 
     */
    public Response applyTransition(
        Time time,
        String transition,
        String state,
        String note,
        AccessPrivilege privilege
    ) 
    {
    	return applyTransition(time, transition, state, null, note, privilege);
    }

    /** Apply the designated transition.
     *
     * 
     */
    public Response applyTransition(
        Time time,
        String transition,
        String state,
        STAInstance instance,
        String note,
        AccessPrivilege privilege
    ) 
    {
    	return super.applyTransition(time, transition, state, instance, note, privilege);
    }

    /** Change the State of the object.
     *
     * 
     */
    public Response changeState(
            Time time,
            String stateModel,
            String state,
            String note,
            AccessPrivilege privilege
        ) 
    {
    	return changeState(time, stateModel, state, null, note, privilege);
    }
    
    /** Change the State of the object.
     *
     * 
     */
    public Response changeState(
        Time time,
        String stateModel,
        String state,
        STAInstance instance,
        String note,
        AccessPrivilege privilege
    ) 
    {
    	return super.changeState(time, stateModel, state, instance, note, privilege);
    }
        
   /** Change the FSM.

    * 
    */
   public Response changeFSM(
          Time time,
          String transition,
          FlexibleStateModel fsm,
          String newState,
          AccessPrivilege privilege
      ) 
   {    		
         return super.changeFSM(time, transition, fsm, newState, privilege);
   }
   
   /** Get the list of current states.
    * 
    * 
    */ 
   public Vector getCurrentStates() {
	   return super.getCurrentStates();
   }

   /** Get the current state.
    * 
    * 
    */ 
   public ObjectState getCurrentState(String stateModel) {
       return super.getCurrentState(stateModel);
   }
   
   /**
    * Add the given listener.
    *
    * 
    */
   public void addTransitionEventListener(
           ITransitionEventListener listener
           ) 
   {
       super.addTransitionEventListener(listener);
   }
   
   /**
    * remove the given listener.
    *
    * 
    */
   public void removeTransitionEventListener(
           ITransitionEventListener listener
           ) 
   {
       super.removeTransitionEventListener(listener);
   }
   
   /**
    * Determine if all pre-transition listeners for the given event return
    * successful.
    *
    * 
    */
   public Response testPreTransitionEventListeners(
           String state,
           String note
           ) 
   {
       return super.testPreTransitionEventListeners(state, note, null);
   }
   
   /**
    * Determine if all pre-transition listeners for the given event return
    * successful.
    *
    * 
    */
   public Response testPreTransitionEventListeners(
           String state,
           String note,
           STAInstance instance
           ) 
   {
       return super.testPreTransitionEventListeners(state, note, instance);
   }

   /**
     * Return the category
     *
     * This method returns the category of the order item.
     *
     * @return the category
     */
    public String getCategory()
    {
        return (dProcessOrderItem != null) ? dProcessOrderItem.getCategory() : null;
    }



    /**
     * Return the class type.
     *
     * This methd returns the class type for this object.
     *
     * @return The class type
     */
    public String getClassType()
    {
        return "ProcessOrderItem";
    }



    /**
     * Return the description
     *
     * This method returns the description for the order item.
     *
     * @return  the description
     */
    public String getDescription()
    {
        return (dProcessOrderItem != null) ? dProcessOrderItem.getDescription() : null;
    }

    public String getName()
    {
        return dProcessOrderItem.getName();
    }

    protected Object getInnerData()
    {
        // The base class data is produced first. The UDA values are then copied back into the
        // record so callers receive current attributes.
        super.getInnerData();
        dProcessOrderItem.setUserDefinedAttributes(udaSupport.getInnerData());
        return dProcessOrderItem;
    }

    protected void setInnerData(DProcessOrderItem dProcessOrderItem)
    {
        super.setInnerData(dProcessOrderItem);

        // The old UDA support is torn down only when a record was already bound. The runtime
        // recipe and its listener registration are not reset here.
        if (this.dProcessOrderItem != null)
        {
            udaSupport.cleanup();
            udaSupport       = null;
            accountSupport   = null;
        }

        this.dProcessOrderItem   = dProcessOrderItem;

        if (this.dProcessOrderItem != null)
        {
            // Rebuilding the supports before fireRefreshed means listeners see the new record's
            // UDAs and recipe.
            initialize(this.dProcessOrderItem);
            fireRefreshed();
        }
    }


    private void initialize(DProcessOrderItem dProcessOrderItem)
    {
        // quantitySupport reads the field, not the parameter, so the field must already be
        // assigned when this runs.
        udaSupport  = new UDAInstance(this, dProcessOrderItem.getUserDefinedAttributes());
        // measures of order item
        quantitySupport					= new MeasuredValueSupport(this, this.dProcessOrderItem.getQuantity());
        
        // Both lookups query the server by this item's key. An unsaved item (key <= 0) finds
        // neither, so runtimeRecipe stays null.
        Categorical controlRecipeRTR		= retrieveControlRecipe();
        Categorical processStepControlRecipeRTR	= retrieveProcessStepControlRecipe();
        if (controlRecipeRTR != null && processStepControlRecipeRTR != null)
        {
			// When both recipe kinds exist, only an error is logged and runtimeRecipe is left
			// unassigned.
			EventLog.writeError("ProcessOrderItem " + getName() + " has two different types of run-time Recipe which is illegal.",this,"ProcessOrderItem.initialize");
        }
        else if (controlRecipeRTR != null)
        {
			runtimeRecipe = controlRecipeRTR;
        }
        else
        {	// may be NULL here too
			runtimeRecipe = processStepControlRecipeRTR;
        }

        // Add Notifications when Runtime recipe is deleted.
        if (runtimeRecipe != null)
            runtimeRecipe.addKeyedStatusListener(this);
    }

    /********************************************************************
     *  User defined column support
     ********************************************************************/

    UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Return the user defined attribute.
     *
     * This method returns the value of the user defined attribute with
     * the designated name.
     *
     * @param   name    The name
     * @return  The user defined attribute
     */
    public Object getUDA(String name)throws AlleviaException
    {
        return udaSupport.getUDA(name);
    }

    /**
     * Set the user defined attribute.
     *
     * This method sets the value of the user defined attribute with
     * the designated name.
     *
     * @param   value   The value
     * @param   name    The name
     */
    public void setUDA(Object value, String name)throws AlleviaException
    {
        udaSupport.setUDA(value, name);
    }

    
    /**
     * Get the user defined attribute as a string.
     *
     * @param   column          The column
     * @return  the attribute as a string
     */
     public String getUDA(int column)
    {
        // The UDA index is resolved with a fixed first argument of 0. Because TOTAL_UDA_COLUMN is
        // 0, getUDACount reports no columns.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex (0, column));
    }

    /**
     * Set the user defined attribute as a string.
     *
     * This method converts the string to the attributes correct type
     * and sets it as the user defined attribute for this object.
     *
     * @param   column          The column
     * @param   value           The attribute as a string
     */
    public void setUDA(String value, int column)
    {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex (0, column), value);
    }
	
	/**
     * Return the total number of user defined attributes contained by
     * the object.
     *
     * @return  The number of user defined attributes
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }
    
    
    
    /**
     * Fetch the part.
     *
     */
    protected void fetchPart()
    {
        try
        {
            // Historical items and items without a part number or server never fetch, so m_part
            // stays null and each getPart call retries.
            if ((getPartNumber() != null) &&
                (getServerImpl() != null) &&
                (!isHistorical()))
            {
                // A revision selects that exact version. Without one, the current revision of the
                // part number is used.
                if (getPartRevision() != null) // versioned part
                    m_part = getServerImpl().getPartManager().getPart(getPartNumber(), getPartRevision());
                else // get current, versionless part
                    m_part = getServerImpl().getPartManager().getCurrentPart(getPartNumber());
            }
        }
        catch (Exception e)
        {
            // Any lookup failure is logged and leaves the part uncached rather than propagating.
            EventLog.logException(e, this, "fetchPart()");
            m_part = null;
        }
    }


    /**
     * Clear the part.
     *
     */
    private void clearPart()
    {
            setPartNumber (null);
            setPartRevision (null);
            m_part = null;
    }
    
    
    public boolean equals (Object thatObj)
    {
        boolean isEqual = false;
        if (thatObj instanceof ProcessOrderItem)
        {
            // Saved items (key > 0) compare by key. Unsaved items are equal only to themselves.
            // hashCode is not overridden alongside this.
            if (getKey() > 0)
                isEqual = (this.getKey() == ((ProcessOrderItem) thatObj).getKey());
            else
                isEqual = (this == (ProcessOrderItem) thatObj);
        }
        return isEqual;
    }

    private void runtimeRecipeDeleted()
    {
    }
    
    /**
     * Create a run-time recipe for this order item.
     *
     * @param   name			 The Recipe Instance Name
     * @param   createFrom   The Master Recipe
     * @param	privilege    The Access privilege
     * @param   createDefault    indicates whether to create default RecipeVariables and Formulations.
     * @param	instanceType		0 for a ControlRecipe, otherwise a ProcessStepControlRecipe
     */
    public Response createRuntimeRecipe (String name, MasterRecipe createFrom, AccessPrivilege privilege, boolean createDefault, int instanceType) throws AlleviaException
    {
    	Response response = new Response();

    	try {
    		Categorical cat = createRuntimeRecipe_ (name, createFrom, privilege, createDefault, instanceType);
    		response.setResult(cat);
    	} catch (AlleviaException ex) {
    		// A AlleviaException is turned into its Response, so callers check the response
    		// instead of catching.
    		response = ex.getResponse();
    	}
    	return response;
    }

    public Categorical createRuntimeRecipe_ (String name, MasterRecipe createFrom, AccessPrivilege privilege, boolean createDefault, int instanceType) throws AlleviaException
    {
		Categorical	recipeInstance = null;

		// The item must already be persisted, with a key > 0 and a nonzero modification flag,
		// before a recipe can reference it.
		if (isProcessItemNew())
		{
			throw ErrorHandling.createAlleviaException( this,"0415",new String[]{"ProcessOrderItem(name=" + getName() + ")"} );
		}

		if (runtimeRecipe != null)
		{
			// An existing recipe is returned only if its kind matches instanceType (0 means
			// ControlRecipe, nonzero means ProcessStepControlRecipe). A mismatch throws instead of
			// creating a second recipe.
			if (!((instanceType == 0) && (runtimeRecipe instanceof ControlRecipe)) &&
				!((instanceType != 0) && (runtimeRecipe instanceof ProcessStepControlRecipe)))
			{
				throw ErrorHandling.createAlleviaException( this,"0097",new String[]{"instanceType", String.valueOf(instanceType)} );
			}

			return runtimeRecipe;
		}

		// with the input recipe as the basis, create a runTimeRecipe (either a ProcessStepControlRecipe or a ControlRecipe),
		// and set up its name to the incoming name.
		if (instanceType == 0)
		{
			// A ControlRecipe may be built with a null master recipe. A ProcessStepControlRecipe
			// requires one, otherwise the 0127 error is thrown.
			recipeInstance = new ControlRecipe(getServerImpl(), name, createFrom, this, createDefault);
		}
		else if (createFrom != null)
		{
			recipeInstance = new ProcessStepControlRecipe(getServerImpl(),name, createFrom, this, createDefault);
		}
		else
		{
			throw ErrorHandling.createAlleviaException( this,"0127",new String[]{"MasterRecipe"} );
		}

		// The recipe is saved before it is cached, so a failed save leaves runtimeRecipe unchanged
		// and the exception propagates.
		recipeInstance.save_(null, null, privilege);
		runtimeRecipe = recipeInstance;
		// Add Notifications when runTimeRecipe is deleted.
		runtimeRecipe.addKeyedStatusListener(this);

		return runtimeRecipe;
    }
    
    /**
     * Return the runtime recipe object  when exists
     *
     * This method returns the runtime recipe object, or NULL
     *
     * @return returns the runtime recipe instance (or NULL)
     */
    public Categorical getRuntimeRecipe(int instanceType)
    {
		if (runtimeRecipe != null)
		{
			// This uses the same kind rule as createRuntimeRecipe_, but a mismatch is logged and
			// null is returned instead of throwing.
			if (!((instanceType == 0) && (runtimeRecipe instanceof ControlRecipe)) &&
				!((instanceType != 0) && (runtimeRecipe instanceof ProcessStepControlRecipe)))
			{
				EventLog.Write("getRuntimeRecipe returns NULL - existing " + runtimeRecipe.getClassType() + " requested instanceType " + instanceType);

				return null;
			}

			return runtimeRecipe;
		}

		return null;
    }

    /**
     * Return the Control Recipe
     *
     * This method returns the Control Recipe when it is there.
     * Method is not virtual, and does not try to re-query for
     * the Recipe if it didn't exist at the time that the order
     * item was added.
     *
     * @return returns the Control Recipe
     */
    private Categorical retrieveControlRecipe()
    {
    	// Unsaved items have no key to filter by, so the query is skipped.
    	if (getKey() <= 0) return null;

		try {

			ControlRecipeFilter crf = (ControlRecipeFilter) FilterSupport.createFilter(ControlRecipe.class, this.getServerImpl());
			crf.forProcessOrderItemKeyEqualTo(getKey());
			List rows=getServerImpl().getControlRecipeManager().getObjects(crf);

			// Only the first match is used when several recipes reference this item. The count is
			// logged.
			if (rows != null && rows.size() > 0)
			{
				EventLog.Write(getName() + " retrieveControlRecipe found " + rows.size());
				return (Categorical) rows.get(0);
			}

		} catch(AlleviaException e) {
		   EventLog.logException(e, this, "retrieveControlRecipe()" );
		}

		return null;
    }

    /**
     * Return the ProcessStepControl Recipe
     *
     * This method returns the ProcessStepControl Recipe when it is there.
     * Method is not virtual, and does not try to re-query for
     * the Recipe if it didn't exist at the time that the order
     * item was added.
     *
     * @return returns the ProcessStepControl Recipe;
     */
    private Categorical retrieveProcessStepControlRecipe()
    {
    	// Unsaved items have no key to filter by, so the query is skipped.
    	if (getKey() <= 0) return null;

		try {

			ProcessStepControlRecipeFilter crf = (ProcessStepControlRecipeFilter) FilterSupport.createFilter(ProcessStepControlRecipe.class, this.getServerImpl());
			crf.forProcessOrderItemKeyEqualTo(getKey());
			List rows=getServerImpl().getProcessStepControlRecipeManager().getObjects(crf);

			// Only the first match is used when several recipes reference this item. The count is
			// logged.
			if (rows != null && rows.size() > 0)
			{
				EventLog.Write(getName() + " retrieveProcessStepControlRecipe found " + rows.size());
				return (Categorical) rows.get(0);
			}

		} catch(AlleviaException e) {
		   EventLog.logException(e, this, "retrieveProcessStepControlRecipe()" );
		}

		return null;
    }

    /**
     * Return the Control Recipe
     *
     * This method returns the runtime recipe object, or NULL
     *
     * @return returns the ControlRecipeInstance (or NULL)
     */
    public ControlRecipe getControlRecipe()
    {
		// Returns null when no recipe exists or when the existing one is a
		// ProcessStepControlRecipe, so the cast cannot fail.
		Categorical runtimeRecipe	= getRuntimeRecipe(0);
		return (ControlRecipe) runtimeRecipe;
    }

	private boolean isProcessItemNew()
	{
		// An item counts as new unless it has a record, a positive key and a nonzero modification
		// flag.
		if (dProcessOrderItem != null && dProcessOrderItem.getKey() > 0 &&
			dProcessOrderItem.getModificationFlag() != 0)
			return false;
		return true;
	}

    /**
     * Create a control recipe for this order item.
     *
     * @param   createFrom   The control recipe master instance
     */
    public ControlRecipe createControlRecipe (MasterRecipe createFrom, AccessPrivilege privilege)
    {
    	return createControlRecipe (null, createFrom, privilege);
    }

    /**
     * Create a control recipe for this order item.
     *
     * @param   name    The control recipe name
     * @param   createFrom   The control recipe master instance
     * @param	privilege    The Access privilege
     */
    public ControlRecipe createControlRecipe (String name, MasterRecipe createFrom, AccessPrivilege privilege)
    {
        ControlRecipe	controlRTR = null;

        try
        {
        	// Any failure, including an unsaved item or a kind mismatch, is swallowed and yields
        	// null.
        	controlRTR = (ControlRecipe) createRuntimeRecipe_ (name, createFrom, privilege, false, 0);
        }
        catch (AlleviaException dse)
        {
        }
        return controlRTR;
    }

    /**
     * Return the associated order item.
     *
     * This method returns the name of our associated order item.
     *
     * @return The associated order item name
     */
    public String getOrderItem()
    {
        return dProcessOrderItem.getName();
    }

    /**
     * Return the associated order item.
     *
     * This method returns the key of our associated order item.
     *
     * @return The associated order item key
     */
    public long getOrderItemKey()
    {
        return getKey();
    }


    /**
     * Return the associated order.
     *
     * This method returns the key of our parent order item.
     *
     * @return The associated order key
     */
    public long getOrderKey()
    {
        return dProcessOrderItem.getOrderKey();
    }

    /**
     * Return the associated part.
     *
     * This method returns the associated part.
     *
     * @return  The part
     */
    public Part getPart()
    {
        if (m_part == null)
            fetchPart();

        return m_part;
    }


    /**
     * Return the associated part number.
     *
     * This method returns the identifier of the associated part.
     *
     * @return The associated part name
     */
    public String getPartNumber()
    {
        return dProcessOrderItem.getPartNumber();
    }


    /**
     * Return the associated part revision.
     *
     * This method returns the revision of the associated part.
     *
     * @return The associated part revision
     */
    public String getPartRevision()
    {
        return dProcessOrderItem.getPartRevision();
    }


    /**
     * Return the quantity.
     *
     * This method returns the quantity of the order item.
     *
     * @return  The quantity
     */
    public MeasuredValue getQuantity()
    {
        return toMeasuredValue(dProcessOrderItem.getQuantity());
    }


    /**
     * Return the revision.
     *
     * This method returns the revision number of the order item.
     *
     * @return  The revision number
     */
    public int getRevision()
    {
        return dProcessOrderItem.getRevision();
    }


    /**
     * Set the category.
     *
     * This method sets the category of the order item.
     *
     * @param   newCategory The category
     */
    public void setCategory(String newCategory)
    {
        // The old value is captured before the change so the property event carries both values.
        String category = getCategory();
        dProcessOrderItem.setCategory(newCategory);
        firePropertyChange("category", category, getCategory());
    }


    /**
     * Set the description.
     *
     * This method sets the description of the order item.
     *
     * @param   newDescription  The description
     */
    public void setDescription(String newDescription)
    {
        String description = getDescription();
        dProcessOrderItem.setDescription(newDescription);
        firePropertyChange("description", description, getDescription());
    }




    /**
     * Set the order.
     *
     * This method sets the parent key of the order item.
     *
     * @param   orderKey      The order key
     */
    protected void setOrderKey(long orderKey)
    {
        dProcessOrderItem.setOrderKey(orderKey);
    }


    /**
     * Set the order item.
     *
     * This method sets the order item.
     *
     * @param   name        The name
     */
    public void setOrderItem(String name)
    {
        String orderItem = getOrderItem();
        dProcessOrderItem.setName(name);
        firePropertyChange("name", orderItem, getOrderItem());
    }


    /**
     * Set the part.
     *
     * This method sets the associated part.
     *
     * @param   part    The part
     */
    public void setPart(Part part)
    {
        m_part = part;
        // Passing null clears only the cached part. The stored part number and revision are kept.
        if (m_part != null)
        {
            // The part number and the revision are both copied, so a later getPart resolves the
            // same version.
            setPartNumber (m_part.getPartNumber());
            setPartRevision (m_part.getPartRevision());
        }
    }


    /**
     * Set the part number.
     *
     * This method sets the identifier of the associated part.
     *
     * @param   partNumber    The part number
     */
    public void setPartNumber(String partNumber)
    {
        String partNumberOld = getPartNumber();
        if (m_part != null && (partNumber == null || !partNumber.equals(m_part.getPartNumber())))
            m_part = null;
        dProcessOrderItem.setPartNumber(partNumber);
        firePropertyChange("partNumber", partNumberOld, getPartNumber());
    }


    /**
     *  Set the part revision.
     *
     * This method sets the revision of the associated part.
     *
     * @param   partRevision    The revision
     */
    public void setPartRevision(String partRevision)
    {
        String partRevisionOld = getPartRevision();
        dProcessOrderItem.setPartRevision (partRevision);
        firePropertyChange("partRevision", partRevisionOld, getPartRevision());
    }


    /**
     * Set the quantity.
     *
     * This method sets the quantity of the order item.
     *
     * @param   quantity        The quantity
     */
    public void setQuantity(MeasuredValue quantity)
    {
        MeasuredValue quantityOld = getQuantity();
        // The quantity is converted before storing, and both event values are read back through
        // getQuantity in the same form.
        dProcessOrderItem.setQuantity(toMeasuredValue(quantity));
        firePropertyChange("quantity", quantityOld, getQuantity());
    }


    /**
     * Return the string content.
     *
     * This method returns the identifier of the order item.
     *
     * @return  The string content
     */
    public String toString()
    {
        return getOrderItem();
    }

    /** Get notification that a non-foreign key object in the cache has
     *  been saved.
     *
     * 
     */
    public void objectSaved(KeyedStatusEvent e) {
    }
 
    /** Get notification that a non-foreign key object in the cache has
     *  been refreshed.
     *
     * 
     */
    public void objectRefreshed(KeyedStatusEvent e) {
    } 

    /** Get notification that a non-foreign key object in the cache has
     *  been deleted.
     *
     * 
     */
    public void objectDeleted(KeyedStatusEvent e) {
    	Object eSource = e.getSource();
    	if (eSource instanceof Categorical) {   	 	
	    	// is it one of the RTR?
			if (runtimeRecipe != null && ((Categorical) eSource).getKey() == runtimeRecipe.getKey())
			{
				EventLog.Write(runtimeRecipe.getClassType() + " " + runtimeRecipe.getName() + " deleted");
				// Dropping the reference lets createRuntimeRecipe_ create a new recipe afterwards.
				runtimeRecipe = null;
			}
    	}
    }
}
