/*
 * Builds a user query by chaining criteria onto the inherited Filter. Each for-method records a
 * search term through addSearchBy as a field code, an operator code and a value. Each order-method
 * records a sort through addOrderBy. Every method returns this so calls can be chained. The filter
 * is constructed with code 48, and the same 48 and UDA group 5 are passed when UDA criteria or UDA
 * ordering are added. forPrivilegeEqualTo nests two further filters to reach users through their
 * group memberships.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IUserFilterAttributes;

public class UserFilter extends Filter
	implements IUserFilterAttributes
{
	/**
	 * Constructs a UserFilter
	 * 
	 * @param server
	 */
	public UserFilter(Server server)
	{
		super((short) 48, server);
	}

	/**
	 * Both category methods use field code 6 and both description methods use code 5. They differ
	 * only in the operator code, 8 or 10, and the user name methods further down follow the same
	 * pattern with field code 3.
	 */
	public UserFilter forCategoryStartingWith(String value)
	{
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}

	public UserFilter forCategoryContaining(String value)
	{
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}

	public UserFilter forDescriptionStartingWith(String value)
	{
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}

	public UserFilter forDescriptionContaining(String value)
	{
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}

	/**
	 * All three login count methods use field code 22 and differ only in the operator code: 1, 6
	 * or 5.
	 */
	public UserFilter forLoginCountEqualTo(int value)
	{
		addSearchBy((short) 22, (short) 1, value);
		return this;
	}

	public UserFilter forLoginCountGreaterThanOrEqualTo(int value)
	{
		addSearchBy((short) 22, (short) 6, value);
		return this;
	}

	public UserFilter forLoginCountLessThan(int value)
	{
		addSearchBy((short) 22, (short) 5, value);
		return this;
	}

	/**
	 * The chain is built inside out. A UserGroupFilter matches level on its code 11. That filter
	 * is wrapped in a UserGroupUserFilter, which this filter then refers to through the
	 * four-argument addSearchBy. For example, forPrivilegeEqualTo(3) adds one term here whose
	 * value is the membership filter, which in turn holds the group filter for 3.
	 */
	public UserFilter forPrivilegeEqualTo(int level)
	{
		UserGroupFilter userGroupFilter = new UserGroupFilter(server);

		userGroupFilter.addSearchBy((short) 11, (short) 1, level);

		// joins users to groups through the group membership records
		UserGroupUserFilter userGroupUserFilter = new UserGroupUserFilter(server);
		userGroupUserFilter.addSearchBy((short) 4, (short) 2, (short) 2, userGroupFilter);

		addSearchBy((short) 2, (short) 2, (short) 3, userGroupUserFilter);
		return this;
	}

	/**
	 * The ten UDA methods differ only in the operator passed to forUda (1 for the EqualTo methods,
	 * 10 for the Containing ones) and in the index, 0 to 4.
	 */
	public UserFilter forUda0EqualTo(String value)
	{
		forUda((short) 1, value, 0);
		return this;
	}

	public UserFilter forUda1EqualTo(String value)
	{
		forUda((short) 1, value, 1);
		return this;
	}

	public UserFilter forUda2EqualTo(String value)
	{
		forUda((short) 1, value, 2);
		return this;
	}

	public UserFilter forUda3EqualTo(String value)
	{
		forUda((short) 1, value, 3);
		return this;
	}

	public UserFilter forUda4EqualTo(String value)
	{
		forUda((short) 1, value, 4);
		return this;
	}

	public UserFilter forUda0Containing(String value)
	{
		forUda((short) 10, value, 0);
		return this;
	}

	public UserFilter forUda1Containing(String value)
	{
		forUda((short) 10, value, 1);
		return this;
	}

	public UserFilter forUda2Containing(String value)
	{
		forUda((short) 10, value, 2);
		return this;
	}

	public UserFilter forUda3Containing(String value)
	{
		forUda((short) 10, value, 3);
		return this;
	}

	public UserFilter forUda4Containing(String value)
	{
		forUda((short) 10, value, 4);
		return this;
	}

	public UserFilter forUserNameStartingWith(String value)
	{
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public UserFilter forUserNameContaining(String value)
	{
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	/**
	 * In every order-method, ascending selects order code 1 and descending selects 2.
	 */
	public UserFilter orderByCategory(boolean ascending)
	{
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public UserFilter orderByDescription(boolean ascending)
	{
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public UserFilter orderByPrivilege(boolean ascending)
	{
		return this;
	}

	public UserFilter orderByUda(int index, boolean ascending)
	{
		// The index is turned into a UDA key through group 5, the same group UserGroup uses for
		// its UDAs. The key-based orderByUda overload then records the sort.
		orderByUda(UDADefinition.getUDAKeyFromIndex(5, index), ascending);
		return this;
	}

	public UserFilter orderByUserName(boolean ascending)
	{
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Fills in UDA group 5 and filter code 48, so each forUdaN method passes only the operator,
	 * value and index.
	 */
	protected void forUda(short type, String value, int index)
	{
		forUda(type, value, index, 5, (short) 48);
	}
}
