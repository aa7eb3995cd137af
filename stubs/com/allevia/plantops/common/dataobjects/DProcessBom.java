// Stand-in for the plant operations application server's API (host stand-in): data object DProcessBom.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProcessBom extends DCategorical implements Serializable, IExtendable, IVPVersion, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private long processOrderItemKey;
	private DProcessBomItem[] bomItems;
	private boolean bomItemsChanged;
	private DMeasuredValue targetQuantity;
	private DUDAInstance userDefinedAttributes;
	private long partProducedKey;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private String bomName;
	private String revision;
	private DTimestamp effectivityStart;
	private DTimestamp effectivityEnd;
	private String extendedRevision;
	private DObjectState[] currentStates;

	public long getProcessOrderItemKey() {
		return processOrderItemKey;
	}
	public void setProcessOrderItemKey(long processOrderItemKey) {
		this.processOrderItemKey = processOrderItemKey;
	}
	public DProcessBomItem[] getBomItems() {
		return bomItems;
	}
	public void setBomItems(DProcessBomItem[] bomItems) {
		this.bomItems = bomItems;
	}
	public boolean getBomItemsChanged() {
		return bomItemsChanged;
	}
	public void setBomItemsChanged(boolean bomItemsChanged) {
		this.bomItemsChanged = bomItemsChanged;
	}
	public DMeasuredValue getTargetQuantity() {
		return targetQuantity;
	}
	public void setTargetQuantity(DMeasuredValue targetQuantity) {
		this.targetQuantity = targetQuantity;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getPartProducedKey() {
		return partProducedKey;
	}
	public void setPartProducedKey(long partProducedKey) {
		this.partProducedKey = partProducedKey;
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
	public String getBomName() {
		return bomName;
	}
	public void setBomName(String bomName) {
		this.bomName = bomName;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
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
	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
