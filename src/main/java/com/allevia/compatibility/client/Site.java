package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;

import java.util.List;
import java.util.Vector;

/**
 * A category object describing a site, linked to a location, areas and work instructions.
 */

public class Site extends Categorical implements Connectable, IBoundObject, ILinkObject,INamedUDA,IUpdateDeleteAccessControlled,IStatefulObject,IWorkInstruction{
	
	/**
	 * Holds a single Location reference by key.
	 */
	class LocationSupport extends ReferenceObjectSupport{
		LocationSupport(AbstractClient aClient, long aLocationKey){
			super(Location.class,aClient,aLocationKey);
		}
	}
	
	/**
	 * Holds the Area references by key.
	 */
	class AreaListSupport extends ReferenceListSupport{
		AreaListSupport(AbstractClient aClient, long[] anArray){
			super(Area.class,aClient,anArray);
		}
	}
	
	private com.allevia.plantops.common.dataobjects.DSite dSite;
	private LocationSupport locationSupport;
	private AreaListSupport areaSupport;
	private WorkInstructionListSupport wiSupport;
	private UDAInstance udaSupport;
 
	protected Site(Server aServer){
		// A new DSite has no stored record, so the wrapper is marked new.
		this(new com.allevia.plantops.common.dataobjects.DSite(), aServer);
		markNew();
	}
	//////////////////////////////////////////////////////////
	// compatibility layer methods
	//////////////////////////////////////////////////////////
	/**
	* Retrieve the objects class type.
	*/
	public String getClassType(){
		return "Site";
	}
	/**
	* Protected Constructor
	*/
	protected Site(com.allevia.plantops.common.dataobjects.DSite dSite, com.allevia.compatibility.client.Server aServer){
		super(dSite, aServer);
		// The field is assigned before initialize, even though initialize takes the object as a
		// parameter.
		this.dSite = dSite;
		initialize(dSite);
	}
	/**
	* Return the alleVia object that this class wraps.
	*/
	protected Object getInnerData(){
		super.getInnerData();
		// All reference lists and the UDAs are copied back into the DSite on every call. Work
		// instructions also carry their changed flag so the save can tell whether they were
		// edited.
		dSite.setLocationKey(locationSupport.getInnerData());
		dSite.setAreaKeys(areaSupport.getInnerData());
		dSite.setWorkInstructionKeys(wiSupport.getInnerData());
		dSite.setWorkInstructionKeysChanged(wiSupport.isChanged());
		dSite.setUserDefinedAttributes(udaSupport.getInnerData());
		return dSite;
	}
	/**
	* Replaces the DS object inside of the wrapper class with the supplied
	* DS object.
	*/
	protected void setInnerData(com.allevia.plantops.common.dataobjects.DSite dSite){
		super.setInnerData(dSite);
		// locationSupport is set to null without a cleanup call; the other three support objects
		// are cleaned up first.
		if (this.dSite != null) {
			areaSupport.cleanup();
			wiSupport.cleanup();
			udaSupport.cleanup();
			locationSupport = null;
			areaSupport=null;
			wiSupport=null;
			udaSupport=null;
		}
		this.dSite = dSite;
		// With a null DSite every support object stays null until a later non-null set.
		if (this.dSite != null) {
			initialize(this.dSite);
			fireRefreshed();
		}
	}
	
