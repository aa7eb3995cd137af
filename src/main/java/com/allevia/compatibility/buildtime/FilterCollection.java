/*
 * A collection whose children are FilteredCollection wrappers, one per Filter, each sharing this
 * collection's server and object type. add(List) wraps existing filters. create builds a new
 * filter with a unique "filterN" name and returns its wrapper without adding it. getText builds
 * the display label from the owner object name or a type-based collection string, plus the child
 * count.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.manager.ServerImpl;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Filter collection for containing filtered collections.
 */

class FilterCollection
	extends AbstractCollection {
	protected ServerImpl m_factory = null;

	/**
	 * Constructor FilterCollection
	 */
	FilterCollection(ServerImpl mgr, Class objectType) {
		super(objectType);
		m_factory = mgr;
		// Starts with an empty child Vector; children arrive through add.
		m_objects = new Vector();
	}

	/**
	 * Method add FilteredCollection
	 */
	void add(List objects) {
		// Every element must be a Filter; anything else fails the cast.
		for (ListIterator iter = objects.listIterator(); iter.hasNext();)
			add((Filter) iter.next());
	}
	/**
	 * Method add
	 * @param filter the filter to wrap
	 */
	private void add(Filter filter) {
		addObject(new FilteredCollection(m_factory, m_type, filter));
	}

	/**
	 * Method create
	 */
	FilteredCollection create() {
		Filter filter;
		// The factory gives a default filter capped at 100 rows. ATRowFilter and STAInstanceFilter
		// are replaced by new ones scoped to the owner object name, again capped at 100.
		filter =
			FilterFactory.createFilter(
				m_factory,
				getType(),
				100);
		if (filter instanceof ATRowFilter) {
			filter =
				new ATRowFilter(m_factory, this.getOwnerObjectName());
			filter.setMaxRows(100);
		}
		if (filter instanceof STAInstanceFilter) {
			filter =
				new STAInstanceFilter(this.getOwnerObjectName(), m_factory);
			filter.setMaxRows(100);
		}

		filter.setName(generateName());
		return new FilteredCollection(m_factory, m_type, filter);
	}

	/**
	 * Method generateName
	 */
	private String generateName() {
		// Tries filter1, filter2 and so on, returning the first name no child's filter uses. With
		// children named filter1 and filter3 it returns filter2. The comparison is case-sensitive.
		String name = null;
		int count = 1;
		boolean exist = false;

		do {
			name = "filter" + count++;
			exist = false;
			for (ListIterator iter = getChildren().listIterator();
				iter.hasNext();
				) {
				FilteredCollection fc = (FilteredCollection) iter.next();
				if (name.equals(fc.getFilter().getName())) {
					exist = true;
					break;
				}
			}
		} while (exist);

		return name;
	}

	/**
	 * String getText()
	 */
	public String getText() {
		String collectionString = null;
		// ATRow and STAInstance collections show the owner name with the count appended without a
		// space, as "owner(3)". They fall back to the type string when there is no owner. Other
		// types always show the type string plus " (3)", and zero children adds no count.
		if (getType().equals(ATRow.class)
			|| getType().equals(STAInstance.class)) {
			collectionString = this.ownerObjectName;
			if (collectionString != null) {
				if (getChildCount() > 0)
					collectionString += "(" + getChildCount() + ")";
			} else
				collectionString =
					ClassUtility.getCollectionStringForFilters(getType())
						+ (getChildCount() > 0
							? " (" + getChildCount() + ")"
							: "");
		} else {
		collectionString =
			ClassUtility.getCollectionStringForFilters(getType())
				+ (getChildCount() > 0 ? " (" + getChildCount() + ")" : "");

		}
		return collectionString;
	}

}
