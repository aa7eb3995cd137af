package com.talvaria.scales.driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

/**
 * The scales driver library: talks to the scales over its serial port (javax.comm) with the
 * ASCII print protocol (commands ESC x CR LF; a weight comes back as a line such as
 * "N     +   12.345 kg"; a line without unit is an unstable weight, "H"/"L" an over-/underload).
 * Every call answers in the driver's result text "status@value@unit@scale" (see
 * ScalesDriver.parseJNIResult). The protocols "XBPI" and "SBI" are both driven in this ASCII
 * mode. One scales is driven at a time.
 */
public class ScalesDriverJNI
{
	private static final String ESC = "\u001b";
	/**
	 * Milliseconds allowed for opening the port and for one whole answer line. Set with the system
	 * property scales.timeout.
	 */
	private static final int TIMEOUT_MILLIS = Integer.getInteger("scales.timeout", 3000).intValue();

	/**
	 * One shared instance drives one port at a time. The commands are synchronized so that one
	 * command's request and answer do not interleave with another's.
	 */
	private static ScalesDriverJNI instance;

	private SerialPort port;
	private InputStream in;
	private OutputStream out;
	private int scalesNo;

	public static synchronized ScalesDriverJNI getInstance()
	{
		if (instance == null)
			instance = new ScalesDriverJNI();
		return instance;
	}

	static String result(int status, String value, String unit, int scale)
	{
		return status + "@" + value + "@" + unit + "@" + scale;
	}

	static String error(int status, String text)
	{
		// '@' in the text is blanked because it separates the four result fields. Scale -1 means
		// no decimals count.
		return result(status, text == null ? "" : text.replace('@', ' '), "", -1);
	}

