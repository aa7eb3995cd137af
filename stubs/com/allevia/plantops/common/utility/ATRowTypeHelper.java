// Stand-in for the plant operations application server's API (host stand-in): object type codes of application table rows by the kind of their table (dependent, parent, stand-alone).
package com.allevia.plantops.common.utility;

public class ATRowTypeHelper
{
	public static final short AT_ROW = 64;
	public static final short PARENT_AT_ROW = 168;
	public static final short DEPENDENT_AT_ROW = 169;

	/** Table kinds of an AT definition. */
	public static final short AT_TYPE_DEPENDENT = 1;
	public static final short AT_TYPE_PARENT = 2;
	public static final short AT_TYPE_STANDALONE = 3;

	private ATRowTypeHelper()
	{
	}

	public static short getATRowObjectType(int atDefinitionType)
	{
		switch (atDefinitionType)
		{
			case AT_TYPE_DEPENDENT:
				return DEPENDENT_AT_ROW;
			case AT_TYPE_PARENT:
				return PARENT_AT_ROW;
			default:
				return AT_ROW;
		}
	}

	public static boolean isAnyATRowObjectType(int objectType)
	{
		return objectType == AT_ROW || objectType == PARENT_AT_ROW || objectType == DEPENDENT_AT_ROW;
	}
}
