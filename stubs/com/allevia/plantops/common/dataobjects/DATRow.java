// Stand-in for the plant operations application server's API (host stand-in): data object DATRow.

package com.allevia.plantops.common.dataobjects;

public class DATRow extends DKeyed {
	private long atDefinitionKey;
	private DAuditInfo auditInfo;
	private DTimestamp creationTime;
	private DATCell[] dataCells;
	private DATRow[] dependentATRows;
	private DATRow[] detailRows;
	private DTimestamp lastModifiedTime;
	private long parentKey;
	private boolean purgeStatus;
	private short type;

	public long getAtDefinitionKey() { return atDefinitionKey; }
	public void setAtDefinitionKey(long atDefinitionKey) { this.atDefinitionKey = atDefinitionKey; }
	public DAuditInfo getAuditInfo() { return auditInfo; }
	public void setAuditInfo(DAuditInfo auditInfo) { this.auditInfo = auditInfo; }
	public DTimestamp getCreationTime() { return creationTime; }
	public void setCreationTime(DTimestamp creationTime) { this.creationTime = creationTime; }
	public DATCell[] getDataCells() { return dataCells; }
	public void setDataCells(DATCell[] dataCells) { this.dataCells = dataCells; }
	public DATRow[] getDependentATRows() { return dependentATRows; }
	public void setDependentATRows(DATRow[] dependentATRows) { this.dependentATRows = dependentATRows; }
	public DATRow[] getDetailRows() { return detailRows; }
	public void setDetailRows(DATRow[] detailRows) { this.detailRows = detailRows; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public boolean isPurgeStatus() { return purgeStatus; }
	public void setPurgeStatus(boolean purgeStatus) { this.purgeStatus = purgeStatus; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
}
