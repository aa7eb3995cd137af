// Stand-in for the plant operations application server's API (host stand-in): data object DDCSDefinitionItem.

package com.allevia.plantops.common.dataobjects;

public class DDCSDefinitionItem extends DKeyed implements IHasWorkInstructions {
	private String category;
	private String description;
	private double lowerBoundary;
	private double lowerControl;
	private double lowerSpec;
	private boolean mandatory;
	private String prompt;
	private double target;
	private int textLength;
	private String textMask;
	private short type;
	private double upperBoundary;
	private double upperControl;
	private double upperSpec;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long workInstructionListKey;

	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public double getLowerBoundary() { return lowerBoundary; }
	public void setLowerBoundary(double lowerBoundary) { this.lowerBoundary = lowerBoundary; }
	public double getLowerControl() { return lowerControl; }
	public void setLowerControl(double lowerControl) { this.lowerControl = lowerControl; }
	public double getLowerSpec() { return lowerSpec; }
	public void setLowerSpec(double lowerSpec) { this.lowerSpec = lowerSpec; }
	public boolean isMandatory() { return mandatory; }
	public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
	public String getPrompt() { return prompt; }
	public void setPrompt(String prompt) { this.prompt = prompt; }
	public double getTarget() { return target; }
	public void setTarget(double target) { this.target = target; }
	public int getTextLength() { return textLength; }
	public void setTextLength(int textLength) { this.textLength = textLength; }
	public String getTextMask() { return textMask; }
	public void setTextMask(String textMask) { this.textMask = textMask; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public double getUpperBoundary() { return upperBoundary; }
	public void setUpperBoundary(double upperBoundary) { this.upperBoundary = upperBoundary; }
	public double getUpperControl() { return upperControl; }
	public void setUpperControl(double upperControl) { this.upperControl = upperControl; }
	public double getUpperSpec() { return upperSpec; }
	public void setUpperSpec(double upperSpec) { this.upperSpec = upperSpec; }
	public long[] getWorkInstructionKeys() { return workInstructionKeys; }
	public void setWorkInstructionKeys(long[] workInstructionKeys) { this.workInstructionKeys = workInstructionKeys; }
	public boolean isWorkInstructionKeysChanged() { return workInstructionKeysChanged; }
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) { this.workInstructionKeysChanged = workInstructionKeysChanged; }
	public long getWorkInstructionListKey() { return workInstructionListKey; }
	public void setWorkInstructionListKey(long workInstructionListKey) { this.workInstructionListKey = workInstructionListKey; }
}
