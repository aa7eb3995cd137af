package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * Client-side view of one object state history entry. It wraps a DObjectStateHistory and resolves
 * the related FSM, configuration, STAInstance and owner on demand through the server.
 */
public class ObjectStateHistory extends Keyed {

	private DObjectStateHistory innerData = null;

	private FlexibleStateModel fsm = null;
	
	private FSMConfiguration fsmConfig = null;
	
	private ObjectStateHistory previousObjectStateHistory = null;
	private ObjectStateHistory nextObjectStateHistory = null;

	private STAInstance staInstance = null;

	/**
	 * Creates an empty history entry and marks it new. It is not loaded from the server.
	 */
	protected ObjectStateHistory(Server server) {
		this(new DObjectStateHistory(), server);
		markNew();
	}
	/**
	 * Wraps an existing data object. It must not be null, because initialize reads it straight
	 * away.
	 */
	protected ObjectStateHistory(DObjectStateHistory data, Server server) {
		super(data,server);
		innerData = data;
		initialize(innerData);
	}
	
	/**
	 * Provides the inner data object.
	 * 
	 * @return DObjectStateHistory
	 */
	protected Object getInnerData() {
		return innerData;
	}

	/**
	 * Sets the inner data object.
	 * 
	 * @param data The inner data object.
	 */
	protected void setInnerData(DObjectStateHistory data) {
		// Replacing the data object rebuilds the STAInstance wrapper. The cached fsm and fsmConfig
		// are kept, so they still point at whatever the previous data resolved to.
		innerData = data;
		initialize(innerData);
	}
		
	/**
	 * Builds the STAInstance wrapper only when the data carries one. If it carries none, any
	 * wrapper already held is left in place rather than cleared.
	 */
	private void initialize( DObjectStateHistory dObjectStateHistory ){
		if( dObjectStateHistory.getSTAInstance() != null)
			staInstance = new STAInstance( dObjectStateHistory.getSTAInstance(), getServer() );
	}

	/**
	 * Provides time at which an object entered this history state
	 * in the format of a allevia Time object.
	 * @return Time object with the time at which the user entered the history state.
	 */
	public Time getEntryTime(){
		return toTime( innerData.getEntryTime());
	}
	
	/**
	 * Provides time at which an object exited this history state
	 * in the format of a allevia Time object.
	 * @return Time object with the time at which the user exited the history state.
	 */
	public Time getExitTime(){
		return toTime( innerData.getExitTime());
	}
	
	/**
	 * Provides the name of the user that added the state
	 * to the object state history.
	 * @return String with the name of the user that added the history state.
	 */
	public String getEntryUserName(){
		return innerData.getEntryUserName();
	}

	/**
	 * Provides the name of the user that exited the state
	 * in the object state history.
	 * @return String with the name of the user that exited the history state.
	 */
	public String getExitUserName(){
		return innerData.getExitUserName();
	}

	/**
	 * Provides the name of the state that the object was in before 
	 * this state was set.
	 * @return String with the name of the previous state.
	 */
	public String getPreviousStateName(){
		return innerData.getPreviousStateName();
	}
	
	/**
	 * Provides the name of the relationship this state history is relative to.
	 * @return String with the name of the relationship.
	 */
	public String getRelationshipName(){
		return innerData.getFSMRelationshipName();
	}
	
	/**
	 * Provides the transition that was executed
	 * that originated this object state history.  
	 * @return Transition with the details about the transition.
	 */
	public Transition getTransition(){
	    // Resolution depends on getFlexibleStateModel. If that lookup failed and returned null,
	    // this call throws a NullPointerException.
	    return getFlexibleStateModel().getTransitionByKey( innerData.getTransitionKey() );
	}

	/**
	 * Provides the STAInstance associated with this object state history.
	 * @return STAInstance of this history entry, or null if there is none.
	 */
	public STAInstance getSTAInstance(){
		return staInstance;
	}	
	
	/**
	 * Provide the state this history entry is relative to.
	 * @return State containing the state of the object for this state.
	 */
	public State getPreviousState(){
	    // The previous state is recorded by name; null when the object had none.
	    String name = getPreviousStateName();
	    return name != null ? getFlexibleStateModel().getStateByName( name ) : null;
	}

