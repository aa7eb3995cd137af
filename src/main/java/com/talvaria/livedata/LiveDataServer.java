package com.talvaria.livedata;

/**
 * One FTLD server connection reached by a path string. The server, browser and path objects are
 * transient and are rebuilt after cleanup.
 */
public class LiveDataServer extends LiveDataBase
{
	private String path;
	private LiveDataGroups groups;
	private LiveDataBrowser browser;

	transient LiveData parent;  			// parent live data
	transient FTLDPath ftldPath; 	// path configuration
	transient FTLDServer ftldServer;  		// ftld server
	transient FTLDBrowser ftldBrowser; 	// ftld browser

	protected void start() throws FTException
	{
		// first connect
		getFTLDServer();

		// start any child groups and items
		if (groups != null)
		{
			groups.start();
		}

		// and listener
		if (ftldServer != null)
		{
			// The LiveData parent must implement FTLDServerListener.
			ftldServer.addEventListener((FTLDServerListener)getParent(com.talvaria.livedata.LiveData.class));
		}
	}

	protected void stop() throws FTException
	{
		// listener
		if (ftldServer != null)
		{
			ftldServer.removeEventListener((FTLDServerListener)getParent(com.talvaria.livedata.LiveData.class));
		}

		// clean up
		cleanup();
	}

	// properties
	public LiveData getParent()
	{
		return parent;
	}
	protected void setParent(LiveData parent)
	{
		this.parent = parent;
	}
	public LiveDataBrowser getBrowser() throws FTException
	{
		if (browser == null)
		{
			browser = new LiveDataBrowser(getFTLDBrowser());
		}
		return browser;
	}

	// for convenience
	public LiveDataGroup getGroup(String name)
	{
		return getGroups().getGroup(name);
	}

	// child elements
	public LiveDataGroups getGroups()
	{
		if (groups == null)
		{
			groups = new LiveDataGroups();
			groups.setParent(this);
		}
		return groups;
	}

	// attributes
	public String getPath()
	{
		return path;
	}

	// properties
	public void setGroups(LiveDataGroups groups)
	{
		if (groups != null) groups.setParent(this);
		this.groups = groups;
	}
	public void setPath(String path)
	{
		String oldPath = getPath();
		this.path = path;
		firePropertyChange("path", oldPath, getPath());
	}

	// derived
	public FTLDPath getFTLDPath() throws FTException
	{
		// A security context, if present, is used to resolve the path. The result is cached until
		// cleanup, so changing the path afterwards has no effect until then.
		if (ftldPath == null)
		{
			FTSecurityContext ftSecurityContext = getParent().getFTSecurityContext();
			ftldPath = (ftSecurityContext != null ? FTLDPath.getFromPath(ftSecurityContext, path) : FTLDPath.getFromPath(path));
		}
		return ftldPath;
	}
	public FTLDServer getFTLDServer() throws FTException
	{
		if (ftldServer == null)
		{
			// The server is cached only after connect finishes. If connect throws, later calls try
			// to connect again.
			FTLDServer server = new FTLDServer(getFTLDPath());
			server.connect();
			ftldServer = server;
		}
		return ftldServer;
	}
	public FTLDBrowser getFTLDBrowser() throws FTException
	{
		if (ftldBrowser == null)
		{
			ftldBrowser = getFTLDServer().getBrowser();
		}
		return ftldBrowser;
	}

	// overrides
	public String toString()
	{
		return getPath();
	}

	/**
	 * Groups are stopped before the disconnect so they can remove their FTLD groups while the
	 * server is still live.
	 */
	public void cleanup() throws FTException
	{
		// clear out references to declared variables
		browser = null;
		ftldBrowser = null;
		ftldPath = null;

		// groups and items
		if (groups != null)
		{
			groups.stop();
		}

		// server
		if (ftldServer != null)
		{
			// disconnect
			if (ftldServer.isConnected())
			{
				ftldServer.disconnect();
			}
			ftldServer = null;
		}
	}

}
