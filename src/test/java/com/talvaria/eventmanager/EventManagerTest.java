package com.talvaria.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

/**
 * The Shop Operations Server on the host stand-in: an event sheet stored on the host, with a timer
 * event whose script prints, is started by the event manager; and its configuration file.
 */
public class EventManagerTest
{
	private static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@Test
	public void timerEventScriptRunsWhenTheTimerFires() throws Exception
	{
		ServerImpl server = new ServerImpl();
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		ServerImpl.setDefaultServer(server);

		// An event sheet with one timer, firing every 200 ms, stored on the host.
		EventSheet sheet = new EventSheet("EMTestTimerSheet");
		TimerEventContainer timer = new TimerEventContainer();
		timer.setName("esTimer1");
		timer.setInterval(200);
		sheet.getContainerForClass(TimerEventContainer.class).addChild(timer);
		TimerEventDefinition tick = new TimerEventDefinition(TimerEventDefinition.timerEvents[0]);
		tick.setScript("println(\"tick from \" + eventsheet.getName())");
		timer.addChild(tick);
		EventSheetHolder holder = server.getEventSheetManager().createEventSheetHolder(sheet.getName());
		holder.setEventSheet(sheet.toByteArray());
		Response saved = holder.save(null, "EventManagerTest");
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());

		ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
		config.setEventSheetName(sheet.getName());
		config.setJettyPort(freePort());
		EventSheetEnvironment environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);

		EventManager.clearEventManager();
		EventManager manager = EventManager.createEventManager(environment, config);
		assertNotNull(manager);
		String[] result = manager.start();
		try
		{
			assertEquals(result[1], "false", result[0]);
			assertTrue(manager.isRunning());
			assertEquals(sheet.getName(), environment.getCurrentEventSheetName());

			boolean ticked = false;
			for (int i = 0; i < 100 && !ticked; i++)
			{
				Thread.sleep(100);
				List printed = environment.getPrintlnHistories(false);
				ticked = printed.contains("tick from EMTestTimerSheet");
			}
			assertTrue("the timer script did not print", ticked);
		}
		finally
		{
			manager.stop();
			manager.unRegisterShutdownHook();
			EventManager.clearEventManager();
		}
		assertTrue(!manager.isRunning());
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
}
