// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateBomItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DTemplateBomItem extends DAbstractBomItem implements Serializable, IExtendable {
	private DTemplateAlternateBomItem[] alternateBomItems;
	private DTemplateConsumptionPlan[] consumptionPlans;
	private DTemplateProductionPlan[] productionPlans;
	private long partKey;
	private short partAssociationType;
	private int remainingConsumptionDuration;
	private int consumptionDuration;
	private long bomTrackedMode;
	private BigDecimal quantityConsumed;
	private String status;

	public DTemplateAlternateBomItem[] getAlternateBomItems() {
		return alternateBomItems;
	}
	public void setAlternateBomItems(DTemplateAlternateBomItem[] alternateBomItems) {
		this.alternateBomItems = alternateBomItems;
	}
	public DTemplateConsumptionPlan[] getConsumptionPlans() {
		return consumptionPlans;
	}
	public void setConsumptionPlans(DTemplateConsumptionPlan[] consumptionPlans) {
		this.consumptionPlans = consumptionPlans;
	}
	public DTemplateProductionPlan[] getProductionPlans() {
		return productionPlans;
	}
	public void setProductionPlans(DTemplateProductionPlan[] productionPlans) {
		this.productionPlans = productionPlans;
	}
	public long getPartKey() {
		return partKey;
	}
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}
	public short getPartAssociationType() {
		return partAssociationType;
	}
	public void setPartAssociationType(short partAssociationType) {
		this.partAssociationType = partAssociationType;
	}
	public int getRemainingConsumptionDuration() {
		return remainingConsumptionDuration;
	}
	public void setRemainingConsumptionDuration(int remainingConsumptionDuration) {
		this.remainingConsumptionDuration = remainingConsumptionDuration;
	}
	public int getConsumptionDuration() {
		return consumptionDuration;
	}
	public void setConsumptionDuration(int consumptionDuration) {
		this.consumptionDuration = consumptionDuration;
	}
	public long getBomTrackedMode() {
		return bomTrackedMode;
	}
	public void setBomTrackedMode(long bomTrackedMode) {
		this.bomTrackedMode = bomTrackedMode;
	}
	public BigDecimal getQuantityConsumed() {
		return quantityConsumed;
	}
	public void setQuantityConsumed(BigDecimal quantityConsumed) {
		this.quantityConsumed = quantityConsumed;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
