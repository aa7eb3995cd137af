// Stand-in for the plant operations application server's API (host stand-in): data collection levels of a test definition.
package com.allevia.plantops.common.constants;

public interface ITestCollectionLevels
{
	public static final int COLLECTION_LEVEL_UNIT = 0;
	public static final int COLLECTION_LEVEL_ROUTE_STEP = 1;
	public static final int COLLECTION_LEVEL_LOT = 2;
	public static final int COLLECTION_LEVEL_EQUIPMENT = 3;
}
