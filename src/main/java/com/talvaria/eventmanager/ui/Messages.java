package com.talvaria.eventmanager.ui;

import com.allevia.core.utility.Utility;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.webcontainer.ContainerContext;

/**
 * Class for retrieving localized resource strings.
 */
public class Messages {

    /**
     * Base name of the resource bundle searched for every key.
     */
    static final String BUNDLE_NAME = "com.talvaria.eventmanager.ui.resource.localization.Messages";

    /**
     * Formats are cached per locale; the plain HashMaps are shared across all sessions and the
     * formats are reused, so the methods that use them are synchronized.
     */
    static final Map DATE_FORMAT_SHORT_MAP = new HashMap();
    static final Map NUMBER_FORMAT_MAP = new HashMap();

    public static final synchronized String formatDateTimeShort(Date date) {
        // Only the first locale counts, which is a client locale when the client sent any.
        Locale locale = Messages.getLocales()[0];

        DateFormat dateFormat = (DateFormat) DATE_FORMAT_SHORT_MAP.get(locale);

        if (dateFormat == null) {
            // Short date with medium time, so seconds are shown.
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
            DATE_FORMAT_SHORT_MAP.put(locale, dateFormat);
        }

        // A null date gives null; the format is still created and cached first.
        return date == null ? null : dateFormat.format(date);
    }

    public static final synchronized String format(Number number) {
        Locale locale = Messages.getLocales()[0];

        NumberFormat numberFormat = (NumberFormat) NUMBER_FORMAT_MAP.get(locale);

        if (numberFormat == null) {
            numberFormat = NumberFormat.getNumberInstance(locale);
            // At most three decimals, for example 1.23456 formats as 1.235 in an English locale.
            numberFormat.setMaximumFractionDigits(3);
            NUMBER_FORMAT_MAP.put(locale, numberFormat);
        }

        return number == null ? null : numberFormat.format(number);
    }

    /**
     * Returns a localized formatted string for the user's context in the specified bundle.
     *
     * @param key the key into the resource bundle
     * @return the associated localized formatted string
     */
    public static String getFormattedString(String key, Object[] param) {
        return getFormattedString(key, param, getLocales());
    }

    /**
     * Returns a localized formatted string in the specified bundle.
     *
     * @param key the key into the resource bundle
     * @return the associated localized formatted string
     */
    private static String getFormattedString(String key, Object[] param, Locale[] locales) {
        // Locales are tried in order and the first one holding the key wins; its locale also sets
        // the argument formatting.
        String message = null;

        if (locales != null) {
            for (int i = 0; i < locales.length; ++i) {

                // Retrieve resource string.  Due to internal caching, should not need
                // to explicitly keep the ResourceBundle cached.

                try {
                    ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locales[i]);
                    message = bundle.getString(key);
                } catch (MissingResourceException ex) {
                    message = null;
                }

                if (message != null) {
                    message = new MessageFormat(message, locales[i]).format(param, new StringBuffer(), null).toString();
                    break;
                }
            }
        }
        // A missing key yields "!key!", for example "!Generic.Ok!", so gaps show on screen instead
        // of failing.
        return message != null ? message : ("!" + key + "!");
    }

    /**
     * Returns a localized string for the user's context in the specified bundle.
     *
     * @param key the key into the resource bundle
     * @return the associated localized string
     */
    public static String getString(String key) {
        // Same lookup order as getFormattedString but the text is returned without MessageFormat,
        // so quotes and braces stay literal.
        return getString(key, getLocales());
    }

    /**
     * Returns a localized string in the specified bundle.
     *
     * @param key the key into the resource bundle
     * @return the associated localized string
     */
    private static String getString(String key, Locale[] locales) {
        String value = null;

        if (locales != null) {
            for (int i = 0; i < locales.length; ++i) {

                // Attempt to retrieve resource string.  Due to internal caching, should not need
                // to explicitly keep the ResourceBundle cached.

                try {
                    ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locales[i]);
                    value = bundle.getString(key);
                } catch (MissingResourceException ex) {
                    value = null;
                }

                if (value != null) {
                    break;
                }
            }
        }
        return value != null ? value : ("!" + key + "!");
    }

    /**
     * Returns an array containing the current application locale together with
     * any client-configured locales (if available).
     *
     * @return the array of <code>Locale</code>s.
     */
    private static Locale[] getLocales() {
        // The application locale always ends up in the result, as a fallback after any client
        // locales.
        Locale[] applicationLocales = new Locale[]{ApplicationInstance.getActive().getLocale()};
        try {
            ContainerContext containerContext = (ContainerContext) ApplicationInstance.getActive().getContextProperty(ContainerContext.CONTEXT_PROPERTY_NAME);
            Object locales = containerContext.getClientProperties().get("locales");
            if (locales instanceof Locale[]) {
                // Client locales come first, so the browser's preferences take priority over the
                // application locale.
                return (Locale[]) Utility.add((Locale[]) locales, applicationLocales);
            }
        } catch (Exception ex) {
        }
        return applicationLocales;
    }
}
