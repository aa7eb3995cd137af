// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): a serial port read and written through its device file (such as /dev/ttyS0); the line settings are recorded, the device keeps the settings the system gave it.
package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.TooManyListenersException;

public class SerialPort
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

	private CommPortIdentifier id;
	private FileInputStream device;
	private FileOutputStream out;
	private PipedInputStream in;
	private PipedOutputStream feed;
	private SerialPortEventListener listener;
	private boolean notifyData, notifyOverrun;
	private int baudRate = 9600, dataBits = DATABITS_8, stopBits = STOPBITS_1, parity = PARITY_NONE, flowControl;
	private int receiveTimeout = -1;
	private Thread reader;
	private volatile boolean open = true;

	SerialPort(CommPortIdentifier id, String path) throws IOException
	{
		this.id = id;
		device = new FileInputStream(path);
		out = new FileOutputStream(path);
		in = new PipedInputStream(4096);
		feed = new PipedOutputStream(in);
		reader = new Thread("serial " + id.getName())
		{
			public void run()
			{
				byte[] buf = new byte[256];
				try
				{
					int n;
					while (open && (n = device.read(buf)) > 0)
					{
						feed.write(buf, 0, n);
						feed.flush();
						if (notifyData && listener != null)
							listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE, false, true));
					}
				}
				catch (IOException e)
				{
					if (open && notifyOverrun && listener != null)
						listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.OE, false, true));
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public String getName()                     { return id.getName(); }
	public InputStream getInputStream()         { return in; }
	public OutputStream getOutputStream()       { return out; }
	public int getBaudRate()                    { return baudRate; }
	public int getDataBits()                    { return dataBits; }
	public int getStopBits()                    { return stopBits; }
	public int getParity()                      { return parity; }
	public int getFlowControlMode()             { return flowControl; }
	public void notifyOnDataAvailable(boolean b){ notifyData = b; }
	public void notifyOnOverrunError(boolean b) { notifyOverrun = b; }
	public boolean isCD()                       { return open; }
	public void enableReceiveTimeout(int ms) throws UnsupportedCommOperationException { receiveTimeout = ms; }
	public int getReceiveTimeout()              { return receiveTimeout; }

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException
	{
		if (baudRate <= 0 || dataBits < DATABITS_5 || dataBits > DATABITS_8)
			throw new UnsupportedCommOperationException("Unsupported line settings");
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public void setFlowControlMode(int mode) throws UnsupportedCommOperationException
	{
		flowControl = mode;
	}

	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException
	{
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public void removeEventListener()
	{
		listener = null;
	}

	public void close()
	{
		open = false;
		try
		{
			device.close();
			out.close();
			feed.close();
		}
		catch (IOException e)
		{
			// already closed
		}
		id.released();
	}
}
