// Stand-in for the plant operations application server's API (host stand-in): data object DPort.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPort extends DKeyed implements Serializable {
	private long ownerKey;
	private short ownerType;
	private String inComingConnections;
	private String outGoingConnections;

	public long getOwnerKey() {
		return ownerKey;
	}
	public void setOwnerKey(long ownerKey) {
		this.ownerKey = ownerKey;
	}
	public short getOwnerType() {
		return ownerType;
	}
	public void setOwnerType(short ownerType) {
		this.ownerType = ownerType;
	}
	public String getInComingConnections() {
		return inComingConnections;
	}
	public void setInComingConnections(String inComingConnections) {
		this.inComingConnections = inComingConnections;
	}
	public String getOutGoingConnections() {
		return outGoingConnections;
	}
	public void setOutGoingConnections(String outGoingConnections) {
		this.outGoingConnections = outGoingConnections;
	}
}
