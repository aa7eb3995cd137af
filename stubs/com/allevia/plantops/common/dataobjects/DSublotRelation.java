// Stand-in for the plant operations application server's API (host stand-in): data object DSublotRelation.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSublotRelation extends DKeyed implements Serializable {
	private long targetBatchKey;
	private long sublotKey;
	private long orderStepInputKey;
	private DMeasuredValue quantity;
	private long targetSublotKey;
	private long sourceSublotKey;
	private short type;
	private long sourceBatchKey;

	public long getTargetBatchKey() {
		return targetBatchKey;
	}
	public void setTargetBatchKey(long targetBatchKey) {
		this.targetBatchKey = targetBatchKey;
	}
	public long getSublotKey() {
		return sublotKey;
	}
	public void setSublotKey(long sublotKey) {
		this.sublotKey = sublotKey;
	}
	public long getOrderStepInputKey() {
		return orderStepInputKey;
	}
	public void setOrderStepInputKey(long orderStepInputKey) {
		this.orderStepInputKey = orderStepInputKey;
	}
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public long getTargetSublotKey() {
		return targetSublotKey;
	}
	public void setTargetSublotKey(long targetSublotKey) {
		this.targetSublotKey = targetSublotKey;
	}
	public long getSourceSublotKey() {
		return sourceSublotKey;
	}
	public void setSourceSublotKey(long sourceSublotKey) {
		this.sourceSublotKey = sourceSublotKey;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public long getSourceBatchKey() {
		return sourceBatchKey;
	}
	public void setSourceBatchKey(long sourceBatchKey) {
		this.sourceBatchKey = sourceBatchKey;
	}
}
