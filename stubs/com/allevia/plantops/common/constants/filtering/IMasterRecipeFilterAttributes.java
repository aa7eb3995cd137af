// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// MasterRecipe searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IMasterRecipeFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short CREATION_TIME = 7;
	public static final short LAST_MODIFIED_TIME = 8;
	public static final short ROUTE = 9;
	public static final short EFFECTIVITY_START_TIME = 10;
	public static final short FORE_EFFECTIVITY_END_TIME = 11;
	public static final short REVISION_EQUAL = 12;
	public static final short EXTENDED_REVISION_EQUAL = 13;
	public static final short PROCESS_BOM = 14;
	public static final short MASTER_RECIPE_KEY = 2;
}
