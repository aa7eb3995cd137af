// Stand-in for the plant operations application server's API (host stand-in): data object DSTADefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTADefinition extends DKeyed implements Serializable {
	private DSTADefinitionItem[] staDefinitionItems;
	private boolean staDefinitionItemsChanged;
	private DSTADefinitionIndex[] staDefinitionIndexes;
	private boolean staDefinitionIndexesChanged;
	private DAuditInfo auditInfo;
	private String staInstanceTableName;
	private long fsmKey;

	public DSTADefinitionItem[] getSTADefinitionItems() {
		return staDefinitionItems;
	}
	public void setSTADefinitionItems(DSTADefinitionItem[] staDefinitionItems) {
		this.staDefinitionItems = staDefinitionItems;
	}
	public boolean getSTADefinitionItemsChanged() {
		return staDefinitionItemsChanged;
	}
	public void setSTADefinitionItemsChanged(boolean staDefinitionItemsChanged) {
		this.staDefinitionItemsChanged = staDefinitionItemsChanged;
	}
	public DSTADefinitionIndex[] getSTADefinitionIndexes() {
		return staDefinitionIndexes;
	}
	public void setSTADefinitionIndexes(DSTADefinitionIndex[] staDefinitionIndexes) {
		this.staDefinitionIndexes = staDefinitionIndexes;
	}
	public boolean getSTADefinitionIndexesChanged() {
		return staDefinitionIndexesChanged;
	}
	public void setSTADefinitionIndexesChanged(boolean staDefinitionIndexesChanged) {
		this.staDefinitionIndexesChanged = staDefinitionIndexesChanged;
	}
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}
	public String getSTAInstanceTableName() {
		return staInstanceTableName;
	}
	public void setSTAInstanceTableName(String staInstanceTableName) {
		this.staInstanceTableName = staInstanceTableName;
	}
	public long getFSMKey() {
		return fsmKey;
	}
	public void setFSMKey(long fsmKey) {
		this.fsmKey = fsmKey;
	}
}
