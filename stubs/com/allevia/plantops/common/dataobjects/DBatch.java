// Stand-in for the plant operations application server's API (host stand-in): data object DBatch.

package com.allevia.plantops.common.dataobjects;

public class DBatch extends DCategorical implements IExtendable, IStateful {
	private boolean complete;
	private DObjectState[] currentStates;
	private DTimestamp expirationTime;
	private long partKey;
	private DMeasuredValue potency;
	private DMeasuredValue quantity;
	private int sublotSequenceNumber;
	private DUDAInstance userDefinedAttributes;

	public boolean isComplete() { return complete; }
	public void setComplete(boolean complete) { this.complete = complete; }
	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }
	public DTimestamp getExpirationTime() { return expirationTime; }
	public void setExpirationTime(DTimestamp expirationTime) { this.expirationTime = expirationTime; }
	public long getPartKey() { return partKey; }
	public void setPartKey(long partKey) { this.partKey = partKey; }
	public DMeasuredValue getPotency() { return potency; }
	public void setPotency(DMeasuredValue potency) { this.potency = potency; }
	public DMeasuredValue getQuantity() { return quantity; }
	public void setQuantity(DMeasuredValue quantity) { this.quantity = quantity; }
	public int getSublotSequenceNumber() { return sublotSequenceNumber; }
	public void setSublotSequenceNumber(int sublotSequenceNumber) { this.sublotSequenceNumber = sublotSequenceNumber; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
