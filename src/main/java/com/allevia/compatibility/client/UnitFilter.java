/*
 * Builds search constraints and sort orders for unit queries. Each public method maps one
 * condition to a numeric attribute code and a comparator code, passes them with the value to the
 * inherited addSearchBy or addOrderBy, and returns this so calls can be chained. Comparator codes
 * are reused the same way across attributes: 1 in every EqualTo method, 6 and 5 in the
 * GreaterThanOrEqualTo and LessThan methods, 15 and 14 in the TimeOfDay variants, 8 in
 * StartingWith and 10 in Containing. Container, box and carrier conditions add a second constraint
 * on the container type. Indexed user fields go through two private helpers that forward to
 * inherited forUda and forUdt overloads.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IUnitFilterAttributes;

public class UnitFilter extends TrackedObjectFilter implements IUnitFilterAttributes {
	public UnitFilter(Server server) {
		// The 47 given to the superclass is also what the private forUda and forUdt helpers pass
		// on, and what UnitHistoryFilter.setInnerData searches for when it picks a UnitFilter sub
		// filter out of stored data.
		super((short) 47, server);
	}

	/**
	 * This method has package access, so outside callers reach it through
	 * UnitHistoryFilter.forUnitKeyEqualTo, which is public.
	 */
	UnitFilter forUnitKeyEqualTo(long unitKey) {
		addSearchBy((short) 2, (short) 1, unitKey);
		return this;
	}

	/**
	 * The account key is passed to addSearchBy as an Object. This method does not convert or check
	 * it, and the same holds for the build and ship account methods.
	 */
	public UnitFilter forBillAccountEqualTo(Object accountKey) {
		addSearchBy((short) 9, (short) 1, accountKey);
		return this;
	}

	public UnitFilter forBuildAccountEqualTo(Object accountKey) {
		addSearchBy((short) 10, (short) 1, accountKey);
		return this;
	}

	/**
	 * Adds two constraints: the name on attribute 13 and the type on attribute 14. For example,
	 * forContainerBoxNameEqualTo("B1") adds (13, 1, "B1") and then (14, 1, "Box").
	 */
	public UnitFilter forContainerNameEqualTo(String value, String type) {
		addSearchBy((short) 13, (short) 1, value);
		addSearchBy((short) 14, (short) 1, type);
		return this;
	}

	/**
	 * This is the key-based twin of forContainerNameEqualTo. The key goes on attribute 36, but the
	 * type uses the same attribute 14, so name and key lookups share one type constraint code.
	 */
	public UnitFilter forContainerKeyEqualTo(long value, String type) {
		addSearchBy((short) 36, (short) 1, value);
		addSearchBy((short) 14, (short) 1, type);
		return this;
	}

	public UnitFilter forContainerBoxNameEqualTo(String value) {
		return forContainerNameEqualTo(value, "Box");
	}

	/**
	 * This method is protected, unlike forContainerBoxNameEqualTo. It passes the literal "Box" as
	 * the type, the same string the name variant uses.
	 */
	protected UnitFilter forContainerBoxKeyEqualTo(long key) {
		return forContainerKeyEqualTo(key, "Box");
	}

	public UnitFilter forCarrierEqualTo(String value) {
		return forContainerNameEqualTo(value, "Carrier");
	}

	/**
	 * This method is protected. The literal "Carrier" matches the type string that
	 * forCarrierEqualTo passes.
	 */
	protected UnitFilter forCarrierKeyEqualTo(long value) {
		return forContainerKeyEqualTo(value, "Carrier");
	}

	public UnitFilter forLocationEqualTo(String value) {
		addSearchBy((short) 15, (short) 1, value);
		return this;
	}

	public UnitFilter forLifecycleEqualTo(String value) {
		addSearchBy((short) 40, (short) 1, value);
		return this;
	}
	
	public UnitFilter forLotKeyEqualTo(long key) {
		addSearchBy((short) 39, (short) 1, key);
		return this;
	}

	public UnitFilter forOrderItemKeyEqualTo(long key) {
		addSearchBy((short) 41, (short) 1, key);
		return this;
	}

	public UnitFilter forOrderKeyEqualTo(long key) {
		addSearchBy((short) 42, (short) 1, key);
		return this;
	}

	public UnitFilter forOriginalUnitInfoEqualTo(long key, int type) {
		addSearchBy((short) 43, (short) 1, key);
		addSearchBy((short) 44, (short) 1, type);
		return this;
	}
	
	public UnitFilter forParentUnitKeyEqualTo(long key) {
		addSearchBy((short) 45, (short) 1, key);
		return this;
	}

	/**
	 * This method and forParentUnitKeyLessThan both constrain attribute 45, the same as
	 * forParentUnitKeyEqualTo. They differ only in comparator: 6 here and 5 there.
	 */
	public UnitFilter forParentUnitKeyGreaterThanOrEqualTo(long key) {
		addSearchBy((short) 45, (short) 6, key);
		return this;
	}

	public UnitFilter forParentUnitKeyLessThan(long key) {
		addSearchBy((short) 45, (short) 5, key);
		return this;
	}

	public UnitFilter forPartNumberEqualTo(String value) {
		addSearchBy((short) 46, (short) 1, value);
		return this;
	}

	/**
	 * Attribute 46 takes comparator 8 here and 10 in forPartNumberContaining. Serial number on
	 * attribute 37 uses the same pair.
	 */
	public UnitFilter forPartNumberStartingWith(String value) {
		addSearchBy((short) 46, (short) 8, value);
		return this;
	}

	public UnitFilter forPartNumberContaining(String value) {
		addSearchBy((short) 46, (short) 10, value);
		return this;
	}
	
	public UnitFilter forPreSerializedLotKeyEqualTo(long key) {
		addSearchBy((short) 48, (short) 1, key);
		return this;
	}
	
	public UnitFilter forPriorityEqualTo(int value) {
		addSearchBy((short) 49, (short) 1, value);
		return this;
	}
	
	public UnitFilter forPriorityGreaterThanOrEqualTo(int value) {
		addSearchBy((short) 49, (short) 6, value);
		return this;
	}
	
	public UnitFilter forPriorityLessThan(int value) {
		addSearchBy((short) 49, (short) 5, value);
		return this;
	}

	public UnitFilter forSerialNumberEqualTo(String value) {
		addSearchBy((short) 37, (short) 1, value);
		return this;
	}

	public UnitFilter forSerialNumberStartingWith(String value) {
		addSearchBy((short) 37, (short) 8, value);
		return this;
	}

	public UnitFilter forSerialNumberContaining(String value) {
		addSearchBy((short) 37, (short) 10, value);
		return this;
	}

	public UnitFilter forShipAccountEqualTo(Object accountKey) {
		addSearchBy((short) 11, (short) 1, accountKey);
		return this;
	}
	
	public UnitFilter forStandAloneEqualTo(boolean value) {
		addSearchBy((short) 51, (short) 1, value);
		return this;
	}
	
	public UnitFilter forPartRevisionEqualTo(String value) {
		addSearchBy((short) 47, (short) 1, value);
		return this;
	}

	/**
	 * The site id goes through addSearchSiteIdBy, which takes only a comparator and a value, with
	 * no attribute code. Site number, below, uses attribute 4 through the usual addSearchBy.
	 */
	public UnitFilter forSiteIdEqualTo(String value) {
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	public UnitFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * The forUdaNEqualTo methods differ only in the index passed. For example, forUda3EqualTo("x")
	 * calls forUda(1, "x", 3), which becomes the inherited forUda(1, "x", 3, 10, 47).
	 */
	public UnitFilter forUda0EqualTo(String value) {
		forUda((short) 1, value, 0);
		return this;
	}

	public UnitFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	public UnitFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	public UnitFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	public UnitFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public UnitFilter forUda5EqualTo(String value) {
		forUda((short) 1, value, 5);
		return this;
	}

	public UnitFilter forUda6EqualTo(String value) {
		forUda((short) 1, value, 6);
		return this;
	}

	public UnitFilter forUda7EqualTo(String value) {
		forUda((short) 1, value, 7);
		return this;
	}

	public UnitFilter forUda8EqualTo(String value) {
		forUda((short) 1, value, 8);
		return this;
	}

	public UnitFilter forUda9EqualTo(String value) {
		forUda((short) 1, value, 9);
		return this;
	}

	/**
	 * The Containing variants pass comparator 10, the same code used by forPartNumberContaining
	 * and forSerialNumberContaining.
	 */
	public UnitFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	public UnitFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	public UnitFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	public UnitFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	public UnitFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	public UnitFilter forUda5Containing(String value) {
		forUda((short) 10, value, 5);
		return this;
	}

	public UnitFilter forUda6Containing(String value) {
		forUda((short) 10, value, 6);
		return this;
	}

	public UnitFilter forUda7Containing(String value) {
		forUda((short) 10, value, 7);
		return this;
	}

	public UnitFilter forUda8Containing(String value) {
		forUda((short) 10, value, 8);
		return this;
	}

	public UnitFilter forUda9Containing(String value) {
		forUda((short) 10, value, 9);
		return this;
	}

	/**
	 * Creation time on attribute 7 takes four comparators: 6, 15, 5 and 14. Finished time (38) and
	 * shipped time (50) repeat that set exactly.
	 */
	public UnitFilter forCreationTimeGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 7, (short) 6, value);
		return this;
	}

	public UnitFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 7, (short) 15, value);
		return this;
	}

	public UnitFilter forCreationTimeLessThan(Time value) {
		addSearchBy((short) 7, (short) 5, value);
		return this;
	}

	public UnitFilter forCreationTimeOfDayLessThan(Time value) {
		addSearchBy((short) 7, (short) 14, value);
		return this;
	}

	public UnitFilter forFinishedTimeGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 38, (short) 6, value);
		return this;
	}

	public UnitFilter forFinishedTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 38, (short) 15, value);
		return this;
	}

	public UnitFilter forFinishedTimeLessThan(Time value) {
		addSearchBy((short) 38, (short) 5, value);
		return this;
	}

	public UnitFilter forFinishedTimeOfDayLessThan(Time value) {
		addSearchBy((short) 38, (short) 14, value);
		return this;
	}
	
	public UnitFilter forShippedTimeGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 50, (short) 6, value);
		return this;
	}

	public UnitFilter forShippedTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 50, (short) 15, value);
		return this;
	}

	public UnitFilter forShippedTimeLessThan(Time value) {
		addSearchBy((short) 50, (short) 5, value);
		return this;
	}

	public UnitFilter forShippedTimeOfDayLessThan(Time value) {
		addSearchBy((short) 50, (short) 14, value);
		return this;
	}

	/**
	 * User time fields exist here only for indexes 0 to 2. Each one reuses the four time
	 * comparators through the private forUdt helper.
	 */
	public UnitFilter forUdt0GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 0);
		return this;
	}

	public UnitFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 0);
		return this;
	}

	public UnitFilter forUdt0LessThan(Time value) {
		forUdt((short) 5, value, 0);
		return this;
	}

	public UnitFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 0);
		return this;
	}

	public UnitFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 1);
		return this;
	}

	public UnitFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 1);
		return this;
	}

	public UnitFilter forUdt1LessThan(Time value) {
		forUdt((short) 5, value, 1);
		return this;
	}

	public UnitFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 1);
		return this;
	}

	public UnitFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 2);
		return this;
	}

	public UnitFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 2);
		return this;
	}

	public UnitFilter forUdt2LessThan(Time value) {
		forUdt((short) 5, value, 2);
		return this;
	}

	public UnitFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14, value, 2);
		return this;
	}

	public UnitFilter forUserAccountEqualTo(Object value, int accountUdfIndex) {
		addSearchBy((short) 12, (short) 1, value);
		return this;
	}
	
	/**
	 * Every orderBy method maps sortAscending true to 1 and false to 2 before calling addOrderBy
	 * with its attribute code.
	 */
	public UnitFilter orderByContainerName(boolean sortAscending) {
		addOrderBy((short) 13, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByCreationTime(boolean sortAscending) {
		addOrderBy((short) 7, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByFinishedTime(boolean sortAscending) {
		addOrderBy((short) 38, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByLifecycle(boolean sortAscending) {
		addOrderBy((short) 40, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByLocation(boolean sortAscending) {
		addOrderBy((short) 15, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByPartNumber(boolean sortAscending) {
		addOrderBy((short) 46, sortAscending ? (short) 1 : (short) 2);
		return this;
	}
	
	public UnitFilter orderByPartRevision(boolean sortAscending) {
		addOrderBy((short) 47, sortAscending ? (short) 1 : (short) 2);
		return this;
	}
	
	public UnitFilter orderByPriority(boolean sortAscending) {
		addOrderBy((short) 49, sortAscending ? (short) 1 : (short) 2);
		return this;
	}
	
	public UnitFilter orderByRevivedCount(boolean sortAscending) {
		addOrderBy((short) 52, sortAscending ? (short) 1 : (short) 2);
		return this;
	}
	
	public UnitFilter orderBySerialNumber(boolean sortAscending) {
		addOrderBy((short) 37, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderByShippedTime(boolean sortAscending) {
		addOrderBy((short) 50, sortAscending ? (short) 1 : (short) 2);
		return this;
	}

	public UnitFilter orderBySiteId(boolean sortAscending) {
		return this;
	}

	/**
	 * The int index is turned into a string key by UDADefinition.getUDAKeyFromIndex(10, index).
	 * Because this class declares no orderByUda(String, boolean), the call below resolves to the
	 * inherited string-keyed overload.
	 */
	public UnitFilter orderByUda(int index, boolean sortAscending) {
		String udaKey = UDADefinition.getUDAKeyFromIndex(10, index);
		orderByUda(udaKey, sortAscending);
		return this;
	}

	/**
	 * The key comes from getUDTKeyFromIndex(3, index) and is handed to the same inherited
	 * string-keyed orderByUda that orderByUda(int, boolean) uses.
	 */
	public UnitFilter orderByUdt(int index, boolean sortAscending) {
		String udtKey = UDADefinition.getUDTKeyFromIndex(3, index);
		orderByUda(udtKey, sortAscending);
		return this;
	}

	/**
	 * The 10 matches the first argument orderByUda(int, boolean) gives getUDAKeyFromIndex. The 47
	 * matches the constructor's value.
	 */
	private void forUda(short comparator, String value, int udaIndex) {
		forUda(comparator, value, udaIndex, 10, (short) 47);
	}

	/**
	 * The 3 matches the first argument orderByUdt gives getUDTKeyFromIndex. The 47 again matches
	 * the constructor's value.
	 */
	private void forUdt(short comparator, Time value, int udtIndex) {
		forUdt(comparator, value, udtIndex, 3, (short) 47);
	}

}
