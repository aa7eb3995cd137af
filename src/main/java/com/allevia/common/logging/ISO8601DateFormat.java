package com.allevia.common.logging;

import java.text.SimpleDateFormat;

/**
 * ISO 8601 date and time with milliseconds and zone offset, e.g. "2007-03-01T13:00:00.000+01:00";
 * parses "Z" for UTC too.
 */
public class ISO8601DateFormat extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;

	public ISO8601DateFormat() {
		// XXX writes the offset as "+01:00", or "Z" for UTC, and parses both.
		super("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
	}
}
