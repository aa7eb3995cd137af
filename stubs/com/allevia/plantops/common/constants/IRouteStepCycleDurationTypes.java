// Stand-in for the plant operations application server's API (host stand-in): cycle duration types of a route step.
package com.allevia.plantops.common.constants;

public interface IRouteStepCycleDurationTypes
{
	public static final int CYCLE_DURATION_NONE = 0;
	public static final int CYCLE_DURATION_PER_UNIT = 1;
	public static final int CYCLE_DURATION_PER_LOT = 2;
}
