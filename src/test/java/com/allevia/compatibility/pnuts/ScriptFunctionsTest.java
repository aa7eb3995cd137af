/*
 * Evaluates Pnuts script text in one EventSheetEnvironment built for the whole class after an
 * administrator logon. Each run evaluates in a new Context made from the environment's root
 * context and returns the value of the script's last expression. The tests cover creating and
 * filtering a part, formatNumber's rounding, padding and plain decimal output, colour names in
 * mixed case, and the usage text given for a wrong argument count.
 */
package com.allevia.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.compatibility.manager.ServerImpl;

import org.junit.BeforeClass;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Runs pnuts scripts through the event server's script environment (set up as the event
 * manager does it) against the host stand-in, calling the product's script functions.
 */
public class ScriptFunctionsTest
{
	private static EventSheetEnvironment environment;

	@BeforeClass
	public static void setUp() throws Exception
	{
		ServerImpl server = new ServerImpl();
		server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		// The default server is set before the environment is built, so getDefaultServer on the
		// next line returns this logged-on server.
		ServerImpl.setDefaultServer(server);
		environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);
	}

	private Object run(String script)
	{
		Context context = new Context(environment.getRootContext());
		return Pnuts.eval(script, context);
	}

	@Test
	public void createdPartIsFoundByFilter()
	{
		// The script throws when the filter count is not 1, so the returned description comes from
		// the single part that was found.
		Object description = run(
				"part = createPart()\n"
				+ "part.setPartNumber(\"SF-PART-1\")\n"
				+ "part.setPartRevision(\"A\")\n"
				+ "part.setDescription(\"Bracket made by script\")\n"
				+ "part.save()\n"
				+ "filter = createPartFilter()\n"
				+ "filter.forPartNameEqualTo(\"SF-PART-1\")\n"
				+ "found = getFilteredParts(filter)\n"
				+ "if (getFilteredPartCount(filter) != 1) throw(\"count \" + getFilteredPartCount(filter))\n"
				+ "found.get(0).getDescription()\n");
		assertEquals("Bracket made by script", description);
	}

	@Test
	public void formatNumberRoundsAndPads()
	{
		assertEquals("3.14", run("formatNumber(3.14159, 2)"));
		assertEquals("2.500", run("formatNumber(2.5, 3)"));
		// 2.6 with no decimals gives "3", so the value is rounded, not cut off.
		assertEquals("3", run("formatNumber(2.6, 0)"));
	}

	@Test
	public void formatNumberGivesPlainDecimalsForLargeAndSmallValues()
	{
		// Plain decimals here mean no exponent and no grouping separators.
		assertEquals("12345678.50", run("formatNumber(12345678.5, 2)"));
		assertEquals("0.0005", run("formatNumber(0.0005, 4)"));
	}

	@Test
	public void getColorFindsMixedCaseColorNames()
	{
		// Colours are compared by RGB value, not by object identity.
		assertEquals(java.awt.Color.lightGray.getRGB(), ((java.awt.Color)run("getColor(\"lightGray\")")).getRGB());
		assertEquals(java.awt.Color.red.getRGB(), ((java.awt.Color)run("getColor(\"Red\")")).getRGB());
	}

	@Test
	public void wrongArgumentCountGivesUsage()
	{
		try
		{
			run("formatNumber(1.5)");
			fail("a call with one argument must fail");
		}
		catch (PnutsException e)
		{
			// Message and cause are joined so each expected text is found wherever the exception
			// puts it.
			String text = e.getMessage() + " " + e.getThrowable();
			assertTrue(text, text.indexOf("formatNumber(double number, int decimals)") >= 0);
			assertTrue(text, text.indexOf("wrong number of arguments (1)") >= 0);
		}
	}
}
