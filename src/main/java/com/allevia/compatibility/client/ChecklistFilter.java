/*
 * Filter for checklist definitions, built by passing a fixed filter type code and the server to
 * Filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IChecklistFilterAttributes;

public class ChecklistFilter
	extends Filter
	implements IChecklistFilterAttributes
{
	public ChecklistFilter(Server server)
	{
		super((short) 6, server);
	}

}
