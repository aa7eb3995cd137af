/*
 * Abstract filter with type code 14 that limits results to one class by name, leaving the lookups
 * to the manager that a subclass provides. getInnerData adds an attribute 9 equality constraint on
 * the stripped class name and setInnerData removes it. getCount, exec and getArrayData each pass
 * this filter to that manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IGenericFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

public abstract class GenericFilter extends Filter
	implements IGenericFilterAttributes {

	String type = null;

	public GenericFilter(Class clazz, Server server) {
		super((short) 14, server);
		// With a null class, type stays null and no class constraint is added, but incoming data
		// is still stripped of one.
		if (clazz != null)
			type = Utility.stripClassName(clazz.getName());
	}

	protected abstract ObjectManager getManager();

	protected Object getInnerData() {
		DFilter filter = (DFilter) super.getInnerData();
		if (type != null) {
			filter = removeSearchConstraint(filter,
					(short) 9);
			filter = addSearchConstraint(filter, new FilterSearchConstraint(
					(short) 9, (short) 1, type));
		}
		return filter;
	}

	protected void setInnerData(DFilter filter) {
		filter = removeSearchConstraint(filter, (short) 9);
		super.setInnerData(filter);
	}

	public long getCount() throws AlleviaException {
		return getManager().getCount(this);
	}

	public java.util.Vector exec() throws AlleviaException {
		return (Vector) getManager().getObjects(this);
	}

	public java.util.Vector getArrayData(String[] attributes)
			throws AlleviaException {
		return getManager().getObjectAttributes(attributes, this);
	}

}
