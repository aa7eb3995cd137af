// Stand-in for the plant operations application server's API (host stand-in): data object DAlternatePartGroup.

package com.allevia.plantops.common.dataobjects;

public class DAlternatePartGroup extends DKeyed implements IExtendable {
	private DAlternatePart[] alternateParts;
	private DMeasuredValue maxReplacementPercent;
	private long parentKey;
	private short parentType;
	private DUDAInstance userDefinedAttributes;

	public DAlternatePart[] getAlternateParts() { return alternateParts; }
	public void setAlternateParts(DAlternatePart[] alternateParts) { this.alternateParts = alternateParts; }
	public DMeasuredValue getMaxReplacementPercent() { return maxReplacementPercent; }
	public void setMaxReplacementPercent(DMeasuredValue maxReplacementPercent) { this.maxReplacementPercent = maxReplacementPercent; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public short getParentType() { return parentType; }
	public void setParentType(short parentType) { this.parentType = parentType; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
