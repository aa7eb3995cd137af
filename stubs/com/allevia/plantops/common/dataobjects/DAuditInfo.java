// Stand-in for the plant operations application server's API (host stand-in): data object DAuditInfo (when and in which transaction an object was last audited).
package com.allevia.plantops.common.dataobjects;

public class DAuditInfo extends DDataObject {
	private DTimestamp auditTime;
	private String auditTrxId;

	public DTimestamp getAuditTime() { return auditTime; }
	public void setAuditTime(DTimestamp auditTime) { this.auditTime = auditTime; }
	public String getAuditTrxId() { return auditTrxId; }
	public void setAuditTrxId(String auditTrxId) { this.auditTrxId = auditTrxId; }
}
