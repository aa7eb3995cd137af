// Stand-in for the plant operations application server's API (host stand-in): data object DVersionedRelationShipNode.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVersionedRelationShipNode extends DKeyed implements Serializable {
	private long relationShipKey;
	private DVersionedObject[] nodes;
	private String relationShipName;

	public long getRelationShipKey() {
		return relationShipKey;
	}
	public void setRelationShipKey(long relationShipKey) {
		this.relationShipKey = relationShipKey;
	}
	public DVersionedObject[] getNodes() {
		return nodes;
	}
	public void setNodes(DVersionedObject[] nodes) {
		this.nodes = nodes;
	}
	public String getRelationShipName() {
		return relationShipName;
	}
	public void setRelationShipName(String relationShipName) {
		this.relationShipName = relationShipName;
	}
}
