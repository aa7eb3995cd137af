// Stand-in for the plant operations application server's API (host stand-in): durability types of a storage unit.
package com.allevia.plantops.common.constants;

public interface IStorageUnitDurabilityTypes
{
	public static final short DURABILITY_PERMANENT = (short) 0;
	public static final short DURABILITY_TEMPORARY = (short) 1;
}
