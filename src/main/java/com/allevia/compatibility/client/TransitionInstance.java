package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPropagationDefinition;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;

import java.util.List;
import java.util.Vector;

/**
 * A transition taken from a current state to a next state within a flexible state model.
 */
public class TransitionInstance extends Dependent implements SemanticPropertyOverrideOwner, IChildren, ILinkObject
{
	private DTransitionInstance			dTransitionInstance;
	private State						currentState;
	private State						nextState;
	private Transition					currentTransition;
	private SemanticPropertyOverrideListSupport		semPropOverrideListSupport;
	private SemanticPropertyListSupport	semPropRefListSupport;
	private PropagationDefinitionListSupport propagationDefinitionListSupport;
	
	protected TransitionInstance(Categorical parent)
	{
		this(new DTransitionInstance(), parent);
		markNew();
	}
	
	protected TransitionInstance(Server serverImpl)
	{
		this(new DTransitionInstance(), serverImpl);
		markNew();
	}
	
	protected TransitionInstance(DTransitionInstance dTransitionInstance, Categorical parent)
	{
		super(dTransitionInstance, parent);
		
		this.dTransitionInstance = dTransitionInstance;
		initialize();
	}

	protected TransitionInstance(DTransitionInstance dTransitionInstance, Server serverImpl)
	{
		super(dTransitionInstance, serverImpl);
		
		this.dTransitionInstance = dTransitionInstance;
		initialize();
	}

	/************************************************************************** 
	*  AlleVia Implementation methods 
	**************************************************************************/
	protected void setInnerData(DTransitionInstance dTransitionInstance)
	{
		// The old semantic property list is cleaned up only when new data arrives. A null argument
		// clears the inner data but keeps every cached list.
		super.setInnerData(dTransitionInstance);

		if (dTransitionInstance != null) 
		{
			semPropRefListSupport.cleanup();
			semPropRefListSupport = null;
		}

		this.dTransitionInstance = dTransitionInstance;

		if (dTransitionInstance != null) 
		{
			initialize();
			// Listeners are notified only after initialize() has rebuilt the references from the
			// new data.
			fireRefreshed();
		}
	}

	/**
	 * Writes the referenced states, transition and child lists back into the inner data before
	 * returning it, so callers get a current snapshot. currentState, nextState and
	 * currentTransition must all be set, or this throws a NullPointerException.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		
		dTransitionInstance.setCurrentState((DState) currentState.getInnerData());
		dTransitionInstance.setNextState((DState) nextState.getInnerData());
		dTransitionInstance.setCurrentTransition((DTransition) currentTransition.getInnerData());

		dTransitionInstance.setSemanticPropertyKeys(semPropRefListSupport.getInnerData());	
		dTransitionInstance.setOverrideValues((DSemanticPropertyOverride[]) semPropOverrideListSupport.getInnerData());	
		dTransitionInstance.setPropagationDefinitions((DPropagationDefinition[]) propagationDefinitionListSupport.getInnerData());	
		return dTransitionInstance;
	}

	/************************************************************************** 
	*  Private Methods 
	**************************************************************************/
	private void initialize()
	{
		if (dTransitionInstance.getCurrentState() != null) 
		{
			currentState = ((FlexibleStateModel) getParent()).getStateByKey(dTransitionInstance.getCurrentState().getKey());
		}

		if (dTransitionInstance.getNextState() != null) 
		{
			nextState = ((FlexibleStateModel) getParent()).getStateByKey(dTransitionInstance.getNextState().getKey());
		}

		if (dTransitionInstance.getCurrentTransition() != null) 
		{
			currentTransition = ((FlexibleStateModel) getParent()).getTransitionByKey(dTransitionInstance.getCurrentTransition().getKey());
		}

		if (currentState != null && currentTransition != null) 
		{
			// The name has the form "currentStateName-transitionName", for example "Open-Close";
			// it is set only when both ends are known.
			setName(currentState.getName() + "-" + currentTransition.getName());
		}
		
		long[] keys = dTransitionInstance.getSemanticPropertyKeys();
		semPropRefListSupport = new SemanticPropertyListSupport(this, keys);
		
		// create or refresh the SemanticPropertyOverrideListSupport
		if( semPropOverrideListSupport == null ) 
		{
			semPropOverrideListSupport = new SemanticPropertyOverrideListSupport( this.getParent(), dTransitionInstance.getOverrideValues() );
		}
		else
		{
			semPropOverrideListSupport.refresh( dTransitionInstance.getOverrideValues() );
		}

		// create or refresh the PropagationDefinitionListSupport
		if( propagationDefinitionListSupport == null ) 
		{
			propagationDefinitionListSupport = new PropagationDefinitionListSupport( this.getParent(), dTransitionInstance.getPropagationDefinitions() );
		}
		else
		{
			propagationDefinitionListSupport.refresh( dTransitionInstance.getPropagationDefinitions() );
		}

	}

