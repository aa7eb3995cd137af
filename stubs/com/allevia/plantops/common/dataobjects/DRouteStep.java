// Stand-in for the plant operations application server's API (host stand-in): data object DRouteStep.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRouteStep extends DKeyed implements Serializable, IExtendable {
	private boolean border;
	private boolean failure;
	private boolean valueAdded;
	private boolean workCenterAssigned;
	private short type;
	private DUDAInstance userDefinedAttributes;
	private long checklistKey;
	private long initialFormKey;
	private long operationKey;
	private long[] workCenterKeys;
	private long[] productionLineKeys;
	private long[] defaultWorkCenterKeysForProductionLines;
	private long[] dcsKeys;
	private boolean dcsKeysChanged;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int cycleDuration;
	private int cycleDurationType;
	private String description;
	private int enforcement;
	private int labelWidth;
	private int pixelX;
	private int pixelY;
	private String[] reasons;
	private long[] embeddedRouteKeys;
	private long dcsListKey;
	private String dependencies;

	public boolean isBorder() {
		return border;
	}
	public void setBorder(boolean border) {
		this.border = border;
	}
	public boolean isFailure() {
		return failure;
	}
	public void setFailure(boolean failure) {
		this.failure = failure;
	}
	public boolean isValueAdded() {
		return valueAdded;
	}
	public void setValueAdded(boolean valueAdded) {
		this.valueAdded = valueAdded;
	}
	public boolean isWorkCenterAssigned() {
		return workCenterAssigned;
	}
	public void setWorkCenterAssigned(boolean workCenterAssigned) {
		this.workCenterAssigned = workCenterAssigned;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getChecklistKey() {
		return checklistKey;
	}
	public void setChecklistKey(long checklistKey) {
		this.checklistKey = checklistKey;
	}
	public long getInitialFormKey() {
		return initialFormKey;
	}
	public void setInitialFormKey(long initialFormKey) {
		this.initialFormKey = initialFormKey;
	}
	public long getOperationKey() {
		return operationKey;
	}
	public void setOperationKey(long operationKey) {
		this.operationKey = operationKey;
	}
	public long[] getWorkCenterKeys() {
		return workCenterKeys;
	}
	public void setWorkCenterKeys(long[] workCenterKeys) {
		this.workCenterKeys = workCenterKeys;
	}
	public long[] getProductionLineKeys() {
		return productionLineKeys;
	}
	public void setProductionLineKeys(long[] productionLineKeys) {
		this.productionLineKeys = productionLineKeys;
	}
	public long[] getDefaultWorkCenterKeysForProductionLines() {
		return defaultWorkCenterKeysForProductionLines;
	}
	public void setDefaultWorkCenterKeysForProductionLines(long[] defaultWorkCenterKeysForProductionLines) {
		this.defaultWorkCenterKeysForProductionLines = defaultWorkCenterKeysForProductionLines;
	}
	public long[] getDcsKeys() {
		return dcsKeys;
	}
	public void setDcsKeys(long[] dcsKeys) {
		this.dcsKeys = dcsKeys;
	}
	public boolean getDcsKeysChanged() {
		return dcsKeysChanged;
	}
	public void setDcsKeysChanged(boolean dcsKeysChanged) {
		this.dcsKeysChanged = dcsKeysChanged;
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
	public int getCycleDuration() {
		return cycleDuration;
	}
	public void setCycleDuration(int cycleDuration) {
		this.cycleDuration = cycleDuration;
	}
	public int getCycleDurationType() {
		return cycleDurationType;
	}
	public void setCycleDurationType(int cycleDurationType) {
		this.cycleDurationType = cycleDurationType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getEnforcement() {
		return enforcement;
	}
	public void setEnforcement(int enforcement) {
		this.enforcement = enforcement;
	}
	public int getLabelWidth() {
		return labelWidth;
	}
	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}
	public int getPixelX() {
		return pixelX;
	}
	public void setPixelX(int pixelX) {
		this.pixelX = pixelX;
	}
	public int getPixelY() {
		return pixelY;
	}
	public void setPixelY(int pixelY) {
		this.pixelY = pixelY;
	}
	public String[] getReasons() {
		return reasons;
	}
	public void setReasons(String[] reasons) {
		this.reasons = reasons;
	}
	public long[] getEmbeddedRouteKeys() {
		return embeddedRouteKeys;
	}
	public void setEmbeddedRouteKeys(long[] embeddedRouteKeys) {
		this.embeddedRouteKeys = embeddedRouteKeys;
	}
	public long getDcsListKey() {
		return dcsListKey;
	}
	public void setDcsListKey(long dcsListKey) {
		this.dcsListKey = dcsListKey;
	}
	public String getDependencies() {
		return dependencies;
	}
	public void setDependencies(String dependencies) {
		this.dependencies = dependencies;
	}
}
