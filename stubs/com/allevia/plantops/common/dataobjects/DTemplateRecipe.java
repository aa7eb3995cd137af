// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateRecipe.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTemplateRecipe extends DCategorical implements Serializable, IExtendable, IAccessControlled, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DTemplateMFC[] templateMfc;
	private DStepCapacity[] stepCapacities;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long routeKey;
	private DObjectState[] currentStates;

	public DTemplateMFC[] getTemplateMfc() {
		return templateMfc;
	}
	public void setTemplateMfc(DTemplateMFC[] templateMfc) {
		this.templateMfc = templateMfc;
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
	public long getRouteKey() {
		return routeKey;
	}
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
