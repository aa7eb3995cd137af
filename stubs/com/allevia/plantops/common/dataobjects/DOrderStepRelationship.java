// Stand-in for the plant operations application server's API (host stand-in): data object DOrderStepRelationship.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DOrderStepRelationship extends DKeyed implements Serializable, IExtendable {
	private long controlRecipeKey;
	private long orderStepKey;
	private String toOrderStepName;
	private int srcIndex;
	private int destIndex;
	private DUDAInstance userDefinedAttributes;
	private int delay;
	private short relationShipType;

	public long getControlRecipeKey() {
		return controlRecipeKey;
	}
	public void setControlRecipeKey(long controlRecipeKey) {
		this.controlRecipeKey = controlRecipeKey;
	}
	public long getOrderStepKey() {
		return orderStepKey;
	}
	public void setOrderStepKey(long orderStepKey) {
		this.orderStepKey = orderStepKey;
	}
	public String getToOrderStepName() {
		return toOrderStepName;
	}
	public void setToOrderStepName(String toOrderStepName) {
		this.toOrderStepName = toOrderStepName;
	}
	public int getSrcIndex() {
		return srcIndex;
	}
	public void setSrcIndex(int srcIndex) {
		this.srcIndex = srcIndex;
	}
	public int getDestIndex() {
		return destIndex;
	}
	public void setDestIndex(int destIndex) {
		this.destIndex = destIndex;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public int getDelay() {
		return delay;
	}
	public void setDelay(int delay) {
		this.delay = delay;
	}
	public short getRelationShipType() {
		return relationShipType;
	}
	public void setRelationShipType(short relationShipType) {
		this.relationShipType = relationShipType;
	}
}
