/*
 * Filter whose attribute-9 constraint cannot be set by callers: it is stripped from incoming data
 * and re-added to outgoing data.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAddOnFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

public class AddOnFilter extends Filter implements IAddOnFilterAttributes {

	public AddOnFilter(Server server) {
		super((short) 96, server);
	}

	protected Object getInnerData() {
		// always restrict the search on attribute 9 to values above 3
		return addSearchConstraint(removeSearchConstraint(
				(DFilter) super.getInnerData(), (short) 9),
				new FilterSearchConstraint((short) 9, (short) 5,
						new Integer(3)));
	}

	protected void setInnerData(DFilter newDObj) {

		// Stripping here means a supplied attribute-9 constraint is replaced, not duplicated, on
		// the next getInnerData().
		super.setInnerData(removeSearchConstraint(newDObj, (short) 9));
	}
}
