// Stand-in for the plant operations application server's API (host stand-in): mobility types of a storage unit.
package com.allevia.plantops.common.constants;

public interface IStorageUnitMobilityTypes
{
	public static final short MOBILITY_FIXED = (short) 0;
	public static final short MOBILITY_MOVABLE = (short) 1;
}
