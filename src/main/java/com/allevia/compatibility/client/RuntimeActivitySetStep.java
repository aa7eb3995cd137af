package com.allevia.compatibility.client;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySetStep;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activityset.ActivitySetContainer;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.operationalreporting.ByteArrayUtility;
import com.talvaria.transactiongrouping.UserTransaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A single runtime step within a runtime activity set.
 */
public class RuntimeActivitySetStep extends Keyed implements INamedUDA {

	private UDAInstance udaSupport;	
	
    /** The inner persistent object. */
    private DRuntimeActivitySetStep dRuntimeActivitySetStep;
    
    /** The opposite association on activitySetStep. */
    private ActivitySetStep activitySetStep;
    
    /** The opposite association on runtimeActivitySet. */
    private RuntimeActivitySet runtimeActivitySet;
   
    /** The underlying activity  instance. */
    private IActivity activityContainer;
    
    /** the input items */
    private Map inputItemsMap;
    
    /** the actual output items */
    private Map outputItemsMap;

    /** the step state change listener */
    private transient ActivityStateChangeEventListener stateChangeEventListener;
    
    /** the blocking transition */
    private transient ActivitySetTransition preparedTransition = null;
    
    /** flag for updated context */
    private transient boolean dataContextUpdated = false;
        
    /**
     * Standard constructor.
     */
    protected RuntimeActivitySetStep(RuntimeActivitySet runtimeActivitySet, ActivitySetStep srcStep, IActivity container, Map inputItemsMap) {
        // The persistent object is created fresh here; markNew at the end flags it for insertion
        // rather than update.
        super(new DRuntimeActivitySetStep(), srcStep.getServer());        
        this.dRuntimeActivitySetStep = (DRuntimeActivitySetStep) getInnerData();        
        this.runtimeActivitySet = runtimeActivitySet;
        this.activitySetStep = srcStep;
        this.activityContainer = container;
        // The activity shares the owning set's environment, so this must run after
        // runtimeActivitySet is assigned.
        this.activityContainer.setEnvironment(this.runtimeActivitySet.getEnvironment());
        setName(srcStep.getName());        
        // initialize resets both item maps to empty, so the supplied input map is assigned only
        // after it.
        this.initialize(this.dRuntimeActivitySetStep);        
        this.inputItemsMap = inputItemsMap;
        // Marked new last, after name and maps are in place, so the step is inserted on its first
        // save.
        markNew();
    }
    
    /**
     * Hydrating constructor
     * @param runtimeActivitySet 
     */
    protected RuntimeActivitySetStep(RuntimeActivitySet runtimeActivitySet, DRuntimeActivitySetStep iDStep, Server server, RuntimeActivitySet subActivitySet) {
        // Rebuilds a step from its stored data object; activitySetStep stays null here and is
        // resolved lazily by key.
        super(iDStep, server);
        this.dRuntimeActivitySetStep = iDStep;
        this.runtimeActivitySet = runtimeActivitySet;
        try {
        	// A null subActivitySet means an ordinary step whose activity is looked up with its
        	// stored state; otherwise the step wraps the nested runtime set.
        	if (subActivitySet == null) {
        		this.activityContainer = this.runtimeActivitySet.getActivityContainer(this.getActivitySetStep(), this.getPersistentState());
        	}
        	else {
        		this.activityContainer = new ActivitySetContainer(subActivitySet);
        	}        	
        } catch (ClassNotFoundException e) {
            // A missing activity class is only logged, leaving activityContainer null; getState
            // then reports 0.
            EventLog.logException(e, this, "RuntimeActivitySetStep");
        }
        this.initialize(this.dRuntimeActivitySetStep);
    }    

