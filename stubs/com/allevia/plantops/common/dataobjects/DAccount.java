// Stand-in for the plant operations application server's API (host stand-in): data object DAccount.

package com.allevia.plantops.common.dataobjects;

public class DAccount extends DCategorical implements IExtendable, IUDAccessControlled {
	private DContactAddress[] contactAddresses;
	private long deletePrivilegeKey;
	private String id;
	private double lastYearRevenue;
	private int numberOfEmployees;
	private String sicCode;
	private String status;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public DContactAddress[] getContactAddresses() { return contactAddresses; }
	public void setContactAddresses(DContactAddress[] contactAddresses) { this.contactAddresses = contactAddresses; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public double getLastYearRevenue() { return lastYearRevenue; }
	public void setLastYearRevenue(double lastYearRevenue) { this.lastYearRevenue = lastYearRevenue; }
	public int getNumberOfEmployees() { return numberOfEmployees; }
	public void setNumberOfEmployees(int numberOfEmployees) { this.numberOfEmployees = numberOfEmployees; }
	public String getSicCode() { return sicCode; }
	public void setSicCode(String sicCode) { this.sicCode = sicCode; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
