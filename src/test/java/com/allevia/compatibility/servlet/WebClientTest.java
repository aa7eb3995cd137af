package com.allevia.compatibility.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Acme.Serve.Serve;

import com.allevia.serve.AdvantageServlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

/**
 * The web thin client as its start joins it: AdvantageServlet serves the servlets on a free local
 * port, and a browser request to ShopOperationsServlet gets the log-on form rendered as HTML.
 */
public class WebClientTest {

	@After
	public void stopServer() {
		// Runs even when an assertion fails, so the server started by the test is always stopped.
		Serve.stop();
	}

	@Test
	public void logOnPage() throws Exception {
		// the address to serve on is a setting; by default this machine's loopback address
		String web = System.getProperty("webclient.host", InetAddress.getLoopbackAddress().getHostAddress());
		int port;
		// Binding port 0 on the chosen address makes the system pick a free port. The probe is
		// closed so that the server can bind the same port.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(web));
		port = probe.getLocalPort();
		probe.close();
		// The server takes its bind address and port from these properties, so both must be set
		// before main runs.
		System.setProperty(Serve.BIND_ADDRESS, web);
		System.setProperty(AdvantageServlet.PORT_SETTING, String.valueOf(port));

		String host = System.getProperty("plantops.host", "localhost");
		AdvantageServlet.main(new String[] { host, host });
		// main may return before the server accepts connections, so requests wait until a
		// connection succeeds.
		waitForPort(web, port);

		HttpURLConnection conn = (HttpURLConnection) new URL("http", web, port, "/ProductionCentre").openConnection();
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(120000);
		assertEquals(200, conn.getResponseCode());
		assertTrue(conn.getContentType(), conn.getContentType().startsWith("text/html"));
		String html = read(conn.getInputStream());

		assertTrue(html, html.indexOf("<form") >= 0);
		assertTrue(html, html.indexOf("/ProductionCentre") >= 0);
		// the log-on dialog: a user name field and a password field
		assertTrue(html, html.indexOf("WEB_DialogTextEntry2:edt0") >= 0);
		assertTrue(html, html.matches("(?s).*<input[^>]*type=.password.*"));
		assertTrue(html, html.indexOf("FileServlet?") >= 0);
	}

	/**
	 * Tries to connect every 200 ms. Once 30 s have passed, the last connection failure is
	 * rethrown.
	 */
	private static void waitForPort(String host, int port) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket(host, port).close();
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(200);
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			bytes.write(buffer, 0, n);
		in.close();
		// The body is always decoded as UTF-8, whatever charset the content type names.
		return bytes.toString("UTF-8");
	}
}
