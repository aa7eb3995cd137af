// Stand-in for the plant operations application server's API (host stand-in): data object DWorkFlow.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkFlow extends DCategorical implements Serializable, IExtendable {
	private DWorkFlowObject[] workFlowObjects;
	private DUDAInstance userDefinedAttributes;
	private String resourceRouteName;
	private String status;
	private String resourceConditionName;
	private DTimestamp startTime;
	private String previousStatus;
	private String resourceStepName;
	private DTimestamp completeTime;
	private String state;
	private String previousState;
	private String reason;

	public DWorkFlowObject[] getWorkFlowObjects() {
		return workFlowObjects;
	}
	public void setWorkFlowObjects(DWorkFlowObject[] workFlowObjects) {
		this.workFlowObjects = workFlowObjects;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getResourceRouteName() {
		return resourceRouteName;
	}
	public void setResourceRouteName(String resourceRouteName) {
		this.resourceRouteName = resourceRouteName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getResourceConditionName() {
		return resourceConditionName;
	}
	public void setResourceConditionName(String resourceConditionName) {
		this.resourceConditionName = resourceConditionName;
	}
	public DTimestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(DTimestamp startTime) {
		this.startTime = startTime;
	}
	public String getPreviousStatus() {
		return previousStatus;
	}
	public void setPreviousStatus(String previousStatus) {
		this.previousStatus = previousStatus;
	}
	public String getResourceStepName() {
		return resourceStepName;
	}
	public void setResourceStepName(String resourceStepName) {
		this.resourceStepName = resourceStepName;
	}
	public DTimestamp getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(DTimestamp completeTime) {
		this.completeTime = completeTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPreviousState() {
		return previousState;
	}
	public void setPreviousState(String previousState) {
		this.previousState = previousState;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
