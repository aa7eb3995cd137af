// Stand-in for the plant operations application server's API (host stand-in): data object DTransactionProduceParam.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransactionProduceParam extends DKeyed implements Serializable {
	private long processStepKey;
	private long partKey;
	private String producedBatchName;
	private String producedSublotName;
	private DTimestamp producedSublotExpirationTime;
	private int productionType;
	private DMeasuredValue produceQuantity;
	private long[] userSpecifiedPSCSIKeys;
	private long targetContainerKey;
	private long processStepResourceKey;
	private short processStepResourceType;
	private long namedPathKey;
	private DTimestamp trxTime;
	private String comment;
	private short xferType;
	private DTrxInfo trxInfo;
	private String targetSublotName;
	private short targetContainerType;

	public long getProcessStepKey() {
		return processStepKey;
	}
	public void setProcessStepKey(long processStepKey) {
		this.processStepKey = processStepKey;
	}
	public long getPartKey() {
		return partKey;
	}
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}
	public String getProducedBatchName() {
		return producedBatchName;
	}
	public void setProducedBatchName(String producedBatchName) {
		this.producedBatchName = producedBatchName;
	}
	public String getProducedSublotName() {
		return producedSublotName;
	}
	public void setProducedSublotName(String producedSublotName) {
		this.producedSublotName = producedSublotName;
	}
	public DTimestamp getProducedSublotExpirationTime() {
		return producedSublotExpirationTime;
	}
	public void setProducedSublotExpirationTime(DTimestamp producedSublotExpirationTime) {
		this.producedSublotExpirationTime = producedSublotExpirationTime;
	}
	public int getProductionType() {
		return productionType;
	}
	public void setProductionType(int productionType) {
		this.productionType = productionType;
	}
	public DMeasuredValue getProduceQuantity() {
		return produceQuantity;
	}
	public void setProduceQuantity(DMeasuredValue produceQuantity) {
		this.produceQuantity = produceQuantity;
	}
	public long[] getUserSpecifiedPSCSIKeys() {
		return userSpecifiedPSCSIKeys;
	}
	public void setUserSpecifiedPSCSIKeys(long[] userSpecifiedPSCSIKeys) {
		this.userSpecifiedPSCSIKeys = userSpecifiedPSCSIKeys;
	}
	public long getTargetContainerKey() {
		return targetContainerKey;
	}
	public void setTargetContainerKey(long targetContainerKey) {
		this.targetContainerKey = targetContainerKey;
	}
	public long getProcessStepResourceKey() {
		return processStepResourceKey;
	}
	public void setProcessStepResourceKey(long processStepResourceKey) {
		this.processStepResourceKey = processStepResourceKey;
	}
	public short getProcessStepResourceType() {
		return processStepResourceType;
	}
	public void setProcessStepResourceType(short processStepResourceType) {
		this.processStepResourceType = processStepResourceType;
	}
	public long getNamedPathKey() {
		return namedPathKey;
	}
	public void setNamedPathKey(long namedPathKey) {
		this.namedPathKey = namedPathKey;
	}
	public DTimestamp getTrxTime() {
		return trxTime;
	}
	public void setTrxTime(DTimestamp trxTime) {
		this.trxTime = trxTime;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public short getXferType() {
		return xferType;
	}
	public void setXferType(short xferType) {
		this.xferType = xferType;
	}
	public DTrxInfo getTrxInfo() {
		return trxInfo;
	}
	public void setTrxInfo(DTrxInfo trxInfo) {
		this.trxInfo = trxInfo;
	}
	public String getTargetSublotName() {
		return targetSublotName;
	}
	public void setTargetSublotName(String targetSublotName) {
		this.targetSublotName = targetSublotName;
	}
	public short getTargetContainerType() {
		return targetContainerType;
	}
	public void setTargetContainerType(short targetContainerType) {
		this.targetContainerType = targetContainerType;
	}
}
