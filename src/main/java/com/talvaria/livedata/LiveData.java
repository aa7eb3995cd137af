package com.talvaria.livedata;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.core.eventlog.EventLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * The root of a live data configuration: the servers (by path) with their groups and items, the
 * user and password to reach them, and the listeners. It receives the server and group events of
 * the servers and passes them on to its FTLDServerListener and FTLDGroupListener listeners, and
 * the property changes of the whole tree to its PropertyChangeListeners.
 */
public class LiveData extends LiveDataBase implements FTLDServerListener, FTLDGroupListener
{
	private List servers = new Vector();
	private String userName;
	private String password;

	private transient boolean started;
	private transient EventListenerList listeners = new EventListenerList();
	private transient Environment environment;

	public LiveDataBase getParent()
	{
		return null;
	}

	public boolean isStarted()
	{
		return started;
	}

	/** Connects every server and starts its groups and items. */
	public synchronized void start() throws FTException
	{
		// A second call while started does nothing.
		if (started)
			return;
		// Set before the servers start so that they already see the root as started. The catch
		// below relies on it too, since stop returns at once when started is false.
		started = true;
		try
		{
			LiveDataServer[] all = getServers();
			for (int i = 0; i < all.length; i++)
				all[i].start();
		} catch (FTException e)
		{
			// Stops every server, including those that did start, clears started and fires
			// "started" true to false. The original exception is then rethrown.
			stop();
			throw e;
		} catch (LinkageError e)
		{
			// the live data client library (ftld_java) is not installed on this machine
			EventLog.logException(e, this, "start()");
			// This path clears started without stopping any server and fires no event.
			started = false;
			throw new FTException(FTException.ERR_NOT_CONNECTED, e);
		}
		// Fired only after every server started without an exception.
		firePropertyChange("started", false, true);
	}

	public synchronized void stop() throws FTException
	{
		if (!started)
			return;
		// Every server is stopped even when one fails. Only the first failure is thrown, after
		// started is cleared and the event is fired.
		FTException failure = null;
		LiveDataServer[] all = getServers();
		for (int i = 0; i < all.length; i++)
		{
			try
			{
				all[i].stop();
			} catch (FTException e)
			{
				if (failure == null)
					failure = e;
			}
		}
		started = false;
		firePropertyChange("started", true, false);
		if (failure != null)
			throw failure;
	}

	// servers

	public LiveDataServer[] getServers()
	{
		// A new array each call; changing it does not change the server list.
		return (LiveDataServer[]) servers.toArray(new LiveDataServer[servers.size()]);
	}

	public void setServers(LiveDataServer[] newServers)
	{
		LiveDataServer[] old = getServers();
		servers = new Vector();
		// A null array leaves no servers.
		for (int i = 0; newServers != null && i < newServers.length; i++)
		{
			newServers[i].setParent(this);
			servers.add(newServers[i]);
		}
		firePropertyChange("servers", old, getServers());
	}

	public LiveDataServer getServer(String path)
	{
		for (Iterator it = servers.iterator(); it.hasNext();)
		{
			LiveDataServer s = (LiveDataServer) it.next();
			// A null path matches no server.
			if (path != null && path.equals(s.getPath()))
				return s;
		}
		return null;
	}

	/** The server of the path (added when not there yet, and started when live data runs). */
	public LiveDataServer addServer(String path) throws FTException
	{
		LiveDataServer server = getServer(path);
		if (server == null)
		{
			LiveDataServer[] old = getServers();
			server = new LiveDataServer();
			server.setParent(this);
			server.setPath(path);
			servers.add(server);
			firePropertyChange("servers", old, getServers());
			// A server added while live data runs is started at once. By then it is already in the
			// list and the event has been fired.
			if (started)
				server.start();
		}
		return server;
	}

	public void removeServer(LiveDataServer server) throws FTException
	{
		LiveDataServer[] old = getServers();
		if (servers.remove(server))
		{
			// The server is stopped only if it was in the list.
			if (started)
				server.stop();
			firePropertyChange("servers", old, getServers());
		}
	}

	/** The server whose connection is the given one, or null. */
	public LiveDataServer getServer(FTLDServer ftldServer)
	{
		for (Iterator it = servers.iterator(); it.hasNext();)
		{
			LiveDataServer s = (LiveDataServer) it.next();
			// Matches by identity. A server without a connection never matches, not even for a
			// null argument.
			if (s.ftldServer != null && s.ftldServer == ftldServer)
				return s;
		}
		return null;
	}