    /**
     * Shared by both constructors: sets up UDA support, decodes stored item maps and builds the
     * state listener.
     */
    private void initialize(DRuntimeActivitySetStep dRuntimeActivitySetStep) {
    	this.udaSupport = new UDAInstance(this, dRuntimeActivitySetStep.getUserDefinedAttributes());        
        this.inputItemsMap = null;
        this.outputItemsMap = null;
        try {
        	// The blob holds a two-element array, inputs at index 0 and outputs at index 1, as
        	// written by getInnerData.
        	if (null != dRuntimeActivitySetStep.getBlobItems()) {
        		Map[] maps = (Map[])ByteArrayUtility.byteArrayToObject(dRuntimeActivitySetStep.getBlobItems());
        		this.inputItemsMap = ActivitySetUtility.toTransientValues(this.getServerImpl(), this.getActivitySetStep().getRefActivity().inputDescriptors(), maps[0]);
        		this.outputItemsMap = ActivitySetUtility.toTransientValues(this.getServerImpl(), this.getActivitySetStep().getRefActivity().outputDescriptors(), maps[1]);
        	}                
        }
        catch (Exception e) {
            // Any decoding failure is logged and the maps fall back to empty below, so a bad blob
            // never aborts construction.
            EventLog.logException(e, this, "Error during deserialization of the input/output parameters.");
        }
        finally {
        	// Guarantees both maps are non-null whether the blob was absent, decoded or failed.
        	this.inputItemsMap = (this.inputItemsMap == null) ? new HashMap() : this.inputItemsMap;
        	this.outputItemsMap = (this.outputItemsMap == null) ? new HashMap() : this.outputItemsMap;
        }
        
        this.stateChangeEventListener = new ActivityStateChangeEventListener() {
        	public void stateChanged(ActivityStateChangeEvent actEvent) {
        		onStepStateChanged(actEvent.getState());
        	}
        };
    }

    public Object getUDA(String name) throws AlleviaException {
    	return udaSupport.getUDA(name);
    }
    
    public void setUDA(Object value, String name) throws AlleviaException {
    	udaSupport.setUDA(value, name);
    }

    /**
     * Return the simple class name
     * @return Value.
     */
    public String getClassType() {
        return "RuntimeActivitySetStep";
    }  
    
    /**
     * @return Value the RuntimeActivitySet.
     */
    public RuntimeActivitySet getRuntimeActivitySet() {
        return this.runtimeActivitySet;
    }
    
    /**
     * Retrieves the value of the ActivitySetStep attribute.
     * @return Value.
     */
    public ActivitySetStep getActivitySetStep() {
        // Resolved lazily by matching the stored step key against the parent set's steps; stays
        // null if no key matches.
        if (null == this.activitySetStep) {
           Iterator iterator = this.getRuntimeActivitySet().getActivitySet().getSteps().iterator();
           while (iterator.hasNext()) {
              ActivitySetStep step = (ActivitySetStep)iterator.next();
              if (this.dRuntimeActivitySetStep.getActivitySetStepKey() == step.getKey()) {
                 this.activitySetStep = step;
                 break;
              }
           }   
        }
        return this.activitySetStep; 
    }
    
    /**
     * sets the input items from the inputItemsMap
     */
    public void setInputItems() {
    	// Pushes every stored input into the activity; call before start so the activity sees
    	// them.
    	Iterator iterator = this.inputItemsMap.entrySet().iterator();
    	while (iterator.hasNext()) {
    		Map.Entry entry = (Map.Entry)iterator.next();
    		this.activityContainer.setInputItem((String)entry.getKey(), entry.getValue());
    	}
    }

    /**
     * starts the runtime step with the given transaction
     * @param transaction to use
     * @return whether the activity was started
     */
    public boolean start(UserTransaction transaction) {
    	// The listener is attached before starting so the first state change is not missed.
    	this.registerActivityStateChangeEventListener();
    	return (transaction != null) ? this.activityContainer.activityStart(transaction) : this.activityContainer.activityStart();
    }
     
    /**
     * starts the runtime step
     * @return whether the activity was started
     */
    public boolean start() {
    	return this.start(null);
    }

    /**
     * registers the state change listener unless the step is in a terminal state
     */
	public void registerActivityStateChangeEventListener() {
		// A step already persisted in a terminal state gets no listener, because it will not
		// change state again.
		if (!ActivitySetUtility.isTerminalState(this.getPersistentState())) {	
	    	this.activityContainer.addActivityStateChangeEventListener(this.stateChangeEventListener);
		}
	}
    
    /**
     * stops the runtime step
     * @return whether the activity was stopped
     */
    public boolean stop() {
    	return this.activityContainer.activityStop();
    }
    
    /**
     * resets the runtime step
     * @return whether the activity was reset
     */
    public boolean reset() {
    	return this.activityContainer.activityReset();
    }

