package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAlternateBomItemFilterAttributes;

/**
 * Class AlternateBomItemFilter is used as the search criteria for
 * finding AlternateBomItems. It can only be used as a sub filter.
 *
 * @see IAlternateBomItemFilterAttributes
 */
public class AlternateBomItemFilter extends Filter implements IAlternateBomItemFilterAttributes
{
	/**
	 * Always a sub filter, so it is only applied nested inside another filter's criteria.
	 */
	public AlternateBomItemFilter(Server server)
	{
		super((short) 72, server);
	}
	
	/**
	 * Returning true keeps this filter from being run as a top-level search.
	 */
	protected boolean isSubFilterOnly()
	{
		return true;
	}
}
