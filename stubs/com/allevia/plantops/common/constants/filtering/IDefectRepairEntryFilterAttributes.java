// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// DefectRepairEntry searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IDefectRepairEntryFilterAttributes
{
	public static final short KEY = 1;
	public static final short DEFECT_REPAIR_ENTRY_KEY = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short TEST_INSTANCE_KEY = 5;
	public static final short DEFECT_CODE = 6;
	public static final short DEFECT_COMMENT = 7;
	public static final short DEFECT_USER_NAME = 8;
	public static final short DEFECT_ROUTE_NAME = 9;
	public static final short DEFECT_ROUTE_STEP_NAME = 10;
	public static final short DEFECT_OPERATION_NAME = 11;
	public static final short DEFECT_LOCATION = 12;
	public static final short DEFECT_SUB_LOCATION = 13;
	public static final short REPAIR_CODE = 14;
	public static final short REPAIR_COMMENT = 15;
	public static final short REPAIR_USER_NAME = 16;
	public static final short REPAIR_ROUTE_NAME = 17;
	public static final short REPAIR_ROUTE_STEP_NAME = 18;
	public static final short REPAIR_OPERATION_NAME = 19;
	public static final short REPAIR_LOCATION = 20;
	public static final short REPAIRED = 21;
	public static final short CREATED_TIME = 22;
	public static final short LAST_SAVE_TIME = 23;
}
