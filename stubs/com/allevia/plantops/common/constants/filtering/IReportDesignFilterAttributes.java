// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ReportDesign searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IReportDesignFilterAttributes
{
	public static final short KEY = 1;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short CREATION_TIME = 7;
	public static final short REPORT_DESIGN_NAME = 9;
	public static final short REPORT_DESIGN_REVISION = 10;
	public static final short REPORT_DATA_DEFINITION_KEY = 11;
	public static final short VALIDITY_START_TIME = 13;
	public static final short VALIDITY_END_TIME = 14;
	public static final short VALIDITY_FIRST_VERSION_LEVEL = 15;
	public static final short REPORT_DESIGN_KEY = 2;
}
