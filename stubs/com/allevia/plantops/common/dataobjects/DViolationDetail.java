// Stand-in for the plant operations application server's API (host stand-in): data object DViolationDetail.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DViolationDetail extends DKeyed implements Serializable {
	private int fatalErrorId;
	private long objectKey;
	private String requiredValue;
	private int violatingId;
	private short objectType;
	private String presentValue;

	public int getFatalErrorId() {
		return fatalErrorId;
	}
	public void setFatalErrorId(int fatalErrorId) {
		this.fatalErrorId = fatalErrorId;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public String getRequiredValue() {
		return requiredValue;
	}
	public void setRequiredValue(String requiredValue) {
		this.requiredValue = requiredValue;
	}
	public int getViolatingId() {
		return violatingId;
	}
	public void setViolatingId(int violatingId) {
		this.violatingId = violatingId;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getPresentValue() {
		return presentValue;
	}
	public void setPresentValue(String presentValue) {
		this.presentValue = presentValue;
	}
}
