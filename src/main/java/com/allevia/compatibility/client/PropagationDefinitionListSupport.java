/*
 * Converts between PropagationDefinition wrappers and their DPropagationDefinition inner objects
 * for the inherited dependent-list logic, wrapping each inner object with the list owner as its
 * Categorical.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPropagationDefinition;

class PropagationDefinitionListSupport extends DependentListSupport
{
	PropagationDefinitionListSupport(AbstractClient owner, DPropagationDefinition[] innerData)
	{ super(owner, innerData); }

	protected Class getInnerType()
	{ return(DPropagationDefinition.class); }
	
	//---------------------LITTLE HELPER METHODS-----------

	protected Object toInnerData(Object datum)
	{
		PropagationDefinition td = (PropagationDefinition)datum;
		return(td.getInnerData());
	}

	protected Object fromInnerData(Object innerDatum)
	{
		// Builds a new wrapper on every call; owner must be a Categorical or the cast throws.
		PropagationDefinition td = new PropagationDefinition((DPropagationDefinition)
					innerDatum, (Categorical)owner);
		return(td);
	}
}
