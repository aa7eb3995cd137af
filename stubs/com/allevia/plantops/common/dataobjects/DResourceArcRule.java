// Stand-in for the plant operations application server's API (host stand-in): data object DResourceArcRule.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceArcRule extends DKeyed implements Serializable {
	private String reason;
	private String[] arcHistory;

	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String[] getArcHistory() {
		return arcHistory;
	}
	public void setArcHistory(String[] arcHistory) {
		this.arcHistory = arcHistory;
	}
}
