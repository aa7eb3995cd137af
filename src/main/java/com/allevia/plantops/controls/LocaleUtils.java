package com.allevia.plantops.controls;

import java.util.Locale;
import java.util.TreeMap;

/**
 * Display names of the ISO languages and countries (in the user's language) and their codes.
 */
@SuppressWarnings("unchecked")
public class LocaleUtils {
	/** Display language name -> ISO language code. */
	public static final TreeMap languageMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	/** Display country name -> ISO country code. */
	public static final TreeMap countryMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);

	static {
		// Filled once when the class loads, in the language of the default locale at that time. A
		// later change of the default does not rebuild the maps.
		String[] languages = Locale.getISOLanguages();
		for (int i = 0; i < languages.length; i++) {
			String name = new Locale(languages[i]).getDisplayLanguage();
			// Names are compared ignoring case. When two codes share a display name, the first
			// code in Java's list keeps it and the other has no entry.
			if (name.length() > 0 && !languageMap.containsKey(name))
				languageMap.put(name, languages[i]);
		}
		String[] countries = Locale.getISOCountries();
		for (int i = 0; i < countries.length; i++) {
			String name = new Locale("", countries[i]).getDisplayCountry();
			if (name.length() > 0 && !countryMap.containsKey(name))
				countryMap.put(name, countries[i]);
		}
	}

	private LocaleUtils() {
	}

	/** The ISO code of a display language name; a code or an unknown text is returned as given. */
	public static String lookupLocaleLanguageCode(String displayLanguage) {
		if (displayLanguage == null)
			return "";
		String code = (String) languageMap.get(displayLanguage);
		// An unknown text comes back unchanged, so a value that is already a code passes through.
		return code != null ? code : displayLanguage;
	}

	public static String lookupLocaleCountryCode(String displayCountry) {
		if (displayCountry == null)
			return "";
		String code = (String) countryMap.get(displayCountry);
		return code != null ? code : displayCountry;
	}

	/** The ISO language codes, in the order of their display names. */
	public static Object[] getSortedDisplayLanguages() {
		// TreeMap values come in key order, so the codes are sorted by display name, ignoring
		// case.
		return languageMap.values().toArray();
	}

	/** The ISO country codes, in the order of their display names. */
	public static Object[] getSortedDisplayCountries() {
		return countryMap.values().toArray();
	}

	/** The display name of an ISO country code (the code itself if Java does not know it). */
	public static String getDisplayCountry(String countryCode) {
		if (countryCode == null || countryCode.length() == 0)
			return "";
		// Uses the current default locale, not the one the maps were built with.
		String name = new Locale("", countryCode).getDisplayCountry();
		return name.length() > 0 ? name : countryCode;
	}

	public static String countryCodeToDisplay(String countryCode) {
		return getDisplayCountry(countryCode);
	}

	/** The display name of an ISO language code (the code itself if Java does not know it). */
	public static String languageCodeToDisplay(String languageCode) {
		if (languageCode == null || languageCode.length() == 0)
			return "";
		String name = new Locale(languageCode).getDisplayLanguage();
		return name.length() > 0 ? name : languageCode;
	}
}