	/**
	 * Provide the state this history entry is relative to.
	 * @return State containing the state of the object for this state.
	 */
	public State getState(){
	    // Same dependency as getTransition: if the FSM cannot be loaded, this throws a
	    // NullPointerException instead of returning null.
	    return getFlexibleStateModel().getStateByKey( innerData.getStateKey() );
	}
	
	/**
	 * Provide the number of times this object state was visited.
	 * @return int representing the visit count.
	 */
	public int getStateVisitedCount(){
		return innerData.getStateVisitedCount();
	}
	
	/**
	 * Provides the fsm configuration for the object that has this state.
	 * @return FSMConfiguration of the fsm configuration from the object that had this state.
	 */
	public FSMConfiguration getFSMConfiguration(){
	    // Resolved lazily and cached on success. After a failed lookup the exception is logged,
	    // null is returned, and the next call tries again.
	    try {
			if (fsmConfig == null){
			    short objectTypeKey = innerData.getObjectType();
				String objectType = "";
				// Type 109 is looked up under the process bill of materials configuration
				if( objectTypeKey == 109)
				   objectType = "ProcessBillOfMaterials";
				else
				   objectType = DataTypeMapper.getClassNameByType(objectTypeKey);
				
				// The manager is keyed by class name, so the type key must map to a name the
				// configuration manager knows.
				fsmConfig = (FSMConfiguration) getServerImpl().getFSMConfigurationManager().getObject(objectType);
			}
		} catch (AlleviaException e) {
			EventLog.logException(e, this,"getFSMConfiguration()");
		}
	    return fsmConfig;
	}
	
	/**
	 * Provides the FlexibleStateModel of the object that had this state.
	 * @return FlexibleStateModel of the fsm from the object that had this state.
	 */
	public FlexibleStateModel getFlexibleStateModel(){
	    // Lazily loaded and cached. Errors are logged rather than thrown, so callers must handle a
	    // null result.
	    try {
			if (fsm == null){
			    // Object type 128 selects the manager that holds flexible state models. The FSM
			    // key from the data is looked up there.
			    ObjectManager  fsmObjectManager = getServerImpl().getObjectManager((short) 128);
			    fsm = (FlexibleStateModel) fsmObjectManager.getObject( innerData.getFSMKey());
			}
		} catch (AlleviaException e) {
			EventLog.logException(e, this,"getFlexibleStateModel()");
		}
		return fsm;
	}
	
	/**
	 * Provide the type for this class.
	 * @return String representing the class name.
	 */
	public String getClassType()
	{
		return "ObjectStateHistory";
	}
	
	/**
	 * Provides the name for the object state history.
	 * @return String with the state name.
	 */
	public String getName(){
		
		// Falls back to a key-based label when the name is null or blank. For example, key 42 with
		// name "  " gives "ObjectStateHistory(42)".
		if( innerData.getName() == null || innerData.getName().trim().length() == 0 )
			return "ObjectStateHistory("+innerData.getKey()+")";
		else
			return innerData.getName();
		
	}	
	
	/**
	 * Provides the name of the object owning the state history.
	 * @return String with the name of the owning object.
	 */
	public String getObjectName(){
		return innerData.getObjectName();
	}

	/**
	 * Provides the object that owns this state history.
	 * 
	 * @return Keyed with the object that owns this state history.
	 */
	public Keyed getOwner(){
		// The owner is fetched on every call and never cached. On failure the error is logged and
		// null is returned.
		Keyed owner = null;
		try {
		    owner = getServerImpl().getObjectManager(innerData.getObjectType()).getObject(innerData.getObjectKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this,"getOwner()");
		}
		return owner;
	}
	
	/**
	 * Provides the type of the object owning the state history.
	 * 
	 * @return a short identifying the type of the owning object.
	 */
	public short getOwnerType(){
	    return innerData.getObjectType();
	}
	
	/**
	 * Provides the revision of the object at the time the state is set.
	 * 
	 * @return a String with the object's revision.
	 */
	public String getRevision(){
		return innerData.getRevision();
	}
	
	/**
	 * Provides the extended revision of the object at the time the state is set.
	 * 
	 * @return a String with the object's extended revision.
	 */
	public String getExtendRevision(){
		return innerData.getExtendedRevision();
	}
	
}
