/*
 * An interactive console reads one command per line from standard input, matches its first word
 * against command names and calls the matching IScalesDriver operation, printing the result's text
 * and, for tare and weigh, its unit and scale. On the first pass it builds a driver from a default
 * SerialPortScalesDescriptor and loads it; a LOAD command replaces that driver with one built from
 * its arguments. The `handled` flag records whether any branch accepted the line. A
 * ScalesDriverException from any call is printed and the loop continues until a QUIT line, after
 * which the current driver is unloaded.
 */
package com.talvaria.scales.driver.test;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.talvaria.scales.Range;
import com.talvaria.scales.SerialPortScalesDescriptor;
import com.talvaria.scales.driver.IScalesDriver;
import com.talvaria.scales.driver.ScalesDriverException;
import com.talvaria.scales.driver.ScalesDriverResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Interactive console test for the scales driver.
 */
public class ScalesDriverTest
	{
	//----------------------------------------

	private static final String SPC = " ";

	//----------------------------------------
	//
	//   H E L P   M E T H O D
	//
	//----------------------------------------

	private void help(PrintWriter out)
		{
		out.println(
"   HELP : HELP\n" +
"     Show this help.\n" +
"   LOAD : LOAD <DLL> <COM-NO> [<SCALE-NO>]\n" +
"     Load scale interface DLL.\n" +
"     <DLL>         Interface DLL file name.\n" +
"     <COM-NO>      Com port no. { 1, 2, ... } for COM1, COM2, ...\n" +
"     <SCALE-NO>    Scale no. { 0 (default), 1, 2, ... } on MP8/XBPI/ID5/MCI.\n" +
"   UNLOAD : UNLOAD\n" +
"     Unloads scales driver.\n" +
"   RESET : RESET\n" +
"     Reset scale.\n" +
"   ID : ID\n" +
"     Ask for scale's serial-no.\n" +
"   ZERO : ZERO\n" +
"     Zero scale.\n" +
"   TARE : TARE [ <VALUE> <UNIT> | DELETE ]\n" +
"     Tare scale (default).                                 [Weighed Tare]\n" +
"     <VALUE> <UNIT> Tare to value (manual tare) with unit. [Preset Tare]\n" +
"     DELETE         Delete tare.\n" +
"   WEIGH : WEIGH { [STATIC] | DYNAMIC [seconds] }\n" +
"     STATIC        Request one static value (default).\n" +
"     DYNAMIC       Request dynamic values for seconds [Default 10s].\n" +
"   SET : SET DYNAMIC | KEYBOARD | NOMINAL <VALUE>  <UNIT> <TOL+> <UNIT> <TOL-> <UNIT>" +
"     SET DYNAMIC { ON | OFF } Switch dynamic weighing on or off.\n" +
"     SET KEYBOARD { ON | OFF } Enable/disable scales' keyboard.\n" +
"     SET NOMINAL <VALUE> <UNIT> <TOL+> <UNIT> <TOL-> <UNIT>.\n" +
"   CAL : CAL\n" +
"     Internal calibration without adjustment.\n" +
"   ADJUST : ADJUST\n" +
"     Internal calibration with adjustment.\n" +
"   QUIT : quit program\n");
		}

	//----------------------------------------
	//
	//   M A I N
	//
	//----------------------------------------

	/**
	 * Returns true if check starts with token.
	 */
	private static boolean isToken(String check, String token)
		{
		// Only `check` is uppercased, so `token` must already be uppercase; the match is by
		// prefix, so "id" and "IDENTIFY" both select ID and "CALIBRATE" selects CAL.
		return check.toUpperCase().startsWith(token);
		}

	/**
	 * Returns todays date string.
	 */
	private static String now()
		{
		return new Date().toString();
		}

	/**
	 * The main program (main) for class ScalesDriverTest.java.
	 */
	public static void main(String[] args)
		{
		// Stays null until the first pass assigns it; every command branch calls through this
		// reference.
		IScalesDriver driver = null;
		ScalesDriverTest test = new ScalesDriverTest();
		InputStreamReader inputReader = new InputStreamReader(System.in);
		BufferedReader reader = new BufferedReader(inputReader);
		OutputStreamWriter outputWriter = new OutputStreamWriter(System.out);
		PrintWriter out = new PrintWriter(outputWriter, true);

		out.println("ScalesDriverTest Java Program (c) 2007 Example Vendor");
		out.println("*** started at: " + now());
		out.println("type HELP for available commands.");

		//------- variables

		String line = "";
		String defaultCommand = "q";
		String words = "";

		// Makes the default load run once, and it runs inside the try, so a failed load is
		// reported like any failed command.
		boolean firstRun = true;
		boolean started = true;
		boolean handled = false;

		// Both stay null and are passed unchanged to every descriptor this program builds.
		Range[] ranges = null;
		MeasuredValueFormat format = null;

		//------- read commands and requests from input stream

		do
			{
			try
				{
				if (firstRun)
					{
					firstRun = false;

					// Default connection: com port 1, scale 0, XBPI protocol, with placeholder
					// model and serial strings.
					driver = new SerialPortScalesDescriptor(
						"LA 2200-P", // assume a test model
						"SERIAL-NO", // assume a test serial
						ranges, format,
						1, // assume com-port 1 as default
						0, // assume scale 0 as default
						"XBPI" // assume the scales support XBPI as default connection protocol
						).createScalesDriver();

					ScalesDriverResult result = driver.load();
					System.out.println(result.getResult());
					System.out.println(">");
					}

				line = reader.readLine();

				// Splits on single spaces, so doubled spaces yield empty tokens and shift argument
				// positions: "TARE  5 g" gives ["TARE", "", "5", "g"].
				String[] tokens = line.split(SPC);
				int tokenCount = tokens.length;

				// Reset per line; each branch sets it before its driver call, so a command whose
				// call throws still counts as handled.
				handled = false;

				//------- HELP

				if (isToken(line, "HELP"))
					{
					handled = true;
					test.help(out);
					}

				//------- RESET

				if (isToken(line, "RESET"))
					{
					handled = true;

					ScalesDriverResult result = driver.reset();
					System.out.println(result.getResult());
					}

				//------- LOAD

				if (isToken(line, "LOAD"))
					{
					// Missing arguments fall back to XBPI, com 1 and scale 0, so "LOAD XBPI 2"
					// loads com 2, scale 0. A non-numeric port or scale number makes
					// Integer.parseInt throw NumberFormatException, which neither catch below
					// handles.
					String protocol = "XBPI";
					if (tokenCount >= 2)
						{
						protocol = tokens[1];
						}

					String comPort = "1";
					if (tokenCount >= 3)
						{
						comPort = tokens[2];
						}

					String scalesNo = "0";
					if (tokenCount >= 4)
						{
						scalesNo = tokens[3];
						}

					handled = true;
					// The new driver replaces the reference, so later commands, including the
					// final unload, go to it.
					driver = new SerialPortScalesDescriptor(
						"<GENERIC>", // assume <any> model
						"<UNKNOWN>", // unknown serial-no
						ranges, format,
						Integer.parseInt(comPort), // com-port from the command
						Integer.parseInt(scalesNo), // scale number from the command
						protocol // scales-driver DLL / protocol from the command
						).createScalesDriver();

					ScalesDriverResult result = driver.load();
					System.out.println(result.getResult());
					}

				//------- UNLOAD

				if (isToken(line, "UNLOAD"))
					{
					handled = true;

					ScalesDriverResult result = driver.unload();
					System.out.println(result.getResult());
					}

				//------- ZERO

				if (isToken(line, "ZERO"))
					{
					handled = true;

					ScalesDriverResult result = driver.zero();
					System.out.println(result.getResult());
					}

				//------- ID

				if (isToken(line, "ID"))
					{
					handled = true;

					ScalesDriverResult result = driver.id();
					words = "ID ok: " + result.getResult();
					System.out.println(words);
					}

				//------- CAL

				if (isToken(line, "CAL"))
					{
					handled = true;

					ScalesDriverResult result = driver.calibrate();
					words = "CAL ok: Deviation determined=" + result.getResult();
					System.out.println(words);
					}

				//------- ADJUST

				if (isToken(line, "ADJUST"))
					{
					handled = true;

					ScalesDriverResult result = driver.adjust();
					words = "ADJUST ok: Deviation corrected=" + result.getResult();
					System.out.println(words);
					}

				//------- TARE

				if (isToken(line, "TARE"))
					{
					String unit = "g";
					String value = "0";

					// A bare TARE takes the current load as tare; any argument goes to the preset
					// branch below instead.
					if (tokenCount == 1)
						{
						handled = true;

						ScalesDriverResult result = driver.tareWeighed();
						System.out.println("Weighed Tare Value is: " + result.getResult() + " Unit:" + result.getUnit() + " Scale:" + result.getScale());
						}

					if (tokenCount >= 2)
						{
						// DELETE is sent as a preset of zero, so "TARE DELETE" becomes
						// tarePreset("0 g").
						value = tokens[1];
						if (isToken(value, "DELETE"))
							{
							value = "0";
							}
						}

					if (tokenCount >= 3)
						{
						unit = tokens[2];
						}

					// The value and unit are joined with one space, e.g. "TARE 5 kg" sends "5 kg"
					// and "TARE 5" sends "5 g".
					if (tokenCount != 1)
						{
						handled = true;

						ScalesDriverResult result = driver.tarePreset(value + SPC + unit);
						System.out.println("Preset Tare Value is: " + result.getResult() + " Unit:" + result.getUnit() + " Scale:" + result.getScale());
						}
					}

				//------- WEIGH

				if (isToken(line, "WEIGH"))
					{
					String mode = "STATIC";
					if (tokenCount >= 2)
						{
						mode = tokens[1];
						}

					// A mode that starts with neither DYNAMIC nor STATIC runs no branch and leaves
					// the line unhandled.
					boolean isMode = isToken(mode, "DYNAMIC");
					if (isMode)
						{
						handled = true;

						// Ten seconds by default; "WEIGH DYNAMIC 3" gives 3 * 1000 = 3000 ms.
						long durationMillis = 10000;
						if (tokenCount >= 3)
							{
							String seconds = tokens[2];
							durationMillis = Long.parseLong(seconds);
							durationMillis = durationMillis * 1000;
							}

						int count = 0;

						// weigh at least once, then repeat until the duration has elapsed
						for (long startMillis = System.currentTimeMillis(); true; )
							{
							// The elapsed-time check comes after each reading, so at least one
							// dynamic weigh runs even for a duration of 0 seconds.
							count++;

							ScalesDriverResult result = driver.weigh(true);

							String countText = Integer.toString(count);
							System.out.println(countText + ". Weigh (DYNAMIC) is: " + result.getResult() + " Unit:" + result.getUnit() + " Scale:" + result.getScale());

							if (System.currentTimeMillis() - startMillis >= durationMillis)
								{
								break;
								}
							}
						}

					isMode = isToken(mode, "STATIC");
					if (isMode)
						{
						handled = true;

						ScalesDriverResult result = driver.weigh(false);
						System.out.println("Weighing value (STATIC) is: " + result.getResult() + " Unit:" + result.getUnit() + " Scale:" + result.getScale());
						}
					}

				//------- SET

				if (isToken(line, "SET"))
					{
					// The third token doubles as the ON/OFF switch for DYNAMIC and KEYBOARD and as
					// the nominal value for NOMINAL, hence its "ON" default.
					String setting = "";
					String nominalValue = "ON";
					String nominalUnit = "g";
					String plusValue = "";
					String plusUnit = "g";
					String minusValue = "";
					String minusUnit = "g";

					if (tokenCount >= 2)
						{
						setting = tokens[1];
						}

					if (tokenCount >= 3)
						{
						nominalValue = tokens[2];
						}

					if (tokenCount >= 4)
						{
						nominalUnit = tokens[3];
						}

					if (tokenCount >= 5)
						{
						plusValue = tokens[4];
						}

					if (tokenCount >= 6)
						{
						plusUnit = tokens[5];
						}

					if (tokenCount >= 7)
						{
						minusValue = tokens[6];
						}

					if (tokenCount >= 8)
						{
						minusUnit = tokens[7];
						}

					// Missing tolerances copy earlier values: "SET NOMINAL 100 g" yields nominal,
					// plus and minus all "100 g". The unit fallbacks fire only when a unit token
					// is empty, for example after doubled spaces, since the units already default
					// to "g".
					if (plusValue.equals(""))
						{
						plusValue = nominalValue;
						}

					if (plusUnit.equals(""))
						{
						plusUnit = nominalUnit;
						}

					if (minusValue.equals(""))
						{
						minusValue = plusValue;
						}

					if (minusUnit.equals(""))
						{
						minusUnit = nominalUnit;
						}

					//------- dynamic

					boolean flag = isToken(setting, "DYNAMIC");
					if (flag)
						{
						// Any word not starting with ON, such as OFF, switches dynamic weighing
						// off.
						flag = isToken(nominalValue, "ON");
						handled = true;

						ScalesDriverResult result = driver.dynamic(flag);
						System.out.println(result.getResult());
						}

					//------- keyboard

					flag = isToken(setting, "KEYBOARD");
					if (flag)
						{
						// Same rule as for DYNAMIC: only a word starting with ON enables the
						// keyboard.
						flag = isToken(nominalValue, "ON");

						if (flag)
							{
							handled = true;

							ScalesDriverResult result = driver.keys(true);
							System.out.println(result.getResult());
							}

						else
							{
							handled = true;

							ScalesDriverResult result = driver.keys(false);
							System.out.println(result.getResult());
							}
						}

					//------- nominal

					flag = isToken(setting, "NOMINAL");
					if (flag)
						{
						handled = true;

						// Each argument is a value and unit joined by one space.
						ScalesDriverResult result = driver.nominal(nominalValue + SPC + nominalUnit, plusValue + SPC + plusUnit, minusValue + SPC + minusUnit);
						System.out.println(result.getResult());
						}
					}

				//------- QUIT

				if (isToken(line, "QUIT"))
					{
					// Only marks the line as accepted; the loop condition below ends the loop on
					// the same prefix test.
					handled = true;
					}
				}
			catch (IOException e1)
				{
				// Stack trace for a failed console read.
				e1.printStackTrace();
				}
			catch (ScalesDriverException e2)
				{
				// And stack trace for the thrown scales driver exception.
				e2.showType();
				e2.printStackTrace();
				}

			// Also reached after a caught exception in a branch that never set the flag, e.g. the
			// default load on the first pass.
			if (!handled)
				{
				System.out.println("Illegal Command. Enter HELP and Check Command Syntax.");
				}

			//------- say next command

			System.out.println(">");
			}
		while (!isToken(line, "QUIT"));

		//------- unload and quit

		try
			{
			// Unloads whichever driver was built last; a failure is printed the same way as
			// failures inside the loop.
			ScalesDriverResult result = driver.unload();
			System.out.println(result.getResult());
			}
		catch (ScalesDriverException e)
			{
			e.showType();
			e.printStackTrace();
			}

		//------- bye

		out.println("*** ended at: " + now());
		}

	}
