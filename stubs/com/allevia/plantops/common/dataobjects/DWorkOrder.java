// Stand-in for the plant operations application server's API (host stand-in): data object DWorkOrder.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkOrder extends DCategorical implements Serializable, IExtendable, IHasWorkInstructions {
	private short closeType;
	private DUDAInstance userDefinedAttributes;
	private DWorkOrderItem[] orderItems;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private long billAccountKey;
	private long buildAccountKey;
	private long shipAccountKey;
	private long userAccountKey;
	private String addressName;
	private String address1;
	private String address2;
	private String addressState;
	private String city;
	private String contactPerson;
	private String contactPhone;
	private String comment;
	private String customer;
	private String emailAddress;
	private DTimestamp enteredTime;
	private String note;
	private String orderState;
	private DTimestamp promisedTime;
	private String shippingMethod;
	private String zipCode;
	private DTimestamp startTime;
	private DTimestamp closedTime;
	private long workInstructionListKey;
	private DTimestamp finishedTime;
	private int state;
	private DTimestamp shippedTime;
	private int status;

	public short getCloseType() {
		return closeType;
	}
	public void setCloseType(short closeType) {
		this.closeType = closeType;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DWorkOrderItem[] getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(DWorkOrderItem[] orderItems) {
		this.orderItems = orderItems;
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
	public long getShipAccountKey() {
		return shipAccountKey;
	}
	public void setShipAccountKey(long shipAccountKey) {
		this.shipAccountKey = shipAccountKey;
	}
	public long getUserAccountKey() {
		return userAccountKey;
	}
	public void setUserAccountKey(long userAccountKey) {
		this.userAccountKey = userAccountKey;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getAddressState() {
		return addressState;
	}
	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCustomer() {
		return customer;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public DTimestamp getEnteredTime() {
		return enteredTime;
	}
	public void setEnteredTime(DTimestamp enteredTime) {
		this.enteredTime = enteredTime;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public DTimestamp getPromisedTime() {
		return promisedTime;
	}
	public void setPromisedTime(DTimestamp promisedTime) {
		this.promisedTime = promisedTime;
	}
	public String getShippingMethod() {
		return shippingMethod;
	}
	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public DTimestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(DTimestamp startTime) {
		this.startTime = startTime;
	}
	public DTimestamp getClosedTime() {
		return closedTime;
	}
	public void setClosedTime(DTimestamp closedTime) {
		this.closedTime = closedTime;
	}
	public long getWorkInstructionListKey() {
		return workInstructionListKey;
	}
	public void setWorkInstructionListKey(long workInstructionListKey) {
		this.workInstructionListKey = workInstructionListKey;
	}
	public DTimestamp getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(DTimestamp finishedTime) {
		this.finishedTime = finishedTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public DTimestamp getShippedTime() {
		return shippedTime;
	}
	public void setShippedTime(DTimestamp shippedTime) {
		this.shippedTime = shippedTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
