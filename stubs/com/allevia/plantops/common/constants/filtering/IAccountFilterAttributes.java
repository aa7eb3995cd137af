// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Account searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IAccountFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short ACCOUNT_ID = 9;
	public static final short PERSON_NAME = 26;
	public static final short PERSON_POSITION = 27;
	public static final short COMPANY = 28;
	public static final short ADDRESS1 = 29;
	public static final short ADDRESS2 = 30;
	public static final short CITY = 31;
	public static final short STATE = 32;
	public static final short POSTAL_CODE = 33;
	public static final short COUNTRY = 34;
	public static final short PHONE = 35;
	public static final short FAX = 36;
	public static final short TIMEZONE = 37;
	public static final short EMAIL = 38;
	public static final short WEBSITE = 39;
	public static final short SHIP_TO_METHOD = 40;
	public static final short SHIP_FROM_METHOD = 41;
	public static final short ACCOUNT_NAME = 2;
}
