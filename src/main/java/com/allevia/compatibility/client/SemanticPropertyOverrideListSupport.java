package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;

import java.util.Vector;

class SemanticPropertyOverrideListSupport extends DependentListSupport  
{

	SemanticPropertyOverrideListSupport(AbstractClient owner, DSemanticPropertyOverride[] innerObjects)
	{
		super(owner, innerObjects);
	}

	protected Class getInnerType()
	{
		return DSemanticPropertyOverride.class;
	}

	protected Object toInnerData(Object object)
	{
		return ((SemanticPropertyOverride)object).getInnerData();
	}

	protected Object fromInnerData(Object innerObject)
	{
		// Each call makes a new wrapper, using the owner as its Categorical.
		return new SemanticPropertyOverride((DSemanticPropertyOverride)innerObject, (Categorical)owner);
	}

	/**
	 * Find the overridden value for a particular semantic property.
	 * @param semanticPropertyKey key of the semantic property in question.
	 * @return The semantic property override if one is defined, else null.
	 */
	public SemanticPropertyOverride getObjectBySemanticPropertyKey(long semanticPropertyKey)
	{
		SemanticPropertyOverride retSemPropOverride = null;
		// Does a linear scan and returns the first override whose key matches; a duplicate key
		// after it is never reached.
		Vector resultsVector = (Vector)getAllObjects();

		for(int i=0; i < resultsVector.size(); i++)
		{
			SemanticPropertyOverride aSemPropOverride = (SemanticPropertyOverride)resultsVector.get(i);

			if(aSemPropOverride.getSemanticPropertyKey() == semanticPropertyKey) {
				retSemPropOverride = aSemPropOverride;
				break;
			}
		}

	return retSemPropOverride;

	}
}
