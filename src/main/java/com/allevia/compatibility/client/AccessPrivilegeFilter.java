/*
 * Builds search criteria for access privileges through chained calls. The constructor passes a
 * fixed type code and the server to Filter. Each forX method adds one criterion made of an
 * attribute code, a comparison code and the value, and each orderByX method adds a sort on an
 * attribute code. Since every method returns this, calls such as
 * forNameContaining(x).orderByDescription(true) accumulate on the same filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAccessPrivilegeFilterAttributes;

public class AccessPrivilegeFilter
	extends Filter
	implements IAccessPrivilegeFilterAttributes
{
	public AccessPrivilegeFilter( Server server )
	{
		super( (short) 98, server );		
	}

	public AccessPrivilegeFilter forCategoryContaining( String value )
	{
		// The three category methods share attribute code 6 and differ only in the comparison
		// code, and the description (5) and name (3) groups follow the same pattern.
		addSearchBy( (short) 6, (short) 10, value );
		return this;
	}

	public AccessPrivilegeFilter forCategoryEqualTo( String value )
	{
		addSearchBy( (short) 6, (short) 1, value );
		return this;
	}

	public AccessPrivilegeFilter forCategoryStartingWith( String value )
	{
		addSearchBy( (short) 6, (short) 8, value );
		return this;
	}

	public AccessPrivilegeFilter forDescriptionContaining( String value )
	{
		addSearchBy( (short) 5, (short) 10, value );
		return this;
	}

	public AccessPrivilegeFilter forDescriptionEqualTo( String value )
	{
		addSearchBy( (short) 5, (short) 1, value );
		return this;
	}

	public AccessPrivilegeFilter forDescriptionStartingWith( String value )
	{
		addSearchBy( (short) 5, (short) 8, value );
		return this;
	}

	public AccessPrivilegeFilter forNameContaining( String value )
	{
		addSearchBy( (short) 3, (short) 10, value );
		return this;
	}

	public AccessPrivilegeFilter forNameEqualTo( String value )
	{
		addSearchBy( (short) 3, (short) 1, value );
		return this;
	}

	public AccessPrivilegeFilter forNameStartingWith( String value )
	{
		addSearchBy( (short) 3, (short) 8, value );
		return this;
	}

	public AccessPrivilegeFilter orderByCategory( boolean ascending )
	{
		// Ascending passes sort code 1 and descending passes 2, with the same attribute code as
		// the matching search methods.
		addOrderBy( (short) 6, ascending ? (short) 1 : (short) 2 );
		return this;
	}

	public AccessPrivilegeFilter orderByDescription( boolean ascending )
	{
		addOrderBy( (short) 5, ascending ? (short) 1 : (short) 2 );
		return this;
	}

	public AccessPrivilegeFilter orderByAccessPrivilegeName( boolean ascending )
	{
		addOrderBy( (short) 3, ascending ? (short) 1 : (short) 2 );
		return this;
	}

}
