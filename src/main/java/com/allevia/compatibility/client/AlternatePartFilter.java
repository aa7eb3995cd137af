package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAlternatePartFilterAttributes;

/**
 * Class AlternatePartFilter is used as the search criteria for
 * finding AlternateParts. It can only be used as a sub filter.
 *
 * @see IAlternatePartFilterAttributes
 */
public class AlternatePartFilter extends Filter implements IAlternatePartFilterAttributes
{
	/**
	 * Sub filter only; cannot be used as a standalone search.
	 */
	public AlternatePartFilter(Server server)
	{
		super((short) 194, server);
	}
	
	protected boolean isSubFilterOnly()
	{
		return true;
	}
}
