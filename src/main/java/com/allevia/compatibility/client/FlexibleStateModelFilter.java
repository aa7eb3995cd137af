/*
 * Builds a query over flexible state models. The constructor tags the filter with type code 128,
 * and each chaining method adds one search or ordering term through the base class, then returns
 * this so calls can be strung together. A search term pairs an attribute code with an operator
 * code, and the same operator code recurs across attributes: 10 in every Containing method, 1 in
 * every EqualTo method and 8 in every StartingWith method.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IFlexibleStateModelFilterAttributes;

public class FlexibleStateModelFilter extends Filter
	implements IFlexibleStateModelFilterAttributes {

	public FlexibleStateModelFilter(Server server) {
		super((short) 128, server);
	}

	/**
	 * For example, calling forNameEqualTo("Line") and then orderByName(false) adds the search term
	 * (3, 1, "Line") and the ordering term (3, 2).
	 */
	public FlexibleStateModelFilter forNameEqualTo(String aName) {
		addSearchBy((short) 3, (short) 1,
				aName);
		return this;
	}

	public FlexibleStateModelFilter forNameStartingWith(String aName) {
		addSearchBy((short) 3,
				(short) 8, aName);
		return this;
	}

	public FlexibleStateModelFilter forNameContaining(String aName) {
		addSearchBy((short) 3,
				(short) 10, aName);
		return this;
	}

	public FlexibleStateModelFilter forCategoryContaining(
			String aFSModelCategory) {
		addSearchBy((short) 6,
				(short) 10, aFSModelCategory);
		return this;
	}

	public FlexibleStateModelFilter forCategoryEqualTo(String aFSModelCategory) {
		addSearchBy((short) 6,
				(short) 1, aFSModelCategory);
		return this;
	}

	public FlexibleStateModelFilter forCategoryStartingWith(
			String aFSModelCategory) {
		addSearchBy((short) 6,
				(short) 8, aFSModelCategory);
		return this;
	}

	public FlexibleStateModelFilter forDescriptionContaining(
			String aDescription) {
		addSearchBy((short) 5,
				(short) 10, aDescription);
		return this;
	}

	public FlexibleStateModelFilter forDescriptionEqualTo(String aDescription) {
		addSearchBy((short) 5,
				(short) 1, aDescription);
		return this;
	}

	public FlexibleStateModelFilter forDescriptionStartingWith(
			String aDescription) {
		addSearchBy((short) 5,
				(short) 8, aDescription);
		return this;
	}

	/**
	 * The four creation time methods share attribute 7 and differ only in operator: 6 and 5 for
	 * the full time, 13 and 14 for the time of day.
	 */
	public FlexibleStateModelFilter forCreationTimeGreaterThanOrEqualTo(
			Time aTime) {
		addSearchBy((short) 7,
				(short) 6, aTime);
		return this;
	}

	public FlexibleStateModelFilter forCreationTimeLessThan(Time aTime) {
		addSearchBy((short) 7,
				(short) 5, aTime);
		return this;
	}

	public FlexibleStateModelFilter forCreationTimeOfDayGreaterThanOrEqualTo(
			Time aTime) {
		addSearchBy((short) 7,
				(short) 13, aTime);
		return this;
	}

	public FlexibleStateModelFilter forCreationTimeOfDayLessThan(Time aTime) {
		addSearchBy((short) 7,
				(short) 14, aTime);
		return this;
	}

	/**
	 * An ascending flag of true gives direction code 1 and false gives 2; the other two ordering
	 * methods map it the same way.
	 */
	public FlexibleStateModelFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6,
				ascending ? (short) 1
						: (short) 2);
		return this;
	}

	public FlexibleStateModelFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5,
				ascending ? (short) 1
						: (short) 2);
		return this;
	}

	public FlexibleStateModelFilter orderByName(boolean ascending) {
		addOrderBy((short) 3,
				ascending ? (short) 1
						: (short) 2);
		return this;
	}
}
