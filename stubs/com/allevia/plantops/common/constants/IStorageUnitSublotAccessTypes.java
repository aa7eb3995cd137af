// Stand-in for the plant operations application server's API (host stand-in): sublot access order of a storage unit.
package com.allevia.plantops.common.constants;

public interface IStorageUnitSublotAccessTypes
{
	public static final short SUBLOT_ACCESS_RANDOM = (short) 0;
	public static final short SUBLOT_ACCESS_FIFO = (short) 1;
	public static final short SUBLOT_ACCESS_LIFO = (short) 2;
}
