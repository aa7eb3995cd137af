package com.talvaria.scales.driver;

import com.talvaria.scales.AbstractScalesDescriptor;
import com.talvaria.scales.IOfflineScalesControl;

/**
 * The driver used while a scales is offline: weights are asked from the operator through the
 * offline control; commands that only the device can carry out succeed without effect. Loading,
 * unloading and dynamic weighing are not offered offline.
 */
public class ScalesOfflineDriver implements IScalesDriver
{
	private AbstractScalesDescriptor descriptor;
	private IOfflineScalesControl control;
	/**
	 * Set by tareWeighed and tarePreset, and cleared to "" by zero and reset.
	 */
	private String tare = "";

	public ScalesOfflineDriver(AbstractScalesDescriptor descriptor, IOfflineScalesControl control)
	{
		this.descriptor = descriptor;
		this.control = control;
	}

	private ScalesDriverResult ok(String text)
	{
		return new ScalesDriverResult(0, text, "", -1);
	}

	private ScalesDriverResult ask(String message) throws ScalesDriverException
	{
		// With no control the prompt counts as cancelled.
		String text = control == null ? null : control.askValue(message, descriptor);
		if (text == null)
			throw new ScalesDriverException(new ScalesDriverResult(ScalesDriverException.TYPE_CANCELLED, "", "", -1));
		String t = text.trim();
		// The unit is the text after the last blank, and the decimals are the digits after the
		// last '.' or ','. For example, "12,50 kg" gives unit "kg" and number "12,50", with the
		// separator at 2, so 5-2-1 = 2 decimals; "7" gives an empty unit and 0 decimals.
		int blank = t.lastIndexOf(' ');
		String unit = blank > 0 ? t.substring(blank + 1) : "";
		String number = blank > 0 ? t.substring(0, blank) : t;
		int dot = Math.max(number.lastIndexOf('.'), number.lastIndexOf(','));
		return new ScalesDriverResult(0, t, unit, dot < 0 ? 0 : number.length() - dot - 1);
	}

	/**
	 * It is declared to return a result so callers can write return notOffline(...), but it always
	 * throws TYPE_NOT_SUPPORTED with a text such as "load (offline)".
	 */
	private ScalesDriverResult notOffline(String command) throws ScalesDriverException
	{
		throw new ScalesDriverException(new ScalesDriverResult(ScalesDriverException.TYPE_NOT_SUPPORTED, command
				+ " (offline)", "", -1));
	}

	public ScalesDriverResult load() throws ScalesDriverException { return notOffline("load"); }
	public ScalesDriverResult unload() throws ScalesDriverException { return notOffline("unload"); }
	public ScalesDriverResult dynamic(boolean dynamic) throws ScalesDriverException { return notOffline("dynamic"); }

	public ScalesDriverResult weigh(boolean predrifted) throws ScalesDriverException
	{
		return ask("Weight");
	}

	public ScalesDriverResult tareWeighed() throws ScalesDriverException
	{
		ScalesDriverResult r = ask("Tare weight");
		tare = r.getResult();
		return r;
	}

	public ScalesDriverResult tarePreset(String preset) throws ScalesDriverException
	{
		tare = preset == null ? "" : preset;
		return ok(tare);
	}

	public ScalesDriverResult zero() { tare = ""; return ok(""); }
	public ScalesDriverResult reset() { tare = ""; return ok(""); }
	public ScalesDriverResult calibrate() { return ok(""); }
	public ScalesDriverResult adjust() { return ok(""); }
	public ScalesDriverResult keys(boolean keys) { return ok(""); }
	/**
	 * Only echoes the nominal text back; the tolerances are ignored.
	 */
	public ScalesDriverResult nominal(String nominal, String plus, String minus) { return ok(nominal); }

	public ScalesDriverResult id()
	{
		// Answers the configured serial number, or "" when none is set.
		return ok(descriptor.getSerialNumber() == null ? "" : descriptor.getSerialNumber());
	}
}
