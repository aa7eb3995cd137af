/*
 * Builds add-on filters that always carry attribute 9 equal to 3, the type LibraryHolder forces on
 * itself; the constraint is injected when inner data is read and stripped when it is set, so it
 * never persists as caller state.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAddOnFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

public class LibraryHolderFilter extends Filter implements IAddOnFilterAttributes
{
    public LibraryHolderFilter(Server server)
    {
        super((short) 147, server);
    }

    // always restricts the search to library add-ons
    protected Object getInnerData()
    {
        DFilter filter = (DFilter)super.getInnerData();
        // Removing first keeps any caller's attribute 9 term from being sent alongside the forced
        // one.
        filter = removeSearchConstraint(filter, (short) 9);
        filter =
            addSearchConstraint(filter, new FilterSearchConstraint(
                (short) 9, (short) 1, new Integer(3)));

        return filter;
    }

    protected void setInnerData(DFilter dFilter)
    {
        dFilter
            = removeSearchConstraint(dFilter, (short) 9);
        super.setInnerData(dFilter);
    }

}