    /**
     * 
     * @return whether the step is in a terminal state
     */
    public boolean isTerminalState() {
    	return ActivitySetUtility.isTerminalState(this.activityContainer.getState());
    }
    
    /**
     * returns the activity container
     * @return the actual activity container
     */
    public IActivity getActivityContainer() {
    	return this.activityContainer;
    }
    
    /**
     * returns the output items map
     * @return the actual output items map
     */
    public Map getOutputItemsMap() {
    	return this.outputItemsMap;
    }
    
    /**
     * returns the input items map
     * @return the actual input items map
     */
    public Map getInputItemsMap() {
    	return this.inputItemsMap;
    }

    /**
     * returns the type of the step
     * @return the type of the step
     */
    public int getType() {
    	return this.getActivitySetStep().getType();
    }
    
    /**
     * @return step state
     */
    public int getState() {
    	if (null != this.activityContainer) {
    		return this.activityContainer.getState();
    	}
    	// 0 is returned when no activity container could be created.
    	return 0;
    }
    
    /**
     * Called when the state changes
     * @param state
     */
    protected void onStepStateChanged(int state) {
    	// State 1 records the start time only once; later re-entries keep the first timestamp.
    	if (1 == state && null == this.dRuntimeActivitySetStep.getStartTime()) {
    		this.dRuntimeActivitySetStep.setStartTime(this.toTimestamp(new Time()));
    	}
    	else if (ActivitySetUtility.isTerminalState(state)) {
    		this.dRuntimeActivitySetStep.setEndTime(this.toTimestamp(new Time()));
    		this.transferOutputItemsMap();
	    	this.activityContainer.removeActivityStateChangeEventListener(this.stateChangeEventListener);    		    		
    	}
    	// Every change, terminal or not, is queued to the owning set, which is then woken to
    	// process it.
    	this.runtimeActivitySet.queueRuntimeStepChangedEvent(this, state);
    	this.runtimeActivitySet.setWakeup(true); // make sure we get awake
    }

    /**
     * collects the output items of the activity container into the output items map
     */
	protected void transferOutputItemsMap() {
		// Builds a new map rather than clearing the old one, so callers holding the previous map
		// keep its contents.
		Map map = new HashMap();
		ItemDescriptor[] outputDescriptors = this.activityContainer.outputDescriptors();
		if (outputDescriptors != null) {
			for (int i = 0; i < outputDescriptors.length; i++) {
			    String name = outputDescriptors[i].getName();
				map.put(name, this.activityContainer.getOutputItem(name));
			}
		}		
		this.outputItemsMap = map;
	}
    
    /**
     * Returns the value of the object.
     * @return Value.
     */
    public String toString() {
        return this.getName();
    }

	
	public boolean isDataContextUpdated() {
		return this.dataContextUpdated;
	}

	protected void setDataContextUpdated() {
		this.dataContextUpdated = true;
	}

