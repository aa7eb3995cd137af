// Stand-in for the plant operations application server's API (host stand-in): data object DAlternatePart.

package com.allevia.plantops.common.dataobjects;

public class DAlternatePart extends DKeyed implements IExtendable {
	private DUoMConversion conversionFactor;
	private DMeasuredValue maxReplacementPercent;
	private long parentKey;
	private short parentType;
	private String partNumber;
	private String partRevision;
	private DUDAInstance userDefinedAttributes;

	public DUoMConversion getConversionFactor() { return conversionFactor; }
	public void setConversionFactor(DUoMConversion conversionFactor) { this.conversionFactor = conversionFactor; }
	public DMeasuredValue getMaxReplacementPercent() { return maxReplacementPercent; }
	public void setMaxReplacementPercent(DMeasuredValue maxReplacementPercent) { this.maxReplacementPercent = maxReplacementPercent; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public short getParentType() { return parentType; }
	public void setParentType(short parentType) { this.parentType = parentType; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartRevision() { return partRevision; }
	public void setPartRevision(String partRevision) { this.partRevision = partRevision; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
