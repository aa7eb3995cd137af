// Stand-in for the plant operations application server's API (host stand-in): data object DEquipmentClass.

package com.allevia.plantops.common.dataobjects;

public class DEquipmentClass extends DCategorical implements IExtendable, IUDAccessControlled {
	private long deletePrivilegeKey;
	private DEquipmentClassEquipment[] equipmentClassEquipment;
	private boolean equipmentClassEquipmentChanged;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DEquipmentClassEquipment[] getEquipmentClassEquipment() { return equipmentClassEquipment; }
	public void setEquipmentClassEquipment(DEquipmentClassEquipment[] equipmentClassEquipment) { this.equipmentClassEquipment = equipmentClassEquipment; }
	public boolean isEquipmentClassEquipmentChanged() { return equipmentClassEquipmentChanged; }
	public void setEquipmentClassEquipmentChanged(boolean equipmentClassEquipmentChanged) { this.equipmentClassEquipmentChanged = equipmentClassEquipmentChanged; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
