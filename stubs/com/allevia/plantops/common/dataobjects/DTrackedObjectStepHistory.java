// Stand-in for the plant operations application server's API (host stand-in): data object DTrackedObjectStepHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DTrackedObjectStepHistory extends DKeyed implements Serializable {
	private long routeKey;
	private String routeName;
	private DTimestamp startTime;
	private String operationName;
	private long trackedObjectKey;
	private long[] equipmentKeys;
	private String completeReason;
	private int boxRevision;
	private int completeCount;
	private String routeStepName;
	private BigDecimal completeQuantity;
	private int startPauseDuration;
	private String startUserName;
	private String completeComment;
	private String workCenterName;
	private String completeUserName;
	private int startCount;
	private String trackedObjectType;
	private int completePauseDuration;
	private String startComment;
	private DTimestamp completeTime;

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
	public DTimestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(DTimestamp startTime) {
		this.startTime = startTime;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public long getTrackedObjectKey() {
		return trackedObjectKey;
	}
	public void setTrackedObjectKey(long trackedObjectKey) {
		this.trackedObjectKey = trackedObjectKey;
	}
	public long[] getEquipmentKeys() {
		return equipmentKeys;
	}
	public void setEquipmentKeys(long[] equipmentKeys) {
		this.equipmentKeys = equipmentKeys;
	}
	public String getCompleteReason() {
		return completeReason;
	}
	public void setCompleteReason(String completeReason) {
		this.completeReason = completeReason;
	}
	public int getBoxRevision() {
		return boxRevision;
	}
	public void setBoxRevision(int boxRevision) {
		this.boxRevision = boxRevision;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public String getRouteStepName() {
		return routeStepName;
	}
	public void setRouteStepName(String routeStepName) {
		this.routeStepName = routeStepName;
	}
	public BigDecimal getCompleteQuantity() {
		return completeQuantity;
	}
	public void setCompleteQuantity(BigDecimal completeQuantity) {
		this.completeQuantity = completeQuantity;
	}
	public int getStartPauseDuration() {
		return startPauseDuration;
	}
	public void setStartPauseDuration(int startPauseDuration) {
		this.startPauseDuration = startPauseDuration;
	}
	public String getStartUserName() {
		return startUserName;
	}
	public void setStartUserName(String startUserName) {
		this.startUserName = startUserName;
	}
	public String getCompleteComment() {
		return completeComment;
	}
	public void setCompleteComment(String completeComment) {
		this.completeComment = completeComment;
	}
	public String getWorkCenterName() {
		return workCenterName;
	}
	public void setWorkCenterName(String workCenterName) {
		this.workCenterName = workCenterName;
	}
	public String getCompleteUserName() {
		return completeUserName;
	}
	public void setCompleteUserName(String completeUserName) {
		this.completeUserName = completeUserName;
	}
	public int getStartCount() {
		return startCount;
	}
	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}
	public String getTrackedObjectType() {
		return trackedObjectType;
	}
	public void setTrackedObjectType(String trackedObjectType) {
		this.trackedObjectType = trackedObjectType;
	}
	public int getCompletePauseDuration() {
		return completePauseDuration;
	}
	public void setCompletePauseDuration(int completePauseDuration) {
		this.completePauseDuration = completePauseDuration;
	}
	public String getStartComment() {
		return startComment;
	}
	public void setStartComment(String startComment) {
		this.startComment = startComment;
	}
	public DTimestamp getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(DTimestamp completeTime) {
		this.completeTime = completeTime;
	}
}
