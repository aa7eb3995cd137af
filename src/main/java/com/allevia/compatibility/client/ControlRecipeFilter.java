/*
 * Builds search criteria for control recipe queries. Each for method adds one condition, either
 * through addSearchBy or through the superclass current-state helpers. Each orderBy method adds a
 * sort entry through addOrderBy. All of them return this, so calls can be chained. The constructor
 * passes an object type code to the superclass and immediately adds an object-type condition with
 * the same code, so each filter starts with one condition.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IControlRecipeFilterAttributes;

public class ControlRecipeFilter extends Filter implements IControlRecipeFilterAttributes {
	
	public ControlRecipeFilter(Server server) {
		super((short) 113, server);
		// Calls the protected forObjectTypeEqualTo below with the same code that
		// ControlRecipe.initialize stores in its inner data.
		forObjectTypeEqualTo((short) 113);
	}
	
	/**
	 * The four name methods pass the same first code and a different second code. The argument
	 * goes to addSearchBy unchanged, so no wildcard characters are added here.
	 */
	public ControlRecipeFilter forNameEqualTo(String name) {
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}
	
	public ControlRecipeFilter forNameEndsWith(String guidPattern) {
		addSearchBy((short) 3, (short) 9, guidPattern);
		return this;
	}
	
	public ControlRecipeFilter forNameStartingWith(String guidPattern) {
		addSearchBy((short) 3, (short) 8, guidPattern);
		return this;
	}
	
	public ControlRecipeFilter forNameContaining(String guidPattern) {
		addSearchBy((short) 3, (short) 10, guidPattern);
		return this;
	}
	
	public ControlRecipeFilter forCategoryStartingWith(String category) {
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}
	
	public ControlRecipeFilter forCategoryEqualTo(String category) {
		addSearchBy((short) 6, (short) 1, category);
		return this;
	}
	
	public ControlRecipeFilter forCategoryContaining(String category) {
		addSearchBy((short) 6, (short) 10, category);
		return this;
	}
	
	/**
	 * Each time method adds its own condition. Example:
	 * forLastModifiedTimeGreaterThanOrEqualTo(t1).forLastModifiedTimeLessThan(t2) adds two
	 * entries, with the same first code and second codes 6 and 5.
	 */
	public ControlRecipeFilter forLastModifiedTimeGreaterThanOrEqualTo(Time lastModificationTime) {
		addSearchBy((short) 8, (short) 6, lastModificationTime);
		return this;
	}
	
	public ControlRecipeFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time timeOfDay) {
		addSearchBy((short) 8, (short) 15, timeOfDay);
		return this;
	}
	public ControlRecipeFilter forLastModifiedTimeLessThan(Time lastModificationTime) {
		addSearchBy((short) 8, (short) 5, lastModificationTime);
		return this;
	}
	
	public ControlRecipeFilter forLastModifiedTimeOfDayLessThan(Time timeOfDay) {
		addSearchBy((short) 8, (short) 14, timeOfDay);
		return this;
	}
	
	public ControlRecipeFilter forCreationTimeGreaterThanOrEqualTo(Time startTime) {
		addSearchBy((short) 7, (short) 6, startTime);
		return this;
	}
	
	public ControlRecipeFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time timeOfDay) {
		addSearchBy((short) 7, (short) 15, timeOfDay);
		return this;
	}
	public ControlRecipeFilter forCreationTimeLessThan(Time endTime) {
		addSearchBy((short) 7, (short) 5, endTime);
		return this;
	}
	
	public ControlRecipeFilter forCreationTimeOfDayLessThan(Time timeOfDay) {
		addSearchBy((short) 7, (short) 14, timeOfDay);
		return this;
	}
	public ControlRecipeFilter forDescriptionStartingWith(String description) {
		addSearchBy((short) 5, (short) 8, description);
		return this;
	}
	
	public ControlRecipeFilter forDescriptionEqualTo(String description) {
		addSearchBy((short) 5, (short) 1, description);
		return this;
	}
	
	public ControlRecipeFilter forDescriptionContaining(String description) {
		addSearchBy((short) 5, (short) 10, description);
		return this;
	}
	
	/**
	 * The key is passed as a long without any check of its value.
	 */
	public ControlRecipeFilter forMasterRecipeKeyEqualTo(long masterRecipeKey) {
		addSearchBy((short) 9, (short) 1, masterRecipeKey);
		return this;
	}
	
	/**
	 * The state methods that take an FSM name delegate to the superclass helpers, passing the same
	 * leading code and the type code used in the constructor.
	 */
	public ControlRecipeFilter forCurrentStateStartingWith(String fsmName, String stateNamePart) {
		super._forCurrentStateStartingWith((short) 2, fsmName, stateNamePart, (short) 113);
		return this;		
	}
	
	public ControlRecipeFilter forCurrentStateEqualTo(String fsmName, String stateName) {
		super._forCurrentStateEqualTo((short) 2, fsmName, stateName, (short) 113);
		return this;				
	}
	
	/** 
	 * This filter condition matches a current state containing the provided substring
	 * for the given FlexibleStateModel.
	 * @param fsmName - name of the FlexibleStateModel
	 * @param stateName - a part of state name
	 * @return a filter, modified
	 */
	public ControlRecipeFilter forCurrentStateContaining(String fsmName, String stateName) {
		super._forCurrentStateContaining((short) 2, fsmName, stateName, (short) 113);
		return this;		
	}	
	
	public ControlRecipeFilter forCurrentStateNotEqualTo(String fsmName, String stateName) {
		super._forCurrentStateNotEqualTo((short) 2, fsmName, stateName, (short) 113);
		return this;				
	}
	
	public ControlRecipeFilter forCurrentStateIn(String fsmName, String[] stateNames) {
		super._forCurrentStateIn((short) 2, fsmName, stateNames, (short) 113);
		return this;				
	}
	
	/**
	 * These overloads omit the FSM name and call the superclass helper variants that take none.
	 */
	public ControlRecipeFilter forCurrentStateNotEqualTo(String stateName) {
		super._forCurrentStateNotEqualTo((short) 2, stateName, (short) 113);
		return this;				
	}
	
	public ControlRecipeFilter forCurrentStateIn(String[] stateNames) {
		super._forCurrentStateIn((short) 2, stateNames, (short) 113);
		return this;				
	}
	
	public ControlRecipeFilter forCurrentStateStartingWith(String stateName) {
		super._forCurrentStateStartingWith((short) 2, stateName, (short) 113);
		return this;		
	}
	
	public ControlRecipeFilter forCurrentStateEqualTo(String stateName) {
		super._forCurrentStateEqualTo((short) 2, stateName, (short) 113);
		return this;
	}
	
	public ControlRecipeFilter forCurrentStateContaining(String stateName) {
		super._forCurrentStateContaining((short) 2, stateName, (short) 113);
		return this;		
	}
	
	/**
	 * Protected, so outside the package and subclasses only the constructor's object-type
	 * condition is applied.
	 */
	protected ControlRecipeFilter forObjectTypeEqualTo(short objectType) {
		addSearchBy((short) 11, (short) 1, objectType);
		return this;
	}	
	
	public ControlRecipeFilter forProcessOrderItemKeyEqualTo(long processOrderItemKey) {
		addSearchBy((short) 10, (short) 1, processOrderItemKey);
		return this;
	}
	
	/**
	 * ascending true passes order code 1 and false passes 2; for example, orderByCategory(false)
	 * adds a sort with code 2.
	 */
	public ControlRecipeFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6, (ascending ? (short) 1 : (short) 2));
		return this;
	}
	
	public ControlRecipeFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5, (ascending ? (short) 1 : (short) 2));
		return this;
	}

	/**
	 * Takes an int site number, unlike the long keys taken by the key methods above.
	 */
	public ControlRecipeFilter forSiteNumberEqualTo(int siteNumber) {
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}	
	
}
