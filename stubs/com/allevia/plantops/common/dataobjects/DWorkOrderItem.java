// Stand-in for the plant operations application server's API (host stand-in): data object DWorkOrderItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DWorkOrderItem extends DKeyed implements Serializable, IExtendable {
	private DUDAInstance userDefinedAttributes;
	private long billAccountKey;
	private long buildAccountKey;
	private long shipAccountKey;
	private long userAccountKey;
	private String bomName;
	private String bomRevision;
	private String note;
	private long orderKey;
	private String orderState;
	private String partNumber;
	private String partRevision;
	private DTimestamp plannedFinishTime;
	private String plannedProductionLine;
	private String plannedRoute;
	private long plannedRouteKey;
	private DTimestamp plannedStartTime;
	private BigDecimal preciseQuantityOrdered;
	private int quantityOrdered;
	private DTimestamp scheduledFinishTime;
	private DTimestamp scheduledStartTime;
	private DTimestamp creationTime;
	private BigDecimal preciseQuantityInProgress;
	private BigDecimal preciseQuantityClosed;
	private BigDecimal preciseQuantityShipped;
	private DTimestamp finishedTime;
	private int quantityShipped;
	private int state;
	private DTimestamp shippedTime;
	private BigDecimal preciseQuantityFinished;
	private int status;
	private DTimestamp lastModifiedTime;
	private int revision;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getBillAccountKey() {
		return billAccountKey;
	}
	public void setBillAccountKey(long billAccountKey) {
		this.billAccountKey = billAccountKey;
	}
	public long getBuildAccountKey() {
		return buildAccountKey;
	}
	public void setBuildAccountKey(long buildAccountKey) {
		this.buildAccountKey = buildAccountKey;
	}
	public long getShipAccountKey() {
		return shipAccountKey;
	}
	public void setShipAccountKey(long shipAccountKey) {
		this.shipAccountKey = shipAccountKey;
	}
	public long getUserAccountKey() {
		return userAccountKey;
	}
	public void setUserAccountKey(long userAccountKey) {
		this.userAccountKey = userAccountKey;
	}
	public String getBomName() {
		return bomName;
	}
	public void setBomName(String bomName) {
		this.bomName = bomName;
	}
	public String getBomRevision() {
		return bomRevision;
	}
	public void setBomRevision(String bomRevision) {
		this.bomRevision = bomRevision;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public long getOrderKey() {
		return orderKey;
	}
	public void setOrderKey(long orderKey) {
		this.orderKey = orderKey;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public String getPartRevision() {
		return partRevision;
	}
	public void setPartRevision(String partRevision) {
		this.partRevision = partRevision;
	}
	public DTimestamp getPlannedFinishTime() {
		return plannedFinishTime;
	}
	public void setPlannedFinishTime(DTimestamp plannedFinishTime) {
		this.plannedFinishTime = plannedFinishTime;
	}
	public String getPlannedProductionLine() {
		return plannedProductionLine;
	}
	public void setPlannedProductionLine(String plannedProductionLine) {
		this.plannedProductionLine = plannedProductionLine;
	}
	public String getPlannedRoute() {
		return plannedRoute;
	}
	public void setPlannedRoute(String plannedRoute) {
		this.plannedRoute = plannedRoute;
	}
	public long getPlannedRouteKey() {
		return plannedRouteKey;
	}
	public void setPlannedRouteKey(long plannedRouteKey) {
		this.plannedRouteKey = plannedRouteKey;
	}
	public DTimestamp getPlannedStartTime() {
		return plannedStartTime;
	}
	public void setPlannedStartTime(DTimestamp plannedStartTime) {
		this.plannedStartTime = plannedStartTime;
	}
	public BigDecimal getPreciseQuantityOrdered() {
		return preciseQuantityOrdered;
	}
	public void setPreciseQuantityOrdered(BigDecimal preciseQuantityOrdered) {
		this.preciseQuantityOrdered = preciseQuantityOrdered;
	}
	public int getQuantityOrdered() {
		return quantityOrdered;
	}
	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}
	public DTimestamp getScheduledFinishTime() {
		return scheduledFinishTime;
	}
	public void setScheduledFinishTime(DTimestamp scheduledFinishTime) {
		this.scheduledFinishTime = scheduledFinishTime;
	}
	public DTimestamp getScheduledStartTime() {
		return scheduledStartTime;
	}
	public void setScheduledStartTime(DTimestamp scheduledStartTime) {
		this.scheduledStartTime = scheduledStartTime;
	}
	public DTimestamp getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}
	public BigDecimal getPreciseQuantityInProgress() {
		return preciseQuantityInProgress;
	}
	public void setPreciseQuantityInProgress(BigDecimal preciseQuantityInProgress) {
		this.preciseQuantityInProgress = preciseQuantityInProgress;
	}
	public BigDecimal getPreciseQuantityClosed() {
		return preciseQuantityClosed;
	}
	public void setPreciseQuantityClosed(BigDecimal preciseQuantityClosed) {
		this.preciseQuantityClosed = preciseQuantityClosed;
	}
	public BigDecimal getPreciseQuantityShipped() {
		return preciseQuantityShipped;
	}
	public void setPreciseQuantityShipped(BigDecimal preciseQuantityShipped) {
		this.preciseQuantityShipped = preciseQuantityShipped;
	}
	public DTimestamp getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(DTimestamp finishedTime) {
		this.finishedTime = finishedTime;
	}
	public int getQuantityShipped() {
		return quantityShipped;
	}
	public void setQuantityShipped(int quantityShipped) {
		this.quantityShipped = quantityShipped;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public DTimestamp getShippedTime() {
		return shippedTime;
	}
	public void setShippedTime(DTimestamp shippedTime) {
		this.shippedTime = shippedTime;
	}
	public BigDecimal getPreciseQuantityFinished() {
		return preciseQuantityFinished;
	}
	public void setPreciseQuantityFinished(BigDecimal preciseQuantityFinished) {
		this.preciseQuantityFinished = preciseQuantityFinished;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	public int getRevision() {
		return revision;
	}
	public void setRevision(int revision) {
		this.revision = revision;
	}
}
