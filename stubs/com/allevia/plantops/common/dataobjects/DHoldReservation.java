// Stand-in for the plant operations application server's API (host stand-in): data object DHoldReservation.

package com.allevia.plantops.common.dataobjects;

public class DHoldReservation extends DKeyed {
	private String holdReason;
	private long queueKey;
	private String queueName;
	private long trackedObjectKey;
	private String trackedObjectType;

	public String getHoldReason() { return holdReason; }
	public void setHoldReason(String holdReason) { this.holdReason = holdReason; }
	public long getQueueKey() { return queueKey; }
	public void setQueueKey(long queueKey) { this.queueKey = queueKey; }
	public String getQueueName() { return queueName; }
	public void setQueueName(String queueName) { this.queueName = queueName; }
	public long getTrackedObjectKey() { return trackedObjectKey; }
	public void setTrackedObjectKey(long trackedObjectKey) { this.trackedObjectKey = trackedObjectKey; }
	public String getTrackedObjectType() { return trackedObjectType; }
	public void setTrackedObjectType(String trackedObjectType) { this.trackedObjectType = trackedObjectType; }
}
