// Stand-in for the plant operations application server's API (host stand-in): data object DResourceObjectHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceObjectHistory extends DKeyed implements Serializable {
	private int startPauseDuration;
	private String resourceConditionName;
	private DTimestamp startTime;
	private int completeCount;
	private String resourceStepName;
	private int completePauseDuration;
	private String completeReason;
	private DTimestamp completeTime;
	private String resourceRouteName;
	private DTimestamp queueTime;
	private String startComment;
	private String startUserName;
	private long robjKey;
	private String completeComment;
	private String completeUserName;

	public int getStartPauseDuration() {
		return startPauseDuration;
	}
	public void setStartPauseDuration(int startPauseDuration) {
		this.startPauseDuration = startPauseDuration;
	}
	public String getResourceConditionName() {
		return resourceConditionName;
	}
	public void setResourceConditionName(String resourceConditionName) {
		this.resourceConditionName = resourceConditionName;
	}
	public DTimestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(DTimestamp startTime) {
		this.startTime = startTime;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public String getResourceStepName() {
		return resourceStepName;
	}
	public void setResourceStepName(String resourceStepName) {
		this.resourceStepName = resourceStepName;
	}
	public int getCompletePauseDuration() {
		return completePauseDuration;
	}
	public void setCompletePauseDuration(int completePauseDuration) {
		this.completePauseDuration = completePauseDuration;
	}
	public String getCompleteReason() {
		return completeReason;
	}
	public void setCompleteReason(String completeReason) {
		this.completeReason = completeReason;
	}
	public DTimestamp getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(DTimestamp completeTime) {
		this.completeTime = completeTime;
	}
	public String getResourceRouteName() {
		return resourceRouteName;
	}
	public void setResourceRouteName(String resourceRouteName) {
		this.resourceRouteName = resourceRouteName;
	}
	public DTimestamp getQueueTime() {
		return queueTime;
	}
	public void setQueueTime(DTimestamp queueTime) {
		this.queueTime = queueTime;
	}
	public String getStartComment() {
		return startComment;
	}
	public void setStartComment(String startComment) {
		this.startComment = startComment;
	}
	public String getStartUserName() {
		return startUserName;
	}
	public void setStartUserName(String startUserName) {
		this.startUserName = startUserName;
	}
	public long getRobjKey() {
		return robjKey;
	}
	public void setRobjKey(long robjKey) {
		this.robjKey = robjKey;
	}
	public String getCompleteComment() {
		return completeComment;
	}
	public void setCompleteComment(String completeComment) {
		this.completeComment = completeComment;
	}
	public String getCompleteUserName() {
		return completeUserName;
	}
	public void setCompleteUserName(String completeUserName) {
		this.completeUserName = completeUserName;
	}
}
