package com.allevia.compatibility.ui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.core.eventlog.EventLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TooManyListenersException;
import java.util.TreeSet;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.SwingUtilities;

/**
 * Non-visual component wrapping a javax.comm serial port; settings are held in a Settings object
 * and pushed to the port only while started and not on the web.
 */
public class SerialPort extends CComponent implements INonVisualComponent,
	SerialPortEventListener, CommPortOwnershipListener
{
	public static final String DATA_RECEIVED = "dataReceived";
	/**
	 * Script events this component exposes, returned as-is by getEvents.
	 */
	private static final String[] events =
	{
		DATA_RECEIVED,
		"formPropertyChanged",
		"globalPropertyChanged"
	};
	public static final String BAUDRATE_75 = "75";
	public static final String BAUDRATE_110 = "110";
	public static final String BAUDRATE_134 = "134";
	public static final String BAUDRATE_150 = "150";
	public static final String BAUDRATE_300 = "300";
	public static final String BAUDRATE_600 = "600";
	public static final String BAUDRATE_1200 = "1200";
	public static final String BAUDRATE_1800 = "1800";
	public static final String BAUDRATE_2400 = "2400";
	public static final String BAUDRATE_4800 = "4800";
	public static final String BAUDRATE_7200 = "7200";
	public static final String BAUDRATE_9600 = "9600";
	public static final String BAUDRATE_14400 = "14400";
	public static final String BAUDRATE_19200 = "19200";
	public static final String BAUDRATE_38400 = "38400";
	public static final String BAUDRATE_57600 = "57600";
	public static final String BAUDRATE_115200 = "115200";
	public static final String DATABITS_5 = "5";
	public static final String DATABITS_6 = "6";
	public static final String DATABITS_7 = "7";
	public static final String DATABITS_8 = "8";
	public static final String FLOWCONTROL_NONE = "NONE";
	public static final String FLOWCONTROL_HARDWARE = "HARDWARE";
	public static final String FLOWCONTROL_XONXOFF = "XONXOFF";
	/**
	 * Parity "none" is spelled "NO", so setParity accepts "NO" and not "NONE".
	 */
	public static final String PARITY_NONE = "NO";
	public static final String PARITY_EVEN = "EVEN";
	public static final String PARITY_ODD = "ODD";
	public static final String PARITY_MARK = "MARK";
	public static final String PARITY_SPACE = "SPACE";
	public static final String STOPBITS_1 = "1";
	public static final String STOPBITS_1_5 = "1.5";
	public static final String STOPBITS_2 = "2";
	public static final String COM_1 = "COM1";
	public static final String COM_2 = "COM2";
	public static final String COM_3 = "COM3";
	public static final String COM_4 = "COM4";
	public static final String COM_5 = "COM5";
	public static final String COM_6 = "COM6";
	public static final String COM_7 = "COM7";
	public static final String COM_8 = "COM8";
	static final String JAVA_COMM = "javax.comm.properties";
	static final String OS_NAME = System.getProperty("os.name");
	static final String JAVA_HOME = System.getProperty("java.home");
	static final String FILE_SEP = System.getProperty("file.separator");
	/**
	 * Set before driver setup runs, so a failed setup is never retried in this JVM.
	 */
	protected static boolean initialized = false;
	private Settings mSettings = new Settings();
	private javax.comm.SerialPort mPort = null;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private boolean started = false;
	private boolean enabled = true;
	/**
	 * Filled but never consulted by setDataBits; data bits are checked only by the driver when
	 * applied.
	 */
	private static final TreeSet mDataBitsValues = new TreeSet();
	private static final Hashtable mFlowControlValues = new Hashtable();
	private static final Hashtable mParityValues = new Hashtable();
	private static final Hashtable mStopBitsValues = new Hashtable();
	/**
	 * Maps the display strings to javax.comm constants; backLookup depends on each constant
	 * appearing once per table.
	 */
	static
	{
		// Hardcode the flow control lookup values.
		mFlowControlValues.put(FLOWCONTROL_NONE,
			new Integer(javax.comm.SerialPort.FLOWCONTROL_NONE));
		mFlowControlValues.put(FLOWCONTROL_HARDWARE,
			new Integer(javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN |
			javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT));
		mFlowControlValues.put(FLOWCONTROL_XONXOFF,
			new Integer(javax.comm.SerialPort.FLOWCONTROL_XONXOFF_IN |
			javax.comm.SerialPort.FLOWCONTROL_XONXOFF_OUT));
		// Hardcode the valid values for the data bits.
		mDataBitsValues.add(new Integer(javax.comm.SerialPort.DATABITS_5));
		mDataBitsValues.add(new Integer(javax.comm.SerialPort.DATABITS_6));
		mDataBitsValues.add(new Integer(javax.comm.SerialPort.DATABITS_7));
		mDataBitsValues.add(new Integer(javax.comm.SerialPort.DATABITS_8));
		// Hardcode the parity lookup values.
		mParityValues.put(PARITY_NONE,
			new Integer(javax.comm.SerialPort.PARITY_NONE));
		mParityValues.put(PARITY_EVEN,
			new Integer(javax.comm.SerialPort.PARITY_EVEN));
		mParityValues.put(PARITY_ODD,
			new Integer(javax.comm.SerialPort.PARITY_ODD));
		mParityValues.put(PARITY_MARK,
			new Integer(javax.comm.SerialPort.PARITY_MARK));
		mParityValues.put(PARITY_SPACE,
			new Integer(javax.comm.SerialPort.PARITY_SPACE));
		// Hardcode the stop bits lookup values.
		mStopBitsValues.put(STOPBITS_1,
			new Integer(javax.comm.SerialPort.STOPBITS_1));
		mStopBitsValues.put(STOPBITS_1_5,
			new Integer(javax.comm.SerialPort.STOPBITS_1_5));
		mStopBitsValues.put(STOPBITS_2,
			new Integer(javax.comm.SerialPort.STOPBITS_2));
	}
	/**
	 * Runs once: on Windows, writes a driver properties file under the JRE lib directory if
	 * absent, then loads the native library and initializes the driver.
	 */
	protected static void intialize()
	{
		if (initialized)
			return;
		try
		{
			initialized = true;
			// See if we need to setup the property file to
			// include the windows module
			java.io.File fileOut = new java.io.File(
					JAVA_HOME + FILE_SEP + "lib" + FILE_SEP +
					JAVA_COMM);
			// Other platforms skip setup and rely on whatever driver configuration already exists.
			if (OS_NAME.startsWith("Win"))
			{
				String className = "com.sun.comm.Win32Driver";
				if (!fileOut.exists())
				{
					Properties props = new Properties();
					props.put("Driver", className);
					// Writing here needs write access to the JRE directory; a failure is printed
					// and ignored.
					FileOutputStream outputStream = new java.io.
						FileOutputStream(fileOut);
					props.store(outputStream, "Windows Serial Driver");
					outputStream.close();
				}
				System.loadLibrary("win32com");
				// Loaded through the custom class loader so the driver class is found when it is
				// not on the system class path.
				CommDriver driver = (CommDriver) (Environment.getCustomClassLoader().
					loadClass(className).newInstance());
				driver.initialize();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	/**
	 * Invoked when the state of ownership of a communications port has changed.
	 * @param i Will be either CommPortOwnershipListener.PORT_OWNED,
	 * or CommPortOwnershipListener.PORT_UNOWNED.
	 */
	public void ownershipChange(int i)
	{
	}
	/* (non-javadoc)
	 * @see javax.comm.SerialPortEventListener#serialEvent
	 */
	public void serialEvent(SerialPortEvent event)
	{
		// Only data-available events raise the script; overrun and other notifications are
		// ignored.
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE)
		{
			// Fire a dataReceived event on the AWT thread.
			SwingUtilities.invokeLater(new DataReceived());
		}
	}
	public String getBaseName()
	{
		return "serialPort";
	}
	/**
	 * @see INonVisualComponent#getEvents
	 */
	public String[] getEvents()
	{
		return events;
	}
	/**
	 * @see INonVisualComponent#getNativeComponent
	 */
	public Object getNativeComponent()
	{
		return null;
	}
	/**
	 * <P>Override this method in sub classes to prepare for and
	 * start the component.</P>
	 * @param web true if the user interface is being rendered on a web page.
	 */
	protected void start_(boolean web)
	{
		// Set before apply because apply returns at once while not started.
		started = true;
		super.setWeb(web);
		try
		{
			mSettings.apply();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "start_");
		}
	}
	/**
	 * Override this method in sub classes to stop the component.
	 */
	protected void stop_()
	{
		// Clearing started first means later setters only store values and never reopen the port.
		started = false;
		closeCommPort();
	}
	protected void fireDataReceivedScript()
	{
		fireEvaluateScript(DATA_RECEIVED, null);
	}
	public String getDataReceivedScript()
	{
		return retrieve(DATA_RECEIVED);
	}
	public void setDataReceivedScript(String dataReceived)
	{
		put(DATA_RECEIVED, dataReceived);
	}
	/**
	 * Synchronized with reads so the streams are not nulled during getReceivedData.
	 */
	public synchronized void closeCommPort()
	{
		if (mPort != null)
		{
			try
			{
				// Flush any pending output before closing the port.
				mPort.getOutputStream().flush();
			}
			catch (Exception exception)
			{
				EventLog.logException(exception, this, "closeCommPort");
			}
			mPort.close();
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}
	}
	/**
	 * Not supported; does nothing.
	 */
	public void flushReceiveBuffer()
	{
	}
	/**
	 * Not supported; does nothing.
	 */
	public void flushTransmitBuffer()
	{
	}
	/**
	 * Gets the baud rate as a string.
	 * @return The baud rate as a string.
	 */
	public String getBaudRate()
	{
		return Integer.toString(mSettings.mBaudRate);
	}
	/**
	 * Gets the number of data bits per character as a string.
	 * @return The number of data bits per character as a string.
	 */
	public String getDataBits()
	{
		return Integer.toString(mSettings.mDataBits);
	}
	public boolean getEnabled()
	{
		return enabled;
	}
	/**
	 * Gets the flow control protocol to be used as a string value.
	 * @return The flow control protocol used by the associated port.
	 */
	public String getFlowControl()
	{
		return backLookup(mSettings.mFlowControl, mFlowControlValues);
	}
	/**
	 * Get type of parity checking for the port
	 * @return One of PARITY_NONE, PARITY_EVEN, PARITY_ODD, PARITY_MARK
	 * or PARITY_SPACE.
	 */
	public String getParity()
	{
		return backLookup(mSettings.mParity, mParityValues);
	}
	/**
	 * Obtain the name of the port that is the actual subject of
	 * this SerialPort object.
	 * @return The name of the port.
	 */
	public String getPort()
	{
		return mSettings.mPortName;
	}
	/**
	 * Gets the number of stop bits to be used as a string value.
	 * @return The number of stop bits used by the associated port.
	 */
	public String getStopBits()
	{
		return backLookup(mSettings.mStopBits, mStopBitsValues);
	}
	/**
	 * Reads the data currently available in the receive buffer.
	 *
	 * @return Array of bytes read from the port's input stream,
	 *   or null if no data is available.
	 */
	public synchronized byte[] getReceivedData()
	{
		byte[] result = null;
		try
		{
			// Reads only what is buffered now, so the result can be a partial message; a short
			// read leaves trailing zero bytes in the array.
			int count = mInputStream.available();
			if (count > 0)
			{
				result = new byte[count];
				mInputStream.read(result);
			}
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "getReceivedData");
		}
		return result;
	}
	public synchronized String getReceivedDataAsString()
	{
		byte[] data = getReceivedData();
		String result = null;
		if (data != null)
			result = new String(data);
		return result;
	}
	/**
	 * Open the COM port for receiving / transmitting data.
	 * @return true if the port is open, false if the component is not
	 * started or not enabled, or the port could not be set up.
	 */
	public boolean openCommPort()
	throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException
	{
		// Returns false silently, so callers cannot tell disabled from failed without checking
		// state.
		if (!started || !enabled)
			return false;
		boolean success = false;
		// Any open port is closed first, so reopening picks up a changed port name.
		if (mPort != null)
			closeCommPort();
		CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(
				mSettings.mPortName);
		id.addPortOwnershipListener(this);
		// Waits up to 30000 ms for another owner to release the port before PortInUseException.
		mPort = (javax.comm.SerialPort) id.open("Plant Operations", 30 * 1000);
		try
		{
			mPort.addEventListener(this);
			mPort.notifyOnDataAvailable(true);
			mPort.notifyOnOverrunError(true);
			mInputStream = mPort.getInputStream();
			mOutputStream = mPort.getOutputStream();
			// Set before enableReceiveTimeout, so a driver that lacks timeouts still leaves the
			// port open.
			success = true;
			mPort.enableReceiveTimeout(30);
		}
		catch (TooManyListenersException exception)
		{
			EventLog.logException(exception, this, "openCommPort");
			throw new RuntimeException(exception.getMessage());
		}
		catch (IOException exception)
		{
			EventLog.logException(exception, this, "openCommPort");
			throw new UnsupportedCommOperationException("Couldn't open stream:  " + exception.getMessage());
		}
		catch (UnsupportedCommOperationException exception)
		{
		}
		// Reached only when an UnsupportedCommOperationException was swallowed before success was
		// set.
		if (!success)
		{
			mPort.close();
			id.removePortOwnershipListener(this);
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}
		return mPort != null;
	}
	/**
	 * Specifies what baud rate to use on the serial port.
	 * Creates a new settings instance, copies everything from the
	 * existing settings to it, sets the new baud rate, applies the
	 * new settings, and replaces the old settings with the new.
	 * @param baudRate The baud rate expressed as a String.
	 * @throws UnsupportedCommOperationException if the baud rate
	 * cannot be set.
	 */
	public void setBaudRate(String baudRate)
	throws UnsupportedCommOperationException
	{
		Settings newSettings = new Settings(mSettings);
		try
		{
			// Read before mSettings is replaced so the change event carries the previous value.
			String oldValue = getBaudRate();
			// A non-numeric string throws NumberFormatException, reported as
			// UnsupportedCommOperationException.
			newSettings.mBaudRate = Integer.parseInt(baudRate);
			// Applies the new settings; they replace mSettings only if applying succeeds.
			newSettings.apply();
			mSettings = newSettings;
			firePropertyChange("baudRate", oldValue, baudRate);
		}
		catch (UnsupportedCommOperationException exception)
		{
			EventLog.logException(exception, this, "setBaudRate");
			throw exception;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "setBaudRate");
			throw new UnsupportedCommOperationException("Cannot set baud rate to '" +
				baudRate + "'");
		}
	}
	/**
	 * Specifies how may data bits to use on the serial port.
	 * Creates a new settings instance, copies everything from the
	 * existing settings to it, sets the new data bits, applies the
	 * new settings, and replaces the old settings with the new.
	 * @param dataBits The data bits expressed as a String.
	 * @throws UnsupportedCommOperationException if the data bits
	 * cannot be set.
	 */
	public void setDataBits(String dataBits)
	throws UnsupportedCommOperationException
	{
		Settings newSettings = new Settings(mSettings);
		try
		{
			String oldValue = getDataBits();
			newSettings.mDataBits = Integer.parseInt(dataBits);
			newSettings.apply();
			mSettings = newSettings;
			firePropertyChange("dataBits", oldValue, dataBits);
		}
		catch (UnsupportedCommOperationException exception)
		{
			EventLog.logException(exception, this, "setDataBits");
			throw exception;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "setDataBits");
			throw new UnsupportedCommOperationException("Cannot set data bits to '" +
				dataBits + "'");
		}
	}
	/**
	 * Enable / disable the serial port.
	 * @param enabled Set to true to enable, to false to disable.
	 */
	public void setEnabled(boolean enabled)
	{
		// The new flag is stored before applying because openCommPort, reached from apply, returns
		// false while disabled.
		boolean oldEnabled = this.enabled;
		this.enabled = enabled;
		if (started)
		{
			if (enabled)
			{
				try
				{
					mSettings.apply();
				}
				catch (Exception exception)
				{
					EventLog.logException(exception, this, "start_");
				}
			}
			else
			{
				closeCommPort();
			}
		}
		firePropertyChange("enabled", oldEnabled, enabled);
	}
	/**
	 * Specifies what flow control to use on the serial port.
	 * Creates a new settings instance, copies everything from the
	 * existing settings to it, sets the new flow control, applies the
	 * new settings, and replaces the old settings with the new.
	 * @param flowControl The flow control expressed as a String.
	 * @throws UnsupportedCommOperationException if the flow control
	 * is unknown or cannot be set.
	 */
	public void setFlowControl(String flowControl)
	throws UnsupportedCommOperationException
	{
		// Lookup is case-insensitive; unknown names are rejected before any state changes. A null
		// argument throws NullPointerException.
		Number newValue = (Number) mFlowControlValues.get(flowControl.toUpperCase());
		if (newValue == null)
		{
			throw new UnsupportedCommOperationException("Cannot set flow control " +
				"to '" + flowControl + "', unknown value");
		}
		Settings newSettings = new Settings(mSettings);
		try
		{
			String oldValue = getFlowControl();
			newSettings.mFlowControl = newValue.intValue();
			newSettings.apply();
			mSettings = newSettings;
			firePropertyChange("flowControl", oldValue, flowControl.
				toUpperCase());
		}
		catch (UnsupportedCommOperationException exception)
		{
			EventLog.logException(exception, this, "setFlowControl");
			throw exception;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "setFlowControl");
			throw new UnsupportedCommOperationException("Cannot set flow control to '" +
				flowControl + "'");
		}
	}
	/**
	 * Specifies what parity checking to perform on the serial port.
	 * Creates a new settings instance, copies everything from the
	 * existing settings to it, sets the new parity checking, applies the
	 * new settings, and replaces the old settings with the new.
	 * @param parity The parity checking expressed as a String.
	 * @throws UnsupportedCommOperationException if the parity is
	 * unknown or cannot be set.
	 */
	public void setParity(String parity)
	throws UnsupportedCommOperationException
	{
		// Lookup is case-insensitive; unknown names are rejected before any state changes.
		Number newValue = (Number) mParityValues.get(parity.toUpperCase());
		if (newValue == null)
			throw new UnsupportedCommOperationException("Cannot set parity " +
				"to '" + parity + "', unknown value");
		Settings newSettings = new Settings(mSettings);
		try
		{
			String oldValue = getParity();
			newSettings.mParity = newValue.intValue();
			newSettings.apply();
			mSettings = newSettings;
			firePropertyChange("parity", oldValue, parity.toUpperCase());
		}
		catch (UnsupportedCommOperationException exception)
		{
			EventLog.logException(exception, this, "setParity");
			throw exception;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "setParity");
			throw new UnsupportedCommOperationException("Cannot set parity to '" +
				parity + "'");
		}
	}
	/**
	 * Set the name of the port to open.
	 * @param portName The name of the port to open.
	 * @exception UnsupportedCommOperationException if the settings
	 * cannot be applied to the port.
	 * @exception NoSuchPortException if no port of that name is available.
	 */
	public void setPort(String portName)
	throws UnsupportedCommOperationException, NoSuchPortException
	{
		// Creates a new settings instance, copies everything
		// from the existing settings to it, sets the new
		// port name, applies the new settings, and replaces
		// the old settings with the new. Providing it can be applied,
		// the new port name will be in force.
		Settings newSettings = new Settings(mSettings);
		String oldValue = getPort();
		// If applying fails, an exception will be thrown.
		newSettings.mPortName = portName;
		// A port open under another name is closed, and the new settings are put in place so
		// apply reopens it under the new name; the old settings are restored if applying fails.
		Settings oldSettings = mSettings;
		if (isPortOpen() && !oldSettings.mPortName.equals(portName))
			closeCommPort();
		mSettings = newSettings;
		try
		{
			newSettings.apply();
		}
		catch (UnsupportedCommOperationException exception)
		{
			mSettings = oldSettings;
			throw exception;
		}
		// Everything worked so put the settings in place.
		mSettings = newSettings;
		firePropertyChange("port", oldValue, portName);
	}
	/**
	 * Specifies what stop bit to use on the serial port.
	 * Creates a new settings instance, copies everything from the
	 * existing settings to it, sets the new stop bit, applies the
	 * new settings, and replaces the old settings with the new.
	 * @param stopBits The stop bit expressed as a String.
	 * @throws UnsupportedCommOperationException if the stop bits are
	 * unknown or cannot be set.
	 */
	public void setStopBits(String stopBits)
	throws UnsupportedCommOperationException
	{
		Number newValue = (Number) mStopBitsValues.get(stopBits.toUpperCase());
		if (newValue == null)
			throw new UnsupportedCommOperationException("Cannot set stop " +
				"bits to '" + stopBits + "', unknown value");
		Settings newSettings = new Settings(mSettings);
		try
		{
			String oldValue = getStopBits();
			newSettings.mStopBits = newValue.intValue();
			newSettings.apply();
			mSettings = newSettings;
			// The event carries the argument as given, not upper-cased as flow control and parity
			// are.
			firePropertyChange("stopBits", oldValue, stopBits);
		}
		catch (UnsupportedCommOperationException exception)
		{
			EventLog.logException(exception, this, "setStopBits");
			throw exception;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "setStopBits");
			throw new UnsupportedCommOperationException("Cannot set stop bits to '" +
				stopBits + "'");
		}
	}
	/**
	 * Runs the dataReceived script on the AWT thread, where serialEvent queues it.
	 */
	private class DataReceived implements Runnable
	{
		/**
		 * @see Runnable#run
		 */
		public void run()
		{
			fireDataReceivedScript();
		}
	}
	/**
	 * Queued on the AWT thread; the write result is discarded and failures are only logged.
	 */
	public void writeAsyncBinary(final byte[] bytes)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				writeBinary(bytes);
			}
		};
		SwingUtilities.invokeLater(runnable);
	}
	public void writeAsyncString(String string)
	{
		try
		{
			// Encoded in the platform charset, as writeString does.
			byte[] bytes = string.getBytes(java.nio.charset.Charset.defaultCharset().name());
			writeAsyncBinary(bytes);
		}
		catch (UnsupportedEncodingException exception)
		{
			EventLog.logException(exception, this, "writeAsyncString");
			throw new RuntimeException("Didn't expect this:  " + exception.getMessage());
		}
	}
	public boolean writeBinary(byte[] bytes)
	{
		boolean result = false;
		try
		{
			// Refuses to write without carrier detect; with no open port mPort is null and the
			// exception is logged, returning false.
			if (!mPort.isCD())
			{
				throw new Exception("No Carrier Detected during write");
			}
			mOutputStream.write(bytes);
			result = true;
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "writeBinary");
		}
		return result;
	}
	public boolean writeString(String string)
	{
		byte[] bytes = string.getBytes();
		return writeBinary(bytes);
	}
	private boolean isPortOpen()
	{
		return mPort != null;
	}
	/**
	 * Reverse lookup of a constant to its display name; returns null when no key maps to the
	 * value.
	 */
	private static String backLookup(int value, Hashtable values)
	{
		// Scan the enumeration for the correct key
		// and null out an unsuccessful scan.
		String result = null;
		Enumeration keys = values.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			int keyValue = ((Number) values.get(key)).intValue();
			if (keyValue == value)
			{
				result = key;
				break;
			}
		}
		return result;
	}
	/** The settings of the underlying serial port. */
	private class Settings
	{
		/** The baud rate for the connection. */
		public int mBaudRate = 9600;
		/** The data bits for the connection. */
		public int mDataBits = 8;
		/** The flow control for the connection. */
		public int mFlowControl = javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN |
			javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT;
		/** The parity for the connection. */
		public int mParity = 0;
		/** The name of the associated serial port. */
		public String mPortName = COM_1;
		/** The stop bits for the connection. */
		public int mStopBits = javax.comm.SerialPort.STOPBITS_1;
		/**
		 * Empty constructor.
		 */
		public Settings()
		{
		}
		/**
		 * Copy constructor.
		 */
		public Settings(Settings rhs)
		{
			// A new settings instance is being
			// constructed from an existing.
			// Copy the members exactly.
			this.mBaudRate = rhs.mBaudRate;
			this.mDataBits = rhs.mDataBits;
			this.mFlowControl = rhs.mFlowControl;
			this.mParity = rhs.mParity;
			this.mPortName = rhs.mPortName;
			this.mStopBits = rhs.mStopBits;
		}
		/**
		 * Apply the settings to the port when the component is
		 * started and not rendered on the web, opening the port
		 * first if needed; otherwise, do nothing.
		 * @throws UnsupportedCommOperationException if any setting
		 * is unsupported.
		 */
		public void apply()
		throws UnsupportedCommOperationException
		{
			// Settings are only stored while stopped or on the web; start_ applies them later.
			if (!started || isWeb())
				return;
			if (!initialized)
				intialize();
			// If no port open we try to open one.
			if (mPort == null)
			{
				// Open failures are logged, not thrown, so apply can return normally with no port
				// open.
				try
				{
					openCommPort();
				}
				catch (Exception exception)
				{
					EventLog.logException(exception, this, "apply");
				}
			}
			if (mPort != null)
			{
				// Apply the settings to the open port.
				mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits,
					mParity);
				mPort.setFlowControlMode(mFlowControl);
			}
		}
	}
}
