/*
 * Builds an event sheet in memory whose live data container watches one item, saves it on the host
 * and installs it by name in an event sheet environment. A second live data client then writes a
 * value to that item, and the test polls the environment's println history until the dataChange
 * script's line appears. The writer and the installed sheet are shared between the try and finally
 * blocks, so cleanup stops the writer, removes the sheet and shuts the environment down even when
 * the wait fails.
 */
package com.talvaria.livedata;

import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.LiveDataEventContainer;
import com.talvaria.eventmanager.sheet.LiveDataEventDefinition;

import org.junit.Test;

/**
 * Live data on the stand-in live data server (the library ftld_java): a stored event sheet whose live
 * data container watches an item runs its dataChange script with the value another live data client
 * writes to that item.
 */
public class LiveDataEventTest
{
	@Test
	public void writtenItemRunsTheContainersDataChangeScript() throws Exception
	{
		ServerImpl server = new ServerImpl();
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		// Set as the default server after log-on, because the environment below is built from the
		// default server.
		ServerImpl.setDefaultServer(server);

		EventSheet sheet = new EventSheet("LDTestSheet");
		LiveDataEventContainer container = new LiveDataEventContainer();
		container.setName("esLiveData1");
		sheet.getContainerForClass(LiveDataEventContainer.class).addChild(container);
		LiveDataGroup watched = container.addServer("RNA://").getGroups().addGroup("Line1");
		watched.setActive(true);
		// The watched item name must equal the item the writer below writes, or the value never
		// reaches this container.
		watched.getItems().addItem("Line1.Temperature");
		LiveDataEventDefinition dataChange = new LiveDataEventDefinition("dataChange");
		dataChange.setScript("println(\"Temperature \" + GroupDataEvent.getValue(\"Line1.Temperature\"))");
		container.addChild(dataChange);
		// stored on the host, as the Designer saves it and the server loads it
		EventSheetHolder holder = server.getEventSheetManager().createEventSheetHolder(sheet.getName());
		holder.setEventSheet(sheet.toByteArray());
		Response saved = holder.save(null, "LiveDataEventTest");
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());

		EventSheetEnvironment environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);
		LiveData writer = new LiveData();
		try
		{
			// Installing by name reads the sheet from the host, so this must come after the save
			// above.
			environment.installEventSheet(sheet.getName());
			LiveDataGroup group = writer.addServer("RNA://").getGroups().addGroup("Writer");
			LiveDataItem item = group.getItems().addItem("Line1.Temperature");
			writer.start();
			// Writes 72.5 to the watched item; the script then prints it as "Temperature 72.5",
			// the text the loop looks for.
			group.syncWrite(new LiveDataItem[] { item }, new Object[] { new Double(72.5) });

			boolean ran = false;
			// Polls every 100 ms for at most 100 tries, about ten seconds, since the script runs
			// only once the change has been delivered.
			for (int i = 0; i < 100 && !ran; i++)
			{
				Thread.sleep(100);
				ran = environment.getPrintlnHistories(false).contains("Temperature 72.5");
			}
			assertTrue("the dataChange script did not run with the value: " + environment.getPrintlnHistories(false), ran);
		}
		finally
		{
			writer.stop();
			// Installing a null sheet removes the test sheet before the environment is shut down.
			environment.installEventSheet((EventSheet) null);
			environment.shutdown();
		}
	}
}
