/*
 * Tests the web thin client against a server started in the same JVM for each test, and renders
 * two UI handlers directly. startServer finds a free port, hands it and the bind address to
 * AdvantageServlet.main through system properties, and waits until the port accepts connections.
 * The log-on test drives the dialogs through a chain of calls: open builds each request with the
 * saved cookies, post sends a multipart form, and body reads the answer and stores any new
 * cookies, so every step stays in one server session. The mask-edit and grid tests need no server
 * and check only the HTML the handlers return.
 */
package com.allevia.compatibility.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Acme.Serve.Serve;

import com.allevia.compatibility.ui.MaskEdit;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.compatibility.web.FileManager;
import com.allevia.compatibility.web.IE_GridHandler;
import com.allevia.compatibility.web.ImageManager;
import com.allevia.compatibility.web.MaskEditHandler;
import com.allevia.serve.AdvantageServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The web thin client's answers off the plain path: the log-on dialog refusing empty fields and a
 * wrong password with its error dialog and prompting again, and the file and image servlets
 * answering a request for something they do not hold.
 */
public class WebClientRulesTest {

	/**
	 * Form ids do two jobs here: they are matched against the page's formId script variable, and
	 * they prefix component names such as LOGON + ":edt0" and trigger names such as LOGON +
	 * ":btn1:click".
	 */
	private static final String LOGON = "WEB_DialogTextEntry2";
	private static final String ERROR = "WEB_DialogError";

	/**
	 * The address and port that startServer chooses; open and the raw-socket test use them to
	 * reach the server.
	 */
	private String web;
	private int port;
	/**
	 * Maps a cookie name to its "name=value" text. A later Set-Cookie with the same name replaces
	 * the earlier entry, and the LinkedHashMap sends cookies back in the order they first came.
	 */
	private Map cookies = new LinkedHashMap();

