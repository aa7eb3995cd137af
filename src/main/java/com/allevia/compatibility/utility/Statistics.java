package com.allevia.compatibility.utility;

/**
 * The statistics helpers of the plant operations utilities, for the script functions of the
 * compatibility layer (e.g. turning the stored bytes of a filter back into its data object).
 */
public class Statistics extends com.allevia.plantops.utility.Statistics {
	public Statistics() {
		super();
	}
}
