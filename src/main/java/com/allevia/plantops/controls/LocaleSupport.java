package com.allevia.plantops.controls;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * The locales the database supports (loaded once per program) and their display texts. The parent
 * of "xx_YY_var" is "xx_YY", the parent of "xx_YY" is "xx"; a locale whose parent is not
 * supported is a top-level one.
 */
public class LocaleSupport {
	/**
	 * Null until setLocales runs. Until then, getParent returns the direct parent without checking
	 * support.
	 */
	public static Locale[] localeAry;

	private static Set systemLocales;

	private LocaleSupport() {
	}

	/** Sets the supported locales from Locale objects or locale strings ("en_US"). */
	public static synchronized void setLocales(Vector locales) {
		// A null list leaves no locale supported, so getParent returns null for every locale.
		if (locales == null) {
			localeAry = new Locale[0];
			return;
		}
		Vector result = new Vector();
		for (int i = 0; i < locales.size(); i++) {
			Object o = locales.get(i);
			Locale l = o instanceof Locale ? (Locale) o : o != null ? toLocale(o.toString()) : null;
			if (l != null && !result.contains(l))
				result.add(l);
		}
		localeAry = (Locale[]) result.toArray(new Locale[result.size()]);
	}

	public static Locale toLocale(String s) {
		// The variant keeps any further underscores: "de_DE_a_b" gives language "de", country "DE"
		// and variant "a_b".
		String[] parts = s.split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	public static Locale getParent(Locale locale) {
		if (locale == null)
			return null;
		Locale parent;
		if (locale.getVariant().length() > 0)
			parent = new Locale(locale.getLanguage(), locale.getCountry());
		else if (locale.getCountry().length() > 0)
			parent = new Locale(locale.getLanguage());
		else
			return null;
		// Unsupported parents are skipped. With "de" supported but not "de_DE", the parent of
		// "de_DE_x" is "de".
		if (localeAry != null && !Arrays.asList(localeAry).contains(parent))
			return getParent(parent);
		return parent;
	}

	/** Whether the locale is one Java defines itself (not one made up for the plant). */
	public static synchronized boolean isSystemDefinedLocale(Locale locale) {
		if (systemLocales == null)
			systemLocales = new HashSet(Arrays.asList(Locale.getAvailableLocales()));
		return systemLocales.contains(locale);
	}

	/** The locale's name in the user's language, with its code: "German (Germany) [de_DE]". */
	public static String toString(Locale locale) {
		if (locale == null)
			return "";
		return locale.getDisplayName() + " [" + locale + "]";
	}

	public static String toUsEnglishString(Locale locale) {
		if (locale == null)
			return "";
		return locale.getDisplayName(Locale.US) + " [" + locale + "]";
	}
}
