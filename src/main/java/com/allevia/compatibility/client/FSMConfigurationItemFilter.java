/*
 * Search criteria on configuration item relationship names, used only as a sub-filter as
 * isSubFilterOnly reports; each method records one condition and returns this filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IFSMConfigItemFilterAttributes;

/**
 * Helper class for FSMConfigurationItem
 *
 */

public class FSMConfigurationItemFilter extends Filter implements IFSMConfigItemFilterAttributes
{
	public FSMConfigurationItemFilter(Server server)
	{
		super((short) 136, server);
	}
	protected boolean isSubFilterOnly()
	{
		return true;
	}
	
	/**
	 * Attribute code 10 throughout; the match codes 8, 1 and 10 follow the same pattern as the
	 * configuration filter.
	 */
	protected FSMConfigurationItemFilter forFSMRelationshipNameStartingWith(String name)
	{
		addSearchBy((short) 10, (short) 8, name);
		return this;
	}
	
	protected FSMConfigurationItemFilter forFSMRelationshipNameEqualTo(String name)
	{
		addSearchBy((short) 10, (short) 1, name);
		return this;
	}
	
	protected FSMConfigurationItemFilter forFSMRelationshipNameContaining(String name)
	{
		addSearchBy((short) 10, (short) 10, name);
		return this;
	}
}
