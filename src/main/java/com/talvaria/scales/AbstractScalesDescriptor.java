/*
 * Base description of one scales. It holds the model, serial number, weighing ranges and
 * measured-value formatter fixed at construction, plus status messages that can be set later. Each
 * subclass decides which driver talks to its scales.
 */
package com.talvaria.scales;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.talvaria.scales.driver.IScalesDriver;

/**
 * Describes a scales: model, serial number, weighing ranges, the format of its measured values,
 * the status messages, and which driver talks to it.
 */
public abstract class AbstractScalesDescriptor
{
	private String model;
	private String serialNumber;
	private Range[] ranges;
	private MeasuredValueFormat mvFormatter;
	private DsMessages dsMessages;

	/**
	 * The ranges array is stored as passed, and getRanges hands out that same array.
	 */
	protected AbstractScalesDescriptor(String model, String serialNumber, Range[] ranges, MeasuredValueFormat mvFormatter)
	{
		this.model = model;
		this.serialNumber = serialNumber;
		this.ranges = ranges;
		this.mvFormatter = mvFormatter;
	}

	/**
	 * SerialPortScalesDescriptor returns a new ScalesDriver on each call.
	 */
	public abstract IScalesDriver createScalesDriver();

	public String getModel()
	{
		return model;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public Range[] getRanges()
	{
		return ranges;
	}

	public MeasuredValueFormat getMvFormatter()
	{
		return mvFormatter;
	}

	public DsMessages getDsMessages()
	{
		return dsMessages;
	}

	public void setDsMessages(DsMessages dsMessages)
	{
		this.dsMessages = dsMessages;
	}

	/**
	 * For example "com.talvaria.scales.SerialPortScalesDescriptor[M1, 123]".
	 */
	public String toString()
	{
		return getClass().getName() + "[" + model + ", " + serialNumber + "]";
	}
}