	@Before
	public void startServer() throws Exception {
		// The server binds the numeric loopback address unless the webclient.host property names
		// another host.
		web = System.getProperty("webclient.host", InetAddress.getLoopbackAddress().getHostAddress());
		// Binding to port 0 lets the system pick a free port. The probe socket is closed at once
		// so that the server can bind that port next.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(web));
		port = probe.getLocalPort();
		probe.close();
		// Both properties must be set before main runs, because the server reads its address and
		// port from them.
		System.setProperty(Serve.BIND_ADDRESS, web);
		System.setProperty(AdvantageServlet.PORT_SETTING, String.valueOf(port));
		String host = System.getProperty("plantops.host", "localhost");
		// The same plantops.host value is passed as both arguments.
		AdvantageServlet.main(new String[] { host, host });
		// Tries to connect every 200 ms for up to 30 s. After the deadline the last IOException is
		// rethrown, and the setup fails.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket(web, port).close();
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(200);
			}
		}
	}

	@After
	public void stopServer() {
		// Stops the server after each test, so the next @Before can start a fresh one on a newly
		// probed port.
		Serve.stop();
	}

	@Test
	public void logOnRefusesEmptyFieldsAndAWrongPasswordAndPromptsAgain() throws Exception {
		String user = System.getProperty("plantops.admin.user", "admin");
		String password = System.getProperty("plantops.admin.password", "admin");
		// The first GET carries no cookies, so it opens a new session and gets the log-on dialog.
		HttpURLConnection conn = open("/ProductionCentre");
		assertEquals(200, conn.getResponseCode());
		String page = body(conn);
		assertForm(LOGON, page);

		// Every attempt posts the postCount taken from the page that came just before it. OK on
		// the error dialog must bring the log-on dialog back.
		page = logOn(page, "", "x");
		assertForm(ERROR, page);
		assertTrue(page, page.indexOf("Please enter a valid user name") >= 0);
		page = okOnError(page);
		assertForm(LOGON, page);

		page = logOn(page, user, "");
		assertForm(ERROR, page);
		assertTrue(page, page.indexOf("Please enter a valid password") >= 0);
		page = okOnError(page);
		assertForm(LOGON, page);

		page = logOn(page, user, password + "-wrong");
		assertForm(ERROR, page);
		// A wrong password gives an error page that names the user.
		assertTrue(page, page.indexOf(user) >= 0);
		page = okOnError(page);
		assertForm(LOGON, page);

		// the right password is taken: the session's main page replaces the dialogs
		page = logOn(page, user, password);
		assertTrue(page, page.indexOf("<title>Shop Operations</title>") >= 0);
		assertTrue(page, page.indexOf("var formId = \"" + ERROR + "\"") < 0);
	}

	@Test
	public void fileAndImageServletsAnswerAnUnknownOrMissingFileWithAnError() throws Exception {
		// the servlets' managers get their addresses from the first page
		HttpURLConnection conn = open("/ProductionCentre");
		String page = body(conn);
		// Takes the script address from the first page, up to the next single quote, because
		// attribute values there are quoted with '.
		Matcher script = Pattern.compile("FileServlet\\?[^']*").matcher(page);
		assertTrue(page, script.find());

		// The match starts at "FileServlet?", so only a leading "/" is needed.
		conn = open("/" + script.group());
		assertEquals(200, conn.getResponseCode());
		assertTrue(conn.getContentType(), conn.getContentType().startsWith("text/javascript"));
		assertTrue(read(conn.getInputStream()).indexOf("function submitTrigger(") >= 0);

		// A request with no key is answered with a 500 status, and so is a key the manager does
		// not hold; each error body carries its own message.
		assertError(open("/FileServlet"), "Bad FileServlet Request");
		assertError(open("/FileServlet?" + FileManager.KEY + "=noSuchKey"), "noSuchKey not found");

		// The server runs in this JVM, so the test can register its own temporary file with the
		// same manager the servlet uses. Once the file is deleted, the same key yields an error
		// that names the path.
		File file = File.createTempFile("webclient", ".txt");
		OutputStream out = new FileOutputStream(file);
		out.write("line 1\n".getBytes("UTF-8"));
		out.close();
		FileManager.getManager().put("rulesTestFile", file.getPath());
		conn = open("/FileServlet?" + FileManager.KEY + "=rulesTestFile");
		assertEquals(200, conn.getResponseCode());
		assertTrue(conn.getHeaderField("Content-Disposition"),
				conn.getHeaderField("Content-Disposition").indexOf("filename=\"" + file.getName() + "\"") >= 0);
		assertEquals("line 1\n", read(conn.getInputStream()));
		assertTrue(file.delete());
		assertError(open("/FileServlet?" + FileManager.KEY + "=rulesTestFile"), file.getPath() + " not found");

		assertError(open("/ImageServlet?" + ImageManager.IMAGE_NAME + "=noSuchImage"),
				"No image defined called noSuchImage");
	}

	@Test
	public void maskEditWithoutAMaskShowsItsTextAndTakesTyping() throws Exception {
		// No mask is set. The rendered input must therefore hold the text as its value, with no
		// maxlength and no filter( call.
		MaskEdit edit = new MaskEdit();
		edit.setName("msk1");
		edit.setText("LOT-1");
		String html = new MaskEditHandler().render(edit, false, false).toString();
		Matcher input = Pattern.compile("<input [^>]*id='msk1'[^>]*>").matcher(html);
		assertTrue(html, input.find());
		assertTrue(input.group(), input.group().indexOf("value='LOT-1'") >= 0);
		// The check runs on lower-cased text, so maxLength in any letter case is caught as well.
		assertTrue(input.group(), input.group().toLowerCase().indexOf("maxlength") < 0);
		assertTrue(input.group(), input.group().indexOf("filter(") < 0);
	}

	@Test
	public void gridRowsKeepTheGridTextColorUnlessSelected() throws Exception {
		DsGrid grid = new DsGrid();
		grid.setName("grd1");
		grid.setNumberOfColumns(1);
		grid.setNumberOfRows(2);
		// The RGB values 0x11, 0x22, 0x33 must appear in the CSS as #112233. The select color is
		// set too, so that a match on the text color cannot come from it.
		grid.setGridTextColor(new java.awt.Color(0x11, 0x22, 0x33));
		grid.setRowSelectColor(new java.awt.Color(0xaa, 0xbb, 0xcc));
		String html = new IE_GridHandler().render(grid, false, false).toString();
		// The match runs from ".grd1cls3 {" to the first closing brace, so only that rule's body
		// is searched.
		Matcher css = Pattern.compile("\\.grd1cls3 \\{[^}]*\\}").matcher(html);
		assertTrue(html, css.find());
		assertTrue(css.group(), css.group().indexOf("#112233") >= 0);
	}

	/**
	 * The body comes from getErrorStream, because HttpURLConnection.getInputStream throws on a 5xx
	 * status.
	 */
	private void assertError(HttpURLConnection conn, String message) throws IOException {
		assertEquals(500, conn.getResponseCode());
		String body = read(conn.getErrorStream());
		assertTrue(body, body.indexOf(message) >= 0);
	}

	private static void assertForm(String formId, String page) {
		assertTrue(page, page.indexOf("var formId = \"" + formId + "\"") >= 0);
	}

	/**
	 * Posts user and password into edt0 and edt1, with btn1 as the trigger. The password is run
	 * through EditHandler.encrypt by reflection, with the field id as the second argument.
	 * Invoking it with a null target works because the method is static, and setAccessible lets
	 * the call go through whatever its access level.
	 */
	private String logOn(String page, String user, String password) throws Exception {
		// the page script sends a password field encrypted with the field's id
		String field = LOGON + ":edt1";
		Method encrypt = Class.forName("com.allevia.compatibility.web.EditHandler")
				.getDeclaredMethod("encrypt", new Class[] { String.class, String.class });
		encrypt.setAccessible(true);
		return post(new String[] { "trigger", LOGON + ":btn1:click", "postCount", postCount(page), "utcoffset", "0",
				LOGON + ":edt0", user, field, (String) encrypt.invoke(null, new Object[] { password, field }) });
	}

	private String okOnError(String page) throws Exception {
		return post(new String[] { "trigger", ERROR + ":btn1:click", "postCount", postCount(page), "utcoffset", "0" });
	}

	/**
	 * Fails the test if the page has no postCount field; otherwise returns its digits unchanged.
	 */
	private static String postCount(String page) {
		Matcher m = Pattern.compile("id='postCount' value='([0-9]+)'").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/**
	 * fields alternates names and values, so an odd length throws ArrayIndexOutOfBoundsException
	 * at fields[i + 1]. Each pair becomes one form-data part, and the closing boundary ends with
	 * "--".
	 */
	private String post(String[] fields) throws Exception {
		String boundary = "----WebClientRulesTest";
		StringBuffer body = new StringBuffer();
		for (int i = 0; i < fields.length; i += 2)
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
					.append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		body.append("--").append(boundary).append("--\r\n");
		// open adds the session cookie to the POST. body then reads the answer and keeps any
		// cookie it sets.
		HttpURLConnection conn = open("/ProductionCentre");
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Reading the response code is what sends the request; a status other than 200 fails the
		// test.
		assertEquals(200, conn.getResponseCode());
		return body(conn);
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http", web, port, path).openConnection();
		// The raw request in the last test sends this same User-Agent, so both of its pages are
		// asked for with the same one.
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(120000);
		StringBuffer cookie = new StringBuffer();
		// Joins the stored cookies into one Cookie header, separated by "; ". The header is left
		// out when there are none.
		for (Iterator it = cookies.values().iterator(); it.hasNext();)
			cookie.append(cookie.length() > 0 ? "; " : "").append(it.next());
		if (cookie.length() > 0)
			conn.setRequestProperty("Cookie", cookie.toString());
		return conn;
	}

	/** Reads the page, keeping the cookies the server sets (its session among them) as a browser does. */
	private String body(HttpURLConnection conn) throws IOException {
		List set = conn.getHeaderFields().get("Set-Cookie");
		for (int i = 0; set != null && i < set.size(); i++) {
			// Keeps only "name=value" and drops attributes such as Path. A cookie with no '='
			// makes substring throw StringIndexOutOfBoundsException.
			String cookie = ((String) set.get(i)).split(";")[0];
			cookies.put(cookie.substring(0, cookie.indexOf('=')), cookie);
		}
		return read(conn.getInputStream());
	}

	/**
	 * Reads until end of stream, closes it, and decodes the bytes as UTF-8.
	 */
	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}

	/** Browsers that reach the server by different names of it get pages posting to the same action. */
	@Test
	public void pagesReachedByDifferentNamesOfTheServerPostToTheSameAction() throws Exception {
		// The first page is asked for by the numeric address that HttpURLConnection puts in the
		// Host header. The second request is a raw HTTP/1.0 GET whose Host is "localhost". It is
		// read until the server closes the connection, so the string holds the status line and
		// headers as well as the page, and the regex still finds the form tag.
		String first = body(open("/ProductionCentre"));
		Socket socket = new Socket(web, port);
		socket.getOutputStream().write(("GET /ProductionCentre HTTP/1.0\r\nHost: localhost:" + port
				+ "\r\nUser-Agent: Mozilla/5.0 (X11; Linux x86_64)\r\n\r\n").getBytes("US-ASCII"));
		String second = read(socket.getInputStream());
		socket.close();
		Pattern action = Pattern.compile("<form [^>]*action='([^']*)'");
		Matcher a = action.matcher(first);
		Matcher b = action.matcher(second);
		assertTrue(first, a.find());
		assertTrue(second, b.find());
		// The action attributes must be the same whichever name the server was reached by.
		assertEquals(a.group(1), b.group(1));
	}
}
