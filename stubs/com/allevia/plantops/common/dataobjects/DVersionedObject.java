// Stand-in for the plant operations application server's API (host stand-in): data object DVersionedObject.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVersionedObject extends DKeyed implements Serializable, IVPVersion {
	private boolean currentStateEffective;
	private String extendedRevision;
	private DTimestamp effectivityStart;
	private DTimestamp effectivityEnd;
	private int rank;
	private DVersionedRelationShipNode[] relationshipParents;
	private String revision;
	private short linkedType;
	private DVersionedRelationShipNode[] ralationShipChildren;
	private long linkedKey;
	private DState state;
	private short type;

	public boolean isCurrentStateEffective() {
		return currentStateEffective;
	}
	public void setCurrentStateEffective(boolean currentStateEffective) {
		this.currentStateEffective = currentStateEffective;
	}
	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
	public DTimestamp getEffectivityStart() {
		return effectivityStart;
	}
	public void setEffectivityStart(DTimestamp effectivityStart) {
		this.effectivityStart = effectivityStart;
	}
	public DTimestamp getEffectivityEnd() {
		return effectivityEnd;
	}
	public void setEffectivityEnd(DTimestamp effectivityEnd) {
		this.effectivityEnd = effectivityEnd;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public DVersionedRelationShipNode[] getRelationshipParents() {
		return relationshipParents;
	}
	public void setRelationshipParents(DVersionedRelationShipNode[] relationshipParents) {
		this.relationshipParents = relationshipParents;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}
	public short getLinkedType() {
		return linkedType;
	}
	public void setLinkedType(short linkedType) {
		this.linkedType = linkedType;
	}
	public DVersionedRelationShipNode[] getRalationShipChildren() {
		return ralationShipChildren;
	}
	public void setRalationShipChildren(DVersionedRelationShipNode[] ralationShipChildren) {
		this.ralationShipChildren = ralationShipChildren;
	}
	public long getLinkedKey() {
		return linkedKey;
	}
	public void setLinkedKey(long linkedKey) {
		this.linkedKey = linkedKey;
	}
	public DState getState() {
		return state;
	}
	public void setState(DState state) {
		this.state = state;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
}
