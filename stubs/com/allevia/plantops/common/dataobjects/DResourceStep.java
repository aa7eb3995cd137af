// Stand-in for the plant operations application server's API (host stand-in): data object DResourceStep.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceStep extends DKeyed implements Serializable, IExtendable {
	private boolean allowNewStart;
	private boolean allowFinish;
	private boolean allowProcessing;
	private boolean border;
	private boolean failure;
	private boolean repair;
	private DUDAInstance userDefinedAttributes;
	private long initialFormKey;
	private long resourceConditionKey;
	private long[] dcsKeys;
	private boolean dcsKeysChanged;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private int enforcement;
	private int labelWidth;
	private int pixelX;
	private int pixelY;
	private String[] reasons;
	private long resourceStepKey;
	private long dcsListKey;

	public boolean isAllowNewStart() {
		return allowNewStart;
	}
	public void setAllowNewStart(boolean allowNewStart) {
		this.allowNewStart = allowNewStart;
	}
	public boolean isAllowFinish() {
		return allowFinish;
	}
	public void setAllowFinish(boolean allowFinish) {
		this.allowFinish = allowFinish;
	}
	public boolean isAllowProcessing() {
		return allowProcessing;
	}
	public void setAllowProcessing(boolean allowProcessing) {
		this.allowProcessing = allowProcessing;
	}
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
	public boolean isRepair() {
		return repair;
	}
	public void setRepair(boolean repair) {
		this.repair = repair;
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
	public long getResourceConditionKey() {
		return resourceConditionKey;
	}
	public void setResourceConditionKey(long resourceConditionKey) {
		this.resourceConditionKey = resourceConditionKey;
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
	public long getResourceStepKey() {
		return resourceStepKey;
	}
	public void setResourceStepKey(long resourceStepKey) {
		this.resourceStepKey = resourceStepKey;
	}
	public long getDcsListKey() {
		return dcsListKey;
	}
	public void setDcsListKey(long dcsListKey) {
		this.dcsListKey = dcsListKey;
	}
}
