// Stand-in for the plant operations application server's API (host stand-in): data object DUserTicket.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUserTicket extends DKeyed implements Serializable {
	private String trxTicket;

	public String getTrxTicket() {
		return trxTicket;
	}
	public void setTrxTicket(String trxTicket) {
		this.trxTicket = trxTicket;
	}
}
