package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;

/**
 * An audit revision: when and in which transaction it was recorded.
 */
public interface IAuditInfo {

	Time getAuditTime();

	/**
	 * The transaction id is a String, so compare it with equals.
	 */
	String getAuditTrxId();
}