	/**************************************************************************
	 *   Internal Methods 
	 **************************************************************************/
	public void setReferencedData(State currentState, State nextState, Transition transition)
	{
		this.currentState = currentState;
		this.nextState = nextState;
		this.currentTransition = transition;
	}
	
	/**************************************************************************
	 *   Class Type 
	 **************************************************************************/
	public String getClassType()
	{
		return "TransitionInstance";
	}
	
	/**************************************************************************
	 *   Linked Objects 
	 **************************************************************************/
	public void getLinkedObject(List list)
	{
		appendLinks(list, getSemanticPropertyOverrides());
	}
	
	/**************************************************************************
	 *   TransitionInstance specific GetSet
	 **************************************************************************/
	public String getName()
	{
		return currentState.getName() + "-" + currentTransition.getName();
	}

	/** 
	 * Adds the specified semantic property to this transition instance and,
	 * if a value is given, sets it as the override value.
	 * 
	 * Returns true if the semantic property was successfully added
	 */
	public boolean addSemanticProperty(SemanticProperty semProp, Object value)
	{
		boolean result = false;

		if (((FlexibleStateModel) getParent()).isSemanticPropertyInSets(semProp)
				&& semPropRefListSupport.getObject(semProp.getKey()) == null)
		{
			semPropRefListSupport.addObject(semProp);
			semPropRefListSupport.setChanged(true);
			dTransitionInstance.setSemanticPropertyKeysChanged(true);
			super.markChanged();
			if (value != null)
			{
				setOverrideValue(semProp, value);
			}
			result = true;
		}
		return result;
	}	

	public Vector getSemanticProperties()
	{
		return (Vector) semPropRefListSupport.getAllObjects();
	}

	public long[] getSemanticPropertyKeys()
	{
		return semPropRefListSupport.getInnerData();
	}

	/**
	 * Removes the specified semantic property from this transition instance.
	 * 
	 * Returns true if the semantic property was removed successfully
	 */
	public boolean removeSemanticProperty(SemanticProperty semProp)
	{
		SemanticPropertyOverride sPO = semPropOverrideListSupport.getObjectBySemanticPropertyKey(semProp.getKey());
		if( sPO != null )
		{
			semPropOverrideListSupport.removeObject(sPO);
			semPropOverrideListSupport.setChanged(true);
		}
		
		semPropRefListSupport.removeObject(semProp);
		semPropRefListSupport.setChanged(true);
		dTransitionInstance.setSemanticPropertyKeysChanged(true);
		super.markChanged();
		return true;
	}

	public SemanticProperty findSemanticPropertyByKey(long key)
	{
		Vector v = getSemanticProperties();
		SemanticProperty ret = null;
		SemanticProperty property;

		for (int i = 0; i < v.size(); i++) 
		{
			property = (SemanticProperty) v.get(i);
			if (property.getKey() == key) 
			{
				ret = property;
				break;
			}
		}
		return ret;
	}

	public SemanticProperty getSemanticPropertyByName(String semPropName)
	{
		Vector v = getSemanticProperties();
		SemanticProperty ret = null;
		SemanticProperty property;

		for (int i = 0; i < v.size(); i++) 
		{
			property = (SemanticProperty) v.get(i);
			if (property.getName().equals(semPropName)) 
			{
				ret = property;
				break;
			}
		}
		return ret;
	}

	/**
	 * After the user has changed the name of the starting state this 
	 * method will be invoked to update the transition instance name.
	 */
	public void startStateNameChanged(String stateName)
	{
		setName(stateName + "-" + currentTransition.getName());
		markChanged();
	}

	/**
	 * After the user has changed the name of the transition this method
	 * will be invoked to update the transition instance name.
	 */
	public void currentTransitionNameChanged(String transName)
	{
		setName(currentState.getName() + "-" + transName);
		markChanged();
	}

	/** 
	 * Returns the string representation of this transition instance.
	 */
	public String toString()
	{
		return getName();
	}

	public State getCurrentState()
	{
		return currentState;
	}

	public void setCurrentState(State state)
	{
		currentState = state;
		markChanged();
	}

	public State getNextState()
	{
		return nextState;
	}

	public void setNextState(State nextState)
	{
		this.nextState = nextState;
		markChanged();
	}

	public Transition getCurrentTransition()
	{
		return currentTransition;
	}

	/**
	 * Unlike the other setters, this does not mark the instance changed.
	 */
	public void setCurrentTransition(Transition transition)
	{
		this.currentTransition = transition;
	}

	// ------------------------------------------------------------
	// SemanticPropertyOverrideOwner interface implementation
	// ------------------------------------------------------------

	/** 
	 * get override properties, if any (Objects of type SemanticPropertyOverride)
	 */
	public Vector getSemanticPropertyOverrides()
	{
		return (Vector) semPropOverrideListSupport.getAllObjects();
	}

