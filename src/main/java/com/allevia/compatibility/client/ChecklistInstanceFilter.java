/*
 * Filter for checklist instances that may only be used as a sub-filter. Each for-method adds one
 * search condition on a single field and returns this, so conditions chain, for example
 * forObjectKeyEqualTo(5).forSiteNumberEqualTo(2).
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IChecklistInstanceFilterAttributes;

public class ChecklistInstanceFilter
	extends Filter
	implements IChecklistInstanceFilterAttributes
{
	public ChecklistInstanceFilter(Server server)
	{
		super((short) 57, server);
	}

	protected boolean isSubFilterOnly()
	{
		return true;
	}

	public ChecklistInstanceFilter forRouteStepNameEqualTo(String rawValue)
	{
		addSearchBy((short) 11, (short) 1, rawValue);
		return this;
	}

	public ChecklistInstanceFilter forObjectKeyEqualTo(long rawValue)
	{
		addSearchBy((short) 9, (short) 1, rawValue);
		return this;
	}

	public ChecklistInstanceFilter forObjectTypeEqualTo(String rawValue)
	{
		addSearchBy((short) 26, (short) 1, rawValue);
		return this;
	}

	/**
	 * Site ID goes through addSearchSiteIdBy rather than addSearchBy with a field code.
	 */
	public ChecklistInstanceFilter forSiteIdEqualTo(String rawValue)
	{
		addSearchSiteIdBy((short) 1, rawValue);
		return this;
	}

	public ChecklistInstanceFilter forSiteNumberEqualTo(int rawValue)
	{
		addSearchBy((short) 4, (short) 1, rawValue);
		return this;
	}

}
