// Stand-in for the plant operations application server's API (host stand-in): consumption types of a consumed part.
package com.allevia.plantops.common.constants;

public interface IConsumedPartTypes
{
	public static final short CONSUMPTION_TYPE_NORMAL = (short) 0;
	public static final short CONSUMPTION_TYPE_REPLACEMENT = (short) 1;
	public static final short CONSUMPTION_TYPE_CORRECTION = (short) 2;
}
