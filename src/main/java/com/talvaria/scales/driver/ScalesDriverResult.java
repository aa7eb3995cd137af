package com.talvaria.scales.driver;

/**
 * The result of a driver command: a status (0 ok, see ScalesDriverException for the others), the
 * result text (a weight as "12.345 kg", a serial number, ...), the unit and the number of
 * decimals of the weight (-1 when none).
 */
public class ScalesDriverResult
{
	public static final int STATUS_OK = 0;

	private int status;
	private String result;
	private String unit;
	private int scale;

	public ScalesDriverResult(int status, String result, String unit, int scale)
	{
		this.status = status;
		// Null text and unit become "", so getResult and getUnit never return null.
		this.result = result == null ? "" : result;
		this.unit = unit == null ? "" : unit;
		this.scale = scale;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean isOk()
	{
		return status == STATUS_OK;
	}

	public String getResult()
	{
		return result;
	}

	public String getUnit()
	{
		return unit;
	}

	public int getScale()
	{
		return scale;
	}

	public String toString()
	{
		// Same "status@result@unit@scale" form as the driver library's answer text.
		return status + "@" + result + "@" + unit + "@" + scale;
	}
}
