// Stand-in for the plant operations application server's API (host stand-in): data object DProducedSublotInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProducedSublotInfo extends DKeyed implements Serializable {
	private short objectType;
	private String comment;
	private long batchKey;
	private long processOrderItemKey;
	private long userKey;
	private DTimestamp trxTime;
	private long orderStepOutputKey;
	private long controlRecipeKey;
	private long[] sublotKeys;

	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public long getBatchKey() {
		return batchKey;
	}
	public void setBatchKey(long batchKey) {
		this.batchKey = batchKey;
	}
	public long getProcessOrderItemKey() {
		return processOrderItemKey;
	}
	public void setProcessOrderItemKey(long processOrderItemKey) {
		this.processOrderItemKey = processOrderItemKey;
	}
	public long getUserKey() {
		return userKey;
	}
	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}
	public DTimestamp getTrxTime() {
		return trxTime;
	}
	public void setTrxTime(DTimestamp trxTime) {
		this.trxTime = trxTime;
	}
	public long getOrderStepOutputKey() {
		return orderStepOutputKey;
	}
	public void setOrderStepOutputKey(long orderStepOutputKey) {
		this.orderStepOutputKey = orderStepOutputKey;
	}
	public long getControlRecipeKey() {
		return controlRecipeKey;
	}
	public void setControlRecipeKey(long controlRecipeKey) {
		this.controlRecipeKey = controlRecipeKey;
	}
	public long[] getSublotKeys() {
		return sublotKeys;
	}
	public void setSublotKeys(long[] sublotKeys) {
		this.sublotKeys = sublotKeys;
	}
}
