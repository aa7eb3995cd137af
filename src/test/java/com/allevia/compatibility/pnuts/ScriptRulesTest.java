package com.allevia.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Rules of the script functions and of the event sheet environment, run as ScriptFunctionsTest sets
 * them up (the event server's environment on the host stand-in).
 */
public class ScriptRulesTest
{
	private static EventSheetEnvironment environment;

	@BeforeClass
	public static void setUp() throws Exception
	{
		ServerImpl server = new ServerImpl();
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		ServerImpl.setDefaultServer(server);
		environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);
	}

	private static Object run(String script)
	{
		return Pnuts.eval(script, new Context(environment.getRootContext()));
	}

	/** The text of a script failure, with its cause. */
	private static String failureOf(String script)
	{
		try
		{
			run(script);
		}
		catch (PnutsException e)
		{
			return e.getMessage() + " " + e.getThrowable();
		}
		fail("the script must fail: " + script);
		return null;
	}

	/**
	 * A filter turned into bytes and back (byteArrayToFilter) is again a filter of its kind with its
	 * conditions; arguments of the wrong type give the function's own PnutsException with the cause.
	 */
	@Test
	public void filterBytesRoundTripAndWrongArgumentTypes()
	{
		Object found = run(
				"part = createPart()\n"
				+ "part.setPartNumber(\"SR-BYTES-1\")\n"
				+ "part.setPartRevision(\"A\")\n"
				+ "part.setDescription(\"kept through bytes\")\n"
				+ "part.save()\n"
				+ "filter = createPartFilter()\n"
				+ "filter.forPartNameEqualTo(\"SR-BYTES-1\")\n"
				+ "restored = byteArrayToFilter(filterToByteArray(filter))\n"
				+ "[restored, getFilteredParts(restored)]\n");
		Object[] pair = (Object[])found;
		assertTrue(String.valueOf(pair[0]), pair[0] instanceof PartFilter);
		List parts = (List)pair[1];
		assertEquals(1, parts.size());
		assertEquals("kept through bytes", ((Part)parts.get(0)).getDescription());

		// not a byte array: the cast fails inside the function
		String text = failureOf("byteArrayToFilter(\"not bytes\")");
		assertTrue(text, text.indexOf("ClassCastException") >= 0);
		// bytes of something that is not a filter
		text = failureOf("byteArrayToFilter(objectToByteArray(\"just text\"))");
		assertTrue(text, text.indexOf("ClassCastException") >= 0);
		// formatNumber wants numbers
		text = failureOf("formatNumber(\"2.5\", 2)");
		assertTrue(text, text.indexOf("ClassCastException") >= 0);
		text = failureOf("formatNumber(2.5, \"2\")");
		assertTrue(text, text.indexOf("ClassCastException") >= 0);
	}

	/**
	 * The Java API (FunctionsImpl) calls the same functions with the same managers as scripts: a part
	 * made through it is found by a script, and its key and part-number overloads of getPart reach
	 * the same part.
	 */
	@Test
	public void functionsImplReachesTheSameManagers()
	{
		Context context = new Context(environment.getRootContext());
		FunctionsImpl api = new FunctionsImpl(context);
		Part part = api.createPart();
		part.setPartNumber("SR-API-1");
		part.setDescription("made through the Java API");
		Object response = part.save();
		assertNotNull(response);

		assertEquals("made through the Java API",
				run("getPart(\"SR-API-1\").getDescription()"));
		Part byName = api.getPart("SR-API-1");
		assertNotNull(byName);
		assertTrue(byName.getKey() > 0);
		Part byKey = api.getPart(byName.getKey());
		assertNotNull(byKey);
		assertEquals("SR-API-1", byKey.getPartNumber());
		assertEquals(byName.getKey(), byKey.getKey());

		PartFilter filter = api.createPartFilter();
		filter.forPartNameEqualTo("SR-API-1");
		assertEquals(1, api.getFilteredPartCount(filter));
		Vector parts = api.getFilteredParts(filter);
		assertEquals(byName.getKey(), ((Part)parts.get(0)).getKey());

		assertEquals(run("formatNumber(10.05, 1)"), api.formatNumber(10.05, 1));
	}

	/**
	 * A report design is keyed by name and revision: createReport(name, revision) builds the report of
	 * that revision's design; a revision that was never stored gives no report.
	 */
	@Test
	public void createReportFindsTheDesignOfTheRevision()
	{
		Object[] designs = (Object[])run(
				"createReportDesign(\"SR-Design\", \"A\").save()\n"
				+ "createReportDesign(\"SR-Design\", \"B\").save()\n"
				+ "[createReport(\"SR-Design\", \"B\").getReportDesign(), createReport(\"SR-Design\", \"A\").getReportDesign()]\n");
		assertEquals("B", ((ReportDesign)designs[0]).getReportDesignRevision());
		assertEquals("A", ((ReportDesign)designs[1]).getReportDesignRevision());
		String text = failureOf("createReport(\"SR-Design\", \"C\")");
		assertTrue(text, text.indexOf("No report design SR-Design C") >= 0);
	}

	/**
	 * The work center look-ups by validity date and by version (the script functions the workcenter
	 * module lists) find the stored work center of the name, and nothing for a name never stored.
	 */
	@Test
	public void workCenterLookUpsByValidityDateAndVersion()
	{
		Object[] found = (Object[])run(
				"createWorkCenter(\"SR-WC-A\").save()\n"
				+ "createWorkCenter(\"SR-WC-B\").save()\n"
				+ "[getWorkCenterByValidityDate(\"SR-WC-A\", createTime()), getWorkCenterByVersionFirstLevel(\"SR-WC-B\", 1),\n"
				+ " getWorkCenterByValidityDate(\"SR-WC-none\", createTime())]\n");
		assertEquals("SR-WC-A", ((WorkCenter)found[0]).getName());
		assertEquals("SR-WC-B", ((WorkCenter)found[1]).getName());
		assertEquals(null, found[2]);
	}

	/**
	 * buildChartFromGrid reads the cells as a script filled them (setCellText); with
	 * startDateOfPoints the label column's dates place the points (days from the first), else the
	 * points are numbered.
	 */
	@Test
	public void buildChartFromGridReadsCellTextAndPlacesDatedPoints()
	{
		Context context = new Context(environment.getRootContext());
		DsGrid grid = new DsGrid();
		context.getCurrentPackage().set("grid".intern(), grid, context);
		Object[] xs = (Object[])Pnuts.eval(
				"grid.setColumnHeadings([\"Day\", \"Good\"])\n"
				+ "grid.setNumberOfRows(2)\n"
				+ "grid.setCellText(0, 0, createTime(2026, 12, 1))\n"
				+ "grid.setCellText(0, 1, \"12\")\n"
				+ "grid.setCellText(1, 0, createTime(2026, 12, 4))\n"
				+ "grid.setCellText(1, 1, \"9.5\")\n"
				+ "chart = createChart(200, 100)\n"
				+ "buildChartFromGrid(chart, grid, 0, 2, 1, 0, 1, true)\n"
				+ "dated = chart.getDataset().elementAt(1, 0)\n"
				+ "buildChartFromGrid(chart, grid, 0, 2, 1, 0, 1, false)\n"
				+ "[dated.getX(), dated.getY(), chart.getDataset().elementAt(1, 0).getX()]\n", context);
		assertEquals(3.0, ((Number)xs[0]).doubleValue(), 0.01);
		assertEquals(9.5, ((Number)xs[1]).doubleValue(), 0.0);
		assertEquals(1.0, ((Number)xs[2]).doubleValue(), 0.0);
	}

	/** Records what the environment shows as script errors. */
	static class Recorder implements IDebugSupport
	{
		final List shown = new Vector();

		public ArrayList getBreakpoints(CComponent component, String event) { return null; }
		public ArrayList getBreakpoints(String subroutineName) { return null; }
		public ArrayList getBreakpoints(EventDefinition eventDefinition) { return null; }
		public void setBreakpoints(CComponent component, String event, ArrayList breakpoints) { }
		public void setBreakpoints(EventDefinition eventDefinition, ArrayList breakpoints) { }
		public void setBreakpoints(String subroutineName, ArrayList breakpoints) { }
		public void showMethodHelp(Class cls, String method) { }

		public void showException(Exception e)
		{
			shown.add(e.getMessage() + " " + ((e instanceof PnutsException) ? ((PnutsException)e).getThrowable() : e));
		}

		synchronized int count(String text)
		{
			int n = 0;
			for (int i = 0; i < shown.size(); i++)
			{
				if (String.valueOf(shown.get(i)).indexOf(text) >= 0)
				{
					n++;
				}
			}
			return n;
		}
	}

	/**
	 * A script error in a system script or an event handler goes to the environment's exception
	 * display (the debug support) and does not stop the sheet: the start goes on, and the timer's
	 * handler keeps being run and reported.
	 */
	@Test
	public void scriptErrorsInEventScriptsAreReportedAndProcessingGoesOn() throws Exception
	{
		Recorder recorder = new Recorder();
		EventSheetEnvironment env = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, recorder, null, null);

		EventSheet sheet = new EventSheet("SRErrorSheet");
		EventDefinition beforeStart = sheet.getEventDefinition(new String[] { EventSheet.SYSTEM_EVENT_CONTAINER, "beforeStart" });
		beforeStart.setScript("throw(\"boom in beforeStart\")");
		EventDefinition afterStart = sheet.getEventDefinition(new String[] { EventSheet.SYSTEM_EVENT_CONTAINER, "afterStart" });
		afterStart.setScript("println(\"started anyway\")");
		TimerEventContainer timer = new TimerEventContainer();
		timer.setName("srTimer");
		timer.setInterval(100);
		sheet.getContainerForClass(TimerEventContainer.class).addChild(timer);
		TimerEventDefinition tick = new TimerEventDefinition(TimerEventDefinition.timerEvents[0]);
		tick.setScript("println(\"tick\")\nthrow(\"boom in timer\")");
		timer.addChild(tick);

		env.installEventSheet(sheet);
		try
		{
			assertEquals(1, recorder.count("boom in beforeStart"));
			assertTrue(env.getPrintlnHistories(false).contains("started anyway"));
			for (int i = 0; i < 100 && recorder.count("boom in timer") < 2; i++)
			{
				Thread.sleep(100);
			}
			assertTrue(String.valueOf(recorder.shown), recorder.count("boom in timer") >= 2);
			assertTrue(env.getPrintlnHistories(false).contains("tick"));
			// a failed event is still recorded as processed (the first one finished before the second ran)
			assertTrue(env.getEventHistories(false).size() >= 1);
		}
		finally
		{
			env.installEventSheet((EventSheet)null);
			env.shutdown();
		}
		assertEquals(null, env.getCurrentEventSheet());
	}

	/** getDataDictionaryClass(Class) finds the class stored under the bean class's name. */
	@Test
	public void dataDictionaryClassByBeanClass()
	{
		Object found = run("createDataDictionaryClass(class java.lang.Integer).save()\n"
				+ "getDataDictionaryClass(class java.lang.Integer)\n");
		assertEquals("java.lang.Integer", ((com.allevia.compatibility.client.DataDictionaryClass)found).getName());
	}

	/**
	 * createLotDialog's six-argument form presets the lot's part number, quantity, priority and route.
	 * The surefire JVM is headless (pom argLine), so the dialog runs in a JVM of its own on the Xvfb display.
	 */
	@Test
	public void createLotDialogPresetsTheGivenValues() throws Exception
	{
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.logging/java.util.logging=ALL-UNNAMED",
				"--add-opens", "java.base/java.net=ALL-UNNAMED", "-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-cp", System.getProperty("java.class.path"), LotDialogJob.class.getName(),
				System.getProperty("plantops.admin.user", "admin"), System.getProperty("plantops.admin.password", "admin"));
		pb.redirectErrorStream(true);
		String output = new String(pb.start().getInputStream().readAllBytes());
		assertTrue(output, output.contains("lot=SR-LOT-1 SR-PART-1 5 3 SR-ROUTE"));
	}

	/** Runs createLotDialog in a form environment and closes its dialog with OK (or ends after 10 s or on a failure). */
	public static class LotDialogJob
	{
		public static void main(String[] args) throws Exception
		{
			ServerImpl server = new ServerImpl();
			server.login(args[0], args[1]);
			ServerImpl.setDefaultServer(server);
			FormEnvironment forms = new FormEnvironment(server, new javax.swing.JFrame());
			new Thread()
			{
				public void run()
				{
					for (int i = 0; i < 200; i++)
					{
						java.awt.Window[] shown = java.awt.Window.getWindows();
						for (int w = 0; w < shown.length; w++)
						{
							if (shown[w].isShowing() && shown[w] instanceof javax.swing.JDialog)
							{
								final java.awt.Container buttons = (java.awt.Container)((javax.swing.JDialog)shown[w]).getContentPane().getComponent(1);
								javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { ((javax.swing.JButton)buttons.getComponent(0)).doClick(); } });
								return;
							}
						}
						try { Thread.sleep(50); } catch (InterruptedException e) { }
					}
					System.exit(1);
				}
			}.start();
			try
			{
				com.allevia.compatibility.client.Lot lot = (com.allevia.compatibility.client.Lot)Pnuts.eval(
						"createLotDialog(null, \"SR-LOT-1\", \"SR-PART-1\", 5, 3, \"SR-ROUTE\")", new Context(forms.getRootContext()));
				System.out.println("lot=" + lot.getName() + " " + lot.getPartNumber() + " " + lot.getQuantity() + " " + lot.getPriority() + " " + lot.getRouteName());
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			System.exit(0);
		}
	}
}
