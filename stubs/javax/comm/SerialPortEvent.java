// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): an event of a serial port (data arrived, overrun).
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
	public static final int DATA_AVAILABLE = 1;
	public static final int OUTPUT_BUFFER_EMPTY = 2;
	public static final int CTS = 3;
	public static final int DSR = 4;
	public static final int RI = 5;
	public static final int CD = 6;
	public static final int OE = 7;
	public static final int PE = 8;
	public static final int FE = 9;
	public static final int BI = 10;

	private int type;
	private boolean oldValue, newValue;

	public SerialPortEvent(SerialPort source, int type, boolean oldValue, boolean newValue)
	{
		super(source);
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public int getEventType()     { return type; }
	public boolean getOldValue()  { return oldValue; }
	public boolean getNewValue()  { return newValue; }
}
