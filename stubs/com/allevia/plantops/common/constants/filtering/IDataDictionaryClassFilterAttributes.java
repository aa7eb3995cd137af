// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// DataDictionaryClass searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IDataDictionaryClassFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short BEAN_NAME = 10;
	public static final short NAME_SPACE = 11;
	public static final short CATEGORY_ID = 12;
	public static final short MESSAGE_PACK_ID = 13;
	public static final short DATA_DICTIONARY_CLASS_KEY = 2;
}
