package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IOrderStepOutputFilterAttributes;

/**
 * The OrderStepOutputFilter class is used to encapsulate query or search objects
 * based on filters for the OrderStepOutput class.
 *
 * @product com.allevia.compatibility.client
 */
public class OrderStepOutputFilter extends Filter implements IOrderStepOutputFilterAttributes
{
	/**
	 * OrderStepOutputFilter constructor. Passes the OrderStepOutput object type and the server object
	 * to the base class Filter.
	 * @param server The Server object.
	 */
	public OrderStepOutputFilter(Server server)
	{
		// 120 is the object type given to OrderStepOutput when none is set, so this filter selects
		// only outputs.
		super((short)120, server);
	}

	/**
	 * Creates a OrderStepOutputFilter consisting of output that have the same key 
	 * as the OrderStep reference of the orderStepKey.
	 * @param orderStepKey The key of the OrderStep reference.
	 * @return OrderStepOutputFilter The Filter.
	*/
	public OrderStepOutputFilter forOrderStepKeyEqualTo(long orderStepKey)
	{
		// The first short selects the order step key attribute and the second the comparison, here
		// equality.
		addSearchBy((short)5, (short)1, orderStepKey);
	
		return this;
	}
	
	/**
	 * Creates a OrderStepOutput Filter consisting of OrderStepOutputs that have a named StateDefinition
	 * with a name that has the same starting characters as the String value argument.  
	 * @param fsmName State model name. 
	 * @param equalToName String value of the name of the OrderStepOutput state.
	 * @return The OrderStepOutputfilter.
	 */
	public OrderStepOutputFilter forCurrentStateStartingWith(String fsmName, String equalToName)
	{		
		// Every state search in this filter passes the same leading argument 2 and the output
		// object type 120.
		super._forCurrentStateStartingWith((short)2, fsmName, equalToName, (short)120);
		
		return(this);				
	}

	/**
	 * Creates a OrderStepOutput Filter consisting of OrderStepOutput that have a current state  
	 * in the named StateDefinition that has the same value as the String argument.  
	 * @param fsmName State model name. 
	 * @param equalToName String value of the name of the OrderStepOutput state.
	 * @return The OrderStepOutput filter.
	 */
	public OrderStepOutputFilter forCurrentStateEqualTo(String fsmName, String equalToName)
	{		
		super._forCurrentStateEqualTo((short)2, fsmName, equalToName, (short)120);
		
		return(this);				
	}

	/**
	 * Creates a OrderStepOutput Filter consisting of OrderStepOutput that have a named StateDefinition
	 * with a name that contains the same String value argument.  
	 * @param fsmName State model name. 
	 * @param equalToName State value of the OrderStepOutput.
	 * @return The OrderStepOutput filter.
	 */
	public OrderStepOutputFilter forCurrentStateContaining(String fsmName, String equalToName)
	{		
		super._forCurrentStateContaining((short)2, fsmName, equalToName, (short)120);		
		return(this);				
	}

	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state is not equal to the given state.
	 * @param stateName String value of the state.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateNotEqualTo(String stateName)
	{		
		// Without a state model name, the base class decides which state model is searched.
		super._forCurrentStateNotEqualTo((short)2, stateName, (short)120);		
		return(this);				
	}

	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state is one of the given states.
	 * @param stateNames The names of the states.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateIn(String[] stateNames)
	{		
		super._forCurrentStateIn((short)2, stateNames, (short)120);		
		return(this);				
	}
	
	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state in the named state model is not equal to the given state.
	 * @param fsmName State model name.
	 * @param stateName String value of the state.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateNotEqualTo(String fsmName, String stateName)
	{		
		super._forCurrentStateNotEqualTo((short)2, fsmName, stateName, (short)120);		
		return(this);				
	}
	
	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state in the named state model is one of the given states.
	 * @param fsmName State model name.
	 * @param stateNames The names of the states.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateIn(String fsmName, String[] stateNames)
	{		
		super._forCurrentStateIn((short)2, fsmName, stateNames, (short)120);		
		return(this);				
	}
	
	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state starts with the given String value.
	 * @param stateName String value of the state.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateStartingWith(String stateName)
	{		
		super._forCurrentStateStartingWith((short)2, stateName, (short)120);		
		return(this);				
	}
	
	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state is equal to the given state.
	 * @param stateName String value of the state.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateEqualTo(String stateName)
	{		
		super._forCurrentStateEqualTo((short)2, stateName, (short)120);		
		return(this);				
	}
	
	/**
	 * Creates an OrderStepOutput filter consisting of OrderStepOutputs whose 
	 * current state contains the given String value.
	 * @param stateName String value of the state.
	 * @return The OrderStepOutputFilter.
	 */
	public OrderStepOutputFilter forCurrentStateContaining(String stateName)
	{		
		super._forCurrentStateContaining((short)2, stateName, (short)120);		
		return(this);				
	}
}
