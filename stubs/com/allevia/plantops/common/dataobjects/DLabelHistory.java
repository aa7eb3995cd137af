// Stand-in for the plant operations application server's API (host stand-in): data object DLabelHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLabelHistory extends DKeyed implements Serializable {
	private String action;
	private String userName;
	private String printer;
	private DTimestamp lastModifiedTime;
	private String guid;
	private byte[] labelData;
	private long labelKey;
	private String workstation;
	private DTimestamp creationTime;
	private DTimestamp actionTime;
	private String result;

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPrinter() {
		return printer;
	}
	public void setPrinter(String printer) {
		this.printer = printer;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public byte[] getLabelData() {
		return labelData;
	}
	public void setLabelData(byte[] labelData) {
		this.labelData = labelData;
	}
	public long getLabelKey() {
		return labelKey;
	}
	public void setLabelKey(long labelKey) {
		this.labelKey = labelKey;
	}
	public String getWorkstation() {
		return workstation;
	}
	public void setWorkstation(String workstation) {
		this.workstation = workstation;
	}
	public DTimestamp getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}
	public DTimestamp getActionTime() {
		return actionTime;
	}
	public void setActionTime(DTimestamp actionTime) {
		this.actionTime = actionTime;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
