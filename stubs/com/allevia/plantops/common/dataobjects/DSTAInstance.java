// Stand-in for the plant operations application server's API (host stand-in): data object DSTAInstance.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTAInstance extends DKeyed implements Serializable {
	private DSTAInstanceItem[] staInstanceItems;
	private long staDefinitionKey;
	private long fsmKey;
	private long ownerKey;
	private DTimestamp lastModifiedTime;

	public DSTAInstanceItem[] getSTAInstanceItems() {
		return staInstanceItems;
	}
	public void setSTAInstanceItems(DSTAInstanceItem[] staInstanceItems) {
		this.staInstanceItems = staInstanceItems;
	}
	public long getSTADefinitionKey() {
		return staDefinitionKey;
	}
	public void setSTADefinitionKey(long staDefinitionKey) {
		this.staDefinitionKey = staDefinitionKey;
	}
	public long getFSMKey() {
		return fsmKey;
	}
	public void setFSMKey(long fsmKey) {
		this.fsmKey = fsmKey;
	}
	public long getOwnerKey() {
		return ownerKey;
	}
	public void setOwnerKey(long ownerKey) {
		this.ownerKey = ownerKey;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
}
