// Stand-in for the plant operations application server's API (host stand-in): data object DRoute.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRoute extends DCategorical implements Serializable, IAccessControlled, IExtendable, IVPVersion, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DRouteStep[] routeSteps;
	private DRouteQueue[] routeQueues;
	private DRouteArc[] routeArcs;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private long[] productionLineKeys;
	private long defaultProductionLineKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int enforcement;
	private int iconSize;
	private String[] reasons;
	private String state;
	private DTimestamp effectivityStart;
	private DTimestamp effectivityEnd;
	private String revision;
	private String extendedRevision;
	private DObjectState[] currentStates;

	public DRouteStep[] getRouteSteps() {
		return routeSteps;
	}
	public void setRouteSteps(DRouteStep[] routeSteps) {
		this.routeSteps = routeSteps;
	}
	public DRouteQueue[] getRouteQueues() {
		return routeQueues;
	}
	public void setRouteQueues(DRouteQueue[] routeQueues) {
		this.routeQueues = routeQueues;
	}
	public DRouteArc[] getRouteArcs() {
		return routeArcs;
	}
	public void setRouteArcs(DRouteArc[] routeArcs) {
		this.routeArcs = routeArcs;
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
	public long[] getProductionLineKeys() {
		return productionLineKeys;
	}
	public void setProductionLineKeys(long[] productionLineKeys) {
		this.productionLineKeys = productionLineKeys;
	}
	public long getDefaultProductionLineKey() {
		return defaultProductionLineKey;
	}
	public void setDefaultProductionLineKey(long defaultProductionLineKey) {
		this.defaultProductionLineKey = defaultProductionLineKey;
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
	public DTimestamp getEffectivityStart() {
		return effectivityStart;
	}
	public void setEffectivityStart(DTimestamp effectivityStart) {
		this.effectivityStart = effectivityStart;
	}
	public DTimestamp getEffectivityEnd() {
		return effectivityEnd;
	}
	public void setEffectivityEnd(DTimestamp effectivityEnd) {
		this.effectivityEnd = effectivityEnd;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}
	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
