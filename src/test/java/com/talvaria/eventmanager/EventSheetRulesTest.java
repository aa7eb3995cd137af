/*
 * Exercises the event sheet model and the runtime parts built on it, mostly through public calls
 * and, where a state is private, through reflection. Several tests build a sheet, add containers
 * and definitions under its fixed top-level containers, start it, and poll with short sleeps until
 * threads owned by the sheet have acted. State shared between tests is limited to the default
 * server that setUp installs, which the system-script test reads back, and to system properties,
 * which the tests that set them clear in finally blocks. Timed tests bound every wait so a stuck
 * thread fails the assertion instead of hanging.
 */
package com.talvaria.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activityset.ActivityContainer;
import com.talvaria.eventmanager.sheet.CalendarEventContainer;
import com.talvaria.eventmanager.sheet.CalendarEventDefinition;
import com.talvaria.eventmanager.sheet.EMEvent;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventContainerEvent;
import com.talvaria.eventmanager.sheet.EventContainerListener;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.EventSheetListener;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the event sheet and its containers: child checks and change events, the stored form,
 * the calendar container's cron schedule, and the start/stop order of the system scripts.
 */
public class EventSheetRulesTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		ServerImpl server = new ServerImpl();
		// Credentials come from system properties, falling back to built-in defaults, so a run
		// against another server needs only -D options.
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		// Installed as the process-wide default so later code, such as the EventSheetEnvironment
		// built in systemScriptsRunInStartAndStopOrder, can reach a logged-in server without being
		// passed one.
		ServerImpl.setDefaultServer(server);
	}

	/**
	 * Looks up a definition under the system container by a two-element path, for example
	 * {SYSTEM_EVENT_CONTAINER, "beforeStart"}.
	 */
	private static EventDefinition system(EventSheet sheet, String name)
	{
		return sheet.getEventDefinition(new String[] { EventSheet.SYSTEM_EVENT_CONTAINER, name });
	}

	/**
	 * A container takes only children of exactly its class, no duplicates; a fixed one refuses
	 * removals; the sheet's listeners hear adds and removals with the container that changed;
	 * definitions are found by their path.
	 */
	@Test
	public void containerChildRulesAndChangeEvents()
	{
		EventSheet sheet = new EventSheet("ESRContainerSheet");
		// A Vector, so adds from listener callbacks and reads from the test thread share one
		// synchronized list.
		final List heard = new Vector();
		sheet.addEventContainerListener(new EventContainerListener()
		{
			public void eventComponentAdded(EventContainerEvent e) { heard.add("added " + e.getContainer().getName() + " " + e.getEventComponent().getName()); }
			public void eventComponentRemoved(EventContainerEvent e) { heard.add("removed " + e.getContainer().getName() + " " + e.getEventComponent().getName()); }
			// Renames are recorded too, so any unexpected rename would show up as an extra entry
			// in the exact-list assertions.
			public void eventComponentRenamed(EventContainerEvent e) { heard.add("renamed " + e.getContainer().getName()); }
		});
		EventContainer timers = sheet.getContainerForClass(TimerEventContainer.class);
		// The expected event text below relies on this container being named "TimerEvents".
		assertEquals(EventSheet.TIMER_EVENT_CONTAINER, timers.getName());

		TimerEventContainer timer = new TimerEventContainer();
		timer.setName("esrTimer");
		timers.addChild(timer);
		// Exactly one event: the listener added to the sheet hears a change made two levels down,
		// with the changed container's name first.
		assertEquals(Arrays.asList(new String[] { "added TimerEvents esrTimer" }), heard);
		try
		{
			// The same instance a second time must fail and leave the single recorded event
			// unchanged.
			timers.addChild(timer);
			fail("a duplicate child must be refused");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("Cannot add duplicate child object", e.getMessage());
		}
		try
		{
			timer.addChild(new CalendarEventDefinition("calendar"));
			fail("a child of another class must be refused");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("Wrong type of child object", e.getMessage());
		}
		try
		{
			// a subclass of the child class is refused too
			timer.addChild(new TimerEventDefinition("timer") { });
			fail("a subclass child must be refused");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("Wrong type of child object", e.getMessage());
		}
		// None of the three refused adds may leave a partial child behind.
		assertEquals(0, timer.getChildCount());

		TimerEventDefinition tick = new TimerEventDefinition("timer");
		timer.addChild(tick);
		assertSame(tick, sheet.getEventDefinition(new String[] { "TimerEvents", "esrTimer", "timer" }));
		// A path through a container that does not exist yields null rather than an exception.
		assertNull(sheet.getEventDefinition(new String[] { "TimerEvents", "nope", "timer" }));
		// a container is not a definition
		assertNull(sheet.getEventDefinition(new String[] { "TimerEvents", "esrTimer" }));

		heard.clear();
		// Removing an unknown name is silent: no exception and, as the next line checks, no event.
		timers.removeChild("no such timer");
		assertEquals(0, heard.size());
		// While fixed, removal fails even for a child that exists; the flag is turned off again so
		// the real removal below can proceed.
		timers.setFixed(true);
		try
		{
			timers.removeChild("esrTimer");
			fail("a fixed container must refuse removals");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("Cannot remove children from this container", e.getMessage());
		}
		timers.setFixed(false);
		timers.removeChild("esrTimer");
		assertEquals(Arrays.asList(new String[] { "removed TimerEvents esrTimer" }), heard);
		// Removal detaches the whole subtree: the container loses its parent and the definition
		// inside it no longer reaches a sheet.
		assertNull(timer.getParent());
		assertNull(tick.getEventSheet());
	}

	/**
	 * The sheet's own settings (start port must be a number, failover hosts split on commas without
	 * blanks, one script listener at a time) and its stored form: read back it has the system
	 * container first, the containers it lacked added, and its timers.
	 */
	@Test
	public void sheetSettingsAndStoredForm()
	{
		EventSheet sheet = new EventSheet("ESRStoredSheet");
		sheet.setStartPort(" 7900 ");
		// The text is kept exactly as given, spaces included; only its number check tolerates the
		// surrounding blanks.
		assertEquals(" 7900 ", sheet.getStartPort());
		try
		{
			sheet.setStartPort("79x");
			fail("a start port that is not a number must be refused");
		}
		catch (IllegalArgumentException e)
		{
			// The message echoes the rejected call, and the next line shows the earlier value
			// survives the failed set.
			assertEquals("setStartPort(79x)", e.getMessage());
		}
		assertEquals(" 7900 ", sheet.getStartPort());
		// A blank port is accepted and stored as is.
		sheet.setStartPort("  ");
		assertEquals("  ", sheet.getStartPort());

		sheet.setInitialHosts(" hostA, ,hostB ,");
		// " hostA, ,hostB ," splits into four pieces; trimming and dropping the two empty ones
		// leaves exactly hostA and hostB.
		assertEquals(Arrays.asList(new String[] { "hostA", "hostB" }), Arrays.asList(sheet.getFailoverHosts()));
		sheet.setInitialHosts(" , ");
		// Only blanks gives null rather than an empty array.
		assertNull(sheet.getFailoverHosts());

		EventSheetListener first = new EventSheetListener() { public void processEvent(EMEvent event) { } };
		EventSheetListener second = new EventSheetListener() { public void processEvent(EMEvent event) { } };
		sheet.setScriptListener(first);
		// Setting the same listener again is allowed; only a different one is refused while one is
		// set.
		sheet.setScriptListener(first);
		try
		{
			sheet.setScriptListener(second);
			fail("a second script listener must be refused");
		}
		catch (RuntimeException e)
		{
			assertEquals("Only one script listener allowed at a time.", e.getMessage());
		}
		sheet.clearScriptListener();
		// After clearing, the slot is free and the second listener is taken.
		sheet.setScriptListener(second);

		// stored without two of its containers
		sheet.removeChild(EventSheet.JMS_MESSAGE_EVENT_CONTAINER);
		// Two containers are removed before storing, so the read-back check can show they are
		// recreated.
		sheet.removeChild(EventSheet.ACTIVITY_EVENT_CONTAINER);
		TimerEventContainer timer = new TimerEventContainer();
		timer.setName("esrStoredTimer");
		timer.setInterval(750);
		sheet.getContainerForClass(TimerEventContainer.class).addChild(timer);
		TimerEventDefinition tick = new TimerEventDefinition("timer");
		tick.setScript("println(\"stored\")");
		timer.addChild(tick);
		// Stored form of the whole sheet, including the timer's interval and its definition's
		// script.
		byte[] data = sheet.toByteArray();
		assertNotNull(data);

		// Reading builds a new sheet object; the checks below compare by name and content, not
		// identity.
		EventSheet read = EventSheet.fromByteArray(data);
		assertNotNull(read);
		assertEquals("ESRStoredSheet", read.getName());
		List names = new ArrayList();
		for (int i = 0; i < read.getChildCount(); i++)
		{
			names.add(read.getChild(i).getName());
		}
		List expected = new ArrayList(Arrays.asList(new String[] {
				EventSheet.ACTIVITY_EVENT_CONTAINER, EventSheet.ACTIVITY_SET_EVENT_CONTAINER,
				EventSheet.CALENDAR_EVENT_CONTAINER, EventSheet.JMS_MESSAGE_EVENT_CONTAINER,
				EventSheet.LIVE_DATA_EVENT_CONTAINER, EventSheet.MESSAGE_GROUP_EVENT_CONTAINER,
				EventSheet.SERIAL_EVENT_CONTAINER, EventSheet.SOCKET_EVENT_CONTAINER,
				EventSheet.TIMER_EVENT_CONTAINER, EventSheet.USER_WEB_SERVICE_EVENT_CONTAINER,
				EventSheet.WEB_SERVICE_EVENT_CONTAINER }));
		// The system container goes first, ahead of the eleven others in the listed order, twelve
		// in all.
		expected.add(0, EventSheet.SYSTEM_EVENT_CONTAINER);
		assertEquals(expected, names);
		// A container added back during reading is attached to the read sheet, not left without a
		// parent.
		assertSame(read, read.getChild(EventSheet.JMS_MESSAGE_EVENT_CONTAINER).getParent());
		EventDefinition readTick = read.getEventDefinition(new String[] { "TimerEvents", "esrStoredTimer", "timer" });
		assertNotNull(readTick);
		assertEquals("println(\"stored\")", readTick.getScript());
		// The interval lives on the container, so it is reached through the definition's parent.
		assertEquals(750, ((TimerEventContainer)readTick.getParent()).getInterval());
	}

	/**
	 * A calendar container keeps its cron expression unless the new one does not parse (blank is
	 * stored unparsed); started, it fires its calendar event on the cron schedule to the sheet's
	 * script listener, pauses while disabled, and its expression cannot change while it runs.
	 */
	@Test
	public void calendarContainerFiresOnItsCronSchedule() throws Exception
	{
		CalendarEventContainer calendar = new CalendarEventContainer();
		calendar.setName("esrCalendar");
		calendar.setCronExpression("0 0 12 * * ?");
		try
		{
			// A string that is not a cron expression is refused and the previous expression is
			// kept.
			calendar.setCronExpression("every noon");
			fail("an expression that does not parse must be refused");
		}
		catch (IllegalArgumentException e)
		{
			// expected
		}
		assertEquals("0 0 12 * * ?", calendar.getCronExpression());
		// A blank expression is stored without being parsed.
		calendar.setCronExpression("   ");
		assertEquals("   ", calendar.getCronExpression());
		// In this cron syntax the first field is seconds, so "0/1" fires every second from second
		// 0, which keeps the waits below short.
		calendar.setCronExpression("0/1 * * * * ?");

		EventSheet sheet = new EventSheet("ESRCalendarSheet");
		sheet.getContainerForClass(CalendarEventContainer.class).addChild(calendar);
		// Uses the first calendar event kind the class lists, the kind the events below must
		// carry.
		CalendarEventDefinition fired = new CalendarEventDefinition(CalendarEventDefinition.calendarEvents[0]);
		calendar.addChild(fired);
		final List events = new Vector();
		sheet.setScriptListener(new EventSheetListener()
		{
			public void processEvent(EMEvent event) { events.add(event); }
		});
		sheet.start();
		try
		{
			// Waits at most 40 × 100 ms = 4 s for two firings; a one-second schedule should give
			// two well within that.
			for (int i = 0; i < 40 && events.size() < 2; i++)
			{
				Thread.sleep(100);
			}
			assertTrue("fired " + events.size() + " times", events.size() >= 2);
			// Each event is delivered to the script listener with the definition that fired it.
			assertSame(fired, ((EMEvent)events.get(0)).getEventDefinition());

			// While the sheet runs, the set is ignored without an exception, as the unchanged
			// getter value shows.
			calendar.setCronExpression("0 0 12 * * ?");
			assertEquals("0/1 * * * * ?", calendar.getCronExpression());

			calendar.setEnabled(false);
			// The 300 ms lets a firing already under way land before the count is taken.
			Thread.sleep(300);
			int paused = events.size();
			// 2.2 s covers at least two one-second ticks, so a paused container that still fired
			// would change the count.
			Thread.sleep(2200);
			assertEquals(paused, events.size());
			calendar.setEnabled(true);
			// After re-enabling, waits up to 3 s for at least one new firing.
			for (int i = 0; i < 30 && events.size() == paused; i++)
			{
				Thread.sleep(100);
			}
			assertTrue(events.size() > paused);
		}
		finally
		{
			// In finally so the scheduler's thread is stopped even when an assertion fails.
			sheet.stop();
		}
		// Same pattern as the pause check: settle for 300 ms, then 1.5 s in which no tick may
		// arrive.
		Thread.sleep(300);
		int stopped = events.size();
		Thread.sleep(1500);
		assertEquals(stopped, events.size());
		// stopped, the expression can change again
		calendar.setCronExpression("0 0 12 * * ?");
		assertEquals("0 0 12 * * ?", calendar.getCronExpression());
	}

	/**
	 * Installing a sheet runs its functions script, then beforeStart, starts it, then afterStart;
	 * installing another stops the first with beforeStop and afterStop before the new one starts;
	 * a disabled system definition is skipped.
	 */
	@Test
	public void systemScriptsRunInStartAndStopOrder() throws Exception
	{
		// An environment built on the default server from setUp; installing sheets into it starts
		// and stops them.
		EventSheetEnvironment environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);
		EventSheet first = new EventSheet("ESROrderSheet1");
		// The functions script defines mark, which prints the sheet name and a phase; the other
		// scripts only call it, so the output records the order in which they run.
		system(first, "functions").setScript("function mark(what) println(eventsheet.getName() + \" \" + what)");
		system(first, "beforeStart").setScript("mark(\"beforeStart\")");
		system(first, "afterStart").setScript("mark(\"afterStart\")");
		system(first, "beforeStop").setScript("mark(\"beforeStop\")");
		system(first, "afterStop").setScript("mark(\"afterStop\")");

		EventSheet second = new EventSheet("ESROrderSheet2");
		system(second, "functions").setScript("function mark(what) println(eventsheet.getName() + \" \" + what)");
		system(second, "beforeStart").setScript("mark(\"beforeStart\")");
		system(second, "afterStart").setScript("mark(\"afterStart\")");
		system(second, "beforeStop").setScript("mark(\"beforeStop\")");
		// With beforeStop disabled, the second sheet's stop must print only afterStop.
		system(second, "beforeStop").setEnabled(false);
		system(second, "afterStop").setScript("mark(\"afterStop\")");

		try
		{
			environment.installEventSheet(first);
			assertEquals("ESROrderSheet1", environment.getCurrentEventSheetName());
			// Installing the second sheet stops the first, whose stop scripts print before the
			// second sheet's start scripts.
			environment.installEventSheet(second);
			assertEquals("ESROrderSheet2", environment.getCurrentEventSheetName());
		}
		finally
		{
			// Installing null stops the current sheet without starting another, which produces the
			// second sheet's stop output.
			environment.installEventSheet((EventSheet)null);
			environment.shutdown();
		}
		assertNull(environment.getCurrentEventSheet());
		// Seven lines: four from the first sheet, and three from the second because its beforeStop
		// is skipped.
		assertEquals(Arrays.asList(new String[] {
				"ESROrderSheet1 beforeStart", "ESROrderSheet1 afterStart",
				"ESROrderSheet1 beforeStop", "ESROrderSheet1 afterStop",
				"ESROrderSheet2 beforeStart", "ESROrderSheet2 afterStart",
				"ESROrderSheet2 afterStop" }),
				environment.getPrintlnHistories(false));
	}

	/** An activity whose run throws, as a failing add-on does. */
	public static class FailingActivity extends Activity
	{
		/**
		 * Every run throws; the other members return empty descriptors or do nothing, so the
		 * failure can only come from here.
		 */
		public Response activityExecute() { throw new IllegalStateException("device not ready"); }
		public ItemDescriptor[] configurationDescriptors() { return new ItemDescriptor[0]; }
		protected void configurationItemSet(String name, Object value) { }
		protected void configurationLoaded() { }
		public String[] getActivityEvents() { return new String[0]; }
		public String getBaseName() { return "failingActivity"; }
		public ItemDescriptor[] inputDescriptors() { return new ItemDescriptor[0]; }
		protected void inputItemSet(String name, Object value) { }
		public ItemDescriptor[] outputDescriptors() { return new ItemDescriptor[0]; }
		public void startup() { }
		public void shutdown() { }
		public String getActivityDescription() { return "fails"; }
	}

	/**
	 * An activity whose run throws ends in the error state (10), so it can be reset and started
	 * again.
	 */
	@Test
	public void activityThatThrowsEndsInErrorAndStartsAgain() throws Exception
	{
		ActivityContainer container = new ActivityContainer();
		// The container is given the class by name and creates the activity from it.
		container.setActivityClass(FailingActivity.class.getName());
		for (int run = 0; run < 2; run++)
		{
			assertTrue("start refused on run " + run, container.activityStart());
			// Waits while the state is 1, for at most 50 × 100 ms = 5 s, so a run that never
			// leaves it fails the next assertion.
			for (int i = 0; i < 50 && container.getState() == 1; i++)
				Thread.sleep(100);
			assertEquals(10, container.getState());
			// Two passes prove that after a reset the same container accepts a start again.
			assertTrue("reset refused on run " + run, container.activityReset());
		}
	}

	/**
	 * A message group container of the hashtable type: a member that joins later finds the entries
	 * the first member put in the replicated hashtable.
	 */
	@Test(timeout = 60000)
	public void hashtableMessageGroupHandsItsEntriesToALaterMember() throws Exception
	{
		EventSheet first = new EventSheet("ESRHashtableSheet1");
		EventSheet second = new EventSheet("ESRHashtableSheet2");
		com.talvaria.eventmanager.sheet.MessageGroupEventContainer[] groups =
				new com.talvaria.eventmanager.sheet.MessageGroupEventContainer[2];
		EventSheet[] sheets = { first, second };
		for (int i = 0; i < 2; i++)
		{
			groups[i] = new com.talvaria.eventmanager.sheet.MessageGroupEventContainer();
			groups[i].setName("esrHashtableGroup");
			// Both containers share one group name and type, so the two sheets join the same
			// group.
			groups[i].setGroupName("esr-hashtable-group");
			groups[i].setMessageGroupType(com.talvaria.messaging.MessageGroup.TYPE_HASHTABLE);
			// Both use the same port string.
			groups[i].setTcpHostPort("27900");
			sheets[i].getContainerForClass(com.talvaria.eventmanager.sheet.MessageGroupEventContainer.class).addChild(groups[i]);
			// Each group container gets one definition of the first listed message-group event
			// kind.
			groups[i].addChild(new com.talvaria.eventmanager.sheet.MessageGroupEventDefinition(
					com.talvaria.eventmanager.sheet.MessageGroupEventDefinition.messageGroupEvents[0]));
		}
		first.start();
		try
		{
			// The entry is put before the second sheet starts, so the second can only get it from
			// state passed on when it joins.
			groups[0].getHashtable().put("lot", "LOT-1");
			second.start();
			try
			{
				// the hashtable takes the handed state on its own thread, after start returns
				Object lot = null;
				// Polls up to 100 × 100 ms = 10 s; the loop stops at the first non-null value,
				// which is then checked.
				for (int i = 0; i < 100 && (lot = groups[1].getHashtable().get("lot")) == null; i++)
					Thread.sleep(100);
				assertEquals("LOT-1", lot);
			}
			finally
			{
				// Nested finally blocks stop the second sheet before the first, even when the
				// assertion fails.
				second.stop();
			}
		}
		finally
		{
			first.stop();
		}
	}

	/** A TCP failover stack at the given port that looks for its peers at the given hosts. */
	private static String failoverStack(int port, String hosts)
	{
		// A JGroups protocol stack: TCP bound to exactly one port (port_range=0) and TCPPING that
		// asks only the given hosts for members, so each sheet below, pinging only its own port,
		// starts without seeing the other.
		return "TCP(start_port=" + port + ";loopback=true;port_range=0):"
				+ "TCPPING(timeout=1000;initial_hosts=" + hosts + ";port_range=0;num_initial_members=2):"
				+ "MERGE2(min_interval=1000;max_interval=2000):FD_SOCK:VERIFY_SUSPECT(timeout=1500):"
				+ "pbcast.NAKACK(gc_lag=10;retransmit_timeout=100,200,300,600,1200,2400,4800):"
				+ "pbcast.STABLE(desired_avg_gossip=50000):"
				+ "pbcast.GMS(join_timeout=2000;join_retry_timeout=1000;shun=true;print_local_addr=false)";
	}

	private static Object failoverMonitor(EventSheet sheet) throws Exception
	{
		// Two reflective hops: the sheet's private monitor field holds an object whose own monitor
		// field holds the failover monitor.
		java.lang.reflect.Field field = EventSheet.class.getDeclaredField("monitor");
		field.setAccessible(true);
		Object thread = field.get(sheet);
		field = thread.getClass().getDeclaredField("monitor");
		field.setAccessible(true);
		return field.get(thread);
	}

	private static int failoverStatus(EventSheet sheet) throws Exception
	{
		// Reads the monitor's private int status; the monitor is looked up once for the field and
		// again for the value.
		java.lang.reflect.Field field = failoverMonitor(sheet).getClass().getDeclaredField("status");
		field.setAccessible(true);
		return field.getInt(failoverMonitor(sheet));
	}

	/** Hands the monitor of one sheet the running ack that the monitor of the other sends on a new view. */
	private static void deliverRunningAck(EventSheet from, EventSheet to) throws Exception
	{
		java.lang.reflect.Field field = failoverMonitor(from).getClass().getDeclaredField("channel");
		field.setAccessible(true);
		// The sender's own local address on its channel becomes the source of the forged message.
		org.jgroups.Address src = ((org.jgroups.Channel) field.get(failoverMonitor(from))).getLocalAddress();
		java.lang.reflect.Method receive = failoverMonitor(to).getClass().getMethod("receive", org.jgroups.Message.class);
		receive.setAccessible(true);
		// A message with null destination, the sender's address and an empty payload, passed
		// straight to the receiving monitor's receive method.
		receive.invoke(failoverMonitor(to), new org.jgroups.Message(null, src, ""));
	}

	/**
	 * Failover: two sheets of one group that each run alone and then meet in one view, as after a
	 * network split heals, each getting the other's running ack, leave one running.
	 */
	@Test(timeout = 60000)
	public void failoverLeavesOneOfTwoRunningSheetsRunningWhenTheyMeet() throws Exception
	{
		EventSheet first = new EventSheet("ESRFailoverSheet1");
		EventSheet second = new EventSheet("ESRFailoverSheet2");
		try
		{
			// Each call to waitFailover is preceded by its own stack: first port 27910 pinging
			// only itself, then 27911 likewise.
			System.setProperty("FailoverMonitor.PROPERTIES", failoverStack(27910, "localhost[27910]"));
			first.waitFailover("esr-failover-group");
			System.setProperty("FailoverMonitor.PROPERTIES", failoverStack(27911, "localhost[27911]"));
			second.waitFailover("esr-failover-group");
			// Both start at status 3, the value the final count treats as running.
			assertEquals(3, failoverStatus(first));
			assertEquals(3, failoverStatus(second));
			deliverRunningAck(first, second);
			deliverRunningAck(second, first);
			// After each has heard the other, exactly one of the two may still be at status 3.
			assertEquals("running sheets", 1, (failoverStatus(first) == 3 ? 1 : 0) + (failoverStatus(second) == 3 ? 1 : 0));
		}
		finally
		{
			// The property is cleared and both sheets stopped even when an assertion fails, so
			// later tests are unaffected.
			System.clearProperty("FailoverMonitor.PROPERTIES");
			first.stop();
			second.stop();
		}
	}

	/** The async string write sends the text as the sync string write does, with no byte order mark. */
	@Test(timeout = 30000)
	public void serialAsyncStringWriteSendsThePlainText() throws Exception
	{
		java.io.File device = new java.io.File("target/esr-serial.txt");
		device.delete();
		device.createNewFile();
		// Maps the port name ESRCOM to a plain file, so bytes written to the port can be read back
		// from disk.
		System.setProperty("javax.comm.ports", "ESRCOM=" + device.getPath());
		EventSheet sheet = new EventSheet("ESRSerialSheet");
		com.talvaria.eventmanager.sheet.SerialEventContainer serial = new com.talvaria.eventmanager.sheet.SerialEventContainer();
		serial.setName("esrSerial");
		sheet.getContainerForClass(serial.getClass()).addChild(serial);
		serial.setPort("ESRCOM");
		sheet.start();
		try
		{
			serial.writeAsyncString("LOT-1");
			// Waits for the first bytes; the further 200 ms lets the rest of the write arrive
			// before the file is read.
			while (device.length() == 0)
				Thread.sleep(50);
			Thread.sleep(200);
			// The whole file must be exactly these five characters, so any leading byte order mark
			// or other extra byte fails the comparison.
			assertEquals("LOT-1", new String(java.nio.file.Files.readAllBytes(device.toPath())));
		}
		finally
		{
			sheet.stop();
			System.clearProperty("javax.comm.ports");
		}
	}

	/**
	 * Set only by NotAComponent's static initializer, so it stays false unless reading a sheet
	 * causes that class to be initialised.
	 */
	static boolean foreignClassInitialised;

	public static class NotAComponent
	{
		static { foreignClassInitialised = true; }
	}

	/** An imported sheet file reads no external entity and initialises no class that is not an event component. */
	@Test
	public void sheetImportReadsNoExternalEntityAndInitialisesNoForeignClass() throws Exception
	{
		java.io.File secret = new java.io.File("target/esr-secret.txt");
		java.io.FileWriter writer = new java.io.FileWriter(secret);
		writer.write("SECRET");
		writer.close();
		// Text of a freshly stored empty sheet, used as the template for both altered inputs.
		String xml = new String(new EventSheet("ESRImportSheet").toByteArray(), "UTF-8");
		// Adds a DOCTYPE right after the XML declaration that defines entity x from the local
		// file, and puts &x; where the sheet name was.
		String entity = xml.replaceFirst("\\?>", "?><!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]>").replace("ESRImportSheet", "&x;");
		EventSheet read = EventSheet.fromByteArray(entity.getBytes("UTF-8"));
		// Either the read fails and returns null, or the name is not the file's text; expanding
		// the entity would make the name equal to it.
		assertTrue("entity read", read == null || !"SECRET".equals(read.getName()));
		// Points the stored class attribute at NotAComponent; whatever this read returns, the
		// class must not be initialised.
		EventSheet.fromByteArray(xml.replace("sheet.EventSheet\"", "EventSheetRulesTest$NotAComponent\"").getBytes("UTF-8"));
		assertTrue("foreign class initialised", !foreignClassInitialised);
	}

	/** Two failover controllers that both took over, each hearing the other's master message, leave one active. */
	@Test
	public void failoverControllersOfTwoMastersLeaveOneActive() throws Exception
	{
		com.talvaria.eventmanager.sheet.FailoverController[] nodes = new com.talvaria.eventmanager.sheet.FailoverController[2];
		for (int i = 0; i < 2; i++)
		{
			// Two controllers with the same configuration, names and port 27920.
			nodes[i] = new com.talvaria.eventmanager.sheet.FailoverController(new com.talvaria.eventmanager.sheet.FailoverConfig("esr-master", "esr-slave", 27920));
			java.util.Calendar promoted = java.util.Calendar.getInstance();
			// Promotion times one millisecond apart, 1000000 and 1000001, so the two masters never
			// tie.
			promoted.setTimeInMillis(1000000L + i);
			java.lang.reflect.Method set = nodes[i].getChannel().getClass().getDeclaredMethod("setMasterPromotionTime", java.util.Calendar.class);
			set.setAccessible(true);
			set.invoke(nodes[i].getChannel(), promoted);
			java.lang.reflect.Field active = nodes[i].getClass().getDeclaredField("active");
			active.setAccessible(true);
			// Both are forced active, as if each had taken over on its own.
			active.setBoolean(nodes[i], true);
		}
		// Taken before node 0 receives anything, so node 1 gets node 0's message as it was while
		// both were masters.
		String first = nodes[0].getChannel().getMasterMessage();
		nodes[0].receive(nodes[1].getChannel().getMasterMessage());
		nodes[1].receive(first);
		// After the exchange exactly one of the two may still be active.
		assertEquals("active masters", 1, (nodes[0].isActive() ? 1 : 0) + (nodes[1].isActive() ? 1 : 0));
	}
}
