// Stand-in for the plant operations application server's API (host stand-in): data object DCarrierClass.

package com.allevia.plantops.common.dataobjects;

public class DCarrierClass extends DCategorical implements IExtendable, IUDAccessControlled {
	private DCarrierClassCarrier[] carrierClassCarriers;
	private boolean carrierClassCarriersChanged;
	private long deletePrivilegeKey;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public DCarrierClassCarrier[] getCarrierClassCarriers() { return carrierClassCarriers; }
	public void setCarrierClassCarriers(DCarrierClassCarrier[] carrierClassCarriers) { this.carrierClassCarriers = carrierClassCarriers; }
	public boolean isCarrierClassCarriersChanged() { return carrierClassCarriersChanged; }
	public void setCarrierClassCarriersChanged(boolean carrierClassCarriersChanged) { this.carrierClassCarriersChanged = carrierClassCarriersChanged; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
