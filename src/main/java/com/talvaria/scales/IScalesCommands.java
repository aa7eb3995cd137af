/*
 * Numeric codes for scales commands. ScalesCommandWorker uses one code to name its thread and
 * passes it on with every event it fires.
 */
package com.talvaria.scales;

/**
 * The commands of a scales, as carried by ScalesEvent.getCommand().
 */
public interface IScalesCommands
{
	/**
	 * -1 means no command. Lifecycle and permanent weighing use 0 to 4 and device operations use
	 * 10 to 19, so the codes are not contiguous.
	 */
	public static final int COMMAND_NONE = -1;
	public static final int COMMAND_INITIALIZE = 0;
	public static final int COMMAND_DEINITIALIZE = 1;
	public static final int COMMAND_PERMANENT_WEIGHING_START = 2;
	public static final int COMMAND_PERMANENT_WEIGHING_STOP = 3;
	public static final int COMMAND_PERMANENT_WEIGHING_RUN = 4;
	public static final int COMMAND_ZERO = 10;
	public static final int COMMAND_TARE = 11;
	public static final int COMMAND_TARE_MANUAL = 12;
	public static final int COMMAND_SET_TOLERANCES = 13;
	public static final int COMMAND_WEIGH = 14;
	public static final int COMMAND_GET_SERIAL_NUMBER = 15;
	public static final int COMMAND_KEYS = 16;
	public static final int COMMAND_ADJUST = 17;
	public static final int COMMAND_CALIBRATE = 18;
	public static final int COMMAND_RESET = 19;
}
