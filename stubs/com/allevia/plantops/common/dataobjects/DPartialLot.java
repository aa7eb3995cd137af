// Stand-in for the plant operations application server's API (host stand-in): data object DPartialLot.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DPartialLot extends DKeyed implements Serializable {
	private long trackedObjectStatusKey;
	private String productionQueueName;
	private String productionLineName;
	private String reason;
	private String routeName;
	private long routeKey;
	private String queueName;
	private String routeStepName;
	private String operationName;
	private String workCenterName;
	private DTimestamp entryTime;
	private BigDecimal quantity;
	private short status;
	private short state;

	public long getTrackedObjectStatusKey() {
		return trackedObjectStatusKey;
	}
	public void setTrackedObjectStatusKey(long trackedObjectStatusKey) {
		this.trackedObjectStatusKey = trackedObjectStatusKey;
	}
	public String getProductionQueueName() {
		return productionQueueName;
	}
	public void setProductionQueueName(String productionQueueName) {
		this.productionQueueName = productionQueueName;
	}
	public String getProductionLineName() {
		return productionLineName;
	}
	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public long getRouteKey() {
		return routeKey;
	}
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
	}
	public String getQueueName() {
		return queueName;
	}
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	public String getRouteStepName() {
		return routeStepName;
	}
	public void setRouteStepName(String routeStepName) {
		this.routeStepName = routeStepName;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getWorkCenterName() {
		return workCenterName;
	}
	public void setWorkCenterName(String workCenterName) {
		this.workCenterName = workCenterName;
	}
	public DTimestamp getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(DTimestamp entryTime) {
		this.entryTime = entryTime;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
}
