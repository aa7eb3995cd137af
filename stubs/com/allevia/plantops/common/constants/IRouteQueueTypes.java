// Stand-in for the plant operations application server's API (host stand-in): route queue types.
package com.allevia.plantops.common.constants;

public interface IRouteQueueTypes
{
	public static final int QUEUE_TYPE_NORMAL = 0;
	public static final int QUEUE_TYPE_START = 1;
	public static final int QUEUE_TYPE_END = 2;
}