	private void initialize(com.allevia.plantops.common.dataobjects.DSite dSite){
		locationSupport = new LocationSupport(this,dSite.getLocationKey());
		areaSupport = new AreaListSupport(this, dSite.getAreaKeys());
		wiSupport=new WorkInstructionListSupport(this, dSite.getWorkInstructionKeys());
		udaSupport = new UDAInstance(this, dSite.getUserDefinedAttributes());
	}
	public Response delete(com.allevia.compatibility.ui.Time aTime,String aComment){
		// This overload uses a null privilege.
		return delete(aTime,aComment,null);
	}
	public Response delete(com.allevia.compatibility.ui.Time aTime,String aComment,AccessPrivilege accessPrivilege){
		Response aResponse = new Response();
		try {
			// Errors are returned in the Response rather than thrown.
			Delete(aTime,aComment, accessPrivilege);
		}
		catch(AlleviaException e) {
			aResponse = e.getResponse();
		}
		return aResponse;
	}
	/**
	* Throws AlleviaException
	*/
	public void Delete(com.allevia.compatibility.ui.Time aTime,String aComment) throws com.allevia.compatibility.client.AlleviaException{
		Delete(aTime,aComment,null);
	}
	/**
	* Deletes using the delete privilege from C&U support.
	* @param theTime the timestamp which is associated to this transaction
	* @param theComment a comment which is associated to this transaction
	*/
	public void DeleteWithCUDSupport(com.allevia.compatibility.ui.Time theTime,String theComment)throws com.allevia.compatibility.client.AlleviaException{
		// The privilege comes from getDeletePrivilegeWithCUDSupport, which is inherited.
		Delete(theTime,theComment, getDeletePrivilegeWithCUDSupport());
	}  
	/**
	* Throws AlleviaException
	*/
	public void Delete(com.allevia.compatibility.ui.Time aTime,String aComment, AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client. AlleviaException{
		delete_(aTime,aComment, accessPrivilege);
		// fireDeleted runs only when the manager delete succeeded.
		fireDeleted();
	}
	protected void delete_(com.allevia.compatibility.ui.Time aTime,String aComment, AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSiteManager().delete(this,aTime,aComment, accessPrivilege);
	}
	protected void refresh_() throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSiteManager().refresh(this);
	}
	protected void save_(com.allevia.compatibility.ui.Time aTime,String aComment,AccessPrivilege aPrivilege) throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSiteManager().save(this,aTime,aComment,aPrivilege);
	}
	public Response xref(){
		Response aResponse = new Response();
		try {
			// The cross-reference result becomes the Response result; on failure the exception's
			// Response is returned instead.
			aResponse.setResult(xref_());
		}
		catch(AlleviaException e) {
			aResponse = e.getResponse();
		}
		return aResponse;
	}
	protected XRefResults xref_() throws com.allevia.compatibility.client.AlleviaException{
		return getServerImpl().getSiteManager().xref(this);
	}
	public Response save(){
		// run local save method
		return save(null,null,null);
	}
	public Response save(AccessPrivilege accessPrivilege){
		// run local save method
		return save(null,null,accessPrivilege);
	}
	/**
	* Equality.
	*/
	public boolean equals(Object anObject){
		boolean aBoolean = false;
		if (anObject instanceof Site) {
			// A key of 0 or less means the site is unsaved, so only the same instance is equal.
			// Saved sites compare by key, for example two wrappers of key 42 are equal. hashCode
			// is not overridden.
			if (dSite.getKey() <= 0) {
				aBoolean = this == (Site)anObject;
			}
			else {
				aBoolean = dSite.getKey() == ((Site)anObject).getKey();
			}
		}
		return aBoolean;
	}
	
	public void removeObject(Keyed object) throws AlleviaException{
		// Other Keyed types are ignored.
		if (object instanceof Area) {
			areaSupport.removeObject(object);
		}
		else if (object instanceof Location) {
			// Removing a Location clears the single reference no matter which Location is passed.
			locationSupport.setObject(null);
		}
	}
	
	public void getLinkedObject(java.util.List aList){
		appendLinks(aList, getLocation());
		appendLinks(aList,getAreas());
		appendLinks(aList,getWorkInstructions());
		// Current states are included as linked objects along with the location, areas and work
		// instructions.
		appendLinks(aList, getCurrentStates());
	}
	protected com.allevia.compatibility.client.UDAInstance getUDA(){
		return udaSupport;
	}
	public Object getUDA(String attrName) throws com.allevia.compatibility.client.AlleviaException{
		return udaSupport.getUDA(attrName);
	}
	public void setUDA(Object value,String attrName) throws com.allevia.compatibility.client.AlleviaException{
		udaSupport.setUDA(value,attrName);
	}

  public final void addWorkInstruction(com.allevia.compatibility.client.WorkInstruction instruction){
  	 // The work-instruction changed flag is sent on save, see getInnerData.
  	 wiSupport.addObject(instruction);
  }
  public final void removeWorkInstruction(com.allevia.compatibility.client.WorkInstruction instruction){
  	 wiSupport.removeObject(instruction);
  }
  public final Vector getWorkInstructions(){
    return (Vector)wiSupport.getAllObjects(); 
  }
  
  protected void setWorkInstructions(List theList){
   wiSupport.setObjects(theList);
  }  
  
  public void addArea(Area anArea) throws IllegalArgumentException{
   areaSupport.addObject(anArea);
  }
  public void removeArea(Area anArea) throws Exception{
   areaSupport.removeObject(anArea);
  }
  public Vector getAreas(){
   return (Vector)areaSupport.getAllObjects();
  }  
  
  protected void setAreas(List theList){
   areaSupport.setObjects(theList);
  }  
  

