// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ProcessStep searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IProcessStepFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short SEQUENCE_NUMBER = 11;
	public static final short SIBLING_NUMBER = 12;
	public static final short STEP_INDEX = 14;
	public static final short PROCESS_STEP_KEY = 2;
}
