// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ATDefinition searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IATDefinitionFilterAttributes
{
	public static final short KEY = 1;
	public static final short ATDEFINITION_KEY = 2;
	public static final short ATDEFINITION_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CREATED_TIME = 7;
	public static final short LAST_SAVE_TIME = 8;
	public static final short TYPE = 9;
	public static final short DATA_MANAGEMENT_TYPE = 10;
}
