package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.pnuts.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Serial event component, which monitors a serial communications
 * port.  When data is available on the port, the process event of this
 * component is executed.
 */
public class SerialEventContainer extends EventDefinitionContainer
    implements SerialPortEventListener, CommPortOwnershipListener
{
    /**
     * A 75 baud constant
     */
    public static final String BAUDRATE_75      = "75";
    /**
     * A 110 baud constant
     */
    public static final String BAUDRATE_110     = "110";
    /**
     * A 134 baud constant
     */
    public static final String BAUDRATE_134     = "134";
    /**
     * A 150 baud constant
     */
    public static final String BAUDRATE_150     = "150";
    /**
     * A 300 baud constant
     */
    public static final String BAUDRATE_300     = "300";
    /**
     * A 600 baud constant
     */
    public static final String BAUDRATE_600     = "600";
    /**
     * A 1200 baud constant
     */
    public static final String BAUDRATE_1200    = "1200";
    /**
     * A 1800 baud constant
     */
    public static final String BAUDRATE_1800    = "1800";
    /**
     * A 2400 baud constant
     */
    public static final String BAUDRATE_2400    = "2400";
    /**
     * A 4800 baud constant
     */
    public static final String BAUDRATE_4800    = "4800";
    /**
     * A 7200 baud constant
     */
    public static final String BAUDRATE_7200    = "7200";
    /**
     * A 9600 baud constant
     */
    public static final String BAUDRATE_9600    = "9600";
    /**
     * A 14400 baud constant
     */
    public static final String BAUDRATE_14400   = "14400";
    /**
     * A 19200 baud constant
     */
    public static final String BAUDRATE_19200   = "19200";
    /**
     * A 38400 baud constant
     */
    public static final String BAUDRATE_38400   = "38400";
    /**
     * A 57600 baud constant
     */
    public static final String BAUDRATE_57600   = "57600";
    /**
     * A 115200 baud constant
     */
    public static final String BAUDRATE_115200  = "115200";

    /**
     * A DataBits 5 bit item constant
     */
    public static final String DATABITS_5 = "5";
    /**
     * A DataBits 6 bit item constant
     */
    public static final String DATABITS_6 = "6";
    /**
     * A DataBits 7 bit item constant
     */
    public static final String DATABITS_7 = "7";
    /**
     * A DataBits 8 bit item constant
     */
    public static final String DATABITS_8 = "8";

    /**
     * A FlowControl NONE constant
     */
    public static final String FLOWCONTROL_NONE     = "NONE";
    /**
     * A FlowControl XONXOFF constant
     */
    public static final String FLOWCONTROL_XONXOFF  = "XONXOFF";
    /**
     * A FlowControl HARDWARE constant
     */
    public static final String FLOWCONTROL_HARDWARE = "HARDWARE";

    /**
     * A Parity NONE constant
     */
    public static final String PARITY_NONE  = "NO";
    /**
     * A Parity ODD constant
     */
    public static final String PARITY_ODD   = "ODD";
    /**
     * A Parity EVEN constant
     */
    public static final String PARITY_EVEN  = "EVEN";
    /**
     * A Parity MARK constant
     */
    public static final String PARITY_MARK  = "MARK";
    /**
     * A Parity SPACE constant
     */
    public static final String PARITY_SPACE = "SPACE";

    /**
     * A StopBit 1 bit constant
     */
    public static final String STOPBITS_1   = "1";
    /**
     * A StopBit 1.5 bit constant
     */
    public static final String STOPBITS_1_5 = "1.5";
    /**
     * A StopBit 2 bit constant
     */
    public static final String STOPBITS_2   = "2";

    /**
     * A COMx port
     */
    public static final String COM_1 = "COM1";
    public static final String COM_2 = "COM2";
    public static final String COM_3 = "COM3";
    public static final String COM_4 = "COM4";
    public static final String COM_5 = "COM5";
    public static final String COM_6 = "COM6";
    public static final String COM_7 = "COM7";
    public static final String COM_8 = "COM8";

    /**
     * A /dev/ttySx port (Linux support)
     */
    public static final String TTYS_0 = "/dev/ttyS0";
    public static final String TTYS_1 = "/dev/ttyS1";
    public static final String TTYS_2 = "/dev/ttyS2";
    public static final String TTYS_3 = "/dev/ttyS3";


    // Constants
    //
    static final String OS_NAME       = System.getProperty("os.name");
    static final String JAVA_HOME     = System.getProperty("java.home");
    static final String FILE_SEP      = System.getProperty("file.separator");
    static final String JAVA_COMM     = "javax.comm.properties";

    // Static initialization data.
    //
    protected static boolean initialized = false;
    private static final Hashtable mStopBitsValues   = new Hashtable();
    private static final Hashtable mFlowControlValues = new Hashtable();
    private static final TreeSet mDataBitsValues = new TreeSet();
    private static final Hashtable mParityValues   = new Hashtable();

    /**
     * Maps the public setting names to javax.comm constants. HARDWARE and XONXOFF each combine the
     * IN and OUT flags, so getFlowControl only finds a name when both directions are set.
     */
    static
    {
        // Load flow control map.
        mFlowControlValues.put(FLOWCONTROL_NONE,     new Integer(SerialPort.FLOWCONTROL_NONE));
        mFlowControlValues.put(FLOWCONTROL_HARDWARE, new Integer(
            SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT));
        mFlowControlValues.put(FLOWCONTROL_XONXOFF,  new Integer(
            SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT));

        // Load data bits set.
        mDataBitsValues.add(new Integer(SerialPort.DATABITS_5));
        mDataBitsValues.add(new Integer(SerialPort.DATABITS_6));
        mDataBitsValues.add(new Integer(SerialPort.DATABITS_7));
        mDataBitsValues.add(new Integer(SerialPort.DATABITS_8));

        // Load parity map
        mParityValues.put(PARITY_NONE,  new Integer(SerialPort.PARITY_NONE));
        mParityValues.put(PARITY_EVEN,  new Integer(SerialPort.PARITY_EVEN));
        mParityValues.put(PARITY_ODD,   new Integer(SerialPort.PARITY_ODD));
        mParityValues.put(PARITY_MARK,  new Integer(SerialPort.PARITY_MARK));
        mParityValues.put(PARITY_SPACE, new Integer(SerialPort.PARITY_SPACE));

        // Load stop bits map.
        mStopBitsValues.put(STOPBITS_1,   new Integer(SerialPort.STOPBITS_1));
        mStopBitsValues.put(STOPBITS_1_5, new Integer(SerialPort.STOPBITS_1_5));
        mStopBitsValues.put(STOPBITS_2,   new Integer(SerialPort.STOPBITS_2));
    }

    /**
     * Lookup a name in one of the lookup tables by value.
     * @param  iValue   Value to lookup
     * @param  iMap     Lookup table to use
     * @return  Returns the name of the value, or <code>null</code> if not found.
     */
    private static String backLookup(int iValue, Hashtable iMap)
    {
        Enumeration keys = iMap.keys();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            if (((Number)iMap.get(key)).intValue() == iValue)
                return key;
        }

        // Unknown value.
        return null;
    }

    /**
     * Initializes the serial comm driver for the current operating system, once.
     */
     protected static void intialize()
     {
        if (initialized) // Perform this initialization only once.
            return;

        try // A lot can go wrong.
        {
            // Set before the risky work, so a failed attempt is never retried in this JVM.
            initialized = true;

            // Prepare a new property file for the javax.comm.properties we'll need.
            File prop_file = new File(JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + JAVA_COMM);

            java.util.Properties props = null;

            if (OS_NAME.startsWith("Win"))
            {
                // If there's no current property file, then make it.
                //
                String driver_name = "com.sun.comm.Win32Driver";
                if (!prop_file.exists())
                {
                    props = new java.util.Properties();
                    props.put("Driver", driver_name);
                    FileOutputStream os = new FileOutputStream(prop_file);
                    props.store(os, "Windows Serial Driver");
                    os.close();
                }

                // Load the Windows driver library.
                System.loadLibrary("win32com");

                // Load the driver class and instantiate a new instance.
                CommDriver driver_ = (CommDriver)Environment.getCustomClassLoader().loadClass(driver_name).newInstance();
                driver_.initialize();
            }
            else if (OS_NAME.startsWith("Linux"))
            {
                // If there's no current property file, then make it.
                //
                String driver_name = "com.ibm.comm.NSCommDriver";
                if (!prop_file.exists())
                {
                    props = new java.util.Properties();
                    props.put("Driver", driver_name);
                    props.put("Polltime", "3");
                    props.put("/dev/ttyS","PORT_SERIAL");
                    FileOutputStream os = new FileOutputStream(prop_file);
                    props.store(os, "IBM Linux Serial Driver");
                    os.close();
                }

                // Load the driver class and instantiate a new instance.
                CommDriver driver_ = (CommDriver)Environment.getCustomClassLoader().loadClass(driver_name).newInstance();
                driver_.initialize();
            }
        }
        catch(Exception e) { e.printStackTrace(); }
     }

    // Serial settings
    private class Settings
    {
        public int mBaudRate;
        public int mDataBits;
        public int mFlowControl;
        public int mParity;
        public String mPortName;
        public int mStopBits;

        /**
         * Construct a new object using the default values of 9600/8/HARDWARE/NO/COM1/1/
         */
        public Settings()
        {
            mBaudRate    = 9600;
            mDataBits    = SerialPort.DATABITS_8;
            mFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
            mParity      = SerialPort.PARITY_NONE;
            mPortName    = "COM1";
            mStopBits    = SerialPort.STOPBITS_1;
        }

        /**
         * Construct another equivalent object
         * @param  iSettings    Object to copy
         */
        public Settings(Settings iSettings)
        {
            mBaudRate    = iSettings.mBaudRate;
            mDataBits    = iSettings.mDataBits;
            mFlowControl = iSettings.mFlowControl;
            mParity      = iSettings.mParity;
            mPortName    = iSettings.mPortName;
            mStopBits    = iSettings.mStopBits;
        }

        /**
         * Apply the current settings object as the current port settings
         * @throws  UnsupportedCommOperationException
         */
        public void apply()
            throws UnsupportedCommOperationException
        {
            // Settings only reach the hardware while the container is started. Before that,
            // setters only record values.
            if (!started)   return;

            // Make sure the driver has been initialized.
            if (!initialized)
                intialize();

           // A failed open is logged and swallowed. If the port is still null afterwards, the
           // parameters below are skipped without an error.
           if (   mPort == null)
           {
               // Opening the port sets the object to the settings.
               try
                {   SerialEventContainer.this.openCommPort();
                }
                catch(Exception econ) { logException(econ, this, "apply"); }
            }

            // Set the current settings
            //
            if (mPort != null)
            {
                // setSerialPortParams takes stop bits before parity, which is not the field order.
                mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits, mParity);
                mPort.setFlowControlMode(mFlowControl);
            }
        }
    }

    // Serial communication port
    private InputStream mInputStream  = null;
    private OutputStream mOutputStream = null;
    private SerialPort mPort         = null;

    // Programmed settings
    private SerialEventContainer.Settings mSettings   = new Settings();

    private boolean enabled = true;
    private boolean started = false;

    /**
     * Create a new container with default properties
     */
    public SerialEventContainer()
    {
        super(SerialEventDefinition.class);
    }

    /**
     * Close the serial port.
     */
    public synchronized void closeCommPort()
    {
        // Flushing output is best effort. The port is closed and the references are cleared even
        // if the flush throws.
        if (mPort != null)
        {
            try
            {   mPort.getOutputStream().flush();
            }
            catch(Exception e)
            {   logException(e, this, "closeCommPort");
            }
            mPort.close();
            mPort = null;
            mInputStream  = null;
            mOutputStream = null;
        }
    }

    public void flushReceiveBuffer()
    {
    }

    public void flushTransmitBuffer()
    {
    }

    /**
     * Return the base name of new serial port objects.
     * @return  Returns the "esSerial" name.
     */
    public String getBaseName()
    {
        return "esSerial";
    }

    /**
     * Return the current baud rate
     * @return  Returns the current baud rate as a string.
     */
    public String getBaudRate()
    {
        return Integer.toString(mSettings.mBaudRate);
    }

    /**
     * Return the current data byte size
     */
    public String getDataBits()
    {
        return Integer.toString(mSettings.mDataBits);
    }

    /**
     * Return the name of the current flow control setting.
     * @return  Returns the current flow control, or <code>null</code> if uknown.
     */
    public String getFlowControl()
    {
        return backLookup(mSettings.mFlowControl, mFlowControlValues);
    }

    /**
     * Return the name of the current parity setting.
     * @return  Returns the current parity, or <code>null</code> if unknown.
     */
    public String getParity()
    {
        return backLookup(mSettings.mParity, mParityValues);
    }

    /**
     * Return the current port name (e.g. "COM1") as a String.
     */
    public String getPort()
    {
        return mSettings.mPortName;
    }

    /**
     * If there is received data, read all bytes currently available on the port.
     * @return Array of bytes received or null if no data.
     */
    public synchronized byte[] getReceivedData()
    {
        // Also returns null when no port is open, because mInputStream is null, the call throws,
        // and the error is logged.
        byte[] result = null;   // return no data
        try
        {
            // Any data available?
            int available = mInputStream.available();
            if (available > 0)
            {
                result = new byte[available];
                // A single read may return fewer than available bytes, and the remaining array
                // slots then stay zero.
                mInputStream.read(result);
            }
        }
        catch(Exception e)
        {   logException(e, this, "getReceivedData");
        }

        return result;
    }

    /**
     * Convenience routine for when a string is wished for rather than an array of bytes. This
     * routine converts the array of bytes received on the line to a string and returns its.
     * @return Will return the string made from the bytes returned by getReceivedData. NULL if no data.
     */
    public synchronized String getReceivedDataAsString()
    {
        byte[] bytes = getReceivedData();
        String result = null;
        if (bytes != null)
            result = new String(bytes);
        return result;
    }

    /**
     * Return the number of the current stopbits setting.
     * @return  Returns the current stop bits, or <code>null</code> if uknown.
     */
    public String getStopBits()
    {
        return backLookup(mSettings.mStopBits, mStopBitsValues);
    }

    /**
     * Check if the serial port is still open
     * @return  Returns <code>true</code> if the serial port is still open.
     */
    private boolean isPortOpen()
    {
        return (mPort != null);
    }

    /**
     * Open the COM port.
     */
    public boolean openCommPort()
        throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException
    {
        // Cannot open unless the container is started and enabled.
        if (!started || !enabled)  return false;

        // Close the current port
        if (mPort != null)
            closeCommPort();

        // Open the new communications port.
        CommPortIdentifier cpi = CommPortIdentifier.getPortIdentifier(mSettings.mPortName);
        cpi.addPortOwnershipListener(this);

        // Waits up to 30000 ms for another owner to release the port before throwing
        // PortInUseException.
        mPort = (SerialPort) cpi.open("Plant Operations", 30000);

        boolean successfully_opened = false;
        try
        {
            // Association successful, setup
            mPort.addEventListener(this);
            mPort.notifyOnDataAvailable(true);
            mPort.notifyOnOverrunError(true);

            // Get the stream reference.
            mInputStream  = mPort.getInputStream();
            mOutputStream = mPort.getOutputStream();

            // Set before the receive timeout call, so an unsupported timeout still leaves the port
            // open.
            successfully_opened = true;

            //Set a max wait.
            mPort.enableReceiveTimeout(30);
        }
        catch (java.util.TooManyListenersException e)
        {
            logException(e, this, "openCommPort");
            throw new RuntimeException(e.getMessage());
        }
        catch (java.io.IOException e)
        {
            logException(e, this, "openCommPort");
            throw new UnsupportedCommOperationException("Couldn't open stream:  " + e.getMessage());
        }
        catch (UnsupportedCommOperationException e)
        {
            // A receive timeout is optional; the port stays open without it.
        }

        // Only a thrown TooManyListeners or IO exception gets past here with the flag false, and
        // both of those rethrow first. So this cleanup is not reached by the paths shown.
        if (!successfully_opened)
        {
            mPort.close();
            cpi.removePortOwnershipListener(this);
            mPort = null;
            mInputStream  = null;
            mOutputStream = null;
        }
        return (mPort != null);
    }

    /**
     * Receive port ownership change event.
     * @param  type     Type of the ownership change.
     *                  <code>CommPortOwnershipListener.PORT_OWNED</code>,
     *                  <code>CommPortOwnershipListener.PORT_UNOWNED</code> or
     *                  <code>CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED</code>.
     */
    public void ownershipChange(int type) {}

    /**
     * Receive data available notification.
     * Notification arrives asynchronously from thread within comm API
     * Executes user process event code routine when data available.
     * @param ev    Type of serial event.
     * @see javax.comm.SerialPortEvent
     */
    public void serialEvent(SerialPortEvent ev)
    {
        // Overrun errors are subscribed in openCommPort but fall through here. Only DATA_AVAILABLE
        // triggers the sheet, with no script arguments.
        switch(ev.getEventType())
        {
            // Data is available to be read
            // Now have a waiting notification received. Now comes the processing.
            case SerialPortEvent.DATA_AVAILABLE:
                if (this.getEventSheet() != null)
                    this.getEventSheet().processEvent((EventDefinition)getChild(0), null);
                break;
        }
    }

    /**
     * Select the current baudrate.
     * @param  iValue   Name of a baudrate to use
     * @throws  UnsupportedCommOperationException if the baudrate is not supported.
     */
    public void setBaudRate(String iValue)
        throws UnsupportedCommOperationException
    {
        // Edits a copy so a failed parse leaves mSettings unchanged. For example, "abc" throws
        // before any assignment.
        Settings newsettings = new Settings(mSettings);
        try
        {
            String oldValue = getBaudRate();
            newsettings.mBaudRate = Integer.parseInt(iValue);

            // The new settings replace mSettings only if applying them succeeds.
            newsettings.apply();
            mSettings = newsettings;
            changes.firePropertyChange("baudRate", oldValue, iValue);
        }
        catch(UnsupportedCommOperationException e)
        {   logException(e, this, "setBaudRate");
            throw e;
        }
        catch(Exception e)
        {   logException(e, this, "setBaudRate");
            throw new UnsupportedCommOperationException("Cannot set baud rate to '" + iValue + "'");
        }
    }

    /**
     * Select the current data bit size
     * @param  iValue Data Bit size
     * @throws UnsupportedCommOperationException
     */
    public void setDataBits(String iValue) throws UnsupportedCommOperationException
    {
        Settings newsettings = new Settings(mSettings);
        try
        {
            String oldValue = getDataBits();
            newsettings.mDataBits = Integer.parseInt(iValue);

            newsettings.apply();
            mSettings = newsettings;
            changes.firePropertyChange("dataBits", oldValue, iValue);
        }
        catch(UnsupportedCommOperationException e)
        {   logException(e, this, "setDataBits");
            throw e;
        }
        catch(Exception e)
        {   logException(e, this, "setDataBits");
            throw new UnsupportedCommOperationException("Cannot set data bits to '" + iValue + "'");
        }
    }

    /**
     * Enable or disable the serial port.  Disabling the port closes the port.
     * @param  oldState     Old status of the object
     * @param  newState     New status of the object
     */
    protected void setEnabledImpl(boolean oldState, boolean newState)
    {
        // Save the enabled state for later.
        enabled = newState;
        // Only a started container acts on the change. Otherwise the flag is simply recorded for
        // the next openCommPort.
        if (started)
        {
            if (newState)
            {
                // Open up the port that we have the settings for.
                try
                {   mSettings.apply();
                }
                catch(Exception e)
                {   logException(e, this, "start_");
                }
            }
            else
            {
                // Just close the current open port.
                closeCommPort();
            }
        }
    }

    /**
     * Set the flow control mode
     * @param  iValue   Name of the mode
     * @throws  UnsupportedCommOperationException
     */
    public void setFlowControl(String iValue)
        throws UnsupportedCommOperationException
    {
        Number value = null;

        // Look for the new value.
        value = (Number)mFlowControlValues.get(iValue.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set flow control to '" + iValue + "', unknown value");

        // Apply the new value.
        Settings newsettings = new Settings(mSettings);
        try
        {
            String oldValue = getFlowControl();
            newsettings.mFlowControl = value.intValue();

            newsettings.apply();
            mSettings = newsettings;
            changes.firePropertyChange("flowControl", oldValue, iValue.toUpperCase());
        }
        catch(UnsupportedCommOperationException e)
        {   logException(e, this, "setFlowControl");
            throw e;
        }
        catch(Exception e)
        {   logException(e, this, "setFlowControl");
            throw new UnsupportedCommOperationException("Cannot set flow control to '" + iValue + "'");
        }
    }

    /**
     * Set the current parity.
     * @param  iValue   Parity value to set
     * @throws  UnsupportedCommOperationException
     */
    public void setParity(String iValue) throws UnsupportedCommOperationException
    {
        Number value = null;

        // Look for the new value.
        value = (Number)mParityValues.get(iValue.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set parity to '" + iValue + "', unknown value");

        // Set the new value.
        Settings newsettings = new Settings(mSettings);
        try
        {
            String oldValue = getParity();
            newsettings.mParity = value.intValue();

            newsettings.apply();
            mSettings = newsettings;
            changes.firePropertyChange("parity", oldValue, iValue.toUpperCase());
        }
        catch(UnsupportedCommOperationException e)
        {   logException(e, this, "setParity");
            throw e;
        }
        catch(Exception e)
        {   logException(e, this, "setParity");
            throw new UnsupportedCommOperationException("Cannot set parity to '" + iValue + "'");
        }
    }


    /**
     * Select the current serial port name.
     * @param  name    Name of the serial port, such as COM1.
     * @throws  NoSuchPortException
     * @throws  UnsupportedCommOperationException
     */
    public void setPort(String name)
        throws UnsupportedCommOperationException, NoSuchPortException
    {
        Settings newsettings = new Settings(mSettings);
        String oldValue = getPort();

        newsettings.mPortName = name;
        // A port open under another name is closed, and the new settings are put in place so
        // apply opens the new port if the container is started; the old ones come back if it fails.
        Settings oldsettings = mSettings;
        if (mPort != null && !oldsettings.mPortName.equals(name))
            closeCommPort();
        mSettings = newsettings;
        try
        {   newsettings.apply();
        }
        catch(UnsupportedCommOperationException e)
        {   mSettings = oldsettings;
            throw e;
        }

        changes.firePropertyChange("port", oldValue, name);
    }

    /**
     * Set the number of stop bits
     * @param  iValue   Stop bit count
     * @throws  UnsupportedCommOperationException
     */
    public void setStopBits(String iValue) throws UnsupportedCommOperationException
    {
        Number value = null;

        // Look for the desired value in the table
        value = (Number)mStopBitsValues.get(iValue.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set stop bits to '" + iValue + "', unknown value");

        // Set the new value
        Settings newsettings = new Settings(mSettings);
        try
        {
            String oldValue = getStopBits();
            newsettings.mStopBits = value.intValue();

            newsettings.apply();
            mSettings = newsettings;
            changes.firePropertyChange("stopBits", oldValue, iValue);
        }
        catch(UnsupportedCommOperationException e)
        {   logException(e, this, "setStopBits");
            throw e;
        }
        catch(Exception e)
        {   logException(e, this, "setStopBits");
            throw new UnsupportedCommOperationException("Cannot set stop bits to '" + iValue + "'");
        }
    }

    protected void start_()
    {
        started = true;
        try
        {   mSettings.apply();
        }
        catch(Exception e)
        {   logException(e, this, "start_");
        }
    }

    protected void stop_()
    {
        started = false;
        // Clearing started first makes any apply during shutdown return early instead of reopening
        // the port.
        closeCommPort();
    }

    /**
     * Send data out asynchronously.  Creates a thread and invokes <code>writeBinary()</code>.
     * @param  iData    Data to send
     * @see #writeBinary
     */
    public void writeAsyncBinary(final byte[] iData)
    {
        // Each call starts its own thread, so the order of several async writes is not guaranteed.
        Thread thread = new Thread()
        {
            public void run()
            {
                writeBinary(iData);
            }
        };
        thread.start();
    }

    /**
     * Send data out asynchronously.  Creates a thread and invokes <code>writeBinary()</code>.
     * @param  iData    Data to send
     * @see #writeBinary
     */
    public void writeAsyncString(String iData)
    {
        try
        {
            // Encodes in the platform default charset, as writeString does.
            writeAsyncBinary(iData.getBytes(java.nio.charset.Charset.defaultCharset().name()));
        }
        catch(UnsupportedEncodingException e)
        {
            logException(e, this, "writeAsyncString");
            throw new RuntimeException("Didn't expect this:  " + e.getMessage());
        }
    }

    /**
     * Synchronously send data out.  This method must be called synchronously.
     * @param  iData    Data to send.
     * @return  Returns <code>true</code> if successfull. <code>false</code> otherwise.
     */
    public boolean writeBinary(byte[] iData)
    {
        boolean ok = false;
        try
        {
            // Writes only while carrier detect is asserted. If no port is open, mPort is null, and
            // the failure is logged and reported as false.
            if (mPort.isCD() == true)
            {
                mOutputStream.write(iData);
                ok = true;
            }
            else
                throw new Exception("No Carrier Detected during write");
        }
        catch(Exception e)
        {   logException(e, this, "writeBinary");
        }
        return ok;
    }

    /**
     * Synchronously send data out.
     * @param  iData    Data to send.
     * @return  Returns <code>true</code> if successfull. <code>false</code> otherwise.
     */
    public boolean writeString(String iData)
    {
        return writeBinary(iData.getBytes());
    }
}
