// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractBomItem.

package com.allevia.plantops.common.dataobjects;
import java.math.BigDecimal;

public abstract class DAbstractBomItem extends DKeyed implements IExtendable {
	private long bomKey;
	private String category;
	private String consumptionType;
	private int decimalScale;
	private String description;
	private boolean enforceEffectiveConsumption;
	private BigDecimal lowerBoundaryQuantity;
	private short maxPercentEnforcementType;
	private String partNumber;
	private String partRevision;
	private short processingType;
	private BigDecimal quantity;
	private boolean recordConsumption;
	private String referenceDesignators;
	private long referenceDesignatorsKey;
	private short replacementType;
	private String unitOfMeasure;
	private BigDecimal upperBoundaryQuantity;
	private DUDAInstance userDefinedAttributes;

	public long getBomKey() { return bomKey; }
	public void setBomKey(long bomKey) { this.bomKey = bomKey; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getConsumptionType() { return consumptionType; }
	public void setConsumptionType(String consumptionType) { this.consumptionType = consumptionType; }
	public int getDecimalScale() { return decimalScale; }
	public void setDecimalScale(int decimalScale) { this.decimalScale = decimalScale; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public boolean isEnforceEffectiveConsumption() { return enforceEffectiveConsumption; }
	public void setEnforceEffectiveConsumption(boolean enforceEffectiveConsumption) { this.enforceEffectiveConsumption = enforceEffectiveConsumption; }
	public BigDecimal getLowerBoundaryQuantity() { return lowerBoundaryQuantity; }
	public void setLowerBoundaryQuantity(BigDecimal lowerBoundaryQuantity) { this.lowerBoundaryQuantity = lowerBoundaryQuantity; }
	public short getMaxPercentEnforcementType() { return maxPercentEnforcementType; }
	public void setMaxPercentEnforcementType(short maxPercentEnforcementType) { this.maxPercentEnforcementType = maxPercentEnforcementType; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartRevision() { return partRevision; }
	public void setPartRevision(String partRevision) { this.partRevision = partRevision; }
	public short getProcessingType() { return processingType; }
	public void setProcessingType(short processingType) { this.processingType = processingType; }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
	public boolean isRecordConsumption() { return recordConsumption; }
	public void setRecordConsumption(boolean recordConsumption) { this.recordConsumption = recordConsumption; }
	public String getReferenceDesignators() { return referenceDesignators; }
	public void setReferenceDesignators(String referenceDesignators) { this.referenceDesignators = referenceDesignators; }
	public long getReferenceDesignatorsKey() { return referenceDesignatorsKey; }
	public void setReferenceDesignatorsKey(long referenceDesignatorsKey) { this.referenceDesignatorsKey = referenceDesignatorsKey; }
	public short getReplacementType() { return replacementType; }
	public void setReplacementType(short replacementType) { this.replacementType = replacementType; }
	public String getUnitOfMeasure() { return unitOfMeasure; }
	public void setUnitOfMeasure(String unitOfMeasure) { this.unitOfMeasure = unitOfMeasure; }
	public BigDecimal getUpperBoundaryQuantity() { return upperBoundaryQuantity; }
	public void setUpperBoundaryQuantity(BigDecimal upperBoundaryQuantity) { this.upperBoundaryQuantity = upperBoundaryQuantity; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
