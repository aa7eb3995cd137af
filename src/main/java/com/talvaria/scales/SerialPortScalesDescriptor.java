package com.talvaria.scales;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.talvaria.scales.driver.IScalesDriver;
import com.talvaria.scales.driver.ScalesDriver;

/**
 * A scales on a serial port: the com port number, the scales number on that port and the
 * protocol it speaks (for example "XBPI" or "SBI").
 */
public class SerialPortScalesDescriptor extends AbstractScalesDescriptor
{
	private int comPort;
	private int scalesNo;
	/**
	 * The driver library loads only "XBPI" or "SBI", ignoring case. Any other protocol fails with
	 * the unknown protocol status.
	 */
	private String protocolQualifier;

	public SerialPortScalesDescriptor(String model, String serialNumber, Range[] ranges, MeasuredValueFormat mvFormatter,
			int comPort, int scalesNo, String protocolQualifier)
	{
		super(model, serialNumber, ranges, mvFormatter);
		this.comPort = comPort;
		this.scalesNo = scalesNo;
		this.protocolQualifier = protocolQualifier;
	}

	/**
	 * Each call makes a new driver built from this descriptor.
	 */
	public IScalesDriver createScalesDriver()
	{
		return new ScalesDriver(this);
	}

	public int getComPort()
	{
		return comPort;
	}

	public int getScalesNo()
	{
		return scalesNo;
	}

	public String getProtocolQualifier()
	{
		return protocolQualifier;
	}
}
