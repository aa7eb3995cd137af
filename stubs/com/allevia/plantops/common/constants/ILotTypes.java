// Stand-in for the plant operations application server's API (host stand-in): lot type codes.
package com.allevia.plantops.common.constants;

public interface ILotTypes
{
	public static final short LOT_TYPE_NORMAL = (short) 0;
	public static final short LOT_TYPE_UNSERIALIZED = (short) 1;
	public static final short LOT_TYPE_SERIALIZED = (short) 2;
	public static final short LOT_TYPE_BULK = (short) 3;
}
