/*
 * Builds search criteria for states as a filter for object type 133 that is used only as a
 * sub-filter. Name methods add attribute 3 conditions with differing operator codes and return
 * this, so calls can be chained. The FSM relationship methods attach a nested
 * FSMConfigurationItemFilter under attribute 9 and put the condition on that filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IStateFilterAttributes;

public class StateFilter extends Filter implements IStateFilterAttributes
{
	public StateFilter(Server server)
	{
		// 133 is the domain object type of a state
		super( (short) 133, server);
	}

	protected boolean isSubFilterOnly()
	{
		return true;
	}
	
	/**
	 * Each call creates and attaches a new nested filter that shares this filter's object source,
	 * so two relationship conditions end up in two separate sub-filters.
	 */
	private FSMConfigurationItemFilter getFSMConfigurationItemFilter()
	{
		FSMConfigurationItemFilter filter = new FSMConfigurationItemFilter(getServer());
		filter.setObjectSource(getObjectSource());
		addSearchBy((short) 9,
					(short) 2, (short) 2, filter);
		return filter;
	}
	
	// attribute 3 is the state name
	public StateFilter forNameEqualTo(String name)
	{
	   addSearchBy((short) 3, (short) 1,
		    name);
	   return this;
	}
	
	public StateFilter forNameNotEqualTo(String name)
	{
	   addSearchBy((short) 3, (short) 3,
		    name);
	   return this;
	}
	
	/**
	 * Takes an array of names, unlike the single-value name methods.
	 */
	public StateFilter forNameIn(String[] name)
	{
	   addSearchBy((short) 3, (short) 2,
		    name);
	   return this;
	}
	
	public StateFilter forNameStartingWith(String name)
	{
	   addSearchBy((short) 3, (short) 8,
		    name);
	   return this;
	}
	
	public StateFilter forNameContaining(String name)
	{
	   addSearchBy((short) 3, (short) 10,
		    name);
	   return this;
	}
	
	protected StateFilter forFSMRelationshipNameStartingWith( String inNameStartingWith )
	{
		getFSMConfigurationItemFilter().forFSMRelationshipNameStartingWith( inNameStartingWith );
        return this;
	}
	
	protected StateFilter forFSMRelationshipNameEqualTo( String inName )
	{
		getFSMConfigurationItemFilter().forFSMRelationshipNameEqualTo( inName );
		return this;
	}
	
	protected StateFilter forFSMRelationshipNameContaining( String inNameContains )
	{
		getFSMConfigurationItemFilter().forFSMRelationshipNameContaining( inNameContains );
		return this;
	}
		
}
