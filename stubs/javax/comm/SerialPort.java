// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): a serial port with its line settings, status lines and event listener.
package javax.comm;

import java.util.TooManyListenersException;

public abstract class SerialPort extends CommPort
{
	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int FLOWCONTROL_XONXOFF_IN = 4;
	public static final int FLOWCONTROL_XONXOFF_OUT = 8;

	private int baudRate = 9600;
	private int dataBits = DATABITS_8;
	private int stopBits = STOPBITS_1;
	private int parity = PARITY_NONE;
	private int flowControl = FLOWCONTROL_NONE;
	private SerialPortEventListener listener;
	private boolean notifyOnDataAvailable;
	private boolean notifyOnOverrunError;
	protected boolean dtr = true;
	protected boolean rts = true;

	/**
	 * The values are only range-checked and stored here, whereas the Java Communications API also
	 * sets the serial line to them.
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException
	{
		if (baudRate <= 0 || dataBits < DATABITS_5 || dataBits > DATABITS_8 || stopBits < STOPBITS_1
				|| stopBits > STOPBITS_1_5 || parity < PARITY_NONE || parity > PARITY_SPACE)
			throw new UnsupportedCommOperationException("Unsupported serial port parameters");
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public int getBaudRate() { return baudRate; }
	public int getDataBits() { return dataBits; }
	public int getStopBits() { return stopBits; }
	public int getParity() { return parity; }

	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException
	{
		if (flowcontrol < 0 || flowcontrol > 15)
			throw new UnsupportedCommOperationException("Unsupported flow control " + flowcontrol);
		this.flowControl = flowcontrol;
	}

	public int getFlowControlMode() { return flowControl; }

	public void setDTR(boolean dtr) { this.dtr = dtr; }
	public boolean isDTR() { return dtr; }
	public void setRTS(boolean rts) { this.rts = rts; }
	public boolean isRTS() { return rts; }
	/**
	 * isCTS, isDSR and isCD echo this port's own RTS and DTR settings, and isRI is always false,
	 * unlike the Java Communications API, where they report the input lines driven by the attached
	 * device.
	 */
	public boolean isCTS() { return rts; }
	public boolean isDSR() { return dtr; }
	public boolean isRI() { return false; }
	public boolean isCD() { return dtr; }

	public void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException
	{
		if (listener != null)
			throw new TooManyListenersException();
		listener = lsnr;
	}

	public void removeEventListener()
	{
		listener = null;
	}

	public void notifyOnDataAvailable(boolean enable) { notifyOnDataAvailable = enable; }
	public void notifyOnOverrunError(boolean enable) { notifyOnOverrunError = enable; }

	/** Called by the port when something happened; passes it on as the listener asked for. */
	protected void fireSerialEvent(int eventType)
	{
		SerialPortEventListener l = listener;
		if (l == null)
			return;
		if (eventType == SerialPortEvent.DATA_AVAILABLE && !notifyOnDataAvailable)
			return;
		if (eventType == SerialPortEvent.OE && !notifyOnOverrunError)
			return;
		l.serialEvent(new SerialPortEvent(this, eventType, false, true));
	}
}
