/*
 * Builds search and sort criteria for configurations by chaining methods, each of which records
 * one condition and returns the same filter. Search methods pass an attribute code and a match
 * code to addSearchBy; order methods pass an attribute code and a direction code to addOrderBy.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IFSMConfigFilterAttributes;

/**
 * Helper class for FSMConfiguration
 *
 */

public class FSMConfigurationFilter extends Filter implements IFSMConfigFilterAttributes
{
	
	public FSMConfigurationFilter(Server server)
	{
		// Every instance is created with the fixed filter code 131.
		super((short) 131, server);
	}
	
	public FSMConfigurationFilter forNameEqualTo(String name)
	{
		// The name, category and description groups use attribute codes 3, 6 and 5, and within
		// each group the equal-to, starting-with and containing methods pass match codes 1, 8 and
		// 10.
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}
	
	public FSMConfigurationFilter forNameStartingWith(String name)
	{
		addSearchBy((short) 3, (short) 8, name);
		return this;
	}
	
	public FSMConfigurationFilter forNameContaining(String name)
	{
		addSearchBy((short) 3, (short) 10, name);
		return this;
	}
		
	
	public FSMConfigurationFilter forCategoryContaining(String category)
	{
		addSearchBy((short) 6, (short) 10, category);
		return this;
	}
	
	public FSMConfigurationFilter forCategoryEqualTo(String category)
	{
		addSearchBy((short) 6, (short) 1, category);
		return this;
	}
	
	public FSMConfigurationFilter forCategoryStartingWith(String category)
	{
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}
	
	public FSMConfigurationFilter forDescriptionContaining(String description)
	{
		addSearchBy((short) 5, (short) 10, description);
		return this;
	}

	public FSMConfigurationFilter forDescriptionEqualTo(String description)
	{
		addSearchBy((short) 5, (short) 1, description);
		return this;
	}

	public FSMConfigurationFilter forDescriptionStartingWith(String description)
	{
		addSearchBy((short) 5, (short) 8, description);
		return this;
	}


  //CREATIONTIME
	public FSMConfigurationFilter forCreationTimeGreaterThanOrEqualTo (Time time)
	{
		// The creation time methods share attribute code 7 and take a Time rather than a string;
		// the time-of-day variants use match codes 13 and 14.
		addSearchBy((short) 7, (short) 6, time);
		return this;
	}

	public FSMConfigurationFilter forCreationTimeLessThan (Time time)
	{
		addSearchBy((short) 7, (short) 5, time);
		return this;
	}

	public FSMConfigurationFilter forCreationTimeOfDayGreaterThanOrEqualTo (Time time)
	{
		addSearchBy((short) 7, (short) 13, time);
		return this;
	}
	

	public FSMConfigurationFilter forCreationTimeOfDayLessThan (Time time)
	{
		addSearchBy((short) 7, (short) 14, time);
		return this;
	}
	
	//------------------------------------------------------------------------------------
	
	public FSMConfigurationFilter orderByCategory (boolean ascending)
	{
		// Uses the same attribute codes as the search methods; ascending true passes direction 1,
		// false passes 2.
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public FSMConfigurationFilter orderByDescription (boolean ascending)
	{
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public FSMConfigurationFilter orderByName (boolean ascending)
	{
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