	/** The group whose server group is the given one, or null. */
	public LiveDataGroup getGroup(FTLDGroup ftldGroup) throws FTException
	{
		for (Iterator it = servers.iterator(); it.hasNext();)
		{
			LiveDataServer s = (LiveDataServer) it.next();
			LiveDataGroup g = s.getGroups().getGroup(ftldGroup);
			if (g != null)
				return g;
		}
		return null;
	}

	// credentials

	public String getUserName() { return userName; }

	public void setUserName(String userName)
	{
		String old = this.userName;
		this.userName = userName;
		firePropertyChange("userName", old, userName);
	}

	public String getPassword() { return password; }

	public void setPassword(String password)
	{
		String old = this.password;
		this.password = password;
		firePropertyChange("password", old, password);
	}

	/** The credentials to reach the servers, or null to use the current login. */
	public FTSecurityContext getFTSecurityContext()
	{
		// An empty user name counts as none, and the password is then ignored.
		if (userName == null || userName.length() == 0)
			return null;
		return new FTSecurityContext(userName, password);
	}

	// script functions of group events

	/** The script environment whose functions the groups' event function names refer to. */
	public void setEnvironment(Environment environment)
	{
		this.environment = environment;
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	public FunctionInfo getFunctionInfo(String name)
	{
		if (environment == null || name == null)
			return null;
		Context context = environment.getRootContext();
		Object f = context.getCurrentPackage().get(name.intern(), context);
		// Only a PnutsFunction gives a FunctionInfo. Any other value, a missing name or no
		// environment gives null.
		return f instanceof PnutsFunction ? new FunctionInfo((PnutsFunction) f, context, environment) : null;
	}

	// listeners

	private EventListenerList getListenerList()
	{
		// listeners is transient, so after deserialization it is null and is created again here on
		// first use.
		if (listeners == null)
			listeners = new EventListenerList();
		return listeners;
	}

	public void addEventListener(Class type, EventListener listener)
	{
		getListenerList().add(type, listener);
	}

	public void removeEventListener(Class type, EventListener listener)
	{
		getListenerList().remove(type, listener);
	}

	void propertyChanged(PropertyChangeEvent event)
	{
		// No exception guard here, so a listener that throws stops delivery to the listeners after
		// it.
		EventListener[] ls = getListenerList().getListeners(PropertyChangeListener.class);
		for (int i = 0; i < ls.length; i++)
			((PropertyChangeListener) ls[i]).propertyChange(event);
	}

	public void shutdownRequest(FTLDShutdownEvent event)
	{
		EventListener[] ls = getListenerList().getListeners(FTLDServerListener.class);
		for (int i = 0; i < ls.length; i++)
		{
			// Each listener's RuntimeException is logged so that the rest still get the shutdown
			// request.
			try
			{
				((FTLDServerListener) ls[i]).shutdownRequest(event);
			} catch (RuntimeException e)
			{
				EventLog.logException(e, this, "shutdownRequest()");
			}
		}
	}

	private FTLDGroupListener[] groupListeners()
	{
		EventListener[] ls = getListenerList().getListeners(FTLDGroupListener.class);
		// Copied into a typed array for the group event methods below, which do not catch listener
		// exceptions.
		FTLDGroupListener[] result = new FTLDGroupListener[ls.length];
		System.arraycopy(ls, 0, result, 0, ls.length);
		return result;
	}

	public void dataChange(FTLDGroupDataEvent event)
	{
		FTLDGroupListener[] ls = groupListeners();
		for (int i = 0; i < ls.length; i++)
			ls[i].dataChange(event);
	}

	public void readComplete(FTLDGroupDataEvent event)
	{
		FTLDGroupListener[] ls = groupListeners();
		for (int i = 0; i < ls.length; i++)
			ls[i].readComplete(event);
	}

	public void writeComplete(FTLDGroupWriteEvent event)
	{
		FTLDGroupListener[] ls = groupListeners();
		for (int i = 0; i < ls.length; i++)
			ls[i].writeComplete(event);
	}

	public void cancelComplete(FTLDGroupCancelEvent event)
	{
		FTLDGroupListener[] ls = groupListeners();
		for (int i = 0; i < ls.length; i++)
			ls[i].cancelComplete(event);
	}
}
