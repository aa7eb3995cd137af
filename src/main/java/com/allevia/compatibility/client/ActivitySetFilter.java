package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IActivitySetFilterAttributes;

/**
 * Provides the ability to create a filter to apply to retrieve data for a 
 * list of ActivitySet objects.
 */
public class ActivitySetFilter extends Filter implements IActivitySetFilterAttributes
{
	/**
	 * Constructs an ActivitySetFilter.
	 */
	public ActivitySetFilter(Server server)
	{
		// Type code 123 identifies activity sets. The same code must be passed as the last
		// argument of every current-state call below.
		super((short) 123, server);
	}

	/**
	 * Adds a search criteria for name to contain name.
	 *
	 * @param name The name to bound search results
	 */
	public ActivitySetFilter forNameContaining(String name)
	{
		addSearchBy((short) 3, (short) 10, name);
		return this;
	}
	
	/**
	 * Adds a search criteria for name to be equal to name.
	 *
	 * @param name The name to bound search results
	 */
	public ActivitySetFilter forNameEqualTo(String name)
	{
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

	/**
	 * Adds a search criteria for name to start with name.
	 *
	 * @param name The name to bound search results
	 */
	public ActivitySetFilter forNameStartingWith(String name)
	{
		addSearchBy((short) 3, (short) 8, name);
		return this;
	}
	
	/**
	 * Adds a search criteria for category to contain category.
	 *
	 * @param category The category to bound search results
	 */
	public ActivitySetFilter forCategoryContaining(String category)
	{
		addSearchBy((short) 6, (short) 10, category);
		return this;
	}
	
	/**
	 * Adds a search criteria for category to be equal to category.
	 *
	 * @param category The category to bound search results
	 */
	public ActivitySetFilter forCategoryEqualTo(String category)
	{
		addSearchBy((short) 6, (short) 1, category);
		return this;
	}

	/**
	 * Adds a search criteria for category to start with category.
	 *
	 * @param category The category to bound search results
	 */
	public ActivitySetFilter forCategoryStartingWith(String category)
	{
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}
	
	/**
	 * Adds a search criteria for description to contain description.
	 *
	 * @param description The description to bound search results
	 */
	public ActivitySetFilter forDescriptionContaining(String description)
	{
		addSearchBy((short) 5, (short) 10, description);
		return this;
	}
	
	/**
	 * Adds a search criteria for description to be equal to description.
	 *
	 * @param description The description to bound search results
	 */
	public ActivitySetFilter forDescriptionEqualTo(String description)
	{
		addSearchBy((short) 5, (short) 1, description);
		return this;
	}
	
	/**
	 * Adds a search criteria for description to start with description.
	 *
	 * @param description The description to bound search results
	 */
	public ActivitySetFilter forDescriptionStartingWith(String description)
	{
		addSearchBy((short) 5, (short) 8, description);
		return this;
	}
	
	/**
	 * Sets the order by criteria to category.
	 *
	 * @param ascending true if results should be ordered in ascending order
	 */
	public ActivitySetFilter orderByCategory(boolean ascending)
	{
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	/**
	 * Sets the order by criteria to description.
	 *
	 * @param ascending true if results should be ordered in ascending order
	 */
	public ActivitySetFilter orderByDescription(boolean ascending)
	{
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public ActivitySetFilter orderByName(boolean ascending)
	{
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
	/**
	 * Adds a search criteria for the effectivity-start time-of-day
	 * to be less than time.
	 *
	 * @param time The time to bound search results
	 */
	public ActivitySetFilter forEffectivityStartTimeOfDayLessThan(Time time)
	{
		// Attribute 9 is effectivity start and operator 14 is the time-of-day "less than"
		// comparison.
		addSearchBy((short) 9, (short) 14, time);
		return this;
	}

	/**
	 * Adds a search criteria for the effectivity-end time-of-day
	 * to be less than or equal to time.
	 *
	 * @param time The time to bound the search results
	 */
	public ActivitySetFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time time)
	{
		// Attribute 10 is effectivity end. Operator 16 is the time-of-day "less than or equal to"
		// comparison, which includes the bound unlike the start filter.
		addSearchBy((short) 10, (short) 16, time);
		return this;
	}

	/**
	 * Adds a search criteria for the effectivity-end time-of-day
	 * to be greater than or equal to time.
	 *
	 * @param time The time to bound the search results
	 */
	public ActivitySetFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time time)
	{
		addSearchBy((short) 10, (short) 15, time);
		return this;
	}
	
	/**
	 * Adds a search criteria for the revision.
	 *
	 * @param revision The revision to bound the search results
	 */
	public ActivitySetFilter forRevisionEqual(String revision)
	{
		addSearchBy((short) 11, (short) 1, revision);
		return this;
	}
	
	public ActivitySetFilter forCurrentStateStartingWith(String stateCode)
	{
		// The first argument (2) and the trailing type code 123 are forwarded unchanged to the
		// superclass. Every current-state overload below repeats both.
		super._forCurrentStateStartingWith((short) 2, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateEqualTo(String stateCode)
	{
		super._forCurrentStateEqualTo((short) 2, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateContaining(String stateCode)
	{
		super._forCurrentStateContaining((short) 2, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateStartingWith(String machineName, String stateCode)
	{
		// This overload restricts the state match to the named state machine. The single-argument
		// forms omit it.
		super._forCurrentStateStartingWith((short) 2, machineName, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateEqualTo(String machineName, String stateCode)
	{
		super._forCurrentStateEqualTo((short) 2, machineName, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateContaining(String machineName, String stateCode)
	{
		super._forCurrentStateContaining((short) 2, machineName, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateNotEqualTo(String machineName, String stateCode)
	{
		super._forCurrentStateNotEqualTo((short) 2, machineName, stateCode, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateIn(String machineName, String[] stateCodes)
	{
		// This passes the whole stateCodes array. How an empty or null array is handled is left to
		// the superclass.
		super._forCurrentStateIn((short) 2, machineName, stateCodes, (short) 123);
		return this;
	}

	public ActivitySetFilter forCurrentStateNotEqualTo(String stateCode)
	{
		super._forCurrentStateNotEqualTo((short) 2, stateCode, (short) 123);
		return this;
	}
	public ActivitySetFilter forCurrentStateIn(String[] stateCodes)
	{
		super._forCurrentStateIn((short) 2, stateCodes, (short) 123);
		return this;
	}
}
