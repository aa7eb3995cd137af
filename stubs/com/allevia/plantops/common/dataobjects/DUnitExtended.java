// Stand-in for the plant operations application server's API (host stand-in): data object DUnitExtended.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUnitExtended extends DKeyed implements Serializable {
	private long billAccountKey;
	private long buildAccountKey;
	private long ownerAccountKey;
	private long shipAccountKey;
	private long supplierAccountKey;
	private long userAccountKey;
	private boolean reworkFlag;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private String comment;
	private String note;
	private DTimestamp promisedTime;
	private int reworkCount;
	private String description;
	private long preserializedLotKey;
	private int priority;
	private short onHandStatus;
	private long originalParentUnitKey;
	private DTimestamp lastModifiedTime;
	private int originalParentSiteNumber;
	private String previousNodeType;
	private String previousNodeName;
	private DTimestamp shippedTime;
	private short inventoryStatus;
	private int originalSiteNumber;
	private String orderItem;
	private long originalUnitKey;
	private DTimestamp finishedTime;
	private DTimestamp expirationTime;
	private int revivedCount;
	private String lifeCycle;
	private DTimestamp creationTime;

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
	public long getOwnerAccountKey() {
		return ownerAccountKey;
	}
	public void setOwnerAccountKey(long ownerAccountKey) {
		this.ownerAccountKey = ownerAccountKey;
	}
	public long getShipAccountKey() {
		return shipAccountKey;
	}
	public void setShipAccountKey(long shipAccountKey) {
		this.shipAccountKey = shipAccountKey;
	}
	public long getSupplierAccountKey() {
		return supplierAccountKey;
	}
	public void setSupplierAccountKey(long supplierAccountKey) {
		this.supplierAccountKey = supplierAccountKey;
	}
	public long getUserAccountKey() {
		return userAccountKey;
	}
	public void setUserAccountKey(long userAccountKey) {
		this.userAccountKey = userAccountKey;
	}
	public boolean isReworkFlag() {
		return reworkFlag;
	}
	public void setReworkFlag(boolean reworkFlag) {
		this.reworkFlag = reworkFlag;
	}
	public long[] getWorkInstructionKeys() {
		return workInstructionKeys;
	}
	public void setWorkInstructionKeys(long[] workInstructionKeys) {
		this.workInstructionKeys = workInstructionKeys;
	}
	public boolean getWorkInstructionKeysChanged() {
		return workInstructionKeysChanged;
	}
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public DTimestamp getPromisedTime() {
		return promisedTime;
	}
	public void setPromisedTime(DTimestamp promisedTime) {
		this.promisedTime = promisedTime;
	}
	public int getReworkCount() {
		return reworkCount;
	}
	public void setReworkCount(int reworkCount) {
		this.reworkCount = reworkCount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getPreserializedLotKey() {
		return preserializedLotKey;
	}
	public void setPreserializedLotKey(long preserializedLotKey) {
		this.preserializedLotKey = preserializedLotKey;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public short getOnHandStatus() {
		return onHandStatus;
	}
	public void setOnHandStatus(short onHandStatus) {
		this.onHandStatus = onHandStatus;
	}
	public long getOriginalParentUnitKey() {
		return originalParentUnitKey;
	}
	public void setOriginalParentUnitKey(long originalParentUnitKey) {
		this.originalParentUnitKey = originalParentUnitKey;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	public int getOriginalParentSiteNumber() {
		return originalParentSiteNumber;
	}
	public void setOriginalParentSiteNumber(int originalParentSiteNumber) {
		this.originalParentSiteNumber = originalParentSiteNumber;
	}
	public String getPreviousNodeType() {
		return previousNodeType;
	}
	public void setPreviousNodeType(String previousNodeType) {
		this.previousNodeType = previousNodeType;
	}
	public String getPreviousNodeName() {
		return previousNodeName;
	}
	public void setPreviousNodeName(String previousNodeName) {
		this.previousNodeName = previousNodeName;
	}
	public DTimestamp getShippedTime() {
		return shippedTime;
	}
	public void setShippedTime(DTimestamp shippedTime) {
		this.shippedTime = shippedTime;
	}
	public short getInventoryStatus() {
		return inventoryStatus;
	}
	public void setInventoryStatus(short inventoryStatus) {
		this.inventoryStatus = inventoryStatus;
	}
	public int getOriginalSiteNumber() {
		return originalSiteNumber;
	}
	public void setOriginalSiteNumber(int originalSiteNumber) {
		this.originalSiteNumber = originalSiteNumber;
	}
	public String getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}
	public long getOriginalUnitKey() {
		return originalUnitKey;
	}
	public void setOriginalUnitKey(long originalUnitKey) {
		this.originalUnitKey = originalUnitKey;
	}
	public DTimestamp getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(DTimestamp finishedTime) {
		this.finishedTime = finishedTime;
	}
	public DTimestamp getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(DTimestamp expirationTime) {
		this.expirationTime = expirationTime;
	}
	public int getRevivedCount() {
		return revivedCount;
	}
	public void setRevivedCount(int revivedCount) {
		this.revivedCount = revivedCount;
	}
	public String getLifeCycle() {
		return lifeCycle;
	}
	public void setLifeCycle(String lifeCycle) {
		this.lifeCycle = lifeCycle;
	}
	public DTimestamp getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}
}
