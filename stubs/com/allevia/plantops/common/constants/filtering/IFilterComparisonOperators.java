// Stand-in for the plant operations application server's API (host stand-in): comparison operator codes of
// filter search constraints (the in-memory store evaluates them).
package com.allevia.plantops.common.constants.filtering;

public interface IFilterComparisonOperators
{
	public static final short EQUAL_TO = 1;
	public static final short IN = 2;
	public static final short NOT_EQUAL_TO = 3;
	public static final short GREATER_THAN = 4;
	public static final short LESS_THAN = 5;
	public static final short GREATER_THAN_OR_EQUAL_TO = 6;
	public static final short LESS_THAN_OR_EQUAL_TO = 7;
	public static final short STARTING_WITH = 8;
	public static final short ENDING_WITH = 9;
	public static final short CONTAINING = 10;
	public static final short NOT_IN = 11;
	public static final short NOT_CONTAINING = 12;
	public static final short TIME_OF_DAY_EQUAL_TO = 13;
	public static final short TIME_OF_DAY_LESS_THAN = 14;
	public static final short TIME_OF_DAY_GREATER_THAN_OR_EQUAL_TO = 15;
	public static final short TIME_OF_DAY_LESS_THAN_OR_EQUAL_TO = 16;
	public static final short LIKE = 17;
}
