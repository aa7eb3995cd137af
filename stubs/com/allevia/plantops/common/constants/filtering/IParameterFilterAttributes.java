// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Parameter searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IParameterFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short PARENT = 9;
	public static final short PARENT_10 = 10;
	public static final short GROUP = 11;
	public static final short DCS_NAME = 12;
	public static final short VALUE = 15;
	public static final short STRING_VALUE = 16;
	public static final short DECIMAL_VALUE = 17;
	public static final short TIME_VALUE = 19;
	public static final short INT_VALUE = 20;
	public static final short VALUE_21 = 21;
	public static final short VALUE_22 = 22;
	public static final short PARAMETER_KEY = 2;
}
