/*
 * Tests the event manager and the pieces around it. For each event test, the test builds an
 * EventSheet with one kind of container and its scripts, then calls start. start logs in to a
 * ServerImpl as the admin user, saves the sheet on the host, and starts the static EventManager
 * with a configuration that names the sheet and a free Jetty port. printed polls the environment's
 * println history for the line a script prints. stop must run in finally, because it stops and
 * clears the static manager so that the next test can create a new one. The remaining tests cover
 * two loggers in one JVM, the configuration file, the log-in screen and the connect deadline.
 */
package com.talvaria.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allevia.common.logging.CommonLogManager;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.JMSMessageEventContainer;
import com.talvaria.eventmanager.sheet.JMSMessageEventDefinition;
import com.talvaria.eventmanager.sheet.SerialEventContainer;
import com.talvaria.eventmanager.sheet.SerialEventDefinition;
import com.talvaria.eventmanager.sheet.SocketEventContainer;
import com.talvaria.eventmanager.sheet.SocketEventDefinition;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;
import com.talvaria.eventmanager.ui.EventManagerGuiApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.PasswordField;
import nextapp.echo2.app.TextField;
import nextapp.echo2.webcontainer.ContainerContext;

import org.junit.Test;

/**
 * The Shop Operations Server on the host stand-in: an event sheet stored on the host is started by
 * the event manager, and the scripts of its timer, JMS and serial containers run; and its
 * configuration file.
 */
