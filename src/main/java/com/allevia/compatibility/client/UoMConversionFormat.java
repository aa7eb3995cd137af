package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DUoMConversion;

/**
 * Turns the stored form of a unit conversion into a conversion object of the connection.
 */
public class UoMConversionFormat {

	private final Server server;

	public UoMConversionFormat(Server server) {
		this.server = server;
	}

	/**
	 * The conversion object for stored conversion data, with its source and target units; null
	 * for null.
	 */
	public UoMConversion formatUoMConversion(DUoMConversion data) {
		// A null record yields null rather than a conversion object, so callers must test the
		// result.
		return data != null ? new UoMConversion(data, server, true) : null;
	}
}
