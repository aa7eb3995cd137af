// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractResource.

package com.allevia.plantops.common.dataobjects;

public abstract class DAbstractResource extends DCategorical implements IExtendable, IHasWorkInstructions {
	private String previousState;
	private String previousStatus;
	private int priority;
	private String reason;
	private String resourceConditionName;
	private String resourceRouteName;
	private String resourceStepName;
	private DTimestamp startTime;
	private DUDAInstance userDefinedAttributes;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;

	public String getPreviousState() { return previousState; }
	public void setPreviousState(String previousState) { this.previousState = previousState; }
	public String getPreviousStatus() { return previousStatus; }
	public void setPreviousStatus(String previousStatus) { this.previousStatus = previousStatus; }
	public int getPriority() { return priority; }
	public void setPriority(int priority) { this.priority = priority; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public String getResourceConditionName() { return resourceConditionName; }
	public void setResourceConditionName(String resourceConditionName) { this.resourceConditionName = resourceConditionName; }
	public String getResourceRouteName() { return resourceRouteName; }
	public void setResourceRouteName(String resourceRouteName) { this.resourceRouteName = resourceRouteName; }
	public String getResourceStepName() { return resourceStepName; }
	public void setResourceStepName(String resourceStepName) { this.resourceStepName = resourceStepName; }
	public DTimestamp getStartTime() { return startTime; }
	public void setStartTime(DTimestamp startTime) { this.startTime = startTime; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public long[] getWorkInstructionKeys() { return workInstructionKeys; }
	public void setWorkInstructionKeys(long[] workInstructionKeys) { this.workInstructionKeys = workInstructionKeys; }
	public boolean isWorkInstructionKeysChanged() { return workInstructionKeysChanged; }
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) { this.workInstructionKeysChanged = workInstructionKeysChanged; }
	public long getWorkInstructionListKey() { return workInstructionListKey; }
	public void setWorkInstructionListKey(long workInstructionListKey) { this.workInstructionListKey = workInstructionListKey; }
}
