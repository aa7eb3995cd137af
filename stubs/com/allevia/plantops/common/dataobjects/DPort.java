// Stand-in for the plant operations application server's API (host stand-in): data object DPort.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPort extends DKeyed implements Serializable {
	private long ownerKey;
	private short ownerType;
	private DConnection[] inComingConnections;
	private DConnection[] outGoingConnections;
	private short edgeAssociation;
	private short type;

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
	public DConnection[] getInComingConnections() {
		return inComingConnections;
	}
	public void setInComingConnections(DConnection[] inComingConnections) {
		this.inComingConnections = inComingConnections;
	}
	public DConnection[] getOutGoingConnections() {
		return outGoingConnections;
	}
	public void setOutGoingConnections(DConnection[] outGoingConnections) {
		this.outGoingConnections = outGoingConnections;
	}
	public short getEdgeAssociation() {
		return edgeAssociation;
	}
	public void setEdgeAssociation(short edgeAssociation) {
		this.edgeAssociation = edgeAssociation;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
}