/**
 * Return Site's Location.
 */
public com.allevia.compatibility.client.Location getLocation(){
  com.allevia.compatibility.client.Location aLocation = (com.allevia.compatibility.client.Location)locationSupport.getObject();
  return aLocation; 
 } 
 
/**
 * Return Site's Location primary key
 * Return long
 */
public long getLocationKey(){
  // This returns the key held in the support object, which may differ from the DSite until
  // getInnerData syncs it.
  return locationSupport.getInnerData();
 } 
/**
 * Set the Site's Location.
 * 
 */
public void setLocation(com.allevia.compatibility.client.Location aValue){
  locationSupport.setObject(aValue);
  
}  
  
  
/**
 * Get the name.
 * Return String
 */
public String getName(){
 return super.getName();
} 
  
	public void setUpdatePrivilege(AccessPrivilege value){
		long oldValue = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
				.getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newValue = value == null ? -1 : value.getKey();
		((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
				.setUpdatePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
	}
	public void setDeletePrivilege(AccessPrivilege value){
		long oldValue = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
				.getDeletePrivilegeKey();
		long newValue = value == null ? -1 : value.getKey();
		((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
				.setDeletePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
	}
	public AccessPrivilege getUpdatePrivilege(){
		AccessPrivilege aPrivilege = null;
		try {
			// A lookup failure is logged and null is returned.
			aPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
							.getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return aPrivilege;
	}
	public AccessPrivilege getDeletePrivilege(){
		AccessPrivilege aPrivilege = null;
		try {
			aPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((com.allevia.plantops.common.dataobjects.IUDAccessControlled) getInnerData())
							.getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return aPrivilege;
	}

	public void setName(String value) {
		String oldValue = getName();
		dSite.setName(value);
		// The new value is read back through getName, so listeners see whatever the DSite actually
		// stored.
		firePropertyChange("name",oldValue,getName());
	}

	/**
	 * The time zone ID of the site (one of AreaBeanInfo's choices), null or empty if not set.
	 */
	public String getTimeZone() {
		return dSite.getTimeZone();
	}

	public void setTimeZone(String value) {
		String oldValue = getTimeZone();
		dSite.setTimeZone(value);
		firePropertyChange("TimeZone",oldValue,getTimeZone());
	}
	

	
/**
     * Applies a transition to the object without an STA instance.
     *
     * @param theTime timestamp of the operation
     * @param theUser user performing the operation
     * @param theTransition transition that has been requested
     * @param theComment textual comment string
     * @param thePrivilege access privilege for the operation
     * @return A response object whose status indicates the success of the
     * transition.
     */
  public Response applyTransition(Time theTime,String theUser,String theTransition,String theComment,AccessPrivilege thePrivilege)
  {
    // This is a convenience overload with no STA instance.
    return applyTransition(theTime, theUser, theTransition,(STAInstance)null,  theComment, thePrivilege);
  }
  
/**
     * Applies a transition to the object.
     *
     * @param theTime timestamp of the operation
     * @param theUser user performing the operation
     * @param theTransition transition that has been requested
     * @param theInstance STA instance, may be null
     * @param theComment textual comment string
     * @param thePrivilege access privilege for the operation
     * @return A response object whose status indicates the success of the
     * transition.
     */
    public Response applyTransition(Time theTime,String theUser,String theTransition,STAInstance theInstance, String theComment,AccessPrivilege thePrivilege)
    {
	    return super.applyTransition(theTime,theUser,theTransition,theInstance,theComment,thePrivilege);
    }
  



/**
     * Changes the state of the object without an STA instance.
     *
     * @param theTime timestamp of the operation
     * @param theUser user performing the operation
     * @param theState name of the state
     * @param theComment textual comment string
     * @param thePrivilege access privilege for the operation
     * @return A response object whose status indicates the success of the
     * state change.
     */
  public Response changeState(Time theTime,String theUser,String theState,String theComment,AccessPrivilege thePrivilege)
  {
    return changeState(theTime, theUser, theState, (STAInstance)null,theComment,thePrivilege);
  }
/**
     * Changes the state of the object.
     *
     * @param theTime timestamp of the operation
     * @param theUser user performing the operation
     * @param theState name of the state
     * @param anInstance STA instance, may be null
     * @param theComment textual comment string
     * @param thePrivilege access privilege for the operation
     * @return A response object whose status indicates the success of the
     * state change.
     */
  public Response changeState(Time theTime,String theUser,String theState,STAInstance anInstance,String theComment,AccessPrivilege thePrivilege)
  {
    return super.changeState(theTime,theUser,theState,anInstance,theComment,thePrivilege);
  }

/**   
   * Change the Flexible State Machine currently assigned to this object
   * @param theTime timestamp of the operation
   * @param theUser The currently  login user
   * @param theModel the new FlexibleStateModel
   * @param comment  Textual comment string
   * @param thePrivilege access privilege for the operation
   * @return  A response object indicating the result
	*/
  public Response changeFSM(Time theTime, String theUser, FlexibleStateModel theModel, String comment, AccessPrivilege thePrivilege){
    return super.changeFSM(theTime,theUser,theModel,comment,thePrivilege);
  }
/**
  * Get the current states the object has.
  * @return A vector of ObjectState's
  */
  public  Vector getCurrentStates(){
    return super.getCurrentStates();
  }
/**
  * Get the current state by state name the object has.
  * @return Return ObjectState object
  */
  public ObjectState getCurrentState(String stateName){
    return super.getCurrentState(stateName);
  }
  /**
  * Adds a TransitionListener.
  * @param listener ITransitionListener.
  */
  public  void addTransitionEventListener(ITransitionEventListener listener) {
  	super.addTransitionEventListener(listener);
  }
  /**
  * Removes a TransitionListener.
  * @param listener ITransitionListener.
  */
  public  void removeTransitionEventListener(ITransitionEventListener listener){
  	super.removeTransitionEventListener(listener);
  }
    /**
     * Tests PreTransition events are applied as expected.
     * This method provides a simple test mechanism for pre transition event
     * listeners.
     */
    public Response testPreTransitionEventListeners(String theType, String ontologyName){
    	// This runs with no STA instance.
    	return super.testPreTransitionEventListeners(theType,ontologyName,null);
    }
    public  Response testPreTransitionEventListeners(String theType, String ontologyName,  STAInstance theInstance){
		return super.testPreTransitionEventListeners(theType,ontologyName,theInstance);
	}
  
  

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, dSite.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dSite.getConnections());
	}

	/**
	 * The work schedule of this resource, null if none.
	 */
	public WorkSchedule getWorkSchedule() {
		return (WorkSchedule) KeyedReferences.get(this, WorkSchedule.class, dSite.getWorkScheduleKey());
	}

	public void setWorkSchedule(WorkSchedule workSchedule) {
		dSite.setWorkScheduleKey(KeyedReferences.set(this, dSite.getWorkScheduleKey(), workSchedule));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		dSite.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dSite.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dSite.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dSite.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dSite.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		dSite.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dSite.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dSite, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dSite, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dSite, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dSite, object, point);
	}
}
