// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeBomItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DRuntimeBomItem extends DAbstractBomItem implements Serializable, IExtendable {
	private long trackedObjectKey;
	private String trackedObjectType;
	private DConsumedPart[] consumedParts;
	private DRuntimeAlternateBomItem[] alternateBomItems;
	private DRuntimeConsumptionPlan[] consumptionPlans;
	private DRuntimeProductionPlan[] productionPlans;
	private BigDecimal quantityConsumed;
	private long partKey;
	private short partAssociationType;
	private int remainingConsumptionDuration;
	private int consumptionDuration;
	private long partTBomKey;
	private long bomTrackedMode;
	private String status;

	public long getTrackedObjectKey() {
		return trackedObjectKey;
	}
	public void setTrackedObjectKey(long trackedObjectKey) {
		this.trackedObjectKey = trackedObjectKey;
	}
	public String getTrackedObjectType() {
		return trackedObjectType;
	}
	public void setTrackedObjectType(String trackedObjectType) {
		this.trackedObjectType = trackedObjectType;
	}
	public DConsumedPart[] getConsumedParts() {
		return consumedParts;
	}
	public void setConsumedParts(DConsumedPart[] consumedParts) {
		this.consumedParts = consumedParts;
	}
	public DRuntimeAlternateBomItem[] getAlternateBomItems() {
		return alternateBomItems;
	}
	public void setAlternateBomItems(DRuntimeAlternateBomItem[] alternateBomItems) {
		this.alternateBomItems = alternateBomItems;
	}
	public DRuntimeConsumptionPlan[] getConsumptionPlans() {
		return consumptionPlans;
	}
	public void setConsumptionPlans(DRuntimeConsumptionPlan[] consumptionPlans) {
		this.consumptionPlans = consumptionPlans;
	}
	public DRuntimeProductionPlan[] getProductionPlans() {
		return productionPlans;
	}
	public void setProductionPlans(DRuntimeProductionPlan[] productionPlans) {
		this.productionPlans = productionPlans;
	}
	public BigDecimal getQuantityConsumed() {
		return quantityConsumed;
	}
	public void setQuantityConsumed(BigDecimal quantityConsumed) {
		this.quantityConsumed = quantityConsumed;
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
	public long getPartTBomKey() {
		return partTBomKey;
	}
	public void setPartTBomKey(long partTBomKey) {
		this.partTBomKey = partTBomKey;
	}
	public long getBomTrackedMode() {
		return bomTrackedMode;
	}
	public void setBomTrackedMode(long bomTrackedMode) {
		this.bomTrackedMode = bomTrackedMode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