	/** 
	 * Set the override data for a SemanticProperty
	 * 
	 * @param semProp the semantic property
	 * @param values the override value
	 */
	public void setOverrideValue(SemanticProperty semProp, Object values)
	{
		SemanticPropertyOverride sm = semPropOverrideListSupport.getObjectBySemanticPropertyKey( semProp.getKey() );

		if( sm == null )
		{
			sm = new SemanticPropertyOverride( this.getServer() );
			sm.setMetaData( this.getKey(), (short) 140, semProp.getKey() );
			sm.setOverrideDataValue( values );
			semPropOverrideListSupport.addObject( sm );
		}
		else
		{
			sm.setOverrideDataValue( values );
		}

		super.markChanged();
		sm.markChanged();
		semPropOverrideListSupport.setChanged( true );
	}


	/** 
	 * Remove the override SemanticProperty  
	 * 
	 * @param semProp the semantic property
	 * @return true if the override for that SemanticProperty was successfully removed
	 */
	public boolean removeOverrideProperty(SemanticProperty semProp)
	{
		boolean result = false;
		SemanticPropertyOverride sm = semPropOverrideListSupport.getObjectBySemanticPropertyKey( semProp.getKey() );
		
		if (sm != null) 
		{
			result = semPropOverrideListSupport.removeObject(sm);
			this.markChanged();
			sm.markDeleted();
			semPropOverrideListSupport.setChanged( result );
		}
		
		return result;	
	}
	
	/** 
	 * Get the override data value for a SemanticProperty.
	 * If a SemanticPropertyOverride does not exist for the specified SemanticProperty then null is returned.
	 * 
	 * @param semProp the semantic property
	 * @return the override value, or null
	 */
	public Object getValue(SemanticProperty semProp)
	{			
		Object ret = null;
		SemanticPropertyOverride sm = semPropOverrideListSupport.getObjectBySemanticPropertyKey( semProp.getKey() );
		
		if( sm != null )
		{
			ret = sm.getOverrideDataValue();
		}
		
		return ret;
	}
	

	// ---------------------------------------------------
	// Overriding Methods
	// ---------------------------------------------------
	/** 
	 * The owner gets marked changed too.
	 */
	public void markChanged()
	{
		super.markChanged();
		((FlexibleStateModel)getParent()).markChanged();
	}	

	
	// ---------------------------------------------------
	// Interface IChildren
	// ---------------------------------------------------
	/**
	 * Part of IChildren interface. It returns a List where each element is a Vector, and
	 * such vector is in fact the return of some method that returns a list (Vector) of
	 * linked sub-elements 
	 */
	public List getChildren()
	{
		List ret = new Vector();
		ret.add( semPropOverrideListSupport.getAllObjects() );
		ret.add( propagationDefinitionListSupport.getAllObjects() );		
		return ret;
	}


	// ------------------------------------------------------------------------------------------
	// Propagation Definition
	// ------------------------------------------------------------------------------------------
	/**
	 * Returns all propagation definitions
	 */
	public Vector getPropagationDefinitions() 
	{
		return (Vector) propagationDefinitionListSupport.getAllObjects();
	}
	
	/**
	 * Creates a propagation definition for this transition instance
	 */
	public PropagationDefinition createPropagationDefinition(short dataType, boolean inheritValue, String newValue, String userField, String oper) 
	{
		PropagationDefinition pDef;
		
		// will be added to the propagation collection
		pDef = new PropagationDefinition(this.getServer());
		pDef.setData(dataType, inheritValue, newValue, userField, oper);
		propagationDefinitionListSupport.addObject(pDef);
		
		super.markChanged();
		propagationDefinitionListSupport.setChanged(true);
		
		return pDef;
	}

	public PropagationDefinition createPropagationDefinition()
	{
		PropagationDefinition pDef;
		
		// will be added to the propagation collection
		pDef = new PropagationDefinition(this.getServer());
		propagationDefinitionListSupport.addObject(pDef);
		
		super.markChanged();
		propagationDefinitionListSupport.setChanged(true);
		
		return pDef;
	}

	/**
	 * Removes a PropagationDefinition from this transition instance
	 */
	public boolean removePropagationDefinition(PropagationDefinition pDef) 
	{
		boolean result = propagationDefinitionListSupport.removeObject(pDef);
		propagationDefinitionListSupport.setChanged(result);
		if (result)
		{
			this.markChanged();
		}
		return result;
	}
	
	/**
	 * Method used in cases where changes to a child object or any of its descendants need to be propagated to the parent.
	 */
	public void markPropagationDefinitionChanged()
	{
		// super.markChanged() marks only this instance; the later markChanged() call marks this
		// instance again and also the parent model.
		super.markChanged();
		propagationDefinitionListSupport.setChanged( true ); // marks the dependent list as modified
		this.markChanged(); // marks the parent as changed
	}

}
