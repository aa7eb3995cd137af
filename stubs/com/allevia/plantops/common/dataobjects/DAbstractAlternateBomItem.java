// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractAlternateBomItem.

package com.allevia.plantops.common.dataobjects;
import java.math.BigDecimal;

public abstract class DAbstractAlternateBomItem extends DKeyed implements IExtendable {
	private long bomItemKey;
	private BigDecimal maxReplacementPercent;
	private String partNumber;
	private String partRevision;
	private BigDecimal ratio;
	private DUDAInstance userDefinedAttributes;

	public long getBomItemKey() { return bomItemKey; }
	public void setBomItemKey(long bomItemKey) { this.bomItemKey = bomItemKey; }
	public BigDecimal getMaxReplacementPercent() { return maxReplacementPercent; }
	public void setMaxReplacementPercent(BigDecimal maxReplacementPercent) { this.maxReplacementPercent = maxReplacementPercent; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartRevision() { return partRevision; }
	public void setPartRevision(String partRevision) { this.partRevision = partRevision; }
	public BigDecimal getRatio() { return ratio; }
	public void setRatio(BigDecimal ratio) { this.ratio = ratio; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
