// Stand-in for the plant operations application server's API (host stand-in): data object DUDADefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUDADefinition extends DKeyed implements Serializable {
	private DUDADefinitionItem[] items;
	private int predefinedDateItemCount;
	private DAuditInfo auditInfo;
	private int predefinedStringItemCount;

	public DUDADefinitionItem[] getItems() {
		return items;
	}
	public void setItems(DUDADefinitionItem[] items) {
		this.items = items;
	}
	public int getPredefinedDateItemCount() {
		return predefinedDateItemCount;
	}
	public void setPredefinedDateItemCount(int predefinedDateItemCount) {
		this.predefinedDateItemCount = predefinedDateItemCount;
	}
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}
	public int getPredefinedStringItemCount() {
		return predefinedStringItemCount;
	}
	public void setPredefinedStringItemCount(int predefinedStringItemCount) {
		this.predefinedStringItemCount = predefinedStringItemCount;
	}
}
