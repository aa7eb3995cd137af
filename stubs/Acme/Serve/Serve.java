// Stand-in for the Acme web server Acme.Serve (not served by any registry with this API): runs the named servlets and the aliased file directories on a local HTTP server, handing on to Jetty 5.
package Acme.Serve;

import java.io.File;

import org.mortbay.http.HttpContext;
import org.mortbay.http.NCSARequestLog;
import org.mortbay.http.handler.ResourceHandler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHandler;
import org.mortbay.util.InetAddrPort;

public class Serve
{
	/** System property naming the local address to listen on; unset means every local address. */
	public static final String BIND_ADDRESS = "acme.serve.bindaddress";

	private static Server server;

	/**
	 * Serves each servlet pair (name, class name) at "/name" and, when serveFiles is set, each
	 * alias pair (path, directory) as static files; log writes a request log to standard error.
	 * Blocks until stop() is called.
	 */
	public static void start(int port, String[] servlets, String[] aliases, boolean serveFiles, boolean log)
	{
		Server s = new Server();
		try
		{
			String host = System.getProperty(BIND_ADDRESS);
			s.addListener(host == null ? new InetAddrPort(port) : new InetAddrPort(host, port));

			HttpContext root = s.getContext("/");
			ServletHandler handler = new ServletHandler();
			for (int i = 0; i + 1 < servlets.length; i += 2)
				handler.addServlet(servlets[i], "/" + servlets[i] + "/*", servlets[i + 1]);
			root.addHandler(handler);

			if (serveFiles && aliases != null)
			{
				for (int i = 0; i + 1 < aliases.length; i += 2)
				{
					File dir = new File(aliases[i + 1]);
					if (!dir.isDirectory())
						continue;
					HttpContext context = s.getContext(aliases[i]);
					context.setResourceBase(dir.getAbsolutePath() + File.separator);
					context.addHandler(new ResourceHandler());
				}
			}
			if (log)
				s.setRequestLog(new NCSARequestLog());

			synchronized (Serve.class)
			{
				server = s;
			}
			s.start();
			s.join();
		}
		catch (Exception e)
		{
			System.err.println("Serve: cannot serve on port " + port + ": " + e);
		}
	}

	/** Stops the server that start() runs, which lets start() return. */
	public static void stop()
	{
		Server s;
		synchronized (Serve.class)
		{
			s = server;
			server = null;
		}
		if (s != null)
		{
			try
			{
				s.stop();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			catch (RuntimeException e)
			{
				// a servlet failing in destroy() does not keep the server running
				System.err.println("Serve: error while stopping: " + e);
			}
		}
	}
}
