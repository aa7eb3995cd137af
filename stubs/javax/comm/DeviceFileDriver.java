// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): the driver of the ports named by the
// setting javax.comm.ports ("COM1=/dev/ttyUSB0,COM2=/dev/pts/3": port name = device file). An open port reads and writes its device file
// (a serial device, one end of a pseudo-terminal pair, or a plain file) and tells its listener when new bytes can be read; when the device
// file can't be opened, its streams throw the IOException that says why. The line settings (baud rate, data bits, parity, flow control) are
// kept, not applied to the device.
package javax.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class DeviceFileDriver implements CommDriver
{
	static final String PORTS_PROPERTY = "javax.comm.ports";
	static final DeviceFileDriver INSTANCE = new DeviceFileDriver();
	private static final long POLL_MILLIS = 20;

	private final Set registered = new HashSet();

	/** The ports of the setting, port name to device file. */
	static Map configuredPorts()
	{
		Map ports = new LinkedHashMap();
		String setting = System.getProperty(PORTS_PROPERTY);
		if (setting == null)
			return ports;
		String[] entries = setting.split(",");
		for (int i = 0; i < entries.length; i++)
		{
			int eq = entries[i].indexOf('=');
			if (eq > 0)
				ports.put(entries[i].substring(0, eq).trim(), entries[i].substring(eq + 1).trim());
		}
		return ports;
	}

	/** Registers each port of the setting that is not registered yet. */
	public synchronized void initialize()
	{
		Object[] names = configuredPorts().keySet().toArray();
		for (int i = 0; i < names.length; i++)
		{
			if (registered.add(names[i]))
				CommPortIdentifier.addPortName((String) names[i], CommPortIdentifier.PORT_SERIAL, this);
		}
	}

	public CommPort getCommPort(String portName, int portType)
	{
		String device = (String) configuredPorts().get(portName);
		if (device == null)
			return null;
		return new DevicePort(portName, new File(device));
	}

	static class DevicePort extends SerialPort implements Runnable
	{
		private FileInputStream in;
		private FileOutputStream out;
		/** Why the device file can't be opened; the port's streams throw it. */
		private IOException failure;
		private volatile boolean open = true;

		DevicePort(String portName, File device)
		{
			name = portName;
			try
			{
				in = new FileInputStream(device);
				out = new FileOutputStream(device, true);
			} catch (IOException e)
			{
				failure = new IOException("Cannot open the device of port " + portName + ": " + e.getMessage());
				close();
				return;
			}
			Thread watcher = new Thread(this, "javax.comm " + portName);
			watcher.setDaemon(true);
			watcher.start();
		}

		public InputStream getInputStream() throws IOException
		{
			if (failure != null)
				throw failure;
			return in;
		}

		public OutputStream getOutputStream() throws IOException
		{
			if (failure != null)
				throw failure;
			return out;
		}

		/** Tells the listener each time more bytes wait to be read than at the last look. */
		public void run()
		{
			int waiting = 0;
			while (open)
			{
				try
				{
					int now = in.available();
					if (now > waiting)
						fireSerialEvent(SerialPortEvent.DATA_AVAILABLE);
					waiting = now;
					Thread.sleep(POLL_MILLIS);
				} catch (IOException e)
				{
					return;
				} catch (InterruptedException e)
				{
					return;
				}
			}
		}

		public void close()
		{
			open = false;
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e)
			{
			}
			super.close();
		}
	}
}
