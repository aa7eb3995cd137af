// Stand-in for the plant operations application server's API (host stand-in): data object DTrackedObjectQueueHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTrackedObjectQueueHistory extends DKeyed implements Serializable {
	private long routeKey;
	private String routeName;
	private int boxRevision;
	private String beginUserName;
	private String endUserName;
	private String trackedObjectType;
	private int pauseDuration;
	private String productionLineName;
	private String endComment;
	private String productionQueueName;
	private DTimestamp endTime;
	private long trackedObjectKey;
	private String queueName;
	private DTimestamp beginTime;
	private String beginComment;

	public long getRouteKey() {
		return routeKey;
	}
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public int getBoxRevision() {
		return boxRevision;
	}
	public void setBoxRevision(int boxRevision) {
		this.boxRevision = boxRevision;
	}
	public String getBeginUserName() {
		return beginUserName;
	}
	public void setBeginUserName(String beginUserName) {
		this.beginUserName = beginUserName;
	}
	public String getEndUserName() {
		return endUserName;
	}
	public void setEndUserName(String endUserName) {
		this.endUserName = endUserName;
	}
	public String getTrackedObjectType() {
		return trackedObjectType;
	}
	public void setTrackedObjectType(String trackedObjectType) {
		this.trackedObjectType = trackedObjectType;
	}
	public int getPauseDuration() {
		return pauseDuration;
	}
	public void setPauseDuration(int pauseDuration) {
		this.pauseDuration = pauseDuration;
	}
	public String getProductionLineName() {
		return productionLineName;
	}
	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}
	public String getEndComment() {
		return endComment;
	}
	public void setEndComment(String endComment) {
		this.endComment = endComment;
	}
	public String getProductionQueueName() {
		return productionQueueName;
	}
	public void setProductionQueueName(String productionQueueName) {
		this.productionQueueName = productionQueueName;
	}
	public DTimestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(DTimestamp endTime) {
		this.endTime = endTime;
	}
	public long getTrackedObjectKey() {
		return trackedObjectKey;
	}
	public void setTrackedObjectKey(long trackedObjectKey) {
		this.trackedObjectKey = trackedObjectKey;
	}
	public String getQueueName() {
		return queueName;
	}
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	public DTimestamp getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(DTimestamp beginTime) {
		this.beginTime = beginTime;
	}
	public String getBeginComment() {
		return beginComment;
	}
	public void setBeginComment(String beginComment) {
		this.beginComment = beginComment;
	}
}
