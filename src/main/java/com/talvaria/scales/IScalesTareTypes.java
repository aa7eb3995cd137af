package com.talvaria.scales;

/**
 * How the current tare was set: none, weighed, or preset (manual).
 */
public interface IScalesTareTypes
{
	/**
	 * setTareType accepts any int; Scales itself sets only these three.
	 */
	public static final int TARE_TYPE_NONE = 0;
	public static final int TARE_TYPE_WEIGHED = 1;
	public static final int TARE_TYPE_PRESET = 2;
}
