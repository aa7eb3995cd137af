// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// MessagePack searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IMessagePackFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short SYSTEM_DEFINED = 5;
}
