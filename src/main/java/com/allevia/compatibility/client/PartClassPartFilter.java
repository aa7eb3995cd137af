package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IPartClassPartFilterAttributes;

/**
 * This class provides a means of specifying attributes of a query for searching for one or more PartClassPart objects.
 * <P>
 * 
 */
public class PartClassPartFilter extends Filter implements IPartClassPartFilterAttributes
{
    /**
     * Filter over part class to part links, used inside PartClassFilter.
     */
    public PartClassPartFilter(Server server)
    {
        super((short) 86, server);
    }
    
    /**
     * It can only run as a sub filter of another query, never on its own.
     */
    protected boolean isSubFilterOnly()
    {
      return true;
    }
    
    /**
     * Filters the objects on the Server based upon the PartClassPart relation
     * to the specified Part Key.
     * @param partKey The primary key of a Part object.
     * @return Returns the current filter (as a PartClassPartFilter) so that multiple filters can be chained together.
     * @see Part
     */
    public PartClassPartFilter forPartEqualTo(long partKey)
    {
        // Adds an equality constraint on the part key; repeated calls add further constraints.
        addSearchBy((short) 4, (short) 1, partKey);
        return this;
    }
}
