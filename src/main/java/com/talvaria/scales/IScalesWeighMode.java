package com.talvaria.scales;

/**
 * Weighing modes of a scales: static, dynamic, and the error mode set after a driver error.
 */
public interface IScalesWeighMode
{
	public static final int WEIGHING_MODE_STATIC = 0;
	public static final int WEIGHING_MODE_DYNAMIC = 1;
	public static final int WEIGHING_MODE_ERROR = 2;

	/**
	 * The operation mode is a property separate from the online flag that picks the driver.
	 */
	public static final int OPERATION_MODE_ONLINE = 0;
	public static final int OPERATION_MODE_OFFLINE = 1;
}
