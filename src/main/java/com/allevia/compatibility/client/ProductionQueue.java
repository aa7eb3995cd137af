package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * An object representing a Request for Work.
 *
 * @see com.allevia.compatibility.client.Server
 * @see com.allevia.compatibility.client.Location
 */
public class ProductionQueue extends Categorical
	implements IBoundObject, ILinkObject, INamedUDA, IWorkInstruction,
		IUpdateDeleteAccessControlled,IStatefulObject {
	private DProductionQueue dProductionQueue;
	private UDAInstance udaSupport;
	private WorkInstructionListSupport wiSupport;
	private LocationSupport locationSupport;
	/**
	 * Creates a ProductionQueue object. This constructor is used internally
	 * by the API.
	 *
	 * @see com.allevia.compatibility.client.Server
	 */
	protected ProductionQueue(Server server)
	{
		// The no-data constructor builds a fresh DProductionQueue and then marks this object as
		// new, so a later save is treated as an insert rather than an update.
		this(new DProductionQueue(), server);
		markNew();
	}
	
	protected ProductionQueue(DProductionQueue dProductionQueue, Server server) {
		super(dProductionQueue, server);
		this.dProductionQueue = dProductionQueue;
		// The three support helpers are built from the data object's current attribute,
		// work-instruction and location values, so the data object has to be assigned before this
		// call.
		initialize(this.dProductionQueue);
	}
	
	public String getClassType()
	{
		return "ProductionQueue";
	}

	/**
	 * The helpers hold the edited state, so their values are copied back into the data object on
	 * every call. Without this a save would send stale attributes, location and work-instruction
	 * keys.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		dProductionQueue.setUserDefinedAttributes(udaSupport.getInnerData());
		dProductionQueue.setLocationKey(locationSupport.getInnerData());
		dProductionQueue.setWorkInstructionKeys(wiSupport.getInnerData());
		// The changed flag goes along with the keys, so the receiver can tell an untouched
		// work-instruction list apart from one that was edited.
		dProductionQueue.setWorkInstructionKeysChanged(wiSupport.isChanged());
		return dProductionQueue;
	}

	protected void setInnerData(DProductionQueue dProductionQueue) {
		super.setInnerData(dProductionQueue);
		// When data is replaced, the old attribute and work-instruction helpers are cleaned up
		// before being dropped. A null argument leaves all helpers null, so later getters would
		// throw until new data is set.
		if (this.dProductionQueue != null) {
			udaSupport.cleanup();
			wiSupport.cleanup();

			udaSupport = null;
			wiSupport = null;
			locationSupport = null;
		}
		this.dProductionQueue = dProductionQueue;
		if (this.dProductionQueue != null) {
			initialize(this.dProductionQueue);
			// Listeners hear about the refresh only after the helpers are rebuilt, so anything
			// they read reflects the new data.
			fireRefreshed();
		}
	}

	private void initialize(DProductionQueue dProductionQueue) {
		udaSupport   = new UDAInstance(this, dProductionQueue.getUserDefinedAttributes());
		wiSupport   = new WorkInstructionListSupport(this, dProductionQueue.getWorkInstructionKeys());
		locationSupport = new LocationSupport(this, dProductionQueue.getLocationKey());
	}
	
	
	
	

	/********************************************************************************************
	 * STATE SUPPORT RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/
	/**
	 * Applies the specified transition to this production queue. 
	 * 
	 * 
	 * @param time Date and time of the transition. Specify null for the current date and time on
	 * the server.
	 * @param fsmName the name of the transition's FlexibleStateModel
	 * @param stateName the name of the target state of the transition
	 * @param comment comment to be saved with the transaction
	 * @param privilege access privilege for the transition
	 *
	 * @see com.allevia.compatibility.client.FlexibleStateModel
	 *
	 * @return a Response object containing an ApplyTransitionResultValue as the result. If
	 * an error occurs the a Response object containing an Error object is returned.
	 */
	public Response applyTransition(Time time, String fsmName, String stateName, String comment,
									AccessPrivilege privilege) {
		return applyTransition(time, fsmName, stateName, null, comment, privilege);
	}

	/**
	 * Applies the specified transition to this production queue. 
	 * 
	 * 
	 * @param time Date and time of the transition. Specify null for the current date and time on
	 * the server.
	 * @param fsmName the name of the transition's FlexibleStateModel
	 * @param stateName the name of the target state of the transition
	 * @param comment comment to be saved with the transaction
	 * @param privilege access privilege for the transition
	 *
	 * @see com.allevia.compatibility.client.FlexibleStateModel
	 *
	 * @return a Response object containing an ApplyTransitionResultValue as the result. If
	 * an error occurs the a Response object containing an Error object is returned.
	 */
	public Response applyTransition(Time time, String fsmName, String stateName, STAInstance staInstance, String comment,
									AccessPrivilege privilege) {
		return super.applyTransition(time, fsmName, stateName, staInstance, comment, privilege);
	}

	/**
	 * Changes the state of this production queue within the specified FSM. 
	 * 
	 * @param time When the change took place, or null for current time.
	 * @param fsmName The name of the FlexibleStateModel.
	 * @param stateName The name of the FiniteState in fsmName to transition to.
	 * @param comment A comment describing the change.
	 * @param privilege Your AccessPrivilege for this operation.
	 * @return a Response object containing an ChangeStateResultValue as the result. If
	 * an error occurs the a Response object containing an Error object is returned.
	 * @see com.allevia.compatibility.client.FlexibleStateModel
	 * @see com.allevia.compatibility.client.FiniteState
	 * @see com.allevia.compatibility.client.IStatefulObject
	 * @see com.allevia.compatibility.ui.Time
	 * @see com.allevia.compatibility.client.AccessPrivilege
	 */
	public Response changeState(Time time, String fsmName, String stateName, String comment,
									AccessPrivilege privilege) {
		return changeState(time, fsmName, stateName, null, comment, privilege);
	}

	/**
	 * Changes the state of this production queue within the specified FSM. 
	 * 
	 * @param time When the change took place, or null for current time.
	 * @param fsmName The name of the FlexibleStateModel.
	 * @param stateName The name of the FiniteState in fsmName to transition to.
	 * @param comment A comment describing the change.
	 * @param privilege Your AccessPrivilege for this operation.
	 * @return a Response object containing an ChangeStateResultValue as the result. If
	 * an error occurs the a Response object containing an Error object is returned.
	 * @see com.allevia.compatibility.client.FlexibleStateModel
	 * @see com.allevia.compatibility.client.FiniteState
	 * @see com.allevia.compatibility.client.IStatefulObject
	 * @see com.allevia.compatibility.ui.Time
	 * @see com.allevia.compatibility.client.AccessPrivilege
	 */
	public Response changeState(Time time, String fsmName, String stateName, STAInstance staInstance, String comment,
									AccessPrivilege privilege) {
		return super.changeState(time, fsmName, stateName, staInstance, comment, privilege);
	}

	/**
	 * Changes the FlexibleStateModel associated with this production queue.

	 * @param time When the change took place, or null for current time.
	 * @param fsmName The name of the FlexibleStateModel.
	 * @param model The FlexibleStateModel to use.
	 * @param comment A comment describing the change.
	 * @param privilege Your AccessPrivilege for this operation.
	 * @return a Response object containing an ChangeFSMResultValue as the result. If
	 * an error occurs the a Response object containing an Error object is returned.
	 * @see com.allevia.compatibility.client.FiniteState
	 * @see com.allevia.compatibility.client.IStatefulObject
	 * @see com.allevia.compatibility.ui.Time
	 * @see com.allevia.compatibility.client.AccessPrivilege
	 */
	public Response changeFSM(Time time, String fsmName, FlexibleStateModel model, String comment,
			AccessPrivilege privilege) {
		return super.changeFSM(time, fsmName, model, comment, privilege);
	}

	/**
	 * Returns all of this object's current states as a vector of ObjectState objects. 
	 * 
	 * @return A vector of ObjectState, which in turn contain FiniteState objects.
	 * @see com.allevia.compatibility.client.FiniteState
	 * @see com.allevia.compatibility.client.IStatefulObject
	 * @see java.util.Vector
	 */
	public Vector getCurrentStates() {
		return super.getCurrentStates();
	}
	
	/**
	 * Returns an ObjectState that represents this production queue's current state, in the specified
	 * FlexibleStateModel. If no state exists for this object, it returns null.
	 * 
	 * @return An ObjectState that describes the current state of this production queue.
	 * @see com.allevia.compatibility.client.ObjectState
	 * @see com.allevia.compatibility.client.FlexibleStateModel
	 * @see com.allevia.compatibility.client.IStatefulObject
	 */
	public ObjectState getCurrentState(String fsmName) {
		return super.getCurrentState(fsmName);
	}
		
	/**
	 * Adds a transition event listener to the production queue.
	 *
	 * @param listener the listener to add.
	 *
	 * @see com.allevia.compatibility.event.ITransitionEventListener
	 */
	public void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}
	
	/**
	 * Removes a transition event listener from the production queue.
	 *
	 * @param listener the listener to remove.
	 *
	 * @see com.allevia.compatibility.event.ITransitionEventListener
	 */
	public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}
	
	/**
	 * Figures out which pre-transition event listeners would be fired, if a transition to the
	 * specified states were actually to happen.
	 *
	 * @param fsmName the name of the transition's FlexibleStateModel
	 * @param stateName the name of the target state of the transition
	 *
	 * @return a Response object with the list of pre-transition event listeners as a string
	 * list of Tag names.  If an error occurs the a Response object with an Error object is returned.
	 */
	public Response testPreTransitionEventListeners(String fsmName, String stateName) {
		return super.testPreTransitionEventListeners(fsmName, stateName, null);
	}
	
	/**
	 * Figures out which pre-transition event listeners would be fired, if a transition to the
	 * specified states were actually to happen.
	 *
	 * @param fsmName the name of the transition's FlexibleStateModel
	 * @param stateName the name of the target state of the transition
	 *
	 * @return a Response object with the list of pre-transition event listeners as a string
	 * list of Tag names.  If an error occurs the a Response object with an Error object is returned.
	 */
	public Response testPreTransitionEventListeners(String fsmName, String stateName, STAInstance instance) {
		return super.testPreTransitionEventListeners(fsmName, stateName, instance);
	}
	
	/********************************************************************************************
	 * CUD SUPPORT RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/
	// Delete the objects from the database
	/**
	 * Deletes the object from the database.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the deletion.
	 * @return a Response object result void if delete is successful. If
	 * an error occurs the a Response object containing an Error object is returned.
	 */
	public Response delete(Time time, String comment)
	{
		return delete(time, comment, null);
	}

	// Delete the objects from the database
	/**
	 * Deletes the object from the database.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the deletion.
	 * @param privilege the AccessPrivilege to use
	 * @return a Response object result void if delete is successful. If
	 * an error occurs the a Response object containing an Error object is returned.
	 */
	public Response delete(Time time, String comment, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is turned into its Response here. Any other exception still
			// propagates to the caller.
			Delete(time, comment, privilege);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}
		return response;
	}

	// Delete the objects from the database
	/**
	 * Deletes the object from the database.  If an error occurs an 
	 * exception is thrown.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the deletion.
	 * @throw com.allevia.compatibility.client.AlleviaException
	 */
	public void Delete(Time time, String comment) throws AlleviaException 	{
		Delete(time, comment, null);
	}

	public void DeleteWithCUDSupport(Time time, String comment) throws AlleviaException    {
		Delete(time, comment, getDeletePrivilegeWithCUDSupport());
	}
	
	// Delete the objects from the database
	/**
	 * Deletes the object from the database.  If an error occurs an 
	 * exception is thrown.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the deletion.
	 * @throw com.allevia.compatibility.client.AlleviaException
	 */
	public void Delete(Time time, String comment, AccessPrivilege privilege) throws AlleviaException 	{
		// Deleted listeners fire only if the manager delete returns without throwing.
		delete_(time, comment, privilege);
		fireDeleted();
	}
	
	// Delete the objects from the database
	/**
	 * Deletes the object from the database.  If an error occurs an
	 * exception is thrown.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the deletion.
	 * @param privilege the AccessPrivilege to use
	 * @throw com.allevia.compatibility.client.AlleviaException
	 */
	protected void delete_(Time time, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		getServerImpl().getProductionQueueManager().delete(this, time, comment,privilege);
	}
	
	// Refresh the object
	protected void refresh_() throws AlleviaException {
		getServerImpl().getProductionQueueManager().refresh(this);
	}

	// Save the objects to the database
	/**
	 * Saves the object to the database.
	 *
	 * @return a Response object result void if successful. If
	 * an error occurs the a Response object containing an Error object is returned.
	 */
	public Response save()
	{
		return save(null, null, null);
	}

	
	/**
	 * Saves the object to the database. If an error occurs an 
	 * exception is thrown.
	 *
	 * @param time Date and time to use for the audit trail.
	 * @param comment Comment about the save.
	 * @param privilege the AccessPrivilege to use
	 * @throw com.allevia.compatibility.client.AlleviaException
	 */
	protected void save_(Time time, String comment,
		AccessPrivilege privilege) throws AlleviaException {
		// Saving is refused for historical objects before anything reaches the manager.
		disallowTransactionIfHistorical();
		getServerImpl().getProductionQueueManager().save(this, time, comment,
			privilege);
	}
	
	public Response xref()
	{
		Response response = new Response();
		try {
			response.setResult(xref_());
		} catch(AlleviaException de) {
			response = de.getResponse();
		}
		return response;
	}
	
	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getProductionQueueManager().xref(this);
	}
	
	UDAInstance getUDA() {
		return udaSupport;
	}
	
	
	/********************************************************************************************
	 * CATEGORICAL SUPPORT RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/
	public Object getUDA(String name) throws AlleviaException {
		return udaSupport.getUDA(name);
	}	
	
	public void setUDA(Object uda, String name) throws AlleviaException {
		udaSupport.setUDA(uda, name);
	}
	
	/********************************************************************************************
	 * REFERENCE OBJECTS RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/

	public void removeObject(Keyed keyed) {
		// Only the matching reference is cleared. Keyed objects of any other type are ignored.
		if (keyed instanceof Location) {
			locationSupport.setObject(null);
		}
		else if (keyed instanceof WorkInstruction) {
			wiSupport.removeObject(keyed);
		}
	}

	class LocationSupport extends ReferenceObjectSupport {
		LocationSupport(AbstractClient owner, long key) {
			super(com.allevia.compatibility.client.Location.class, owner, key);
		}
	}
	
	
	/********************************************************************************************
	 * WorkInstruction RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/
	public void addWorkInstruction(WorkInstruction workInstruction) {
		wiSupport.addObject(workInstruction);
	}

	public void removeWorkInstruction(WorkInstruction workInstruction) {
		wiSupport.removeObject(workInstruction);
	}
		
	public final void setWorkInstructions(List workInstructions) {
		wiSupport.setObjects(workInstructions);
	}
	
	/**
	 * Work instructions, location and current states are appended to the caller's list, which is
	 * changed in place.
	 */
	public void getLinkedObject(List linkedObjects) {
		appendLinks(linkedObjects, getWorkInstructions());
		appendLinks(linkedObjects, getLocation());
		appendLinks(linkedObjects, getCurrentStates());
	}
	
	/********************************************************************************************
	 * GENERAL METHODS RELATED CODE GOES BELOW THIS LINE
	 *********************************************************************************************/
	public boolean equals(Object rhs)
	{
		// Only production queues can be equal
		boolean result  = false;
		// A non-positive key means the object has no database key yet, so identity comparison is
		// used. Two unsaved copies are never equal. hashCode is not overridden alongside this.
		if (rhs instanceof ProductionQueue)
		{
			// If this is a new object use reference
			if (getKey() <= 0)
			{
				result = this == (ProductionQueue)rhs;
			}
			else
			{
				result = getKey() == ((ProductionQueue)rhs).getKey();
			}
		}
		return result;
	}
	
	
	/**
	 * Returns the boxes from this production queue.
	 * 
	 * @return java.util.Vector containing boxes
	 * @return an empty vector if there are no boxes in this production queue
	 */
	public Vector getBoxes() {
		Vector boxes = null;
		Filter filter = null;	
		try {			
			// Boxes are matched by queue name, not key. Any failure is logged and returns an empty
			// vector, so an error looks the same as having no boxes.
			filter = new BoxFilter(getServer());
			((BoxFilter)filter).forProductionQueueNameEqualTo(getName());
			boxes = (Vector)getServerImpl().getBoxManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBoxes()");
			boxes = new Vector();
		} 
		return boxes;
	}

	/**
	 * Returns the object representing the Location of this object.
	 * 
	 * @return A Location object.
	 */
	public Location getLocation() {
		return (Location)locationSupport.getObject();
	}

	/**
	 * Returns the lots from this production queue.
	 * 
	 * @return java.util.Vector containing lots
	 * @return an empty vector if there are no lots in this production queue
	 */
	public Vector getLots() {
		Vector lots = null;
		Filter filter = null;	
		try {			
			// This works like getBoxes: lots are matched by name, and a failure gives an empty
			// vector.
			filter = new LotFilter(getServer());
			((LotFilter)filter).forProductionQueueNameEqualTo(getName());
			lots = (Vector)getServerImpl().getLotManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getLots()");
			lots = new Vector();
		} 
		return lots;
	}

	public Vector getProductionLines() {
		final String METHOD_NAME = "getProductionLines()";

		Vector retVal = new Vector();
		// Integer.MAX_VALUE puts no practical limit on the row count. A null result from a failed
		// lookup leaves the empty vector in place.
		long[] productionLineKeys = getProductionLineKeys(Integer.MAX_VALUE);

		if (productionLineKeys != null && productionLineKeys.length > 0) {
			try {
				retVal = (Vector)getServerImpl().getProductionLineManager().getObjects(productionLineKeys);
			}
			catch (Throwable t) {
				EventLog.dispatchException(t, this, METHOD_NAME);
			}
		}

		return retVal;
	}

	public ProductionLine getProductionLine() {
		final String METHOD_NAME = "getProductionLine(";

		ProductionLine retVal = null;
		long productionLineKey = getProductionLineKey();

		// The sentinel is -1, or the first key found. Any key that is not positive skips the
		// lookup and returns null.
		if (productionLineKey > 0) {
			try {
				retVal = (ProductionLine)getServerImpl().getProductionLineManager().getObject(productionLineKey);
			}
			catch (Throwable t) {
				EventLog.dispatchException(t, this, METHOD_NAME + productionLineKey + ")");
			}
		}

		return retVal;
	}

	private long getProductionLineKey() {
		long retVal = -1;
		// Only one row is requested, so if several lines link to this queue, whichever row comes
		// back first is used.
		long[] productionLineKeys = getProductionLineKeys(1);

		if (productionLineKeys != null && productionLineKeys.length > 0) {
			retVal = productionLineKeys[0];
		}

		return retVal;
	}

	private long[] getProductionLineKeys(int numberOfKeysWanted) {
		final String METHOD_NAME = "getProductionLineKeys(";

		long[] retVal = null;
	
		ProductionLineProductionQueueFilter linkFilter =
			new ProductionLineProductionQueueFilter(getServer());
		linkFilter.forProductionQueueKeyEqualTo(getKey());
		
		ProductionLineFilter lineFilter = new ProductionLineFilter(getServer());
		// The production lines are restricted to those linked to this queue key through the link
		// filter. The three short arguments are passed through unchanged.
		lineFilter.addSearchBy((short) 2, (short) 2, (short) 2, linkFilter);
		lineFilter.setMaxRows(numberOfKeysWanted);
				
		// A historical queue searches historical link and line rows limited to its own site
		// number. Otherwise current rows are searched.
		if (isHistorical()) {
			linkFilter.setHistorical(true);
			linkFilter.forSiteNumberEqualTo(getSiteNumber());
			lineFilter.setHistorical(true);
			lineFilter.forSiteNumberEqualTo(getSiteNumber());
		}
		
		try {
			Vector arrayData = lineFilter.getArrayData(new String[] {"PRODUCTION_LINE.p_line_key"} );
			retVal = new long[arrayData.size()];
			
			for (int i=0; i < retVal.length; i++) {
				// Each row value is expected to be a numeric String. A bad value throws, is
				// logged, and the method returns null instead of a partial array.
				retVal[i] = Long.parseLong((String)arrayData.get(i));
			}
		}
		catch (Throwable t) {
			EventLog.dispatchException(t, this, METHOD_NAME + numberOfKeysWanted + ")");
			retVal = null;
		}		

		return retVal;
	}

	/**
	 * Returns the units from this production queue.
	 * 
	 * @return java.util.Vector containing units
	 * @return an empty vector if there are no units in this production queue
	 */
	public Vector getUnits() {
		Vector units = null;
		Filter filter = null;	
		try {			
			// Units are matched by queue name, and a failure gives an empty vector.
			filter = new UnitFilter(getServer());
			((UnitFilter)filter).forProductionQueueNameEqualTo(getName());
			units = (Vector)getServerImpl().getUnitManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnits()");
			units = new Vector();
		} 
		return units;
	}

	/**
	 * Returns the priority of this object.
	 * 
	 * @return An int reprensting this object's priority.
	 */
	public int getPriority() {
		return dProductionQueue.getPriority();
	}	
	
	/**
	 * Returns a vector of the WorkInstruction objects linked to this object. 
	 * 
	 * @return A vector of WorkInstruction objects.
	 * @see com.allevia.compatibility.client.WorkInstruction
	 * @see java.util.Vector
	 */
	public Vector getWorkInstructions() {
		return (Vector)wiSupport.getAllObjects();
	}

	// Set the object representing the Location of this object	
	/**
	 * Sets the Location of this object.
	 *
	 * @param location A Location object.
	 * @see com.allevia.compatibility.client.Location
	 */
	public void setLocation(Location location) {
		locationSupport.setObject(location);
	}

	/**
	 * Sets the Priority of this object.
	 *
	 * @param priority A int representing the Priority for this object.
	 */
	public void setPriority(int priority) {
		int oldPriority = getPriority();
		dProductionQueue.setPriority(priority);
		// The listener gets the previous priority, which is read before the data object is
		// changed.
		firePropertyChange("priority", oldPriority, priority);
	}
	
	protected void setupDCInstance(DCInstance dcInstance) {
		super.setupDCInstance(dcInstance);
		// A missing location is sent as an empty string rather than null.
		dcInstance.setLocation( getLocation() != null ? getLocation().toString() : "");
	}
	
	public void setUpdatePrivilege(AccessPrivilege updatePrivilege) {
		long old = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long key = (updatePrivilege == null) ? -1 : updatePrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(key);
		fireAccessPrivilegeChanged("updatePrivilegeKey", old, key);	
	}
	
	public void setDeletePrivilege(AccessPrivilege deletePrivilege) {
		long old = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long key = (deletePrivilege == null) ? -1 : deletePrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(key);
		fireAccessPrivilegeChanged("deletePrivilegeKey", old, key);	
	}

	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege ap = null;
		try {
			ap = (AccessPrivilege)
					getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return ap;
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege ap = null;
		try {
			ap = (AccessPrivilege)
					getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return ap;
	}

}
