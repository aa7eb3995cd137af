// Stand-in for the plant operations application server's API (host stand-in): data object DTaskGroupTaskRelationship.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTaskGroupTaskRelationship extends DKeyed implements Serializable {
	private int taskOrder;
	private long taskKey;
	private short taskType;

	public int getTaskOrder() {
		return taskOrder;
	}
	public void setTaskOrder(int taskOrder) {
		this.taskOrder = taskOrder;
	}
	public long getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(long taskKey) {
		this.taskKey = taskKey;
	}
	public short getTaskType() {
		return taskType;
	}
	public void setTaskType(short taskType) {
		this.taskType = taskType;
	}
}
