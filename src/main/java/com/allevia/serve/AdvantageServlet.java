/*
 * Starts an embedded Acme Serve web server for the listed servlets after handing the IIOP and HTTP
 * URLs from the command line to ShopOperationsServlet. main checks the arguments, picks the port,
 * derives the web root folder and starts the server on a new thread.
 */
package com.allevia.serve;

import Acme.Serve.Serve;

import com.allevia.compatibility.servlet.ShopOperationsServlet;

/**
 * Starts an embedded web server hosting the application servlets.
 */
public class AdvantageServlet
{
	/**
	 * Entries come in pairs: a servlet name followed by the class that serves it.
	 */
	protected static final String[] servlets = {

		"ProductionCentre",
		"com.allevia.compatibility.servlet.ShopOperationsServlet",

		"ImageServlet",
		"com.allevia.compatibility.servlet.ImageServlet",

		"FileServlet",
		"com.allevia.compatibility.servlet.FileServlet"
	};

	protected static final int webserverPort = 8888;

	/** System property with the port to serve on; webserverPort when unset. */
	public static final String PORT_SETTING = "advantage.web.port";

	protected static boolean SUPPORT_WEB = true;

	protected static String webURL;

	public AdvantageServlet()
	{
	}

	/**
	 *  @param args the IIOP URL and the HTTP URL
	 */

	public static void main(String[] args)
	{
	    if( (args != null) && ((args.length != 2) ) )  // iiop url, http url
        {
	        String msg = "\nUSAGE: <iiopURL> <httpURL>";
	        msg += "\n IIOP URL Format: iiop://<hostName>:<port>";
	        msg += "\n HTTP URL Format: http://<hostName>:<port> or https://<hostName>:<port>";
		    throw new RuntimeException("Incorrect parameters:" + msg);
        }

		ShopOperationsServlet.setServerInfo(args[0], args [1]);
		// Integer.getInteger falls back to webserverPort (8888) when the property is unset or not
		// a valid integer.
		final int port = Integer.getInteger(PORT_SETTING, webserverPort).intValue();
		webURL = "http://localhost:" + port + "/ProductionCentre";
		  String webRoot="..\\compatibilityWeb\\webroot";
		String currDirUrl = System.getProperty ("user.dir",".");
		// Uses the parent of the working directory: for C:\apps\server the root becomes
		// C:\apps\compatibilityWeb\webroot; with no backslash past index 0 the relative default
		// stays.
		int pos = currDirUrl.lastIndexOf("\\");
		if(pos>0)
		{
		  currDirUrl = currDirUrl.substring(0,pos);
	          webRoot=currDirUrl+"\\compatibilityWeb\\webroot";
		}
		final String[] aliases = { "/", webRoot};

		new Thread (new Runnable ()
		{
			public void run ()
			{
				Serve.start(port, servlets, aliases, true, false);
			}
		}).start ();
	}
}
