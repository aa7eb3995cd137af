// Stand-in for the plant operations application server's API (host stand-in): data object DReportDataDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DReportDataDefinition extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private DReportDataDefinitionVariable[] dReportDataDefinitionVariables;
	private boolean variablesChanged;
	private String reportDataDefinitionName;
	private String reportDataDefinitionRevision;
	private long messagePackKey;

	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DReportDataDefinitionVariable[] getDReportDataDefinitionVariables() {
		return dReportDataDefinitionVariables;
	}
	public void setDReportDataDefinitionVariables(DReportDataDefinitionVariable[] dReportDataDefinitionVariables) {
		this.dReportDataDefinitionVariables = dReportDataDefinitionVariables;
	}
	public boolean getVariablesChanged() {
		return variablesChanged;
	}
	public void setVariablesChanged(boolean variablesChanged) {
		this.variablesChanged = variablesChanged;
	}
	public String getReportDataDefinitionName() {
		return reportDataDefinitionName;
	}
	public void setReportDataDefinitionName(String reportDataDefinitionName) {
		this.reportDataDefinitionName = reportDataDefinitionName;
	}
	public String getReportDataDefinitionRevision() {
		return reportDataDefinitionRevision;
	}
	public void setReportDataDefinitionRevision(String reportDataDefinitionRevision) {
		this.reportDataDefinitionRevision = reportDataDefinitionRevision;
	}
	public long getMessagePackKey() {
		return messagePackKey;
	}
	public void setMessagePackKey(long messagePackKey) {
		this.messagePackKey = messagePackKey;
	}
}
