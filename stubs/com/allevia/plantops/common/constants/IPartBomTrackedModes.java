// Stand-in for the plant operations application server's API (host stand-in): BOM tracked modes of a part.
package com.allevia.plantops.common.constants;

public interface IPartBomTrackedModes
{
	public static final int BOM_EXPLODED = 0;
	public static final int BOM_UNEXPLODED = 1;
	public static final int BOM_TRACKED = 2;
}
