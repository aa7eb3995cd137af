// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): names a port: "COMn" or "ttySn" is the device file /dev/ttySn, a path is used as it is, and the system property javax.comm.port.<name> may name the device file of any port.
package javax.comm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CommPortIdentifier
{
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private static final Map ports = new HashMap();

	private String name;
	private String path;
	private String owner;
	private List ownershipListeners = new ArrayList();

	private CommPortIdentifier(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

	private static String pathOf(String name)
	{
		String p = System.getProperty("javax.comm.port." + name);
		if (p != null)
			return p;
		if (name.startsWith("/"))
			return name;
		if (name.toUpperCase().startsWith("COM"))
		{
			try
			{
				return "/dev/ttyS" + (Integer.parseInt(name.substring(3)) - 1);
			}
			catch (NumberFormatException e)
			{
				return "/dev/" + name;
			}
		}
		return "/dev/" + name;
	}

	public static synchronized CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException
	{
		CommPortIdentifier id = (CommPortIdentifier) ports.get(name);
		if (id == null)
		{
			String path = pathOf(name);
			if (!new File(path).exists())
				throw new NoSuchPortException("No port " + name + " (" + path + ")");
			id = new CommPortIdentifier(name, path);
			ports.put(name, id);
		}
		return id;
	}

	/** The serial device files present on this machine. */
	public static Enumeration getPortIdentifiers()
	{
		Vector v = new Vector();
		File[] devs = new File("/dev").listFiles();
		for (int i = 0; devs != null && i < devs.length; i++)
		{
			if (devs[i].getName().startsWith("ttyS") || devs[i].getName().startsWith("ttyUSB"))
			{
				try
				{
					v.add(getPortIdentifier(devs[i].getName()));
				}
				catch (NoSuchPortException e)
				{
					// gone meanwhile
				}
			}
		}
		return v.elements();
	}

	public String getName()               { return name; }
	public int getPortType()              { return PORT_SERIAL; }
	public synchronized String getCurrentOwner()  { return owner; }
	public synchronized boolean isCurrentlyOwned() { return owner != null; }

	public synchronized SerialPort open(String appName, int timeout) throws PortInUseException
	{
		long end = System.currentTimeMillis() + timeout;
		while (owner != null)
		{
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				throw new PortInUseException(name + " is used by " + owner);
			try
			{
				wait(left);
			}
			catch (InterruptedException e)
			{
				throw new PortInUseException(name + " is used by " + owner);
			}
		}
		try
		{
			SerialPort port = new SerialPort(this, path);
			owner = appName;
			fire(CommPortOwnershipListener.PORT_OWNED);
			return port;
		}
		catch (IOException e)
		{
			throw new PortInUseException(name + ": " + e.getMessage());
		}
	}

	synchronized void released()
	{
		owner = null;
		notifyAll();
		fire(CommPortOwnershipListener.PORT_UNOWNED);
	}

	private void fire(int type)
	{
		Object[] ls = ownershipListeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((CommPortOwnershipListener) ls[i]).ownershipChange(type);
	}

	public synchronized void addPortOwnershipListener(CommPortOwnershipListener l)
	{
		ownershipListeners.add(l);
	}

	public synchronized void removePortOwnershipListener(CommPortOwnershipListener l)
	{
		ownershipListeners.remove(l);
	}

	/** Ports a driver found, under their own device path. */
	public static synchronized void addPortName(String name, int type, CommDriver driver)
	{
		if (!ports.containsKey(name))
			ports.put(name, new CommPortIdentifier(name, pathOf(name)));
	}
}
