/*
 * Library filter that always adds its own fixed search constraint. getInnerData removes any
 * existing constraint keyed by 9 and then appends the fixed one. setInnerData strips that
 * constraint before storing, so it is never kept in held state or added twice.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILibraryFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

public class SubroutineFilter extends Filter implements ILibraryFilterAttributes {

	public SubroutineFilter(Server server) {
		super((short) 16, server);
	}

	protected Object getInnerData() {
		DFilter dFilter = (DFilter) super.getInnerData();

		// Removing first keeps repeated getInnerData calls from piling up copies of the
		// constraint.
		dFilter = removeSearchConstraint(dFilter, (short) 9);

		// restrict the search to libraries of type 1
		dFilter = addSearchConstraint(dFilter, new FilterSearchConstraint((short) 9,
				(short) 1, new Short((short) 1)));

		return dFilter;
	}

	protected void setInnerData(DFilter dFilter) {
		dFilter = removeSearchConstraint(dFilter, (short) 9);

		super.setInnerData(dFilter);
	}

}
