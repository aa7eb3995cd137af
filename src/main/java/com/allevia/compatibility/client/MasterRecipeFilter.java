/*
 * Builds a master recipe query by collecting search and sort conditions on the Filter base class.
 * Each method records one condition as an attribute code, an operator code and a value, then
 * returns this so calls can be chained, for example new
 * MasterRecipeFilter(server).forNameStartingWith("A").orderByName(true). Sorting goes through
 * addOrderBy with an attribute code and a direction code. Lifecycle conditions go through the base
 * class's state helpers with the same object type code that the constructor passes.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IMasterRecipeFilterAttributes;

public class MasterRecipeFilter extends Filter implements IMasterRecipeFilterAttributes
{
	public MasterRecipeFilter(Server server)
	{
		// The lifecycle methods below pass the same 107, so a change to this value must be made in
		// both places.
		super((short) 107, server);
	}

	//****************************************************************************
	//************************** Basic Attributes **************************
	//**************************************************************************** 

		/*Name*/
		public MasterRecipeFilter forNameEqualTo(String name)
		{
			// All name conditions and orderByName share attribute 3; operator 1 is also used for
			// site number, category, description, revision and extended revision equality.
			addSearchBy((short) 3, (short) 1, name);
			return this;
		}

		public MasterRecipeFilter forNameStartingWith(String value)
		{
			// The four name methods differ only in operator code; the category and description
			// methods reuse codes 1, 8 and 10 for their matching variants, and only name has an
			// ends-with form using 9.
			addSearchBy((short) 3, (short) 8, value);
			return this;
		}

		public MasterRecipeFilter forNameEndsWith(String value)
		{
			addSearchBy((short) 3, (short) 9, value);
			return this;
		}

		public MasterRecipeFilter forNameContaining(String value)
		{
			addSearchBy((short) 3, (short) 10, value);
			return this;
		}

		/* Site Number */
		public MasterRecipeFilter forSiteNumberEqualTo(String value)
		{
			// Site number has only an equality condition and cannot be sorted on.
			addSearchBy((short) 4, (short) 1, value);
			return this;
		}

	//**************************************************************************** 
	//************************** Time Based Searching **************************
	//**************************************************************************** 

		/** Creation Date **/
		public MasterRecipeFilter forCreationTimeLessThan(Time value)
		{
			// Creation time (attribute 7) and last modified time (attribute 8) each accept
			// operators 5, 6, 14 and 15 in matching method pairs; there is no single between
			// method, so each bound of a range is a separate call.
			addSearchBy((short) 7, (short) 5, value);
			return this;
		}

		public MasterRecipeFilter forCreationTimeGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 7,
				(short) 6,
				time);
			return this;
		}

		public MasterRecipeFilter forCreationTimeOfDayLessThan(Time time)
		{
			addSearchBy(
				(short) 7,
				(short) 14,
				time);
			return this;
		}

		public MasterRecipeFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 7,
				(short) 15,
				time);
			return this;
		}

		/** Last Modify Date **/
		public MasterRecipeFilter forLastModifiedTimeLessThan(Time value)
		{
			addSearchBy((short) 8, (short) 5, value);
			return this;
		}

		public MasterRecipeFilter forLastModifiedTimeGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 8,
				(short) 6,
				time);
			return this;
		}

		public MasterRecipeFilter forLastModifiedTimeOfDayLessThan(Time time)
		{
			addSearchBy(
				(short) 8,
				(short) 14,
				time);
			return this;
		}

		public MasterRecipeFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 8,
				(short) 15,
				time);
			return this;
		}

		//**************************************************************************** 
		//************************** Categorical Based Attributes **************************
		//**************************************************************************** 

		/** Category **/
		public MasterRecipeFilter forCategoryEqualTo(String value)
		{
			addSearchBy((short) 6, (short) 1, value);
			return this;
		}

		public MasterRecipeFilter forCategoryStartingWith(String value)
		{
			addSearchBy((short) 6, (short) 8, value);
			return this;
		}

		public MasterRecipeFilter forCategoryContaining(String value)
		{
			addSearchBy((short) 6, (short) 10, value);
			return this;
		}

		/** Description **/
		public MasterRecipeFilter forDescriptionEqualTo(String value)
		{
			addSearchBy((short) 5, (short) 1, value);
			return this;
		}

		public MasterRecipeFilter forDescriptionStartingWith(String value)
		{
			addSearchBy((short) 5, (short) 8, value);
			return this;
		}

		public MasterRecipeFilter forDescriptionContaining(String value)
		{
			addSearchBy((short) 5, (short) 10, value);
			return this;
		}

		//**************************************************************************** 
		//************************** Relationship **************************
		//**************************************************************************** 

		public MasterRecipeFilter forProcessBomEqualTo(ProcessBillOfMaterials processBOM)
		{
			// A null BOM adds no condition instead of failing; when present, the condition is
			// built from the BOM's key with attribute 14.
			if (processBOM != null)
				addSearchBy(
					(short) 14,
					(short) 10,
					processBOM.getKey());
			return this;
		}
		
		public MasterRecipeFilter forRouteEqualTo(Route route)
		{
			// As with the process BOM, a null route is ignored and the route's key is used, with
			// attribute 9.
			if (route != null)
				addSearchBy((short) 9, (short) 10, route.getKey());
			return this;
		}

	//**************************************************************************** 
	//************************** Sort by functions **************************
	//**************************************************************************** 

		/* Name */
		public MasterRecipeFilter orderByName(boolean ascending)
		{
			// Direction code 1 for ascending and 2 for descending; only name, category and
			// description can be sorted on, using their search attribute codes 3, 6 and 5.
			addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
			return this;
		}

		/* Category */
		public MasterRecipeFilter orderByCategory(boolean ascending)
		{
			addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
			return this;
		}

		/* Description */
		public MasterRecipeFilter orderByDescription(boolean ascending)
		{
			addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
			return this;
		}

		//**************************************************************************** 
		//****************************** Lifecycle Attributes **************************
		//**************************************************************************** 

		public MasterRecipeFilter forCurrentStateStartingWith(String stateId, String subStateId)
		{
			// Every state condition uses attribute 2 and object type 107 and is built by the base
			// class; the two-argument overloads also pass a sub-state id.
			super._forCurrentStateStartingWith((short) 2, stateId, subStateId, (short) 107);
			return this;
		}

		public MasterRecipeFilter forCurrentStateEqualTo(String stateId, String subStateId)
		{
			super._forCurrentStateEqualTo((short) 2, stateId, subStateId, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateContaining(String stateId, String subStateId)
		{
			super._forCurrentStateContaining((short) 2, stateId, subStateId, (short) 107);
			return this;
		}

		public MasterRecipeFilter forCurrentStateNotEqualTo(String stateId, String subStateId)
		{
			super._forCurrentStateNotEqualTo((short) 2, stateId, subStateId, (short) 107);
			return this;
		}

		/**
		 * Creates a search condition for a current state with one of the given sub states
		 * @param stateId the state
		 * @param subStateIds the accepted sub states
		 * @return this filter
		 */
		public MasterRecipeFilter forCurrentStateIn(String stateId, String[] subStateIds)
		{
			super._forCurrentStateIn((short) 2, stateId, subStateIds, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateNotEqualTo(String stateId)
		{
			super._forCurrentStateNotEqualTo((short) 2, stateId, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateIn(String[] stateIds)
		{
			super._forCurrentStateIn((short) 2, stateIds, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateStartingWith(String stateId)
		{
			super._forCurrentStateStartingWith((short) 2, stateId, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateEqualTo(String stateId)
		{
			super._forCurrentStateEqualTo((short) 2, stateId, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateContaining(String stateId)
		{
			super._forCurrentStateContaining((short) 2, stateId, (short) 107);
			return this;
		}

	//****************************************************************************
	//************************** Master Recipe Attributes **************************
	//****************************************************************************

		public MasterRecipeFilter forEffectivityStartTimeOfDayLessThan(Time time)
		{
			// Effectivity start (attribute 10) and end (attribute 11) take only time-of-day
			// operators; the end has a less-than-or-equal form using operator 16, where the start
			// has a less-than form using 14.
			addSearchBy(
				(short) 10,
				(short) 14,
				time);
			return this;
		}

		public MasterRecipeFilter foreEffectivityEndTimeOfDayLessThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 11,
				(short) 16,
				time);
			return this;
		}

		public MasterRecipeFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 10,
				(short) 15,
				time);
			return this;
		}

		public MasterRecipeFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time time)
		{
			addSearchBy(
				(short) 11,
				(short) 15,
				time);
			return this;
		}
		
		/**
		 * Add a condition so that only objects with given revision are returned
	     *
		 * @param value revison string
		 */
		public MasterRecipeFilter forRevisionEqual(String value)
		{
			addSearchBy((short) 12, (short) 1, value);
			return this;
		}
		
		/**
		 * Add a condition so that only objects with given extended revision are returned
	     *
		 * @param value extended revison string
		 */
		public MasterRecipeFilter forExtendedRevisionEqual(String value)
		{
			addSearchBy((short) 13, (short) 1, value);
			return this;
		}

		

}
