// Stand-in for the plant operations application server's API (host stand-in): names of the status, state, container type and box type codes of tracked objects (lots, units, boxes, orders).
package com.allevia.plantops.common.utility;

public class TrackedObjectUtility
{
	private static final String[] STATUS = {"Created", "Queued", "InProcess", "Finished", "Closed", "Shipped", "Scrap", "Consumed"};
	private static final String[] STATE = {"Normal", "Held", "Rework"};
	private static final String[] CONTAINER_TYPE = {"None", "Carrier", "Box"};
	private static final String[] BOX_TYPE = {"Normal", "Group"};

	private TrackedObjectUtility()
	{
	}

	public static String getStatusString(int status)
	{
		return name(STATUS, status);
	}

	/** The key of the status in the transaction message pack. */
	public static String getLocalizedStatusString(int status)
	{
		return "TRX_STATUS_" + getStatusString(status).toUpperCase();
	}

	public static String getStateString(int state)
	{
		return name(STATE, state);
	}

	/** The key of the state in the transaction message pack. */
	public static String getLocalizedStateString(int state)
	{
		return "TRX_STATE_" + getStateString(state).toUpperCase();
	}

	public static String getContainerTypeString(int containerType)
	{
		return name(CONTAINER_TYPE, containerType);
	}

	public static String getBoxTypeString(int boxType)
	{
		return name(BOX_TYPE, boxType);
	}

	private static String name(String[] names, int code)
	{
		return (code >= 0 && code < names.length) ? names[code] : "Unknown(" + code + ")";
	}
}
