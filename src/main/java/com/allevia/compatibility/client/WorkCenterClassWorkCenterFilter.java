package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IWorkCenterClassWorkCenterFilterAttributes;

/**
 * Filter class for retrieving work centers on work center classifications.
 */
public class WorkCenterClassWorkCenterFilter extends Filter implements IWorkCenterClassWorkCenterFilterAttributes
{
    public WorkCenterClassWorkCenterFilter(Server server)
    {
        super((short) 167, server);
    }


    /**
     * Type 167 is only used nested inside a work center class filter, never run on its own.
     */
    protected boolean isSubFilterOnly()
    {
        return true;
    }


    /**
     * Specify numeric comparison criterion for filtering by key of the referenced work center.
     * @param key Value to compare work center key against.
     * @return Reference to work center class work center filter.
     */
    public WorkCenterClassWorkCenterFilter forWorkCenterEqualTo(long key)
    {
		// Attribute 4 is compared with code 1 against the work center key.
		addSearchBy((short) 4, (short) 1, key);

	    return this;
    }
}
