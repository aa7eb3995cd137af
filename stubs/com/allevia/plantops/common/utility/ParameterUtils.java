// Stand-in for the plant operations application server's API (host stand-in): tells which object types can own parameters.
package com.allevia.plantops.common.utility;

public class ParameterUtils
{
	private static final short[] OWNER_TYPES = {
		12, 19, 21, 23, 24, 30, 32, 33, 34, 38, 47, 51, 54, 55, 106, 107, 109, 110, 111, 112, 113, 114, 119, 120, 188, 191
	};

	private ParameterUtils()
	{
	}

	public static boolean isValidParameterOwnerObjectType(int objectType)
	{
		for (int i = 0; i < OWNER_TYPES.length; i++)
			if (OWNER_TYPES[i] == objectType)
				return true;
		return false;
	}
}
