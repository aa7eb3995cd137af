// Stand-in for the plant operations application server's API (host stand-in): data object DStateChangeRequest.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateChangeRequest extends DKeyed implements Serializable {
	private String extendedRevision;
	private String transactionName;
	private short type;
	private DSTAInstance staInstance;
	private DTimestamp effectivityEndTime;
	private DTimestamp effectivityStartTime;
	private DVersionedObject[] sameNamedVersionObject;

	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
	public String getTransactionName() {
		return transactionName;
	}
	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public DSTAInstance getSTAInstance() {
		return staInstance;
	}
	public void setSTAInstance(DSTAInstance staInstance) {
		this.staInstance = staInstance;
	}
	public DTimestamp getEffectivityEndTime() {
		return effectivityEndTime;
	}
	public void setEffectivityEndTime(DTimestamp effectivityEndTime) {
		this.effectivityEndTime = effectivityEndTime;
	}
	public DTimestamp getEffectivityStartTime() {
		return effectivityStartTime;
	}
	public void setEffectivityStartTime(DTimestamp effectivityStartTime) {
		this.effectivityStartTime = effectivityStartTime;
	}
	public DVersionedObject[] getSameNamedVersionObject() {
		return sameNamedVersionObject;
	}
	public void setSameNamedVersionObject(DVersionedObject[] sameNamedVersionObject) {
		this.sameNamedVersionObject = sameNamedVersionObject;
	}
}
