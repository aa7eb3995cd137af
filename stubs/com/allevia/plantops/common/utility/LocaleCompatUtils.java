// Stand-in for the plant operations application server's API (host stand-in): tells which languages the server defines itself (their message packs exist without a country).
package com.allevia.plantops.common.utility;

public class LocaleCompatUtils
{
	private static final String[] SYSTEM_LANGUAGES = {"en", "de", "fr", "es", "it", "ja", "zh", "ko", "pt", "nl"};

	private LocaleCompatUtils()
	{
	}

	public static boolean isCompatSystemDefinedLanguage(String language)
	{
		if (language == null)
			return false;
		for (int i = 0; i < SYSTEM_LANGUAGES.length; i++)
			if (SYSTEM_LANGUAGES[i].equalsIgnoreCase(language))
				return true;
		return false;
	}
}
