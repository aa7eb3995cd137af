package com.talvaria.operationalreporting;

import java.text.MessageFormat;
import java.util.Locale;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;

/**
 * Localized texts from the server's message packs: user interface labels from the UI message pack
 * and error messages from the system error message pack, with {0}-style arguments filled in.
 */
public class I18NUtility {

	private I18NUtility() {
	}

	/** The UI label of the key, or the key itself if the pack has none. */
	public static String getUILabel(Object server, String key) {
		// The cast selects the default-text overload, since a bare null would be ambiguous with
		// Object[].
		return getUILabel(server, key, (String) null);
	}

	/** The UI label of the key, or the default text if the pack has none. */
	public static String getUILabel(Object server, String key, String defaultText) {
		String value = lookup(server, key, false);
		if (value == null || value.length() == 0)
			value = defaultText != null ? defaultText : key;
		return value;
	}

	/** The UI label of the key (or the key itself used as pattern) with the arguments filled in. */
	public static String getUILabel(Object server, String key, Object[] arguments) {
		// The cast picks the overload that falls back to the key, which then serves as the
		// pattern.
		return format(getUILabel(server, key, (String) null), arguments);
	}

	/** The error message of the id with the arguments filled in; the id if the pack has none. */
	public static String getErrMsg(Object server, String messageId, Object[] arguments) {
		String value = lookup(server, messageId, true);
		if (value == null || value.length() == 0)
			value = messageId;
		return format(value, arguments);
	}

	private static String format(String pattern, Object[] arguments) {
		// Without arguments the pattern is returned untouched, so its quotes and braces are not
		// processed.
		if (pattern == null || arguments == null || arguments.length == 0)
			return pattern;
		try {
			return MessageFormat.format(pattern, arguments);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	private static String lookup(Object owner, String key, boolean error) {
		if (key == null)
			return null;
		Server server = ErrorHandling.getServer(owner);
		// Packs are read only from a logged-in server; otherwise callers fall back to the key or
		// default.
		if (server == null || !server.isLoggedIn())
			return null;
		try {
			DsMessages messages = (DsMessages) (error ? server.getMessagesManager().getSystemErrorMessages()
					: server.getMessagesManager().getUIMessages());
			if (messages == null)
				return null;
			String value = messages.getValue(key);
			// An empty or missing entry is retried with the locale string "en".
			if (value == null || value.length() == 0)
				value = messages.getValue(key, Locale.ENGLISH.toString());
			return value;
		} catch (Exception e) {
			EventLog.logException(e, I18NUtility.class, "lookup(" + key + ")");
			return null;
		}
	}
}
