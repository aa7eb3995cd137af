package com.allevia.compatibility.manager;

import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUserTicket;

/**
 * The transaction information a server connection sends with each call: the e-signature user,
 * the approving user (and the role he approves in) and the crew currently working.
 */
public class TrxInfo {

	/**
	 * One DTrxInfo instance lives as long as this object. The setters and clear() change it in
	 * place, so anyone holding the result of getCurrentTrxInfo() sees every later change.
	 */
	private final DTrxInfo current = new DTrxInfo();
	private String approvingUserRole;

	/**
	 * The shared transaction information of this connection; callers copy it before changing it.
	 */
	public DTrxInfo getCurrentTrxInfo() {
		return current;
	}

	public void setSignature(DUserTicket signatureUser) {
		current.setSignatureUserTicket(signatureUser);
	}

	public void setApprovingUser(DUserTicket approvingUser, String role) {
		current.setApprovingUserTicket(approvingUser);
		// The role is stored only alongside an approver. Passing a null approver also drops the
		// role, whatever role was given.
		approvingUserRole = approvingUser != null ? role : null;
	}

	public String getApprovingUserRole() {
		return approvingUserRole;
	}

	public void setCrew(DCrewTicket crew) {
		current.setCrewTicket(crew);
	}

	/**
	 * Drops signature, approver and crew, as after a log off or a change of user.
	 */
	public void clear() {
		// All three tickets and the role are reset together, so no approver role outlives its
		// approver here.
		current.setSignatureUserTicket(null);
		current.setApprovingUserTicket(null);
		current.setCrewTicket(null);
		approvingUserRole = null;
	}
}
