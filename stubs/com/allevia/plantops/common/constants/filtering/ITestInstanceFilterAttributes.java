// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// TestInstance searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ITestInstanceFilterAttributes
{
	public static final short KEY = 1;
	public static final short TEST_INSTANCE_KEY = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CREATED_TIME = 7;
	public static final short LAST_SAVE_TIME = 8;
	public static final short USER_NAME = 9;
	public static final short ROUTE_NAME = 10;
	public static final short LOCATION = 11;
	public static final short ROUTE_STEP_NAME = 12;
	public static final short OPERATION_NAME = 13;
	public static final short OBJECT_KEY = 14;
	public static final short TEST_PASSED = 15;
	public static final short TEST_VALID = 16;
	public static final short OBJECT_NAME = 17;
	public static final short TEST_END_TIME = 19;
	public static final short TEST_START_TIME = 20;
	public static final short COMPLETED_COUNT = 26;
	public static final short PASS_COUNT = 27;
	public static final short OWNER_TYPE = 18;
	public static final short TEST_DEFINITION_KEY = 21;
}
