// Stand-in for the plant operations application server's API (host stand-in): data object DLotExtended.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DLotExtended extends DKeyed implements Serializable {
	private short inventoryStatus;
	private short onHandStatus;
	private long billAccountKey;
	private long buildAccountKey;
	private long ownerAccountKey;
	private long shipAccountKey;
	private long supplierAccountKey;
	private long userAccountKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private boolean reworkFlag;
	private DTimestamp expirationTime;
	private String comment;
	private String note;
	private int priority;
	private DTimestamp promisedTime;
	private int reworkCount;
	private String description;
	private DTimestamp finishedTime;
	private BigDecimal quantityYieldInitial;
	private BigDecimal quantityYieldFinished;
	private DTimestamp shippedTime;
	private DTimestamp lastModifiedTime;
	private long containerKey;
	private long splitParentLotKey;
	private long motherLotKey;
	private DTimestamp creationTime;

	public short getInventoryStatus() {
		return inventoryStatus;
	}
	public void setInventoryStatus(short inventoryStatus) {
		this.inventoryStatus = inventoryStatus;
	}
	public short getOnHandStatus() {
		return onHandStatus;
	}
	public void setOnHandStatus(short onHandStatus) {
		this.onHandStatus = onHandStatus;
	}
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
	public boolean isReworkFlag() {
		return reworkFlag;
	}
	public void setReworkFlag(boolean reworkFlag) {
		this.reworkFlag = reworkFlag;
	}
	public DTimestamp getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(DTimestamp expirationTime) {
		this.expirationTime = expirationTime;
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
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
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
	public DTimestamp getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(DTimestamp finishedTime) {
		this.finishedTime = finishedTime;
	}
	public BigDecimal getQuantityYieldInitial() {
		return quantityYieldInitial;
	}
	public void setQuantityYieldInitial(BigDecimal quantityYieldInitial) {
		this.quantityYieldInitial = quantityYieldInitial;
	}
	public BigDecimal getQuantityYieldFinished() {
		return quantityYieldFinished;
	}
	public void setQuantityYieldFinished(BigDecimal quantityYieldFinished) {
		this.quantityYieldFinished = quantityYieldFinished;
	}
	public DTimestamp getShippedTime() {
		return shippedTime;
	}
	public void setShippedTime(DTimestamp shippedTime) {
		this.shippedTime = shippedTime;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	public long getContainerKey() {
		return containerKey;
	}
	public void setContainerKey(long containerKey) {
		this.containerKey = containerKey;
	}
	public long getSplitParentLotKey() {
		return splitParentLotKey;
	}
	public void setSplitParentLotKey(long splitParentLotKey) {
		this.splitParentLotKey = splitParentLotKey;
	}
	public long getMotherLotKey() {
		return motherLotKey;
	}
	public void setMotherLotKey(long motherLotKey) {
		this.motherLotKey = motherLotKey;
	}
	public DTimestamp getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}
}
