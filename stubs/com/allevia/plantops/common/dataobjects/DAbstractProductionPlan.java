// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractProductionPlan.

package com.allevia.plantops.common.dataobjects;
import java.math.BigDecimal;

public abstract class DAbstractProductionPlan extends DKeyed implements IExtendable {
	private long bomItemKey;
	private BigDecimal lowerAmount;
	private long routeStepKey;
	private BigDecimal targetAmount;
	private String unitOfMeasure;
	private BigDecimal upperAmount;
	private DUDAInstance userDefinedAttributes;

	public long getBomItemKey() { return bomItemKey; }
	public void setBomItemKey(long bomItemKey) { this.bomItemKey = bomItemKey; }
	public BigDecimal getLowerAmount() { return lowerAmount; }
	public void setLowerAmount(BigDecimal lowerAmount) { this.lowerAmount = lowerAmount; }
	public long getRouteStepKey() { return routeStepKey; }
	public void setRouteStepKey(long routeStepKey) { this.routeStepKey = routeStepKey; }
	public BigDecimal getTargetAmount() { return targetAmount; }
	public void setTargetAmount(BigDecimal targetAmount) { this.targetAmount = targetAmount; }
	public String getUnitOfMeasure() { return unitOfMeasure; }
	public void setUnitOfMeasure(String unitOfMeasure) { this.unitOfMeasure = unitOfMeasure; }
	public BigDecimal getUpperAmount() { return upperAmount; }
	public void setUpperAmount(BigDecimal upperAmount) { this.upperAmount = upperAmount; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
