package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.manager.ProcessBomManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;
import com.allevia.plantops.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ProcessOrderItem extends Dependent
	implements IBoundObject, INamedUDA, IStatefulObject, KeyedStatusListener, Serializable
{
	private DProcessOrderItem dProcessOrderItem;
	private AccountSupport accountSupport;
	private transient UDAInstance udaSupport;
	private ProcessBillOfMaterials pBom = null;
	private Categorical runtimeRecipe;
    private transient MeasuredValueSupport quantitySupport;
	private transient Part m_part = null;

	private transient List m_transactions = null;

	public final static int TOTAL_UDA_COLUMN = 0;
	public final static int TOTAL_UDT_COLUMN = 0;

	/** FOR INTERNAL USE ONLY -- Construct new, unattached object. */

	protected ProcessOrderItem(Categorical owner)
	{
		this(new DProcessOrderItem(), owner);
		
		markNew();
	}
	
	/** FOR INTERNAL USE ONLY -- Construct new, unattached object. */

	protected ProcessOrderItem(Server server)
	{
		this(new DProcessOrderItem(), server);
		
		markNew();
	}
	
	/** FOR INTERNAL USE ONLY -- Construct new, attached object. */

	protected ProcessOrderItem(DProcessOrderItem dObj_, Server server)
	{
		super(dObj_, server);
		dProcessOrderItem = dObj_;
		initialize(dProcessOrderItem);
	}
	
	/** FOR INTERNAL USE ONLY -- Construct new, attached object. */
	
	protected ProcessOrderItem(DProcessOrderItem dObj_, Categorical owner)
	{
		super(dObj_, owner);
		dProcessOrderItem = dObj_;
		initialize(dProcessOrderItem);
	}
	
	private void readObject(ObjectInputStream ois)
		throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
		
		// udaSupport, quantitySupport, m_part and m_transactions are transient, so after
		// deserialization they are null; initialize rebuilds the UDA and quantity support and
		// re-resolves the runtime recipe.
		initialize(dProcessOrderItem);
	}

	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
		// Serialization flushes pending UDA edits into dProcessOrderItem first, because udaSupport
		// is transient and would otherwise be lost; the returned value is not needed.
		getInnerData();
		
		oos.defaultWriteObject();
	}

	/**
	 * Variation on applyTransition that lets you assign a STAInstance 
	 **/
	public Response applyTransition(Time timestamp, String stateModelName,
							String transition, 
							STAInstance stateObject, 
							String comment, AccessPrivilege privilege)
	{
		Response response = null;
		// State operations take the shared root lock so they are serialized with every other
		// access that uses the same lock.
		synchronized (getRootLockObject())
		{
			response = super.applyTransition(timestamp,stateModelName,transition, 
											stateObject, comment, privilege);
		}
		return response;
	}

	/**
	 * applyTransition version that automatically elects not to assign a new STAInstance 
	 **/
	public Response applyTransition(Time timestamp, String stateModelName,
							String transition, String comment, AccessPrivilege privilege)
	{
		return applyTransition(timestamp, stateModelName, transition,
								null, comment, privilege);
	}

	/**
	 * changeState version that does not assign a new STAInstance.
	 **/
	public Response changeState(Time timestamp, String stateModelName,	
									String state, String comment, 
									AccessPrivilege privilege)
	{
		return changeState(timestamp, stateModelName, state, null,
							comment, privilege);
	}

	/**
	 * Variation on changeState that lets you assign a STAInstance 
	 **/
	public Response changeState(Time timestamp, String stateModelName,	
									String state, STAInstance stateObject, 
									String comment, 
									AccessPrivilege privilege)
	{
		Response response = null;
		synchronized (getRootLockObject())
		{
			response = super.changeState(timestamp, stateModelName, state, stateObject, comment, privilege);
		}
		return response;
	}

	/**
	 * Replace the FlexibleStateModel instance named "name" with the newInstance.
	 */
	public Response changeFSM(Time timestamp, String name,
								FlexibleStateModel newInstance,
								String comment, AccessPrivilege privilege)
	{
		Response response = null;
		synchronized (getRootLockObject())
		{
			response = super.changeFSM(timestamp,name,newInstance,comment, privilege);
		}
		return response;
	}

	/** Return list of all current states -- in this particular client-cached 
	 * instance of the ProcessOrderItem **/
	public Vector getCurrentStates()
	{
		Vector retval = null;
		synchronized (getRootLockObject())
		{
			retval = super.getCurrentStates();
		}
		return retval;
	}

	public ObjectState getCurrentState(String modelName) 
	{
		ObjectState retval = null;
		synchronized (getRootLockObject())
		{
			retval = super.getCurrentState(modelName);
		}
		return retval;
	}

	public String getCurrentStateName(String modelName)
	{
		String retval = null;
		synchronized (getRootLockObject())
		{
			retval = super.getCurrentStateName(modelName);
		}
		return retval;
	}

	/**
	 * This synchronizes on the object itself, not the root lock used by the other state methods.
	 */
	public synchronized String getCurrentLocalizedStateName(String modelName)
	{
		return super.getCurrentLocalizedStateName(modelName);
	}

	/**
	 * Forward the addStateTransitionEventListener -
	 *
	 */ 
	public void addTransitionEventListener(ITransitionEventListener tel)
	{
		synchronized (getRootLockObject())
		{
			super.addTransitionEventListener(tel);
		}
	}
	
	/**
	 * Forward the removeStateTransitionEventListener - 
	 *
	 */
	public void removeTransitionEventListener(ITransitionEventListener tel)
	{
		synchronized (getRootLockObject())
		{
			super.removeTransitionEventListener(tel);
		}
	}
	
	public Response testPreTransitionEventListeners(String libToTest, String flow)
	{
		// Passes a null new object to the three-argument form.
		return super.testPreTransitionEventListeners(libToTest, flow, null);
	}

	public Response testPreTransitionEventListeners(String libToTest, String flow, STAInstance newObj)
	{
		return super.testPreTransitionEventListeners(libToTest, flow, newObj);
	}
	
	/** Return FlexibleStateModel specified by argument -- or NULL, if there is none. */
	public FlexibleStateModel getFlexibleStateModel(String name) 
	{
		FlexibleStateModel retval = null;
		synchronized (getRootLockObject())
		{
			retval = super.getFlexibleStateModel(name);
		}
		return retval;
	}
	
	/** Returns true if the state semantic property is defined for the current state **/
	public boolean isSemanticPropertyDefinedForCurrentState(String model, SemanticProperty sp)
	{
		boolean retval = false;
		synchronized (getRootLockObject())
		{
			retval = super.isSemanticPropertyDefinedForCurrentState(model, sp);
		}
		return retval;
	}


	/*************** NAMED UDA METHODS ******************************************************************/

	/**
	 * Return this object's category name.
	 */
	
	public String getCategory()
	{
	    synchronized (this.getRootLockObject()) {
	        if (dProcessOrderItem != null ) {
	            return dProcessOrderItem.getCategory();
	        } 
	        else return null;
	    }
	}

	/**
	 *	RETURN CLASS TYPE NAME AS STRING ("ProcessOrderItem".)
	 */
	
	public String getClassType()
	{
		return "ProcessOrderItem";
	}

	/**
	 *	Return this object's description string.
	 */
	
	public String getDescription()
	{
		synchronized (this.getRootLockObject()) {
		    if (dProcessOrderItem != null) {
		        return dProcessOrderItem.getDescription();
		    } 
		    else return null;
		}
	}

	/**
	 *	Return this object's name string.
	 */
	public String getName()
	{
		// Reads the data object without null checking or locking, unlike getDescription and
		// getCategory.
		return dProcessOrderItem.getName();
	}

	/** 
	 * Get inner data container. All the changes of the data that is made with the id that
     * is contained in the interface will be reflected in that object.
	 * @return Container
	 */
	protected Object getInnerData()
	{
	    synchronized (this.getRootLockObject())
	    {
	        super.getInnerData();
			// The base class collects its own data first, then the current UDA values are copied
			// into the container so callers get a complete snapshot.
			dProcessOrderItem.setUserDefinedAttributes(udaSupport.getInnerData());
	        return dProcessOrderItem;
	    }
	}
	
	
	/** 
     * Attach this object to a different data container. All of the local
     * updates in a form of changes to the object that is assigned to this property will be
     * assigned to local object from that point.
	 * 
	 * @param container
	 */
	protected void setInnerData(DProcessOrderItem container)
	{
		synchronized (this.getRootLockObject())
		{
			super.setInnerData(container);
			
			// The old UDA support is cleaned up only when a previous container existed; on first
			// attach there is nothing to release.
			if (this.dProcessOrderItem != null)
			{
				udaSupport.cleanup();
				udaSupport = null;
				accountSupport = null;
			}
			this.dProcessOrderItem= container;
			// Passing a null container detaches the object: the UDA and account support stay null
			// and no refresh event fires.
			if (this.dProcessOrderItem != null)
			{
			    initialize(dProcessOrderItem);
			    fireRefreshed();
			}
		}
	}

	private void initialize(DProcessOrderItem dObj_)
	{
	    udaSupport = new UDAInstance(this, dObj_.getUserDefinedAttributes());
	    // This reads the dProcessOrderItem field, not the dObj_ argument, so every caller must
	    // assign the field before calling initialize; all constructors and setInnerData do so.
	    quantitySupport = new MeasuredValueSupport(this, dProcessOrderItem.getQuantity());

	    // Both recipe lookups query the server by this item's key, so an item with key 0 or below
	    // always ends up with no runtime recipe here.
	    Categorical cr = retrieveControlRecipe();
	    Categorical pscr = retrieveProcessStepControlRecipe();
	    // When both kinds exist, only an error is logged and runtimeRecipe keeps whatever value it
	    // already had (null for a fresh object).
	    if (cr != null && pscr != null) {
	        EventLog.writeError("ProcessOrderItem " + getName() + " has two different types of run-time Recipe which is illegal." , this, "ProcessOrderItem.initialize");	        
	    } else if (cr != null) {
            runtimeRecipe = cr;	        
	    } else {
            runtimeRecipe = pscr;
	    }
	    
	    if (runtimeRecipe != null) {
            // Registering as listener lets objectDeleted drop the reference when the recipe is
            // deleted elsewhere.
            runtimeRecipe.addKeyedStatusListener(this);
	    }
	}

	/** 
	 *	Direct access, with static check if needed, to UDAInstance.
	 */
	UDAInstance getUDA()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return udaSupport;
	    }
	}

	/** 
	 *  Get UDA column based on UDADefinition name. 
	 *
	 * @see UDADefinition
	 */

	public Object getUDA(String name)
	throws AlleviaException
	{
	    synchronized (this.getRootLockObject())
	    {
	        return udaSupport.getUDA(name);
	    }
	}

	/** 
	 * Set UDA column based on UDA name. 
	 *
	 * @see UDADefinition
	 */

	public void setUDA(Object value, String name)
		throws AlleviaException
	{
	    synchronized (this.getRootLockObject())
	    {
	        udaSupport.setUDA(value, name);
	    }
	}

	/**
	 * Get Value of given UDA
	 *
	 * @param which which UDA value to get
	 *
	 * @return UDA value - null if not available
	 */

	public String getUDA(int which)
	{
	    synchronized (this.getRootLockObject())
	    {
	        // UDA slots are addressed by index through UDADefinition with a first argument of 0.
	        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(0, which));
	    }
	}

	/**
	 * Set Value of given UDA. If UDA is not available it does nothing
	 *
	 * @param value value to set
	 * @param which which UDA value to set
	 */

	public void setUDA(String value, int which)
	{
		synchronized (this.getRootLockObject())
		{
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(0, which), value);
		}
	}

	/** 
	 * How many UDAs does this object have. 
	 */

	public int getUDACount()
	{
		// Always 0, because TOTAL_UDA_COLUMN is 0.
		return TOTAL_UDA_COLUMN;
	}

	protected void fetchPart() 
	{
	    synchronized (this.getRootLockObject())
	    {
	        try {
	            // Historical items and items without a part number or server never look up a part.
	            if ( getPartNumber() != null && getServerImpl() != null && !isHistorical()) {
	                // With a revision the exact revision is fetched; without one, the part
	                // manager's current part for that number is used.
	                if (getPartRevision() != null) {
	                    m_part = getServerImpl().getPartManager().getPart(getPartNumber(), getPartRevision());
	                } else {
	                    m_part = getServerImpl().getPartManager().getCurrentPart(getPartNumber());
	                }
	            }
	        }
	        catch (Exception e) {
	        	// Lookup failures are logged and leave the part null instead of propagating.
	        	EventLog.logException(e, this, "fetchPart()");
	            m_part = null;
	        }	    
	    }
	}
	
	private void clearPart() 
	{
		setPartNumber((String) null);
		setPartRevision((String) null);
		m_part = null;
	}
	
	
	public boolean equals( Object obj )
	{
	    synchronized (this.getRootLockObject())
	    {
	        boolean retval = false;
	        if (obj instanceof ProcessOrderItem) {
	            // Unsaved items (key 0 or below) compare by identity, so two distinct new items
	            // are never equal; saved items compare by key alone.
	            if (this.getKey() <= 0) {
	                retval = this == (ProcessOrderItem) obj;
	            } 
	            else {
	                retval = (this.getKey() == ((ProcessOrderItem) obj).getKey());
	            }
	        }
	        return retval;
	    }
	}
	
	//  ***************** Recipe 

	private void runtimeRecipeDeleted() {}
	

	/**
	 * Version of createRuntimeRecipe_ that handles Exceptions as Responses
	 **/
	public Response createRuntimeRecipe(String name, MasterRecipe recipe, 
	        						AccessPrivilege privs, boolean combineAttanuatedInputs,
	        						int type)
	{
		Response retval = new Response();
		// Exceptions are turned into the exception's own Response; on success the Response holds
		// the created or existing recipe.
		try {
			retval.setResult(createRuntimeRecipe_(name,recipe,privs,combineAttanuatedInputs,type));
		}
		catch (AlleviaException de) { retval = de.getResponse(); }
		return retval;
	}

	/**
	 * Create a ControlRecipe from a MasterRecipe -- the ControlRecipe will not have a TemplateRecipe key.
	 * Also permitted is to specify the type of Control Recipe (e.g., Batch/ControlRecipe, or Continuous/
	 * ProcessStepControlRecipe)
	 */
	
	public Categorical createRuntimeRecipe_(String name, MasterRecipe recipe, 
	        						AccessPrivilege privs, boolean combineAttanuatedInputs,
	        						int type)
	throws AlleviaException
	{
	    synchronized (this.getRootLockObject())
	    {
			if (this.isProcessItemNew()) {
				throw ErrorHandling.createAlleviaException(this, "0415", new String[]{"ProcessOrderItem(name="+this.getName()+")"});
	        }
			else {
				// A runtime recipe is created only once; a second call with the same type returns
				// the existing one instead of creating another.
				if (runtimeRecipe == null) {
				    // Type 0 selects a ControlRecipe; any other value selects a
				    // ProcessStepControlRecipe, which requires a non-null MasterRecipe.
				    if (type == 0) {
						//	MasterRecipe may be null for a ControlRecipe
						runtimeRecipe = new ControlRecipe(getServerImpl(), name, recipe, this, combineAttanuatedInputs);
				    }
					else {
					    if (recipe == null) throw ErrorHandling.createAlleviaException(this, "0127", new String[]{"MasterRecipe"});
					    runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, recipe, this, combineAttanuatedInputs);
					}
					// The listener is added before saving so that the save and any later delete of
					// the new recipe are reported to this item.
					runtimeRecipe.addKeyedStatusListener(this);
					// Save first, then mark unchanged and fire saved, so listeners see the recipe
					// in its persisted state.
					runtimeRecipe.save_(null,null,privs);
					runtimeRecipe.markUnchanged();
					runtimeRecipe.fireSaved();
					return runtimeRecipe;
				}
				else {

				    // An existing recipe of the other type is an error rather than being replaced;
				    // for example, requesting type 1 while a ControlRecipe exists throws 0097.
				    if ((type == 0 && runtimeRecipe instanceof ControlRecipe) ||
				        (type != 0 && runtimeRecipe instanceof ProcessStepControlRecipe)) {
				        return runtimeRecipe;
				    }
				    else {
						throw ErrorHandling.createAlleviaException(this, "0097", new String[]{"instanceType", String.valueOf(type)});
				    }
				}
			} 
	    }
	}
	
	/**
	 * VERSION of createRuntimeRecipe_ that handles exceptions as Responses.
	 **/	
	public Response createRuntimeRecipe(	String newName, TemplateRecipe tmpl,
											ProcessBillOfMaterials pbom,
											AccessPrivilege privs,
											boolean combineAttenuatedInputs)
	{
		Response retval = new Response();
		try {
			retval.setResult(createRuntimeRecipe_(newName, tmpl, pbom, privs,
										combineAttenuatedInputs));
		}
		catch (AlleviaException ex) { retval = ex.getResponse(); }
		return retval;
	}

	/**
	 * VERSION of createRuntimeRecipe_ that receives a list of Parts,
	 * and handles Exceptions as Responses.
	 **/
	public Response createRuntimeRecipe( String newName, TemplateRecipe tmpl,
					ProcessBillOfMaterials pbom, Vector<Part> parts,
					AccessPrivilege privs, boolean combineAttenuatedInputs)
	{
		Response retval = new Response();
		try {
			retval.setResult(createRuntimeRecipe_(newName, tmpl, pbom, parts, privs,
											combineAttenuatedInputs));
		} 
		catch (AlleviaException ex) { retval = ex.getResponse(); }
		return retval;
	}


	/**
	 * Create a ProcessStepControlRecipe from a TemplateRecipe.
	 */
	
	public Categorical createRuntimeRecipe_(String name, TemplateRecipe tmpl, 
	        						ProcessBillOfMaterials pbom,
	        						AccessPrivilege privs, 
	        						boolean combineAttanuatedInputs)
		throws AlleviaException
	{
	    // Unlike the MasterRecipe variant, this one does not hold the root lock, and if a recipe
	    // of either type already exists it is returned without checking its type.
	    if (isProcessItemNew()) {
			throw ErrorHandling.createAlleviaException(this, "0415", new String[]{"ProcessOrderItem(name="+this.getName()+")"});
        }		
		else {
			if (runtimeRecipe == null) {
				if (tmpl == null) throw ErrorHandling.createAlleviaException(this, "0127", new String[]{"TemplateRecipe"});
				runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, tmpl, pbom, null, this, combineAttanuatedInputs);

				runtimeRecipe.addKeyedStatusListener(this);
				runtimeRecipe.save_(null,null,privs);
				runtimeRecipe.markUnchanged();
				runtimeRecipe.fireSaved();
			}
		} 
		
		return runtimeRecipe;
	}	
	
	/**
	 * Same as createRuntimeRecipe_ -- but it also passes the given parts
	 * to the new ProcessStepControlRecipe.
	 */	
	public Categorical createRuntimeRecipe_(String name, TemplateRecipe tmpl, 
        						ProcessBillOfMaterials pbom,  Vector<Part> parts,
        						AccessPrivilege privs, boolean combineAttanuatedInputs)
		throws AlleviaException
        {
			if (isProcessItemNew()) {
				throw ErrorHandling.createAlleviaException(this, "0415", new String[]{"ProcessOrderItem(name="+this.getName()+")"});
            }
			else {
					if (runtimeRecipe == null) { 
						// The template is checked only when a recipe has to be created; with a
						// recipe already present, a null template is accepted.
						if (tmpl == null) throw ErrorHandling.createAlleviaException(this, "0127", new String[]{"TemplateRecipe"});
						runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, tmpl, pbom, parts, this, combineAttanuatedInputs);
						runtimeRecipe.addKeyedStatusListener(this);
						runtimeRecipe.save_(null,null,privs);
						runtimeRecipe.markUnchanged();
						runtimeRecipe.fireSaved();
					}
			} 
			return runtimeRecipe;
	    }	

	
	/* select either ProcessStepControlRecipe or ControlRecipe
	 */
	
	public Categorical getRuntimeRecipe(int type) 
	{
	    synchronized (this.getRootLockObject())
	    {
	        if (runtimeRecipe != null) {
	            // A type mismatch returns null and writes a log entry instead of throwing;
	            // getControlRecipe therefore returns null when a ProcessStepControlRecipe is
	            // attached.
	            if ((type == 0 && runtimeRecipe instanceof ControlRecipe) ||
	               (type != 0 && runtimeRecipe instanceof ProcessStepControlRecipe)) {
	                return runtimeRecipe;
	            }
	            else {
	                EventLog.Write("getRuntimeRecipe returns NULL - existing " + runtimeRecipe.getClassType() + " requested instanceType " + type);
	                return null;
	            }
	        }
	        else return null;

	    }
	}
		
	public long getRuntimeRecipeKey() 
	{
	    // Returns 0 when no runtime recipe is attached.
	    if (runtimeRecipe != null) {
	        return runtimeRecipe.getKey();
	    }
	    else return 0;
	}

	private Categorical retrieveControlRecipe()
	{
	    synchronized (this.getRootLockObject())
	    {
	        if (getKey() > 0) {
	            try {
	                ControlRecipeFilter filter = (ControlRecipeFilter) FilterSupport.createFilter(ControlRecipe.class, getServerImpl());
	                filter.forProcessOrderItemKeyEqualTo(getKey());
	                List lst = getServerImpl().getControlRecipeManager().getObjects(filter);
	                // Only the first match is used; the log entry records how many were found.
	                if (lst != null && lst.size() > 0) {
	        			EventLog.Write(getName() + " retrieveControlRecipe found " + lst.size());
	                    return (Categorical) lst.get(0);
	                }
	            }
	            catch (AlleviaException e) {
	            	EventLog.logException(e, this, "retrieveControlRecipe()");
	                return null;
	            }
	        }
	        return null;
	    }
	}
	
	private Categorical retrieveProcessStepControlRecipe()
	{
	    // Unlike retrieveControlRecipe, this lookup does not take the root lock.
	    if (getKey() > 0) {
	        try {
	            ProcessStepControlRecipeFilter filter = (ProcessStepControlRecipeFilter) FilterSupport.createFilter(ProcessStepControlRecipe.class, getServerImpl());
				filter.forProcessOrderItemKeyEqualTo(getKey());
				List lst = getServerImpl().getProcessStepControlRecipeManager().getObjects(filter);
	            if (lst != null && lst.size() > 0) {
	    			EventLog.Write(getName() + " retrieveProcessStepControlRecipe found " + lst.size());
	                return (Categorical) lst.get(0);
	            }
	        }
	        catch (AlleviaException e) {
	        	EventLog.logException(e, this, "retrieveProcessStepControlRecipe()");
	            return null;
	        }
	    }
	    return null;
	}


	public ControlRecipe getControlRecipe() 
	{
	    synchronized (this.getRootLockObject())
	    {
	        return  (ControlRecipe) getRuntimeRecipe(0);
	    }
	}
	
	private boolean isProcessItemNew()
	{
	    synchronized (this.getRootLockObject())
	    {
			// An item counts as new when it has no data, no positive key, or a modification flag
			// of 0; recipes can only be created for an item that is not new.
			if (dProcessOrderItem == null || dProcessOrderItem.getKey() <= 0 || dProcessOrderItem.getModificationFlag() == 0) {
				return true;
			} 
			else return false;
	    }
	}

	/**
	 * Create a Recipe from the ControlRecipeDefinition
	 */
	public ControlRecipe createControlRecipe(MasterRecipe controlRecipeDefinition_, AccessPrivilege accessPrivilege)
	{
		return createControlRecipe(null, controlRecipeDefinition_, accessPrivilege);
	}
	
	/**
	 * Create a ControlRecipe from a MasterRecipe -- the ControlRecipe will not have a TemplateRecipe key.
	 */
	
	public ControlRecipe createControlRecipe(String name, MasterRecipe crdef, AccessPrivilege privs)
	{
		// Any AlleviaException, including the new-item and wrong-type cases, becomes a null
		// return with no details kept.
		try {
			return (ControlRecipe) createRuntimeRecipe_(name, crdef, privs, false, 0);
		}
		catch (AlleviaException de) { return null; }
	}
	
	/**
	 *  Get the Value for the OrderItem Name.
	 *  The order item uniquely identifies the order item in the system.
	 */
	
	public String getOrderItem()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return dProcessOrderItem.getName();
	    }
	}

	/**
	 *  Get the Value for the OrderItem Key.
	 *  The order item uniquely identifies the order item in the system.
	 */
	
	public long getOrderItemKey()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return getKey();
	    }
	}

	/**
	 *  Get the Value for the Order Key.
	 *  The order key uniquely identifies the order in the system.
	 */
	
	public long getOrderKey()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return dProcessOrderItem.getOrderKey();
	    }
	}

	/**
	* Get the name of the Order that the ProcessOrderItem is associated with.
	*/

	public String getOrderName()
	{
	    // The parent is assumed to be a ProcessOrder; any other parent type causes a
	    // ClassCastException.
	    ProcessOrder p = (ProcessOrder) getParent();
	    return (p != null) ? p.getName() : null;
	}
		
	
	/**
	 *  Get the Value for the Product. The product is the part
	 *  that the order is intended to produce.
	 */
	
	public Part getPart()
	{
		synchronized( getRootLockObject() )
		{
			// The part is loaded lazily and cached; when lookup fails or the item is historical it
			// stays null and every call retries.
			if( m_part == null )
				fetchPart();
			return( m_part );
		}
	}

	public String getPartNumber()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return dProcessOrderItem.getPartNumber();
	    }
	}
	
	public String getPartRevision()
	{
		synchronized( this.getRootLockObject() )
		{
		    return dProcessOrderItem.getPartRevision();
		}
	}

	/**
	 *  Get the Value for the Part name parent .
	 */
	
	public String getPartName()
	{
		Part part = getPart();

		if( part != null )
			return( part.getName() );

		return( null );
	}

	/**
	 *  Get the Value for the Part description.
	 */
	
	public String getPartDescription()
	{
		Part part = getPart();

		if( part != null )
			return( part.getDescription() );

		return( null );
	}

	/**
	 *  Get the Value for the Order Item Quantity.
	 *	Returns the MeasuredValue for the quantity for this item.
	 */
	
	public MeasuredValue getQuantity()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return toMeasuredValue(dProcessOrderItem.getQuantity());
	    }
	}

	/**
	 *  Get the revision / version of order item
	 */

	public int getRevision()
	{
	    synchronized (this.getRootLockObject())
	    {
	        return dProcessOrderItem.getRevision();
	    }
	}

	/**
	 * Set the Value for the Order Item Category.
	 * The order item category is an (optional) string that represents
	 * any type of categorization grouping that the customer would like to impose.
	 */
	
	public void setCategory(String category)
	{
	    synchronized (this.getRootLockObject())
	    {
	        // The old value is read before the change so the property-change event carries both
	        // values; the same pattern is used by the other setters.
	        String old = getCategory();
	        	        
			dProcessOrderItem.setCategory(category);

	        firePropertyChange("category", old, getCategory());
	    }
	}

	/**
	 * Set the Value for the Order Item Description.
	 * The order item description is an (optional) string that
	 * will provide a longer description associated with the order item.
	 */
	
	public void setDescription(String description)
	{
	    synchronized (this.getRootLockObject())
	    {
	        String old = getDescription();
		 
	        dProcessOrderItem.setDescription(description);

	        firePropertyChange("description", old, getDescription());
	    }
	}

	/**
	 * Set order item key -- maps order item to a top-level order object.
	 */
	protected void setOrderKey(long newKey)
	{
	    synchronized (this.getRootLockObject())
	    {
			dProcessOrderItem.setOrderKey(newKey);
	    }
	}

	/**
	*	Set ProcessOrderItem Name.
	 */
	
	public void setOrderItem(String name)
	{
	    synchronized (this.getRootLockObject())
	    {
	        String old = getOrderItem();
	        	        	        
			dProcessOrderItem.setName(name);
			
	        firePropertyChange("name", old, getOrderItem());
	    }
	}

	/**
	 *	Set the Value for the Part key.
	 */
	
	public void setPart(Part p)
	{
	    synchronized (this.getRootLockObject())
	    {
	        // Both the part number and the revision are copied, so a later fetchPart resolves the
	        // same revision as the part given here.
	        if (p != null) {
	            setPartNumber(p.getPartNumber());
	            setPartRevision(p.getPartRevision());
	        }
	        m_part = p;
	    }
	}

	public void setPartNumber(String partNumber)
	{
	    synchronized (this.getRootLockObject())
	    {
	        String old = getPartNumber();
	        	        	        
	        dProcessOrderItem.setPartNumber(partNumber);
	        m_part = null;

	        firePropertyChange("partNumber", old, getPartNumber());
	    }
	}

	public void setPartRevision(String partRevision)
	{
	    synchronized( this.getRootLockObject() )
	    {
	        String old = getPartRevision();
	        	        
	        dProcessOrderItem.setPartRevision(partRevision);

	        firePropertyChange("partRevision", old, getPartRevision());
	    }	
	}

	
	/**
	 *  Set the Value for the Order Item Quantity.
	 *  The order item quantity indicates the amount of the batch 
	 *  product that should be produced.
	 */
	
	public void setQuantity(MeasuredValue quantity)
	{
	    synchronized (this.getRootLockObject())
	    {
	        MeasuredValue old = getQuantity();
	        	        
	        // The value is converted to the data-object form before storing, and getQuantity
	        // converts it back, so old and new in the event are both client MeasuredValues.
	        dProcessOrderItem.setQuantity(toMeasuredValue(quantity));

	        firePropertyChange("quantity", old, getQuantity());
	    }
	}

	/**
	 *	Return the OrderItem -- as a String
	 */
	
	public String toString()
	{
		// Returns the item name and may be null.
		return getOrderItem();
	}

	/*
	 * Called when the runtime recipe is saved.
	 */
	public void objectSaved(KeyedStatusEvent evt) {}
	/*
	 * Called when the runtime recipe is refreshed.
	 */
	public void objectRefreshed(KeyedStatusEvent evt) {}
	/*
	 * Called when the runtime recipe is deleted.
	 * Clears the reference to the deleted runtime recipe.
	 */

	public void objectDeleted(KeyedStatusEvent evt) 
	{
	    synchronized (getRootLockObject())
	    {
	        Object source = evt.getSource();
	        if (source instanceof Categorical) {
	            // The deletion is matched by key rather than by identity, so a different client
	            // copy of the same recipe still clears the reference.
	            if (runtimeRecipe != null && ((Categorical) source).getKey() == runtimeRecipe.getKey()) {
	    			EventLog.Write(runtimeRecipe.getClassType() + " " + runtimeRecipe.getName() + " deleted");
	                runtimeRecipe = null;	                
	            }
	        }	        
	    }	    
	}
	
	/**
	* Create a Blank PBOM for the ProcessOrderItem.
	*/
	public Response createProcessBillOfMaterials()
	{
		Response retval = new Response();
		
		// A bill of materials is created only for a saved item that has none, either cached or
		// found on the server.
		if (isProcessOrderItemSaved() && (getProcessBillOfMaterials() == null)) 
		{
		    try {
			    // The new bill gets a fresh GUID as its name and is tied to this item's key; if
			    // getPart returns null the resulting exception is caught and added as an error.
			    pBom  = ((ProcessBomManager) getServerImpl().getObjectManager((short) 109)).createProcessBOM(new GUID().toString(),
			    												getPart().getPartRevision());
		        ((DProcessBom)pBom.getInnerData()).setProcessOrderItemKey(getKey());
		        pBom.setPartProduced(getPart());
		    } catch(Exception e)
		    {
		    	retval.addError(new Error(this, e));
		    }
		    // The result is set even after an error, so it may hold a partly set-up bill or null.
		    retval.setResult(pBom);
		}
		else  
		{
			retval = ErrorHandling.createAlleviaException(this, "10101", new String[]{"ProcessOrderItem(name="+this.getName()+")"}).getResponse();
		}
		 
		 return  retval;
	}
	/**
	 * Returns a ProcessBillOFMaterial associated with the current Process Order Item.
	 * 
	 * If the ProcessBillOfMaterials is not set yet - it will attempt to retrieve
	 * it from database and return it's value.
	 * 
	 * @return ProcessBillOfMaterials associated with ProcessOrderItem or null if one 
	 * 																	does not exist.
	 */
	public ProcessBillOfMaterials getProcessBillOfMaterials()
	{
		// Retrieve the BOM for this ProcessOrderItem if it is not known yet
		if (pBom == null)
		{
			// A null result is not cached, so every call queries the server again until a bill
			// exists.
			pBom = getProcessBomByOrderItem();
		}
		return pBom;
	}

	/** 
	 *  Determine whether the process order item was saved or not.
	 * 
	 * @return  true - if object saved
	 * 			false - if an object was not saved.
	 */
	private boolean isProcessOrderItemSaved()	
	{
		boolean retval = false;

		
		  // Only a modification flag of exactly 1 counts as saved; any other value, including 0,
		  // makes a new bill of materials fail with error 10101.
		  if (dProcessOrderItem.getModificationFlag() == 1)			retval = true;
		return retval;
	}

	/**
	 * Sends the request to DataService to retrieve a BOM by ProcessOrderItem
	 * and extracts the first BOM from th return list.
	 * 	  IS NOT SUITABLE FOR BOM LISTS
	 * 
	 * @return ProcessBillOfMaterials from the list and null if no BOMS returned
	 */
	private ProcessBillOfMaterials getProcessBomByOrderItem()
	{
		ProcessBillOfMaterials retval = null;
		try
		{
			ProcessBomFilter pbf = new ProcessBomFilter(getServer());
			pbf.forProcessOrderItem(this);
			
			List pbomList = ((ProcessBomManager) getServerImpl()
			.getObjectManager((short) 109)).getObjects(pbf);
			// Only the first bill found is returned; any others for the same item are ignored.
			if (pbomList != null && ! pbomList.isEmpty())
				retval = (ProcessBillOfMaterials)pbomList.get(0);
				
		} catch(AlleviaException de)
		{EventLog.logException(de, this, "getProcessBomByOrderItem()");}
		return retval;
	}
	
}
