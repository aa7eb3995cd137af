// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ATColumnDefinition searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IATColumnDefinitionFilterAttributes
{
	public static final short KEY = 1;
	public static final short ATCOLUMN_DEFINITION_KEY = 2;
	public static final short ATCOLUMN_DEFINITION_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short ATCOLUMN_DEFINITION_REF_TYPE = 7;
	public static final short ATCOLUMN_DEFINITION_REF_KEY = 8;
}
