/*
 * Builds search criteria for production lines by appending constraints through the superclass,
 * each as an attribute code, an operator code and a value. Every public method adds one constraint
 * or ordering and returns this, so calls can be chained, for example
 * forNameStartingWith("A").orderByName(true). UDA and UDT criteria go through forUda and forUdt,
 * which add fixed extra arguments to the superclass overloads. The current-state methods delegate
 * to the superclass with a fixed pair of codes. ProductionLineHistoryFilter reuses forUda and
 * forUdt on an instance of this class held as a subfilter.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IProductionLineFilterAttributes;

/**
 * Filter for searching ProductionLine
 */

public class ProductionLineFilter extends ResourceObjectFilter implements
		IProductionLineFilterAttributes {




	/**
	 * The superclass receives 23 unchanged, and the same value is repeated in the UDA, UDT and
	 * current-state helpers below.
	 */
	public ProductionLineFilter(Server server) {
        super((short) 23, server);
	}


	/**
	 * Each search is an (attribute, operator) pair. In this file, operator 1 is equals, 8 is
	 * starts-with, 10 is contains, 5 and 6 are less-than and greater-or-equal, and 14 and 15 are
	 * their time-of-day forms. Attribute 20 is the location.
	 */
	public ProductionLineFilter forLocationEqualTo(String value) {
        addSearchBy((short) 20, (short) 1, value);
		return this;
	}

	public ProductionLineFilter forNameStartingWith(String value) {
        // Attribute 3 is shared by the three name searches and orderByName, so they all act on the
        // same field.
        addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public ProductionLineFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public ProductionLineFilter forNameEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public ProductionLineFilter forSiteIdEqualTo(String value) {
        // Site id goes through its own superclass helper, which takes only the operator, here
        // equals, and the value.
        addSearchSiteIdBy((short) 1,                       value);
		return this;
	}

	public ProductionLineFilter forSiteNumberEqualTo(int value) {
        // Site number uses attribute 4 with an int value, which keeps it apart from the String
        // site id above.
        addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	public ProductionLineFilter forProductionLineKeyEqualTo(long value) {
        // A key match uses attribute 2 with a long value.
        addSearchBy((short) 2, (short) 1, value);
		return this;
	}

	public ProductionLineFilter forUda0EqualTo(String value) {
		// Each forUdaN method pins index N and varies only the operator. This one tests index 1
		// for equality, and forUda1Containing tests the same index with operator 10.
		forUda((short) 1,          value, 0);
		return this;
	}

	public ProductionLineFilter forUda1EqualTo(String value) {
		forUda((short) 1,          value, 1);
		return this;
	}

	public ProductionLineFilter forUda2EqualTo(String value) {
		forUda((short) 1,          value, 2);
		return this;
	}

	public ProductionLineFilter forUda3EqualTo(String value) {
		forUda((short) 1,          value, 3);
		return this;
	}

	public ProductionLineFilter forUda4EqualTo(String value) {
		forUda((short) 1,          value, 4);
		return this;
	}

	public ProductionLineFilter forUda0Containing(String value) {
		forUda((short) 10,       value, 0);
		return this;
	}

	public ProductionLineFilter forUda1Containing(String value) {
		forUda((short) 10,       value, 1);
		return this;
	}

	public ProductionLineFilter forUda2Containing(String value) {
		forUda((short) 10,       value, 2);
		return this;
	}

	public ProductionLineFilter forUda3Containing(String value) {
		forUda((short) 10,       value, 3);
		return this;
	}

	public ProductionLineFilter forUda4Containing(String value) {
		forUda((short) 10,       value, 4);
		return this;
	}

	public ProductionLineFilter forCreationTimeGreaterThanOrEqualTo(Time value) {
        // Attribute 7 carries all four creation-time searches and orderByCreationTime. Operators 6
        // and 5 compare full times, while 15 and 14 compare only the time of day. Combining a
        // greater-or-equal with a less-than gives a half-open range, for example from 08:00 up to
        // but not including 17:00.
        addSearchBy((short) 7, (short) 6,      value);
		return this;
	}

	public ProductionLineFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short) 7, (short) 15,
		            value);
		return this;
	}

	public ProductionLineFilter forCreationTimeLessThan(Time value) {
        addSearchBy((short) 7, (short) 5,                   value);
		return this;
	}

	public ProductionLineFilter forCreationTimeOfDayLessThan(Time value) {
        addSearchBy((short) 7, (short) 14,          value);
		return this;
	}

	public ProductionLineFilter forUdt0GreaterThanOrEqualTo(Time value) {
		// UDT searches take the same four time operators as creation time, but go through forUdt
		// with index 0, 1 or 2.
		forUdt((short) 6,      value, 0);
		return this;
	}

	public ProductionLineFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 0);
		return this;
	}

	public ProductionLineFilter forUdt0LessThan(Time value) {
		forUdt((short) 5,                   value, 0);
		return this;
	}

	public ProductionLineFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          value, 0);
		return this;
	}

	public ProductionLineFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6,      value, 1);
		return this;
	}

	public ProductionLineFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 1);
		return this;
	}

	public ProductionLineFilter forUdt1LessThan(Time value) {
		forUdt((short) 5,                   value, 1);
		return this;
	}

	public ProductionLineFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          value, 1);
		return this;
	}

	public ProductionLineFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6,      value, 2);
		return this;
	}

	public ProductionLineFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, value, 2);
		return this;
	}

	public ProductionLineFilter forUdt2LessThan(Time value) {
		forUdt((short) 5,                   value, 2);
		return this;
	}

	public ProductionLineFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          value, 2);
		return this;
	}

	public ProductionLineFilter orderByCreationTime(boolean ascending) {
        // Direction code 1 means ascending and 2 means descending for all three orderBy methods
        // here.
        addOrderBy((short) 7, ascending ? (short) 1 : (short) 2 );
		return this;
	}

	public ProductionLineFilter orderByLocation(boolean ascending) {
        addOrderBy((short) 20, ascending ? (short) 1 : (short) 2 );
		return this;
	}

    public ProductionLineFilter orderByName(boolean ascending) {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2 );
        return this;
    }

	public ProductionLineFilter orderByUda(int index, boolean ascending) {
		// UDADefinition turns the index into a key, using the same 5 that forUda passes. The UDT
		// variant below uses the same 3 that forUdt passes. Both variants then call the superclass
		// orderByUda, so they differ only in the key.
		orderByUda(UDADefinition.getUDAKeyFromIndex(5, index), ascending);
		return this;
	}

	public ProductionLineFilter orderByUdt(int index, boolean ascending) {
		orderByUda(UDADefinition.getUDTKeyFromIndex(3, index), ascending);
		return this;
	}



	/**
	 * Supplies the fixed 5 and 23 to the superclass overload, so the public methods pass only the
	 * operator, value and index. ProductionLineHistoryFilter, in the same package, calls it on its
	 * subfilter.
	 */
	protected void forUda(short operator, String uda, int udaIndex)
	{
		forUda(operator, uda, udaIndex,
				5,
                (short) 23
				);
	}

	/**
	 * Works like forUda, with 3 in place of 5, and passes the Time value through as given.
	 */
	protected void forUdt(short operator, Time udt, int udtIndex)
	{
		forUdt(operator, udt, udtIndex,
				3,
                (short) 23
				);
	}


	///////////////////////////////
	// Current State
	//////////////////////////////
	public ProductionLineFilter forCurrentStateStartingWith(String stateModelName, String stateQualifiedName)
	{
		// Every current-state method passes 2 before its arguments and 23 after them. The
		// two-argument forms take a state model name plus a qualified name, and the one-argument
		// forms take a single fully qualified derived name.
		super._forCurrentStateStartingWith((short) 2, stateModelName, stateQualifiedName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateEqualTo(String stateModelName, String stateQualifiedName)
	{
		super._forCurrentStateEqualTo((short) 2, stateModelName, stateQualifiedName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateContaining(String stateModelName, String stateQualifiedName)
	{
		super._forCurrentStateContaining((short) 2, stateModelName, stateQualifiedName, (short) 23 );
		return this;
	}

	/////
	///// IProductionLineFilterAttributes
	/////
	public ProductionLineFilter forValidityStartTimeOfDayLessThan(Time value) {
        // Validity start and end use attributes 21 and 22 with time-of-day operators. The end
        // bound here uses operator 16, not the 14 used for the start's less-than.
        addSearchBy((short)21, (short) 14, value);
		return this;
	}

	public ProductionLineFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time value) {
        addSearchBy((short)22, (short) 16, value);
		return this;
	}

	public ProductionLineFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short)21, (short) 15, value);
		return this;
	}

	public ProductionLineFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time value) {
        addSearchBy((short)22, (short) 15, value);
		return this;
	}

	public ProductionLineFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer value) {
        // The three version-level searches and the version-string match all share attribute 23.
        // Operator 6 is greater-or-equal and 1 is equals, as above, while 7 and 17 appear only in
        // this group.
        addSearchBy((short)23, (short) 6, value);
		return this;
	}

	public ProductionLineFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer value) {
        addSearchBy((short)23, (short) 7, value);
		return this;
	}

	public ProductionLineFilter forValidityVersionStringLike(String value) {
        addSearchBy((short)23, (short) 17, value);
		return this;
	}

	public ProductionLineFilter forValidityFirstVersionLevelEqual(Integer value) {
        addSearchBy((short)23, (short) 1, value);
		return this;
	}

	public ProductionLineFilter forCurrentStateNotEqualTo(String stateModelName, String stateQualifiedName)
	{
		super._forCurrentStateNotEqualTo((short) 2, stateModelName, stateQualifiedName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateIn(String stateModelKey, String[] stateObjectKeys)
	{
		// The whole array of state object keys goes to the superclass in one call.
		super._forCurrentStateIn((short) 2, stateModelKey, stateObjectKeys, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateNotEqualTo(String fullyQualifiedDerivedStateName)
	{
		super._forCurrentStateNotEqualTo((short) 2, fullyQualifiedDerivedStateName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateIn(String[] fullyQualifiedDerivedStateNames)
	{
		super._forCurrentStateIn((short) 2, fullyQualifiedDerivedStateNames, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateStartingWith(String fullyQualifiedDerivedStateName)
	{
		super._forCurrentStateStartingWith((short) 2, fullyQualifiedDerivedStateName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateEqualTo(String fullyQualifiedDerivedStateName)
	{
		super._forCurrentStateEqualTo((short) 2, fullyQualifiedDerivedStateName, (short) 23 );
		return this;
	}

	public ProductionLineFilter forCurrentStateContaining(String fullyQualifiedDerivedStateName)
	{
		super._forCurrentStateContaining((short) 2, fullyQualifiedDerivedStateName, (short) 23 );
		return this;
	}
}
