// Stand-in for the plant operations application server's API (host stand-in): data object DRouteArc.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRouteArc extends DKeyed implements Serializable, IExtendable {
	private boolean mainPath;
	private String fromNodeName;
	private short fromNodeType;
	private String toNodeName;
	private short toNodeType;
	private DUDAInstance userDefinedAttributes;
	private DRouteArcRule[] entryRules;

	public boolean isMainPath() {
		return mainPath;
	}
	public void setMainPath(boolean mainPath) {
		this.mainPath = mainPath;
	}
	public String getFromNodeName() {
		return fromNodeName;
	}
	public void setFromNodeName(String fromNodeName) {
		this.fromNodeName = fromNodeName;
	}
	public short getFromNodeType() {
		return fromNodeType;
	}
	public void setFromNodeType(short fromNodeType) {
		this.fromNodeType = fromNodeType;
	}
	public String getToNodeName() {
		return toNodeName;
	}
	public void setToNodeName(String toNodeName) {
		this.toNodeName = toNodeName;
	}
	public short getToNodeType() {
		return toNodeType;
	}
	public void setToNodeType(short toNodeType) {
		this.toNodeType = toNodeType;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DRouteArcRule[] getEntryRules() {
		return entryRules;
	}
	public void setEntryRules(DRouteArcRule[] entryRules) {
		this.entryRules = entryRules;
	}
}
