// Stand-in for the plant operations application server's API (host stand-in): data object DConsumedPart.

package com.allevia.plantops.common.dataobjects;
import java.math.BigDecimal;

public class DConsumedPart extends DCategorical {
	private long alternateBomItemKey;
	private String consumptionStatus;
	private short consumptionType;
	private String creatorName;
	private DTimestamp expirationTime;
	private String fSMRelationshipName;
	private String fSMTransitionName;
	private String lastComment;
	private String lastModifierName;
	private String operationName;
	private String partBatch;
	private String partInvoice;
	private long partKey;
	private String partNumber;
	private BigDecimal partQuantity;
	private String partRevision;
	private String partSerial;
	private String partSublot;
	private long partTBomKey;
	private long partTrackedObjectKey;
	private long partTrackedObjectSiteNumber;
	private long partTrackedObjectStatusKey;
	private String partTrackedObjectType;
	private String placement;
	private String productionLineName;
	private String routeName;
	private String routeStepName;
	private BigDecimal scaledQuantity;
	private long trackedObjectKey;
	private String trackedObjectType;
	private String workCenterName;

	public long getAlternateBomItemKey() { return alternateBomItemKey; }
	public void setAlternateBomItemKey(long alternateBomItemKey) { this.alternateBomItemKey = alternateBomItemKey; }
	public String getConsumptionStatus() { return consumptionStatus; }
	public void setConsumptionStatus(String consumptionStatus) { this.consumptionStatus = consumptionStatus; }
	public short getConsumptionType() { return consumptionType; }
	public void setConsumptionType(short consumptionType) { this.consumptionType = consumptionType; }
	public String getCreatorName() { return creatorName; }
	public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
	public DTimestamp getExpirationTime() { return expirationTime; }
	public void setExpirationTime(DTimestamp expirationTime) { this.expirationTime = expirationTime; }
	public String getFSMRelationshipName() { return fSMRelationshipName; }
	public void setFSMRelationshipName(String fSMRelationshipName) { this.fSMRelationshipName = fSMRelationshipName; }
	public String getFSMTransitionName() { return fSMTransitionName; }
	public void setFSMTransitionName(String fSMTransitionName) { this.fSMTransitionName = fSMTransitionName; }
	public String getLastComment() { return lastComment; }
	public void setLastComment(String lastComment) { this.lastComment = lastComment; }
	public String getLastModifierName() { return lastModifierName; }
	public void setLastModifierName(String lastModifierName) { this.lastModifierName = lastModifierName; }
	public String getOperationName() { return operationName; }
	public void setOperationName(String operationName) { this.operationName = operationName; }
	public String getPartBatch() { return partBatch; }
	public void setPartBatch(String partBatch) { this.partBatch = partBatch; }
	public String getPartInvoice() { return partInvoice; }
	public void setPartInvoice(String partInvoice) { this.partInvoice = partInvoice; }
	public long getPartKey() { return partKey; }
	public void setPartKey(long partKey) { this.partKey = partKey; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public BigDecimal getPartQuantity() { return partQuantity; }
	public void setPartQuantity(BigDecimal partQuantity) { this.partQuantity = partQuantity; }
	public String getPartRevision() { return partRevision; }
	public void setPartRevision(String partRevision) { this.partRevision = partRevision; }
	public String getPartSerial() { return partSerial; }
	public void setPartSerial(String partSerial) { this.partSerial = partSerial; }
	public String getPartSublot() { return partSublot; }
	public void setPartSublot(String partSublot) { this.partSublot = partSublot; }
	public long getPartTBomKey() { return partTBomKey; }
	public void setPartTBomKey(long partTBomKey) { this.partTBomKey = partTBomKey; }
	public long getPartTrackedObjectKey() { return partTrackedObjectKey; }
	public void setPartTrackedObjectKey(long partTrackedObjectKey) { this.partTrackedObjectKey = partTrackedObjectKey; }
	public long getPartTrackedObjectSiteNumber() { return partTrackedObjectSiteNumber; }
	public void setPartTrackedObjectSiteNumber(long partTrackedObjectSiteNumber) { this.partTrackedObjectSiteNumber = partTrackedObjectSiteNumber; }
	public long getPartTrackedObjectStatusKey() { return partTrackedObjectStatusKey; }
	public void setPartTrackedObjectStatusKey(long partTrackedObjectStatusKey) { this.partTrackedObjectStatusKey = partTrackedObjectStatusKey; }
	public String getPartTrackedObjectType() { return partTrackedObjectType; }
	public void setPartTrackedObjectType(String partTrackedObjectType) { this.partTrackedObjectType = partTrackedObjectType; }
	public String getPlacement() { return placement; }
	public void setPlacement(String placement) { this.placement = placement; }
	public String getProductionLineName() { return productionLineName; }
	public void setProductionLineName(String productionLineName) { this.productionLineName = productionLineName; }
	public String getRouteName() { return routeName; }
	public void setRouteName(String routeName) { this.routeName = routeName; }
	public String getRouteStepName() { return routeStepName; }
	public void setRouteStepName(String routeStepName) { this.routeStepName = routeStepName; }
	public BigDecimal getScaledQuantity() { return scaledQuantity; }
	public void setScaledQuantity(BigDecimal scaledQuantity) { this.scaledQuantity = scaledQuantity; }
	public long getTrackedObjectKey() { return trackedObjectKey; }
	public void setTrackedObjectKey(long trackedObjectKey) { this.trackedObjectKey = trackedObjectKey; }
	public String getTrackedObjectType() { return trackedObjectType; }
	public void setTrackedObjectType(String trackedObjectType) { this.trackedObjectType = trackedObjectType; }
	public String getWorkCenterName() { return workCenterName; }
	public void setWorkCenterName(String workCenterName) { this.workCenterName = workCenterName; }
}
