// Stand-in for the plant operations application server's API (host stand-in): data object DVerifierESigDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVerifierESigDefinition extends DESignatureDefinition implements Serializable {
	private int timeInterval;

	public int getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
}