public class EventManagerTest
{
	/**
	 * Lets the system pick a free port and closes the socket, so the port can be handed on to the
	 * caller.
	 */
	private static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Stores the sheet on the host and starts it in the event manager, as the server does. */
	private static EventSheetEnvironment start(EventSheet sheet) throws Exception
	{
		// The logged-in server is made the default, because the environment below is built from
		// getDefaultServer.
		ServerImpl server = new ServerImpl();
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		ServerImpl.setDefaultServer(server);
		EventSheetHolder holder = server.getEventSheetManager().createEventSheetHolder(sheet.getName());
		// The sheet is stored in its byte form. If the save fails, its first error message becomes
		// the failure text.
		holder.setEventSheet(sheet.toByteArray());
		Response saved = holder.save(null, "EventManagerTest");
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());

		ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
		config.setEventSheetName(sheet.getName());
		config.setJettyPort(freePort());
		EventSheetEnvironment environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);

		// Clearing first drops any manager left over, so that createEventManager builds a new one
		// from this configuration.
		EventManager.clearEventManager();
		EventManager manager = EventManager.createEventManager(environment, config);
		assertNotNull(manager);
		String[] result = manager.start();
		// The first element of start's result must be "false". The second element is shown as the
		// failure message.
		assertEquals(result[1], "false", result[0]);
		assertTrue(manager.isRunning());
		assertEquals(sheet.getName(), environment.getCurrentEventSheetName());
		return environment;
	}

	private static void stop()
	{
		// Unregisters the shutdown hook and clears the static manager, so the next create starts
		// from nothing.
		EventManager manager = EventManager.getEventManager();
		manager.stop();
		manager.unRegisterShutdownHook();
		EventManager.clearEventManager();
		assertTrue(!manager.isRunning());
	}

	private static boolean printed(EventSheetEnvironment environment, String line) throws Exception
	{
		// Polls up to 100 times at 100 ms intervals, about 10 s in all, and returns false if the
		// line never appears.
		for (int i = 0; i < 100; i++)
		{
			if (environment.getPrintlnHistories(false).contains(line))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void timerEventScriptRunsWhenTheTimerFires() throws Exception
	{
		// An event sheet with one timer, firing every 200 ms, stored on the host.
		EventSheet sheet = new EventSheet("EMTestTimerSheet");
		TimerEventContainer timer = new TimerEventContainer();
		timer.setName("esTimer1");
		// The timer fires every 200 ms. Its script prints the sheet name through the eventsheet
		// variable.
		timer.setInterval(200);
		sheet.getContainerForClass(TimerEventContainer.class).addChild(timer);
		TimerEventDefinition tick = new TimerEventDefinition(TimerEventDefinition.timerEvents[0]);
		tick.setScript("println(\"tick from \" + eventsheet.getName())");
		timer.addChild(tick);

		EventSheetEnvironment environment = start(sheet);
		try
		{
			assertTrue("the timer script did not print", printed(environment, "tick from EMTestTimerSheet"));
		}
		finally
		{
			stop();
		}
	}

	private static JMSMessageEventContainer jmsContainer(String name, boolean receiver)
	{
		// the settings the README gives: ActiveMQ's JNDI factory with its broker in this process
		JMSMessageEventContainer jms = new JMSMessageEventContainer();
		jms.setName(name);
		jms.setInitialContextFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		jms.setProviderUrl("vm://localhost?broker.persistent=false");
		jms.setJmsConnectionFactoryJndi("ConnectionFactory");
		jms.setJmsDestinationJndiPrefix("dynamicQueues/");
		jms.setJmsDestinationJndi("EMTestQueue");
		jms.setReceiver(receiver);
		return jms;
	}

	/** A script sends a message with one JMS container; the other container's messageReceived script gets it. */
	@Test
	public void jmsMessageSentByAScriptReachesTheReceiverScript() throws Exception
	{
		EventSheet sheet = new EventSheet("EMTestJmsSheet");
		JMSMessageEventContainer receiver = jmsContainer("esJmsReceiver", true);
		JMSMessageEventContainer sender = jmsContainer("esJmsSender", false);
		sheet.getContainerForClass(JMSMessageEventContainer.class).addChild(receiver);
		sheet.getContainerForClass(JMSMessageEventContainer.class).addChild(sender);
		JMSMessageEventDefinition received = new JMSMessageEventDefinition(JMSMessageEventDefinition.jmsMessageEvents[0]);
		received.setScript("println(\"received \" + jmsMessageEvent.getText())");
		receiver.addChild(received);
		// The sender is reached from the afterStart script by its container name; its message goes
		// to the receiver's first event script.
		sheet.getEventDefinition(new String[] { EventSheet.SYSTEM_EVENT_CONTAINER, "afterStart" })
				.setScript("esJmsSender.sendMessage(\"lot 42 done\")");

		EventSheetEnvironment environment = start(sheet);
		try
		{
			assertTrue("the receiver script did not print the message", printed(environment, "received lot 42 done"));
		}
		finally
		{
			stop();
		}
	}

	/** A line that reaches the device file of the port named in javax.comm.ports runs the serial container's script. */
	@Test
	public void serialLineReachesTheSerialContainerScript() throws Exception
	{
		File device = File.createTempFile("EMTestSerial", ".dev");
		device.deleteOnExit();
		// The port name COM7 is mapped to the temporary file, and the property is set before the
		// sheet starts.
		System.setProperty("javax.comm.ports", "COM7=" + device.getPath());

		EventSheet sheet = new EventSheet("EMTestSerialSheet");
		SerialEventContainer serial = new SerialEventContainer();
		serial.setName("esSerial1");
		serial.setPort("COM7");
		sheet.getContainerForClass(SerialEventContainer.class).addChild(serial);
		SerialEventDefinition received = new SerialEventDefinition(SerialEventDefinition.serialEvents[0]);
		received.setScript("println(\"scanned \" + esSerial1.getReceivedDataAsString().trim())");
		serial.addChild(received);

		EventSheetEnvironment environment = start(sheet);
		try
		{
			FileOutputStream line = new FileOutputStream(device, true);
			// The line ends in CR LF, and the script trims it, so the printed text is "scanned
			// LOT-0815".
			line.write("LOT-0815\r\n".getBytes("US-ASCII"));
			line.close();
			assertTrue("the serial script did not print the line", printed(environment, "scanned LOT-0815"));
		}
		finally
		{
			stop();
		}
	}

	/** A line server keeps reading each client's lines from that client, also after a second client connects. */
	@Test
	public void linesOfTheFirstClientStillReachTheSocketScriptAfterASecondConnects() throws Exception
	{
		int port = freePort();
		EventSheet sheet = new EventSheet("EMTestSocketSheet");
		SocketEventContainer socket = new SocketEventContainer();
		socket.setName("esSocket1");
		// A line-mode server on a free port. It starts listening once the afterStart script calls
		// openConnection.
		socket.setIsServer(true);
		socket.setPortNumber(port);
		socket.setSendAndReceiveLines(true);
		sheet.getContainerForClass(SocketEventContainer.class).addChild(socket);
		SocketEventDefinition received = new SocketEventDefinition(SocketEventDefinition.socketEvents[0]);
		received.setScript("println(\"line \" + esSocket1.getReceivedDataAsString())");
		socket.addChild(received);
		sheet.getEventDefinition(new String[] { EventSheet.SYSTEM_EVENT_CONTAINER, "afterStart" })
				.setScript("esSocket1.openConnection()");

		EventSheetEnvironment environment = start(sheet);
		Socket first = null;
		Socket second = null;
		try
		{
			// Retries every 100 ms until the server listens. The connect failure that follows the
			// 50th retry is rethrown.
			for (int i = 0; first == null; i++)
			{
				try
				{
					first = new Socket("localhost", port);
				}
				catch (java.io.IOException e)
				{
					if (i == 50)
						throw e;
					Thread.sleep(100);
				}
			}
			PrintWriter a = new PrintWriter(first.getOutputStream(), true);
			a.println("A1");
			assertTrue("the first client's line did not reach the script", printed(environment, "line A1"));
			// The second client connects only after A1 has arrived. The lines A2 and A3 then check
			// that the first connection is still read.
			second = new Socket("localhost", port);
			PrintWriter b = new PrintWriter(second.getOutputStream(), true);
			b.println("B1");
			assertTrue("the second client's line did not reach the script", printed(environment, "line B1"));
			a.println("A2");
			assertTrue("the first client's next line did not reach the script", printed(environment, "line A2"));
			a.println("A3");
			assertTrue("the first client's later line did not reach the script", printed(environment, "line A3"));
		}
		finally
		{
			// The clients are closed before stop, and in every case, even if an assertion fails.
			if (first != null)
				first.close();
			if (second != null)
				second.close();
			stop();
		}
	}

	/** A second component's log file, set up in the same JVM, leaves the first component's log file working. */
	@Test
	public void firstComponentLogStillWritesAfterASecondIsSetUp() throws Exception
	{
		File dir = java.nio.file.Files.createTempDirectory("EMTestLogs").toFile();
		File firstFile = new File(dir, "first.log");
		// Two loggers are set up in one JVM, each with its own file, a size of 100000 and a count
		// of 1. The first one writes only after the second exists.
		Logger first = CommonLogManager.getDSTopInstance("EventManagerTest.first", firstFile.getPath(),
				100000, 1, Level.ALL, new SimpleFormatter());
		CommonLogManager.getDSTopInstance("EventManagerTest.second", new File(dir, "second.log").getPath(),
				100000, 1, Level.ALL, new SimpleFormatter());
		first.severe("first component still logging");
		String text = new String(java.nio.file.Files.readAllBytes(firstFile.toPath()), "UTF-8");
		assertTrue("the first component's log file got nothing", text.indexOf("first component still logging") >= 0);
	}

	@Test
	public void configurationFileRoundTrip() throws Exception
	{
		File file = File.createTempFile("ShopOperationsServer", ".xml");
		file.deleteOnExit();
		ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
		config.setEventSheetName("Line 1 events");
		config.setStation("Station A");
		config.setUsername("operator");
		// The written file must not hold the plain password, and decryptPassword must bring it
		// back. The HTTP URL and the main processing queue must match before and after the round
		// trip.
		config.encryptPassword("s3cret");
		config.setJettyPort(9099);
		config.setFailoverEnabled(true);
		config.setLogLevel("FINE");
		assertTrue(config.write(file.getPath()));
		String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue("the password is stored encrypted", text.indexOf("s3cret") < 0);

		ShopOperationsServerConfiguration read = ShopOperationsServerConfiguration.read(file.getPath());
		assertNotNull(read);
		assertEquals("Line 1 events", read.getEventSheetName());
		assertEquals("Station A", read.getStation());
		assertEquals("operator", read.getUsername());
		assertEquals("s3cret", read.decryptPassword());
		assertEquals(9099, read.getJettyPort());
		assertTrue(read.isFailoverEnabled());
		assertEquals("FINE", read.getLogLevel());
		assertEquals(config.getHttpURL(), read.getHttpURL());
		assertEquals(config.getMainProcessingQueue(), read.getMainProcessingQueue());
	}

	/** The log-in screen takes the user name from the first request's parameters, but not a password. */
	@Test
	public void loginScreenTakesTheUserNameButNoPasswordFromTheFirstRequest() throws Exception
	{
		final Map parameters = new HashMap();
		parameters.put("userName", new String[] { "operator" });
		parameters.put("password", new String[] { "s3cret" });
		// The proxy answers getInitialRequestParameterMap with the map and every other method with
		// null. A method with a primitive return type would therefore throw NullPointerException.
		Object context = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ContainerContext.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return "getInitialRequestParameterMap".equals(method.getName()) ? parameters : null;
					}
				});
		EventManagerGuiApp app = new EventManagerGuiApp();
		app.setContextProperty(ContainerContext.CONTEXT_PROPERTY_NAME, context);
		// init needs this instance to be the active one; it is reset in finally.
		ApplicationInstance.setActive(app);
		try
		{
			// Walks the component tree breadth first from the window content and collects text
			// fields in the order it finds them. The password field is counted too, because it is
			// a TextField. The first field must carry the user name and the second must be empty.
			List fields = new ArrayList();
			List components = new ArrayList();
			components.add(app.init().getContent());
			while (!components.isEmpty())
			{
				Component c = (Component) components.remove(0);
				if (c instanceof TextField)
					fields.add(c);
				components.addAll(Arrays.asList(c.getComponents()));
			}
			assertEquals(2, fields.size());
			assertEquals("operator", ((TextField) fields.get(0)).getText());
			assertEquals("", ((PasswordField) fields.get(1)).getText());
		}
		finally
		{
			ApplicationInstance.setActive(null);
		}
	}

	/** When each probe of the application server fails, the wait for it ends at its deadline. */
	@Test(timeout = 60000)
	public void waitForTheApplicationServerEndsAtItsDeadlineWhenEachProbeFails() throws Exception
	{
		// The probe timings are shortened so that the wait ends quickly, and the original values
		// are restored in finally. If connect never returns, the 60 s timeout fails the test.
		int duration = EventManager.org_pingServerDuration;
		int maxTime = EventManager.org_pingServerMaxTime;
		EventManager.org_pingServerDuration = 1;
		EventManager.org_pingServerMaxTime = 2;
		EventManager.clearEventManager();
		// with no configuration the probe has no user to ask with and fails each time
		EventManager manager = EventManager.createEventManager(null, null);
		try
		{
			manager.connect("iiop://localhost:3700", "http://localhost:8080");
			assertTrue(!manager.isConnected());
		}
		finally
		{
			manager.unRegisterShutdownHook();
			EventManager.clearEventManager();
			EventManager.org_pingServerDuration = duration;
			EventManager.org_pingServerMaxTime = maxTime;
		}
	}
}
