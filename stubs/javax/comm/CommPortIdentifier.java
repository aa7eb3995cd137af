// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): the ports known to this machine: those
// named by the setting -Djavax.comm.ports=COM1=/dev/ttyUSB0,COM2=/dev/pts/3 (port name = device file, read and written as the port; see
// DeviceFileDriver), and those a driver registers with addPortName.
package javax.comm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CommPortIdentifier
{
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private static final Map ports = new LinkedHashMap();

	private String name;
	private int portType;
	private CommDriver driver;
	private String owner;
	private CommPort openPort;
	private List listeners = new ArrayList();

	private CommPortIdentifier(String name, int portType, CommDriver driver)
	{
		this.name = name;
		this.portType = portType;
		this.driver = driver;
	}

	public static void addPortName(String portName, int portType, CommDriver driver)
	{
		synchronized (ports)
		{
			ports.put(portName, new CommPortIdentifier(portName, portType, driver));
		}
	}

	public static Enumeration getPortIdentifiers()
	{
		synchronized (ports)
		{
			// Each lookup registers the ports named by the javax.comm.ports system property
			// through DeviceFileDriver, unlike the Java Communications API, which loads the driver
			// named in its javax.comm.properties file.
			DeviceFileDriver.INSTANCE.initialize();
			return new Vector(ports.values()).elements();
		}
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
	{
		synchronized (ports)
		{
			DeviceFileDriver.INSTANCE.initialize();
			CommPortIdentifier id = (CommPortIdentifier) ports.get(portName);
			if (id == null)
				throw new NoSuchPortException("No such port: " + portName);
			return id;
		}
	}

	public static CommPortIdentifier getPortIdentifier(CommPort port) throws NoSuchPortException
	{
		return getPortIdentifier(port.getName());
	}

	public String getName() { return name; }
	public int getPortType() { return portType; }
	public synchronized String getCurrentOwner() { return owner; }
	public synchronized boolean isCurrentlyOwned() { return owner != null; }

	public synchronized CommPort open(String appname, int timeout) throws PortInUseException
	{
		if (owner != null)
		{
			fire(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
			long end = System.currentTimeMillis() + Math.max(0, timeout);
			while (owner != null)
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new PortInUseException(owner);
				try
				{
					wait(left);
				} catch (InterruptedException e)
				{
					throw new PortInUseException(owner);
				}
			}
		}
		CommPort port = driver.getCommPort(name, portType);
		if (port == null)
			throw new PortInUseException("driver");
		port.identifier = this;
		owner = appname;
		openPort = port;
		fire(CommPortOwnershipListener.PORT_OWNED);
		return port;
	}

	synchronized void release(CommPort port)
	{
		if (port != openPort)
			return;
		owner = null;
		openPort = null;
		notifyAll();
		fire(CommPortOwnershipListener.PORT_UNOWNED);
	}

	public synchronized void addPortOwnershipListener(CommPortOwnershipListener l)
	{
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public synchronized void removePortOwnershipListener(CommPortOwnershipListener l)
	{
		listeners.remove(l);
	}

	private void fire(int type)
	{
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((CommPortOwnershipListener) ls[i]).ownershipChange(type);
	}
}
