// Stand-in for the plant operations application server's API (host stand-in): data object DResourceRoute.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceRoute extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DResourceStep[] resourceSteps;
	private DResourceArc[] resourceArcs;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int enforcement;
	private int iconSize;
	private String[] reasons;
	private String state;

	public DResourceStep[] getResourceSteps() {
		return resourceSteps;
	}
	public void setResourceSteps(DResourceStep[] resourceSteps) {
		this.resourceSteps = resourceSteps;
	}
	public DResourceArc[] getResourceArcs() {
		return resourceArcs;
	}
	public void setResourceArcs(DResourceArc[] resourceArcs) {
		this.resourceArcs = resourceArcs;
	}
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
	public long getInitialFormKey() {
		return initialFormKey;
	}
	public void setInitialFormKey(long initialFormKey) {
		this.initialFormKey = initialFormKey;
	}
	public long[] getWorkInstructionKeys() {
		return workInstructionKeys;
	}
	public void setWorkInstructionKeys(long[] workInstructionKeys) {
		this.workInstructionKeys = workInstructionKeys;
	}
	public boolean getWorkInstructionKeysChanged() {
		return workInstructionKeysChanged;
	}
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	public int getEnforcement() {
		return enforcement;
	}
	public void setEnforcement(int enforcement) {
		this.enforcement = enforcement;
	}
	public int getIconSize() {
		return iconSize;
	}
	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}
	public String[] getReasons() {
		return reasons;
	}
	public void setReasons(String[] reasons) {
		this.reasons = reasons;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
