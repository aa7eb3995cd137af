/*
 * Checked exception for a failed driver command. It keeps the whole ScalesDriverResult, so its
 * type is simply that result's status. Both its message and its type text come from describe.
 */
package com.talvaria.scales.driver;

/**
 * A driver command failed; its type is the status of the failed result.
 */
public class ScalesDriverException extends Exception
{
	/**
	 * These are the status values that ScalesDriverJNI writes into its result text and that
	 * ScalesOfflineDriver puts into its results.
	 */
	public static final int TYPE_NO_SUCH_PORT = 100;
	public static final int TYPE_PORT_IN_USE = 101;
	public static final int TYPE_IO_ERROR = 102;
	public static final int TYPE_TIMEOUT = 103;
	public static final int TYPE_NOT_LOADED = 104;
	public static final int TYPE_UNKNOWN_RESPONSE = 110;
	public static final int TYPE_NOT_SUPPORTED = 111;
	public static final int TYPE_OVERLOAD = 112;
	public static final int TYPE_UNDERLOAD = 113;
	public static final int TYPE_UNKNOWN_PROTOCOL = 114;
	public static final int TYPE_CANCELLED = 115;
	public static final int TYPE_UNSTABLE = 119;

	private ScalesDriverResult result;

	/**
	 * The result must not be null. Its text is never null, because ScalesDriverResult turns null
	 * into "". For example, status 112 with text "H" gives the message "overload: H", while an
	 * empty text gives just "overload".
	 */
	public ScalesDriverException(ScalesDriverResult result)
	{
		super(describe(result.getStatus()) + (result.getResult().length() > 0 ? ": " + result.getResult() : ""));
		this.result = result;
	}

	public ScalesDriverResult getResult()
	{
		return result;
	}

	public int getType()
	{
		return result.getStatus();
	}

	public String getTypeAsString()
	{
		// For example, type 103 gives "103 no answer from the scales".
		return getType() + " " + describe(getType());
	}

	public void showType()
	{
		System.out.println("Scales driver error " + getTypeAsString());
	}

	public static String describe(int type)
	{
		// Status 0 reads "ok", and any code not listed here reads "error".
		switch (type)
		{
			case 0: return "ok";
			case TYPE_NO_SUCH_PORT: return "no such port";
			case TYPE_PORT_IN_USE: return "port in use";
			case TYPE_IO_ERROR: return "input/output error";
			case TYPE_TIMEOUT: return "no answer from the scales";
			case TYPE_NOT_LOADED: return "driver not loaded";
			case TYPE_UNKNOWN_RESPONSE: return "unknown answer";
			case TYPE_NOT_SUPPORTED: return "command not supported";
			case TYPE_OVERLOAD: return "overload";
			case TYPE_UNDERLOAD: return "underload";
			case TYPE_UNKNOWN_PROTOCOL: return "unknown protocol";
			case TYPE_CANCELLED: return "cancelled by the operator";
			case TYPE_UNSTABLE: return "weight not stable";
			default: return "error";
		}
	}
}
