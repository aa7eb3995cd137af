/*
 * Wraps a DFlexibleStateModel data object as an editable client model of states, transitions,
 * transition instances, semantic property set references, user defined attributes, a default state
 * and an optional STA definition. initialize() builds the client-side list supports and child
 * objects from the data object. getInnerData() writes them all back into that same data object.
 * setInnerData() swaps in a new data object and rebuilds. A state or transition that any
 * transition instance still refers to cannot be removed. The message pack and access privileges
 * are stored only as keys and are looked up through the server's managers on each read.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.Calendar;
import java.util.Vector;

/**
    This class defines a Flexible State Model structure: its States, Transitions,
    TransitionInstances, SemanticPropertySets, MessagePack and default State.

    @ see SemanticProperty
    @ see SemanticPropertySet
    @ see State
    @ see Transition
    @ see FlexibleStateModelManager
*/
public class FlexibleStateModel extends Categorical implements IChildren, ILinkObject,
    INamedUDA, IUpdateDeleteAccessControlled {

	public static final int TOTAL_UDA_COLUMN = 0;

	/**
	 * Backing data object shared by every accessor. The message pack key, logging flag and fail
	 * flag are read and written on it directly, while the lists only reach it when getInnerData()
	 * syncs them.
	 */
	private DFlexibleStateModel dFlexibleStateModel;

	/*
	 * references
	 */
	private SemanticPropertySetListSupport  semPropSetListSupport;
	/**
	 * Unlike udaSupport and semPropSetListSupport, the three dependent list supports are never
	 * nulled by setInnerData, so initialize() refreshes these same instances instead of replacing
	 * them.
	 */
	private StateDependentListSupport       stateListSupport;
	private TransitionDependentListSupport  transitionListSupport;
	private TransitionInstanceDependentListSupport tranInstListSupport;
	private UDAInstance udaSupport;

	/*
	 * children
	 */
	private State           defaultState;
	/**
	 * Null when the model has no STA definition. createSTADefinition_ refuses to make a second
	 * one, and the STA instance and filter methods need one to exist.
	 */
	private STADefinition   staDefinition;

    /**
     * The Default constructor just instantiates a FlexibleStateModel
     * structure.
     */
    protected FlexibleStateModel(Server serverReference) {
        // The delegating constructor ends with markUnchanged(), so markNew() must come after it
        // for a freshly built model to end up marked new.
        this(new DFlexibleStateModel(), serverReference);
        markNew();
    }

    protected FlexibleStateModel(DFlexibleStateModel dFlexibleStateModel, Server serverReference)
    {
         // The data object is stored before initialize() because initialize reads every list from
         // it. markUnchanged() runs afterwards so that building the client objects does not count
         // as an edit.
         super(dFlexibleStateModel, serverReference);
         this.dFlexibleStateModel = dFlexibleStateModel;
         initialize();
         markUnchanged();
    }
    private void initialize()
    {
		// The UDA and semantic property set supports are rebuilt from scratch on every call,
		// unlike the dependent lists below.
		udaSupport = new UDAInstance(this, dFlexibleStateModel.getUserDefinedAttributes());

         long[] semPropKeys = dFlexibleStateModel.getSemanticPropertySetKeys();

         semPropSetListSupport = new SemanticPropertySetListSupport(this, semPropKeys);

         // The null check separates first construction from a later rebuild through setInnerData,
         // where the existing support is refreshed in place with the new data's states.
         if (stateListSupport == null)
         	stateListSupport = new StateDependentListSupport(this, dFlexibleStateModel.getStates());
         else
			stateListSupport.refresh(dFlexibleStateModel.getStates());

         if (transitionListSupport == null)
         	transitionListSupport = new TransitionDependentListSupport(this, dFlexibleStateModel.getTransitions());
		 else
         	transitionListSupport.refresh(dFlexibleStateModel.getTransitions());

         if (tranInstListSupport == null)
         	tranInstListSupport = new TransitionInstanceDependentListSupport(this, dFlexibleStateModel.getTransitionInstances());
		 else
         	tranInstListSupport.refresh(dFlexibleStateModel.getTransitionInstances());

         // The default state is resolved by key from the rebuilt state list, so defaultState is
         // the same State object that getStates() returns. When the data has no default, the field
         // is left as it was, which is null in both callers.
         if (dFlexibleStateModel.getDefaultState() != null)
             defaultState = (State)stateListSupport.getObject(dFlexibleStateModel.getDefaultState().getKey());

         if (dFlexibleStateModel.getSTADefinition() == null)
             staDefinition = null;
         else
             staDefinition = new STADefinition(this, dFlexibleStateModel.getSTADefinition());

         // The fail-on-null flag is forced to true only when the data's modification flag is 0.
         // Any other flag value keeps whatever the data object already holds.
         if (dFlexibleStateModel.getModificationFlag() == 0)
         	 dFlexibleStateModel.setFailOnNullTransitionInstance(true);
    }

    /**
     * Pushes all client-side edits back into the single data object and returns it. Each list
     * support converts its objects to data form, and the default state is stored as a whole DState
     * rather than a key.
     */
    protected Object getInnerData() {
         super.getInnerData();
         dFlexibleStateModel.setUserDefinedAttributes(udaSupport.getInnerData());
         dFlexibleStateModel.setSemanticPropertySetKeys(semPropSetListSupport.getInnerData());
         dFlexibleStateModel.setStates((DState[])stateListSupport.getInnerData());
         dFlexibleStateModel.setTransitions((DTransition[])transitionListSupport.getInnerData());
         dFlexibleStateModel.setTransitionInstances((DTransitionInstance[])tranInstListSupport.getInnerData());

         if (defaultState != null)
             dFlexibleStateModel.setDefaultState((DState)defaultState.getInnerData());
         else
             dFlexibleStateModel.setDefaultState(null);
         // Only a present STA definition is written. A null staDefinition leaves the data object's
         // STA definition as it already is.
         if (staDefinition != null)
             dFlexibleStateModel.setSTADefinition((DSTADefinition)staDefinition.getInnerData());

         return dFlexibleStateModel;
     }

     // Prints the semantic property overrides of every state to standard output.
     private void debug_() {
         // Uses the state list's converted data, so the printed override values reflect unsaved
         // client-side edits.
         DState[] states = (DState[])stateListSupport.getInnerData();
         for (int i = 0; i < states.length; i++) {
             DState dState = states[i];
             DSemanticPropertyOverride[] overrides = dState.getOverrideValues();
             if (overrides != null) {
                 for (int j = 0; j < overrides.length; j++) {
                     System.out.println(getClass().getName() + ".getInnerData " + overrides[j].getParentKey()
                             + " values " + overrides[j].getOverrideDataValue() + " flag "
                             + overrides[j].getModificationFlag() + " state flag " + dState.getModificationFlag()
                             + " fsm flag " + dFlexibleStateModel.getModificationFlag());
                 }
             }
         }
     }

     /**
      * Replaces the backing data object and rebuilds the client model around it. Listeners get a
      * refresh event only when the new data is non-null.
      */
     protected void setInnerData(DFlexibleStateModel dflexstatemodel) {
         super.setInnerData(dflexstatemodel);
         // The old supports are cleaned up only when a previous data object existed. The default
         // state and STA definition are dropped here so that initialize() sets them afresh.
         if (dFlexibleStateModel != null) {
             udaSupport.cleanup();
             udaSupport = null;
             semPropSetListSupport.cleanup();
             semPropSetListSupport = null;
	             defaultState = null;
             // The STA definition is detached as a keyed status listener before the reference is
             // lost, so that it stops receiving this model's status events.
             removeKeyedStatusListener(staDefinition);
	             staDefinition = null;
		 }

         dFlexibleStateModel = dflexstatemodel;

         // With null data nothing is rebuilt, and the UDA and semantic property set supports stay
         // null.
         if (dFlexibleStateModel != null) {
             initialize();
             // Fired after initialize() so that listeners reading the model see the rebuilt lists.
             fireRefreshed();
		}
    }
    ////////////////////////////////////////////////////////////
    /**
     * Returns the class type of the
     * FlexibleStateModel object.
     *
     * @return  A String value of the class type
     * (i.e. FlexibleStateModel)
     */
    public String getClassType()
    {
        return "FlexibleStateModel";
    }

    /**
     * Returns the MessagePack referenced by this FlexibleStateModel.
     * Returns null if the MessagePack key is not greater than zero or
     * the MessagePack cannot be retrieved.
     *
     * @return DsMessages  The referenced MessagePack, or null.
     * @ see getMessagePackKey
     * @ see setMessagePackKey
     * @ see getMessagePackName
     * @ see setMessagePackName
     */
    public DsMessages getMessagePack() {
        try {
            // A key of zero or below means no message pack is assigned, so no manager lookup is
            // made.
            if  (getMessagePackKey() <= 0)
                return ((DsMessages)null);

            return ((DsMessages)getServerImpl().getMessagesManager().getObject( getMessagePackKey()));
        }
        catch (Exception e) {
            EventLog.dispatchException(e, this, "getMessagePack()");
            return ((DsMessages)null);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the Key of the MessagePack referenced by this FlexibleStateModel.
     *
     * @return long  The Key of the referenced MessagePack.
     * @ see getMessagePack
     * @ see setMessagePackKey
     * @ see getMessagePackName
     * @ see setMessagePackName
     */
    public long getMessagePackKey() {
        return (dFlexibleStateModel.getMessagePackKey());
    }

    /**
     * Writes straight to the data object and reports the old and new key to property listeners.
     */
    public void setMessagePackKey(long ldkey)
    {
        long oldVal = dFlexibleStateModel.getMessagePackKey();
        dFlexibleStateModel.setMessagePackKey( ldkey );
        firePropertyChange("messagePackKey", oldVal, ldkey);
    }

    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the name of the MessagePack referenced by this FlexibleStateModel.
     * Returns null if the MessagePack key is not greater than zero or
     * the MessagePack cannot be retrieved.
     *
     * @return String  The name of the referenced MessagePack, or null.
     * @ see getMessagePackKey
     * @ see setMessagePackKey
     * @ see getMessagePack
     * @ see setMessagePackName
     */
    public String getMessagePackName()
    {
        String strVal = (String)null;

        try {
            // If the manager lookup yields null, calling getName() throws and control ends in the
            // catch, so the method still returns null.
            if (getMessagePackKey() > 0)
                strVal = ((DsMessages)getServerImpl().getMessagesManager().getObject( getMessagePackKey())).getName();
        }
        catch (Exception e) {
            EventLog.dispatchException(e, this, "getMessagePackName()");
        }
        return strVal;
    }

    public void setMessagePackName(String sname)
    {
        try{
            // A null or blank name clears the reference by setting the key to 0. Any other name is
            // looked up by name, and its key is stored through setMessagePackKey so the change
            // event fires.
            if (sname != null && sname.trim().length() > 0)
                setMessagePackKey(((DsMessages)getServerImpl().getMessagesManager().getObject(sname)).getKey());
            else
                setMessagePackKey(0);
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "setMessagePackName()");
    }
	}

    /**
     * Does not check that the state belongs to this model's state list. It marks the model changed
     * and fires "defaultState" with the old and new values.
     */
    public void setDefaultState(State state_) {
		State old = defaultState;
		defaultState = state_;
        markChanged();
		firePropertyChange("defaultState", old, defaultState);
	}

    /**
        Returns the default State of this FlexibleStateModel.
        If the value returned by the getDefaultStateKey() method is &lt; 0
        then no default state is defined and null will be returned.

        @see    setDefaultState
        @see    getDefaultStateKey
    */
    public State getDefaultState() {
        return defaultState;
    }

    /**
     * Always answers false for this model type.
     */
    public boolean canChangeDefaultState() {
        return false;
    }

	protected void delete_(Time delTime, String userName, AccessPrivilege delPrivilege)
		throws AlleviaException
	{
		getServerImpl().getFlexibleStateModelManager().delete(this, delTime, userName, delPrivilege);
	}
	protected void refresh_()
		throws AlleviaException
	{
		getServerImpl().getFlexibleStateModelManager().refresh(this);
	}
	protected void save_(Time saveTime, String userName, AccessPrivilege savePrivilege)
		throws AlleviaException
    {
		// fireSaved() runs only if the manager's save returns normally; a thrown AlleviaException
		// skips the event.
		getServerImpl().getFlexibleStateModelManager().save(this, saveTime, userName, savePrivilege);
        fireSaved();
	}
	protected void deleteFromDB(Keyed keyed, Calendar time, String userName, AccessPrivilege delPrivilege)
		throws AlleviaException
	{
//not implemented
	}

    public void Delete(Time deltime, String userName, AccessPrivilege delPrivilege)
    	throws AlleviaException
    {
        // fireDeleted() is reached only when the manager's delete did not throw.
        delete_(deltime, userName, delPrivilege);
        fireDeleted();
    }

    /**
        Returns the key of the current default State definition.
        If the value returned is &lt; 0 then no default state is defined.

        @return long - The key to the default State object.
        @see    setDefaultState
        @see    getDefaultState
    */
    public long getDefaultStateKey() {
        // -1 is the marker for "no default state", so callers should treat any negative result as
        // absent.
        long returnVal = -1;

        if (defaultState != null)
            returnVal = defaultState.getKey();

        return returnVal;
    }

    /**
        Returns a Vector containing all of the SemanticPropertySet
        references that are associated with this FlexibleStateModel.

        @return Vector - A Vector of SemanticPropertySet objects.
        @see    SemanticPropertySet
    */
    public Vector getSemanticPropertySets() {
        return (Vector)semPropSetListSupport.getAllObjects();
    }

    public void addSemanticPropertySet(SemanticPropertySet sps)
    	throws AlleviaException
    {
        // A null set is rejected with error "0127", and a set still marked new with error "0415".
        // The list is saved as key references through setSemanticPropertySetKeys in getInnerData.
        if ( sps == null )
            throw ErrorHandling.createAlleviaException(this, "0127", new String[] {"SemanticPropertySet"});

        if ( sps.isNew() )
        	throw ErrorHandling.createAlleviaException(this, "0415", new String[] {sps.toString()});

        semPropSetListSupport.addObject(sps);
        // Both the support and the data object's keys-changed flag are set, so the key array
        // counts as modified when the model is saved.
        semPropSetListSupport.setChanged(true);
        dFlexibleStateModel.setSemanticPropertySetKeysChanged(true);
    }

    /**
     * Marks the keys changed even if the set was not in the list. Returns how many sets remain.
     */
    public int removeSemanticPropertySet(SemanticPropertySet sps) {
        semPropSetListSupport.removeObject(sps);
        semPropSetListSupport.setChanged(true);
        dFlexibleStateModel.setSemanticPropertySetKeysChanged(true);
        return semPropSetListSupport.getAllObjects().size();
	}

    /**
        @return a Vector containing the State values associated with this
        state model.
    */
    public Vector getStates() {
       return (Vector)stateListSupport.getAllObjects();
	}
    /**
        @return a Vector containing the Transition values associated
        with this state model.
    */
    public Vector getTransitions() {
        return (Vector)transitionListSupport.getAllObjects();
    }
    /**
        @return A Vector of the TransitionInstance values of
        this Flexible State Model.
    */
    public Vector getTransitionInstances() {
        return (Vector)tranInstListSupport.getAllObjects();
    }
	/**
	 * Linear scan that returns the first state with a matching key, or null when none matches.
	 */
	public State getStateByKey(long key) {
		Vector states = getStates();
		State sobj = null;
		for (int i = 0; i < states.size(); i++)
		{
			State st = (State)states.get(i);
			if (st.getKey() == key)
			{
				sobj  = st;
				break;
			}
		}
		return sobj;
	}
	public State getStateByName(String strName) {
		Vector states = getStates();
		State sobj = null;
		for (int i = 0; i < states.size(); i++)
		{
			State st = (State)states.get(i);
			// Exact, case-sensitive match. A state whose name is null would throw here.
			if (st.getName().equals(strName))
			{
				sobj  = st;
				break;
			}
		}
		return sobj;
	}
	public Transition getTransitionByKey(long key){
		Vector trans = getTransitions();
		Transition sobj = null;
		for (int i = 0; i < trans.size(); i++)
		{
			Transition st = (Transition)trans.get(i);
			if (st.getKey() == key)
			{
				sobj  = st;
				break;
			}
		}
		return sobj;
	}

	public Transition getTransitionByName(String strName) {
		Vector trans = getTransitions();
		Transition sobj = null;
		for (int i = 0; i < trans.size(); i++)
		{
			Transition st = (Transition)trans.get(i);
			if (st.getName().equals(strName))
			{
				sobj  = st;
				break;
			}
		}
		return sobj;
	}
    /**
     * Creates a new State named with the first free "State_n" name and adds it
     * to the list. It becomes the default state if none is set.
     * @return Returns the newly created State.
     */
	public State addNewState() {
		// Picks the lowest free "State_n" for n from 1 to the current count. For example, with
		// State_1 and State_3 present the loop finds State_2 free; with State_1 and State_2 both
		// taken it names nothing, and the fallback gives State_3.
		State st = ManagerSupport.createState(null, this);
		for (int i = 1; i <= getStates().size(); i++) {
			String strnm = "State_" + i;
			if (stateListSupport.getObject(strnm) == null) {
				st.setName(strnm);
				break;
			}
		}
		// The fallback applies only when the loop assigned no name. The count is taken before the
		// new state joins the list.
		if (st.getName() == null)
			st.setName("State_" + (1 + getStates().size()));

		stateListSupport.addObject(st);
		// The first state added to a model without a default becomes the default, which also marks
		// the model changed and fires "defaultState".
		if (defaultState == null)
			setDefaultState(st);
		return st;
	}
    /**
     * Returns any existing state with this name instead of adding a duplicate. Unlike addNewState,
     * a newly created state is not made the default.
     */
    public State createState(String strName) {
        State st = getStateByName(strName);

        if (st == null) {
            st = ManagerSupport.createState(null, this);
            st.setName(strName);
            stateListSupport.addObject(st);
        }
        return st;
    }
    public boolean removeState(State state) {
    	boolean flag = false;
        // Removal is refused while any transition instance uses the state as its current or next
        // state.
        if (canStateBeRemoved(state)) {
            flag = stateListSupport.removeObject(state);
			if ( flag && (defaultState != null) ) {
				// Compared by key rather than by identity. Clearing the field directly bypasses
				// setDefaultState, so no "defaultState" change event or markChanged follows.
				if (state.getKey() == defaultState.getKey()) {
					defaultState = null;
				}
			}
        }
        return flag;
    }

    /**
     * Returns the state found by name even when it was not removed because a transition instance
     * still uses it. The result is null only when no state has that name.
     */
    public State removeState(String name) {
        State state = getStateByName(name);
        if ( canStateBeRemoved( state) ) {
			stateListSupport.removeObject(state);
			if ( (state != null) && (defaultState != null) ) {
				if (state.getKey() == defaultState.getKey()) {
					defaultState = null;
				}
			}
		}
		return state;
	}

    /**
     * Same "first free name" rule as addNewState, using "Transition_n". For example, if
     * Transition_1 and Transition_2 exist, the new one becomes Transition_3.
     */
    public Transition addNewTransition() {
		Transition trans = ManagerSupport.createTransition(null, this);
		for (int i = 1; i <= getTransitions().size(); i++) {
			String strnm = "Transition_" + i;
			if (transitionListSupport.getObject(strnm) == null) {
				trans.setName(strnm);
				break;
			}
		}
		if (trans.getName() == null)
			trans.setName("Transition_" + (1 + getTransitions().size()));

		transitionListSupport.addObject(trans);
		return trans;
    }

    /**
     * Returns any existing transition with this name rather than creating a second one.
     */
    public Transition createTransition(String strName) {
		Transition trans = getTransitionByName(strName);

		if (trans == null)
		{
			trans = ManagerSupport.createTransition(null, this);
			trans.setName(strName);
			transitionListSupport.addObject(trans);
		}
        return trans;
    }

    public boolean removeTransition(Transition trans) {
    	boolean flag = false;
		if (trans != null) {
			// A transition is kept while any transition instance uses it as its current
			// transition.
			if  ( canTransitionBeRemoved(trans)) {
				flag = transitionListSupport.removeObject(trans);
			}
		}
        return flag;
    }

    public Transition removeTransition(String transname) {
		Transition trans = getTransitionByName(transname);
		if (trans != null) {
			if  ( canTransitionBeRemoved(trans)) {
				transitionListSupport.removeObject(trans);
				return trans;
			}
		}
		// Null covers both "no transition with that name" and "still in use".
		return null;
    }

	/**
	 * Matches on the names of the current state and transition, not on identity or key, and
	 * returns the first match or null. Null arguments, or an instance whose state or transition is
	 * null, would throw.
	 */
	public TransitionInstance getTransitionInstanceAt(State state, Transition trans) {
		Vector transInstances = getTransitionInstances();
		TransitionInstance tObj = null;
		for (int i = 0; i < transInstances.size(); i++)
		{
			TransitionInstance ts = (TransitionInstance)transInstances.get(i);
			State s_ = ts.getCurrentState();
			Transition t_ = ts.getCurrentTransition();
			if (s_.getName().equals( state.getName()) && t_.getName().equals(trans.getName()) )
			{
				tObj  = ts;
				break;
			}
		}
		return tObj;
	}

    /**
     * Always appends a new instance without checking for an existing one with the same state and
     * transition; createTransitionInstance does that check.
     */
    public TransitionInstance addTransitionInstance(String strName, State currentState, State nextState, Transition currentTransition) {
        TransitionInstance transInst = ManagerSupport.createTransitionInstance(null, this);
        transInst.setReferencedData(currentState,nextState, currentTransition);
        tranInstListSupport.addObject(transInst);
        return transInst;
    }
	public TransitionInstance createTransitionInstance(State currentState, State nextState, Transition currentTransition ) {
		// An existing instance for the same current state and transition is returned unchanged
		// even when its next state differs from nextState. For example, an A-on-T instance leading
		// to B is returned when asked for A-on-T leading to C.
		TransitionInstance ti = getTransitionInstanceAt(currentState, currentTransition);
		if (ti == null)
		{
			ti = addTransitionInstance(currentState.getName() + "-" + currentTransition.getName() , currentState,nextState,currentTransition );
		}
		return ti;
	}

    public int removeTransitionInstance(TransitionInstance ti) {
        // Returns how many instances remain after the removal.
        tranInstListSupport.removeObject(ti);
        return tranInstListSupport.getAllObjects().size();
	}

    /**
     * Checks only the state's own semantic property keys, comparing by key. A state with no key
     * array yields false.
     */
    public boolean isPropertyAssociatedToState(State state, SemanticProperty sp) {
	    boolean flag = false;
	    long spKey = sp.getKey();
	    long[] stateSPKeys = state.getSemanticPropertyKeys();

	    if (stateSPKeys != null) {
			for (int i = 0; i < stateSPKeys.length; i++)
			{
				if (spKey == stateSPKeys[i])
				{
					flag = true;
					break;
				}
			}
		}
		return flag;
    }

    private boolean canStateBeRemoved(State testState) {
    	boolean flag = true;
		Vector transInstances = getTransitionInstances();
		for (int i = 0; i < transInstances.size(); i++) {
			TransitionInstance ts = (TransitionInstance)transInstances.get(i);
			// Uses equals on both the current and the next state, so a state used only as a
			// destination also blocks removal.
			if (  ts.getCurrentState().equals(testState)     ||
			ts.getNextState().equals(testState)          )  {
				flag = false;
				break;
			}

		}
		return flag;
    }
    private boolean canTransitionBeRemoved(Transition testTrans) {
    	boolean flag = true;
		Vector transInstances = getTransitionInstances();
		for (int i = 0; i < transInstances.size(); i++) {
			TransitionInstance ts = (TransitionInstance)transInstances.get(i);
			// Only the current transition is checked, because an instance refers to exactly one
			// transition.
			if (  ts.getCurrentTransition().equals(testTrans)  ) {
				flag = false;
				break;
			}

		}
		return flag;
    }
    protected void markChanged()
    {
        super.markChanged();
    }

    ////////////////////////////////////////////////////////////////////////
    /**
     * @return java.util.List
     */
    public java.util.List getChildren()
    {
        java.util.List all = new java.util.Vector();
        all.add(stateListSupport.getAllObjects());
        all.add(transitionListSupport.getAllObjects());
        all.add(tranInstListSupport.getAllObjects());

        return all;
    }
	/**
	 * Package-level access to the UDA support object itself, as opposed to the named value lookup
	 * below.
	 */
	UDAInstance getUDA() {
		return udaSupport;
	}
    public Object getUDA(String name)
		throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

    //	@see com.allevia.compatibility.client.INamedUDA#setUDA(java.lang.Object, java.lang.String)
    public void setUDA(Object obj, String name)
		throws AlleviaException
	{
		udaSupport.setUDA(obj, name);
	}

    /**
    	Saves this Flexible State Model without a time, user name or access privilege.
    	A response object will be returned regardless of the outcome of method call.
    */
	public Response save()
    {
    	// Passes null for the time, user name and access privilege to the three-argument save.
    	return save(null, null, null);
    }
    /**
    	Execute the Delete() method without an access privilege.
    	Return the exception's response if the delete throws any exception. A response
    	object will be returned regardless of the outcome of method call.

        @param time_ Time the time of the delete
        @param userName String the user requesting the delete
        @return Response object; it contains the exception's response if the
        method execution was not successful.
    */
    public Response delete(Time time_, String userName)
    {
		// On success the fresh Response is returned as is. An AlleviaException is converted into
		// its own response, while other runtime exceptions still propagate.
		Response r = new Response();
		try {
			Delete(time_, userName, null);
		}
    	catch (AlleviaException e)
		{
			r = e.getResponse();
		}
		return r;
    }
    
	public SemanticPropertySet findSemanticPropertySetByName(String name) {
		// Returns the first referenced set whose name matches exactly, or null.
		return semPropSetListSupport.getObjectByName(name);
	}

    public boolean isSemanticPropertyInSets(SemanticProperty prop) {
    	boolean flag = false;
		java.util.Vector spSets = getSemanticPropertySets();
		for (int i = 0; i < spSets.size(); i++) {
			SemanticPropertySet spSet = (SemanticPropertySet)spSets.get(i);
			// Membership is decided by the set's collection contains(), so it follows that
			// collection's equals semantics.
			if  (spSet.getSemanticProperties().contains(prop)) {
				flag = true;
				break;
			}
		}
    	return flag;
    }

	public boolean isFailOnNullTransitionInstance() {
		return dFlexibleStateModel.isFailOnNullTransitionInstance();
	}
	/**
	 * Writes straight to the data object and fires "failOnNullTransitionInstance"; initialize()
	 * may have forced this flag true for data whose modification flag is 0.
	 */
	public void setFailOnNullTransitionInstance(boolean newBoolean) {
		boolean oldBoolean = dFlexibleStateModel.isFailOnNullTransitionInstance();
		dFlexibleStateModel.setFailOnNullTransitionInstance(newBoolean);
    	firePropertyChange("failOnNullTransitionInstance",
			oldBoolean, newBoolean);
	}

    public void getLinkedObject(java.util.List parentLineage)
    {
		// Links are appended in a fixed order: message pack (null when none), semantic property
		// sets, states, transitions, then transition instances.
		appendLinks(parentLineage, getMessagePack()) ;
		appendLinks(parentLineage, getSemanticPropertySets() );
		appendLinks(parentLineage,getStates() );
		appendLinks(parentLineage,getTransitions() );
		appendLinks(parentLineage,getTransitionInstances() );
    }
   /** Set the update access privilege; null clears it. */
    public void setUpdatePrivilege(AccessPrivilege newObject)
    {
        // Reading the old key through getInnerData() also syncs every list into the data object as
        // a side effect. A null privilege is stored as key -1.
        long oldVal = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long newVal = newObject == null ? -1L : newObject.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newVal);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldVal, newVal);
    }
  /** Set the delete access privilege; null clears it. */
    public void setDeletePrivilege(AccessPrivilege newObject)
    {
        long oldVal = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        // Same convention as the update privilege: null clears the key to -1, and listeners
        // receive the old and new keys.
        long newVal = newObject == null ? -1L : newObject.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newVal);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldVal, newVal);

    }
    /** Return AccessPrivilege for update operations */
    public AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege aPriv = null;
        // The privilege is resolved by key through the server's manager. An AlleviaException is
        // logged and null is returned.
        try{aPriv=(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());}
        catch(AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return aPriv;
    }
    /** Return AccessPrivilege for delete operations. */
    public AccessPrivilege getDeletePrivilege()
    {
    	AccessPrivilege aPriv = null;
        // Same lookup as the update privilege, but using the delete privilege key.
        try{aPriv=(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());}
        catch(AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return aPriv;
    }
	public boolean getLoggingEnabled() {
		return dFlexibleStateModel.isLoggingEnabled();
	}
	public void setLoggingEnabled(boolean newFlag)
	{
		boolean oldFlag = dFlexibleStateModel.isLoggingEnabled();
		dFlexibleStateModel.setLoggingEnabled(newFlag);
    	// Fires "loggingEnabled" with the old and new values after the data object is updated.
    	firePropertyChange("loggingEnabled",
			oldFlag, newFlag);
	}

	/**
	Create an STA definition object.

    @return Response holding the STA definition object
	*/
	public Response createSTADefinition() {
		Response r = new Response();
		try {
			// On success the response carries the new definition. If one already exists, the
			// "9000" error's response is returned instead.
			createSTADefinition_();
			r.setResult(staDefinition);
		}
    	catch (AlleviaException e) {
			r = e.getResponse();
		}
		return r;
	}
	public STADefinition createSTADefinition_() throws AlleviaException {
		if (staDefinition != null)
			throw ErrorHandling.createAlleviaException(this,
				"9000", new String[] {getName()});
		// The new definition is attached to this model, the model is marked changed, and listeners
		// see the change from null to the new object.
		STADefinition newSta = new STADefinition(this);
		staDefinition = newSta;
		markChanged();
		firePropertyChange("staDefinition", (Object)null, staDefinition);
		return staDefinition;
	}
	public STADefinition getSTADefinition() {
		return staDefinition;
	}
	/**
	Create an STA instance through the STA definition.

    @return Response from the STA definition, or an error response if no STA definition exists
	*/
	public Response createSTAInstance() {
    	// Without an STA definition this returns the "9002" error response instead of throwing;
    	// the underscore variant below throws the same error.
    	if (staDefinition == null)
    		return ErrorHandling.createAlleviaException(this,
    				"9002", new String[] {getName()}).getResponse();
    	return staDefinition.createSTAInstance();
    }
	public STAInstance createSTAInstance_() throws AlleviaException {
    	if (staDefinition == null)
    		throw ErrorHandling.createAlleviaException(this,
    				"9002", new String[] {getName()});
        return staDefinition.createSTAInstance_();
    }
	/**
	Create an STA instance filter through the STA definition.

    @return Response from the STA definition, or an error response if no STA definition exists
	*/
	public Response createSTAInstanceFilter() {
    	// Same "9002" guard as createSTAInstance, then delegates to the definition.
    	if (staDefinition == null)
    		return ErrorHandling.createAlleviaException(this,
    				"9002", new String[] {getName()}).getResponse();
    	return staDefinition.createSTAInstanceFilter();
    }
	public STAInstanceFilter createSTAInstanceFilter_() throws AlleviaException {
    	if (staDefinition == null)
    		throw ErrorHandling.createAlleviaException(this,
    				"9002", new String[] {getName()});
        return staDefinition.createSTAInstanceFilter_();
    }
//execute a filter, returns a list of STA instances
	public Vector<STAInstance> getSTAInstancesByFilter(STAInstanceFilter filter_) {
    	// Requires an STA definition to exist; create one with createSTADefinition before
    	// filtering.
    	return staDefinition.getSTAInstancesByFilter(filter_);
    }
    // inner list classes
    class SemanticPropertySetListSupport extends ReferenceListSupport
    {
        SemanticPropertySetListSupport(AbstractClient owner, long[] initial)
        {
            super(SemanticPropertySet.class, owner, initial);
        }
        /**
         * Linear scan over the resolved sets that returns the first exact name match, or null.
         */
        SemanticPropertySet getObjectByName(String name)
        {
        	SemanticPropertySet result = null;
        	Vector list = (Vector)getAllObjects();
            for (int i=0; i<list.size(); i++)
            {
                SemanticPropertySet object = (SemanticPropertySet)list.get(i);
                if(object.getName().equals(name))
                {
                    result = object;
                    break;
				}
            }
            return result;
    	}
    }

    /**
     * Converts between State objects and DState data. fromInnerData wraps each DState with this
     * model as owner, and toInnerData unwraps it again during getInnerData.
     */
    class StateDependentListSupport extends DependentListSupport
    {
        StateDependentListSupport(AbstractClient owner, DState[] initial)
        {
            super(owner, initial);
        }

        protected Class getInnerType()
        {
            // Supplies DState as the element class, matching the DState[] cast in the outer
            // getInnerData.
            return DState.class;
        }

        protected Object toInnerData(Object object)
        {
            return ((State)object).getInnerData();
        }

        protected Object fromInnerData(Object object)
        {
            return new State((DState)object, (Categorical)this.owner);
        }
    }
    /**
     * Same conversion as the state list, but for Transition and DTransition. Each wrapped
     * transition is owned by this model.
     */
    class TransitionDependentListSupport extends DependentListSupport
    {
        TransitionDependentListSupport(AbstractClient owner, DTransition[] initial)
        {
            super(owner, initial);
        }

        protected Class getInnerType()
        {
            return DTransition.class;
        }

        protected Object toInnerData(Object object)
        {
            return ((Transition)object).getInnerData();
        }

        protected Object fromInnerData(Object object)
        {
            return new Transition((DTransition)object, (Categorical)this.owner);
        }
    }
    /**
     * Same conversion for TransitionInstance and DTransitionInstance, which backs both the removal
     * checks and getTransitionInstanceAt.
     */
    class TransitionInstanceDependentListSupport extends DependentListSupport
    {
        TransitionInstanceDependentListSupport(AbstractClient owner, DTransitionInstance[] initial)
        {
            super(owner, initial);
        }

        protected Class getInnerType()
        {
            return DTransitionInstance.class;
        }

        protected Object toInnerData(Object object)
        {
            return ((TransitionInstance)object).getInnerData();
        }

        protected Object fromInnerData(Object object)
        {
            return new TransitionInstance((DTransitionInstance)object, (Categorical)this.owner);
        }
    }

}
