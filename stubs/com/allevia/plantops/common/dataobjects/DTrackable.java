// Stand-in for the plant operations application server's API (host stand-in): data object DTrackable.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTrackable extends DKeyed implements Serializable {
	private String routeName;
	private long routeKey;
	private short status;
	private long trackedObjectStatusKey;
	private String operationName;
	private DTimestamp entryTime;
	private String productionLineName;
	private String productionQueueName;
	private String routeStepName;
	private String queueName;
	private short state;
	private String workCenterName;
	private String reason;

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
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public long getTrackedObjectStatusKey() {
		return trackedObjectStatusKey;
	}
	public void setTrackedObjectStatusKey(long trackedObjectStatusKey) {
		this.trackedObjectStatusKey = trackedObjectStatusKey;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public DTimestamp getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(DTimestamp entryTime) {
		this.entryTime = entryTime;
	}
	public String getProductionLineName() {
		return productionLineName;
	}
	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}
	public String getProductionQueueName() {
		return productionQueueName;
	}
	public void setProductionQueueName(String productionQueueName) {
		this.productionQueueName = productionQueueName;
	}
	public String getRouteStepName() {
		return routeStepName;
	}
	public void setRouteStepName(String routeStepName) {
		this.routeStepName = routeStepName;
	}
	public String getQueueName() {
		return queueName;
	}
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public String getWorkCenterName() {
		return workCenterName;
	}
	public void setWorkCenterName(String workCenterName) {
		this.workCenterName = workCenterName;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
