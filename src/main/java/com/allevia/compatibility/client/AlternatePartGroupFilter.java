/*
 * Search criteria for AlternatePartGroups that, like the other alternate part filters, can only be
 * used as a sub filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAlternatePartGroupFilterAttributes;

public class AlternatePartGroupFilter extends Filter implements IAlternatePartGroupFilterAttributes
{
	public AlternatePartGroupFilter(Server server)
	{
		super((short) 195, server);
	}
	
	protected boolean isSubFilterOnly()
	{
		return true;
	}
}
