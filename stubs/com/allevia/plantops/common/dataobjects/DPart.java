// Stand-in for the plant operations application server's API (host stand-in): data object DPart.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DPart extends DCategorical implements Serializable, IExtendable, IVPVersion, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean revived;
	private DAlternatePart[] alternateParts;
	private DAlternatePartGroup[] alternatePartGroups;
	private long billAccountKey;
	private long buildAccountKey;
	private long shipAccountKey;
	private long[] userAccountKeys;
	private long carrierClassKey;
	private DUDAInstance userDefinedAttributes;
	private long[] workInstructionKeys;
	private boolean workInstructionKeysChanged;
	private String bomName;
	private String bomRevision;
	private int bomTrackedMode;
	private int consumptionDuration;
	private String consumptionType;
	private DTimestamp effectivityStart;
	private DTimestamp effectivityEnd;
	private String partNumber;
	private String replacementType;
	private int quantity;
	private int shelfLife;
	private BigDecimal standardCost;
	private String unitOfMeasure;
	private int warrantyPeriod;
	private String revision;
	private String extendedRevision;
	private long bomKey;
	private DObjectState[] currentStates;

	public boolean isRevived() {
		return revived;
	}
	public void setRevived(boolean revived) {
		this.revived = revived;
	}
	public DAlternatePart[] getAlternateParts() {
		return alternateParts;
	}
	public void setAlternateParts(DAlternatePart[] alternateParts) {
		this.alternateParts = alternateParts;
	}
	public DAlternatePartGroup[] getAlternatePartGroups() {
		return alternatePartGroups;
	}
	public void setAlternatePartGroups(DAlternatePartGroup[] alternatePartGroups) {
		this.alternatePartGroups = alternatePartGroups;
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
	public long[] getUserAccountKeys() {
		return userAccountKeys;
	}
	public void setUserAccountKeys(long[] userAccountKeys) {
		this.userAccountKeys = userAccountKeys;
	}
	public long getCarrierClassKey() {
		return carrierClassKey;
	}
	public void setCarrierClassKey(long carrierClassKey) {
		this.carrierClassKey = carrierClassKey;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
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
	public String getBomRevision() {
		return bomRevision;
	}
	public void setBomRevision(String bomRevision) {
		this.bomRevision = bomRevision;
	}
	public int getBomTrackedMode() {
		return bomTrackedMode;
	}
	public void setBomTrackedMode(int bomTrackedMode) {
		this.bomTrackedMode = bomTrackedMode;
	}
	public int getConsumptionDuration() {
		return consumptionDuration;
	}
	public void setConsumptionDuration(int consumptionDuration) {
		this.consumptionDuration = consumptionDuration;
	}
	public String getConsumptionType() {
		return consumptionType;
	}
	public void setConsumptionType(String consumptionType) {
		this.consumptionType = consumptionType;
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
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	// The part revision and the revision are one property of the part.
	public String getPartRevision() {
		return revision;
	}
	public void setPartRevision(String partRevision) {
		this.revision = partRevision;
	}
	public String getReplacementType() {
		return replacementType;
	}
	public void setReplacementType(String replacementType) {
		this.replacementType = replacementType;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getShelfLife() {
		return shelfLife;
	}
	public void setShelfLife(int shelfLife) {
		this.shelfLife = shelfLife;
	}
	public BigDecimal getStandardCost() {
		return standardCost;
	}
	public void setStandardCost(BigDecimal standardCost) {
		this.standardCost = standardCost;
	}
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}
	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
	public int getWarrantyPeriod() {
		return warrantyPeriod;
	}
	public void setWarrantyPeriod(int warrantyPeriod) {
		this.warrantyPeriod = warrantyPeriod;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}
	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
	public long getBomKey() {
		return bomKey;
	}
	public void setBomKey(long bomKey) {
		this.bomKey = bomKey;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
