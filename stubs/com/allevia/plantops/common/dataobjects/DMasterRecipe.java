// Stand-in for the plant operations application server's API (host stand-in): data object DMasterRecipe.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DMasterRecipe extends DCategorical implements Serializable, IAccessControlled, IExtendable, IVPVersion, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DMFC[] mfc;
	private DStepCapacity[] stepCapacities;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long processBOMKey;
	private long routeKey;
	private DTimestamp effectivityStart;
	private DTimestamp effectivityEnd;
	private String revision;
	private String extendedRevision;
	private DObjectState[] currentStates;

	public DMFC[] getMfc() {
		return mfc;
	}
	public void setMfc(DMFC[] mfc) {
		this.mfc = mfc;
	}
	public DStepCapacity[] getStepCapacities() {
		return stepCapacities;
	}
	public void setStepCapacities(DStepCapacity[] stepCapacities) {
		this.stepCapacities = stepCapacities;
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
	public long getProcessBOMKey() {
		return processBOMKey;
	}
	public void setProcessBOMKey(long processBOMKey) {
		this.processBOMKey = processBOMKey;
	}
	public long getRouteKey() {
		return routeKey;
	}
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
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
