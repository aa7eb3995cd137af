// Stand-in for the plant operations application server's API (host stand-in): database growth types of an application table.
package com.allevia.plantops.common.constants;

public interface IDatabaseGrowthTypes
{
	public static final short GROWTH_TYPE_SMALL = (short) 0;
	public static final short GROWTH_TYPE_MEDIUM = (short) 1;
	public static final short GROWTH_TYPE_LARGE = (short) 2;
}
