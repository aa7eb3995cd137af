/*
 * Builds a query for semantic properties by chaining calls, each adding a search condition or a
 * sort order to the inherited Filter and returning the same instance. The constructor passes code
 * 129 to Filter. Each condition is an attribute code, an operator code and a value: attribute 3
 * serves the name methods, 6 category, 5 description, 7 creation time, 12 system-defined and 13
 * type. Operator 1 serves the EqualTo methods, 8 StartingWith, 10 Containing, 6 and 5 the creation
 * time bounds, and 13 and 14 the time-of-day bounds.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ISemanticPropertyFilterAttributes;

public class SemanticPropertyFilter extends Filter  implements ISemanticPropertyFilterAttributes	
{
	public SemanticPropertyFilter(Server oServer)
	{
		// The code 129 is passed unchanged to Filter.
		super((short) 129, oServer);
	}

	public SemanticPropertyFilter forSystemDefineEqualTo(String oValue)
	{
		// Takes the flag as a String and compares it with operator code 1, the same code the other
		// EqualTo methods use.
		addSearchBy((short) 12, (short) 1,  oValue);
		return this;
	}
	
	public SemanticPropertyFilter forTypeEqualTo(String oValue)
	{
		addSearchBy((short) 13, (short) 1,  oValue);
		return this;
	}
	
	
	public SemanticPropertyFilter forNameEqualTo(String oValue)
	{
		addSearchBy((short) 3, (short) 1,  oValue);
		return this;
	}

	public SemanticPropertyFilter forNameStartingWith(String oValue)
	{
		addSearchBy((short) 3, (short) 8,  oValue);
		return this;
	}

	public SemanticPropertyFilter forNameContaining(String oValue)
	{
		addSearchBy((short) 3, (short) 10,  oValue);
		return this;
	}

	public SemanticPropertyFilter forCategoryContaining(String oValue)
	{
		addSearchBy((short) 6, (short) 10,  oValue);
		return this;
	}


	public SemanticPropertyFilter forCategoryEqualTo(String oValue)
	{
		addSearchBy((short) 6, (short) 1,  oValue);
		return this;
	}

	public SemanticPropertyFilter forCategoryStartingWith(String oValue)
	{
		addSearchBy((short) 6, (short) 8,  oValue);
		return this;
	}
 
 
	public SemanticPropertyFilter forDescriptionContaining(String oValue)
	{
		addSearchBy((short) 5, (short) 10,  oValue);
		return this;
	}

	public SemanticPropertyFilter forDescriptionEqualTo(String oValue)
	{
		addSearchBy((short) 5, (short) 1,  oValue);
		return this;
	}

	public SemanticPropertyFilter forDescriptionStartingWith(String oValue)
	{
		addSearchBy((short) 5, (short) 8,  oValue);
		return this;
	}

	public SemanticPropertyFilter forCreationTimeGreaterThanOrEqualTo(Time oValue)
	{
		// Combined with forCreationTimeLessThan, this gives a range that includes its start and
		// excludes its end.
		addSearchBy((short) 7, (short) 6,  oValue);
		return this;

	}

	public SemanticPropertyFilter forCreationTimeLessThan(Time oValue)
	{
		addSearchBy((short) 7, (short) 5,  oValue);
		return this;
	}

	public SemanticPropertyFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time oValue)
	{
		addSearchBy((short) 7, (short) 13,  oValue);
		return this;
	}

	public SemanticPropertyFilter forCreationTimeOfDayLessThan(Time oValue)
	{
		addSearchBy((short) 7, (short) 14,  oValue);
		return this;

	}

	public SemanticPropertyFilter orderByCategory(boolean flg)
	{
		// Passing true sends order code 1 and false sends code 2, the same mapping used by the
		// other orderBy methods.
		addOrderBy((short) 6,flg?(short) 1:(short) 2);
		return this;
	}

	public SemanticPropertyFilter orderByDescription(boolean flg)
	{
		addOrderBy((short) 5,flg?(short) 1:(short) 2);
		return this;
	}

	public SemanticPropertyFilter orderByName(boolean flg)
	{
		addOrderBy((short) 3,flg?(short) 1:(short) 2);
		return this;
	}
 
 
}
