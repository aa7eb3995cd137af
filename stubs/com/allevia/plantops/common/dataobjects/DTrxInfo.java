// Stand-in for the plant operations application server's API (host stand-in): data object DTrxInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTrxInfo implements Serializable {
	private DUserTicket signatureUserTicket;
	private DUserTicket approvingUserTicket;
	private DCrewTicket crewTicket;
	private long accessPrivilegeKey;

	public DUserTicket getSignatureUserTicket() {
		return signatureUserTicket;
	}
	public void setSignatureUserTicket(DUserTicket signatureUserTicket) {
		this.signatureUserTicket = signatureUserTicket;
	}
	public DUserTicket getApprovingUserTicket() {
		return approvingUserTicket;
	}
	public void setApprovingUserTicket(DUserTicket approvingUserTicket) {
		this.approvingUserTicket = approvingUserTicket;
	}
	public DCrewTicket getCrewTicket() {
		return crewTicket;
	}
	public void setCrewTicket(DCrewTicket crewTicket) {
		this.crewTicket = crewTicket;
	}
	public long getAccessPrivilegeKey() {
		return accessPrivilegeKey;
	}
	public void setAccessPrivilegeKey(long accessPrivilegeKey) {
		this.accessPrivilegeKey = accessPrivilegeKey;
	}
}