    /**
     * Return the inner object associated with this object.
     * @return value.
     */
    protected Object getInnerData() {
        // During super-class construction the field is still null, so only the base data is
        // returned.
        if (null == this.dRuntimeActivitySetStep) {
            return super.getInnerData();
        }
        super.getInnerData();
        this.dRuntimeActivitySetStep.setUserDefinedAttributes(this.udaSupport.getInnerData());
        // The data object is refreshed from the live object on every call before it is persisted.
        this.dRuntimeActivitySetStep.setActivitySetStepKey(this.getActivitySetStep().getKey());
        if (this.runtimeActivitySet != null) {
            Environment env = this.runtimeActivitySet.getEnvironment();
            if (env != null && env.getStation() != null) {
            	this.dRuntimeActivitySetStep.setStationKey(env.getStation().getKey());
            }
        }
        // Stays 0 unless this is a sub activity set step backed by an ActivitySetContainer.
        long srcStepKey = 0L;
        // type 4 is a sub activity set step
        if (this.getType() == 4) {
        	IActivity containedSet = this.getActivityContainer();
        	if (containedSet instanceof ActivitySetContainer) {
            	ActivitySetContainer activitySetContainer = (ActivitySetContainer) containedSet;
        		srcStepKey = activitySetContainer.getRuntimeActivitySet().getKey();
        	}
        }
        this.dRuntimeActivitySetStep.setRefRuntimeActivitySetKey(srcStepKey);
        this.dRuntimeActivitySetStep.setRefActivityClassName(this.getActivitySetStep().getActivityClassName());
    	this.dRuntimeActivitySetStep.setRuntimeActivitySetKey(this.getRuntimeActivitySet().getKey());
    	this.dRuntimeActivitySetStep.setActivitySetStepKey(this.getActivitySetStep().getKey());

    	// Layout must match initialize: inputs at 0, outputs at 1.
    	Map[] maps = new Map[2];
		maps[0] = ActivitySetUtility.toPersistentValues(this.getServerImpl(), this.inputItemsMap,  this.getActivitySetStep().getInputPersistenceClassMap());
		maps[1] = ActivitySetUtility.toPersistentValues(this.getServerImpl(), this.outputItemsMap, this.getActivitySetStep().getOutputPersistenceClassMap());
	     
        try {
            this.dRuntimeActivitySetStep.setBlobItems(ByteArrayUtility.objectToByteArray(maps));
        } 
        catch (Exception e) {
            // A serialization failure is logged and leaves the previous blob in place.
            EventLog.logException(e, this, "Error on serialization");
        }
        // Key 0 marks an unsaved row; only stored rows are flagged with modification value 2.
        if (this.dRuntimeActivitySetStep.getKey() != 0) {
            this.dRuntimeActivitySetStep.setModificationFlag((short) 2);        	        	
        }
        return this.dRuntimeActivitySetStep;
    }
    
    /**
     * @return activationTime
     */
    public Time getActivationTime() {
        return this.toTime(this.dRuntimeActivitySetStep.getActivationTime());
    }
    
    /**
     * @return deactivationTime
     */
    public Time getDeactivationTime() {
        return this.toTime(this.dRuntimeActivitySetStep.getDeactivationTime());
    }
    
    /**
     * @return startTime
     */
    public Time getStartTime() {
        return this.toTime(this.dRuntimeActivitySetStep.getStartTime());
    }
    
    /**
     * @return endTime
     */
    public Time getEndTime() {
        return this.toTime(this.dRuntimeActivitySetStep.getEndTime());
    }    

    /**
     * sets the deactivation time to now
     */
    public void deactivate() {
        // Only the first call sets the time; repeated deactivation keeps the original timestamp.
        if (null == this.dRuntimeActivitySetStep.getDeactivationTime()) {
    		this.dRuntimeActivitySetStep.setDeactivationTime(this.toTimestamp(new Time()));            	
        }        
    }

    /**
     * sets the activation time to now
     */
    public void activate() {
        // Only the first call sets the time; repeated activation keeps the original timestamp.
        if (null == this.dRuntimeActivitySetStep.getActivationTime()) {
    		this.dRuntimeActivitySetStep.setActivationTime(this.toTimestamp(new Time()));            	
        }        
    }
    
    /**
     * Sets the value of the PersistentState attribute.
     * @param state The value for the PersistentState attribute.
     */
    public void setPersistentState(int state) {
        int oldState = this.getPersistentState();
        this.dRuntimeActivitySetStep.setState(state);
        // Listeners receive old and new state even when they are equal.
        firePropertyChange("persistentState", oldState, this.getPersistentState());
    }
    
    /**
     * @return Value the PersistentState.
     */
    public int getPersistentState() {
        return this.dRuntimeActivitySetStep.getState();
    }
    
    /**
     * gets the blocking transition
     * @return the blocking transition or null
     */
    public ActivitySetTransition getBlockingTransition() {
    	// The resolved transition is cached in a transient field and found again after
    	// deserialization.
    	if (null != this.preparedTransition) {
    		return this.preparedTransition;
    	}
    	long transitionKey = this.dRuntimeActivitySetStep.getTransitionKey();
    	// A key of 0 or less means no blocking transition is stored.
    	if (transitionKey <= 0L) {
    		return null;
    	}
        Vector transitions = ((ActivitySet)this.getActivitySetStep().getParent()).getTransitions();
        Iterator iterator = transitions.iterator();
        while (iterator.hasNext()) {
        	ActivitySetTransition transition = (ActivitySetTransition)iterator.next();
        	if (transition.getKey() == transitionKey) {
        		this.preparedTransition = transition; 
        		return transition;
        	}
        }
        return null;
    }
    
}