	/**
	 * Reads one answer line of the scales into the result text: the weight with its unit and
	 * number of decimals, or the error status of an overload, underload or unstable weight.
	 */
	public static String parseReading(String line)
	{
		// Null means readLine got no complete line: timeout, end of stream or interrupt.
		if (line == null)
			return error(ScalesDriverException.TYPE_TIMEOUT, "");
		String s = line.trim();
		// an identification prefix (up to 6 characters, for example "N", "G#", "T") precedes the sign
		int signPos = -1;
		// The first sign or digit ends the prefix. A line without one is only a status word.
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '+' || c == '-' || Character.isDigit(c))
			{
				signPos = i;
				break;
			}
		}
		String head = signPos < 0 ? s : s.substring(0, signPos).trim();
		if (signPos < 0)
		{
			if (head.equals("H") || head.equals("High") || head.equals("HH"))
				return error(ScalesDriverException.TYPE_OVERLOAD, s);
			if (head.equals("L") || head.equals("Low") || head.equals("LL"))
				return error(ScalesDriverException.TYPE_UNDERLOAD, s);
			return error(ScalesDriverException.TYPE_UNKNOWN_RESPONSE, s);
		}
		String rest = s.substring(signPos);
		boolean negative = rest.charAt(0) == '-';
		if (rest.charAt(0) == '+' || negative)
			rest = rest.substring(1).trim();
		int end = 0;
		// The number runs over digits, '.' and ','. For "+ 12,345 kg" the number is "12.345" and
		// the unit is "kg".
		while (end < rest.length() && (Character.isDigit(rest.charAt(end)) || rest.charAt(end) == '.' || rest.charAt(end) == ','))
			end++;
		String number = rest.substring(0, end).replace(',', '.');
		String unit = rest.substring(end).trim();
		// Rejects an empty number or one with two decimal marks, such as "1,234.5", which becomes
		// "1.234.5".
		if (number.length() == 0 || number.indexOf('.') != number.lastIndexOf('.'))
			return error(ScalesDriverException.TYPE_UNKNOWN_RESPONSE, s);
		// A reading without a unit marks an unstable weight.
		if (unit.length() == 0)
			return error(ScalesDriverException.TYPE_UNSTABLE, s);
		// strip leading zeros but keep one before the decimal point
		while (number.length() > 1 && number.charAt(0) == '0' && number.charAt(1) != '.')
			number = number.substring(1);
		int dot = number.indexOf('.');
		int decimals = dot < 0 ? 0 : number.length() - dot - 1;
		String value = (negative ? "-" : "") + number;
		return result(0, value + " " + unit, unit, decimals);
	}

	public synchronized String load(String protocol, String comPort, String scalesNo)
	{
		// Checked before unload, so an unknown protocol leaves an open port as it was.
		if (!"XBPI".equalsIgnoreCase(protocol) && !"SBI".equalsIgnoreCase(protocol))
			return error(ScalesDriverException.TYPE_UNKNOWN_PROTOCOL, protocol);
		// Closes any port already open, so a failed load leaves no port open.
		unload();
		String name = "COM" + comPort;
		try
		{
			CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(name);
			CommPort p = id.open("ScalesDriver", TIMEOUT_MILLIS);
			if (!(p instanceof SerialPort))
			{
				p.close();
				return error(ScalesDriverException.TYPE_NO_SUCH_PORT, name);
			}
			port = (SerialPort) p;
			// 9600 baud, 7 data bits, 1 stop bit, odd parity.
			port.setSerialPortParams(9600, SerialPort.DATABITS_7, SerialPort.STOPBITS_1, SerialPort.PARITY_ODD);
			in = port.getInputStream();
			out = port.getOutputStream();
			// A scalesNo that is not a number throws here; the catch below closes the port just
			// opened.
			this.scalesNo = Integer.parseInt(scalesNo.trim());
			return result(0, name, "", -1);
		} catch (NoSuchPortException e)
		{
			return error(ScalesDriverException.TYPE_NO_SUCH_PORT, name);
		} catch (PortInUseException e)
		{
			return error(ScalesDriverException.TYPE_PORT_IN_USE, e.currentOwner);
		} catch (Exception e)
		{
			// The port may already be open here, so it is closed again.
			unload();
			return error(ScalesDriverException.TYPE_IO_ERROR, e.getMessage());
		}
	}

	public synchronized String unload()
	{
		if (port != null)
		{
			port.close();
			port = null;
			in = null;
			out = null;
		}
		return result(0, "", "", -1);
	}

	private void send(String command) throws IOException
	{
		// Every command is framed as ESC, the command, then CR LF, in US-ASCII.
		out.write((ESC + command + "\r\n").getBytes("US-ASCII"));
		out.flush();
	}

	private String readLine() throws IOException
	{
		StringBuffer sb = new StringBuffer();
		// The timeout covers the whole line, not each byte. available() does not block, so this
		// polls every 10 ms.
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (System.currentTimeMillis() < end)
		{
			if (in.available() <= 0)
			{
				try
				{
					Thread.sleep(10);
				} catch (InterruptedException e)
				{
					// Keeps the interrupt flag set for the caller. The missing line then reads as
					// a timeout.
					Thread.currentThread().interrupt();
					return null;
				}
				continue;
			}
			int c = in.read();
			if (c < 0)
				return null;
			if (c == '\n')
				return sb.toString();
			// CR is dropped, so a line ended by CR LF or by LF alone comes back without CR.
			if (c != '\r')
				sb.append((char) c);
		}
		return null;
	}

	/** Sends a command that the scales does not answer. */
	private String command(String command)
	{
		// Without a loaded port, commands answer "not loaded" instead of writing.
		if (port == null)
			return error(ScalesDriverException.TYPE_NOT_LOADED, "");
		try
		{
			send(command);
			return result(0, "", "", -1);
		} catch (IOException e)
		{
			return error(ScalesDriverException.TYPE_IO_ERROR, e.getMessage());
		}
	}

	/** Sends a command (none for null) and reads the weight line it answers with. */
	private String weightCommand(String command)
	{
		if (port == null)
			return error(ScalesDriverException.TYPE_NOT_LOADED, "");
		try
		{
			if (command != null)
				send(command);
			return parseReading(readLine());
		} catch (IOException e)
		{
			return error(ScalesDriverException.TYPE_IO_ERROR, e.getMessage());
		}
	}

	/** Weighs: a predrifted (dynamic) weighing takes the next line the scales prints by itself. */
	public synchronized String weigh(boolean predrifted)
	{
		// "P" asks the scales to print a reading. Predrifted sends nothing and waits for the
		// scales' own output.
		return weightCommand(predrifted ? null : "P");
	}

	public synchronized String reset()
	{
		return command("S");
	}

	public synchronized String calibrate()
	{
		return command("Z");
	}

	public synchronized String adjust()
	{
		return command("W");
	}

	public synchronized String dynamic(boolean dynamic)
	{
		return command(dynamic ? "f1_" : "f0_");
	}

	public synchronized String zero()
	{
		return command("V");
	}

	public synchronized String id()
	{
		if (port == null)
			return error(ScalesDriverException.TYPE_NOT_LOADED, "");
		try
		{
			send("x2_");
			String line = readLine();
			if (line == null)
				return error(ScalesDriverException.TYPE_TIMEOUT, "");
			// The identification line is the result text, with '@' blanked so it cannot split the
			// fields.
			return result(0, line.trim().replace('@', ' '), "", -1);
		} catch (IOException e)
		{
			return error(ScalesDriverException.TYPE_IO_ERROR, e.getMessage());
		}
	}

	public synchronized String keys(boolean keys)
	{
		return command(keys ? "R" : "O");
	}

	/** Tares with the weight on the scales and answers the tare weight. */
	public synchronized String tareWeighed()
	{
		return weightCommand("T");
	}

	/** Presets the tare ("2.5 kg") and answers it. */
	public synchronized String tarePreset(String preset)
	{
		return weightCommand("T " + preset);
	}

	public synchronized String nominal(String nominal, String plus, String minus)
	{
		// Nominal, plus and minus go as one command separated by ';'. The scales sends no answer.
		return command("N " + nominal + ";" + plus + ";" + minus);
	}

	public synchronized int getScalesNo()
	{
		return scalesNo;
	}
}
