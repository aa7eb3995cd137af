// Stand-in for the plant operations application server's API (host stand-in): data object DApplication.

package com.allevia.plantops.common.dataobjects;

public class DApplication extends DCategorical implements IAccessControlled, IExtendable, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private String copyright;
	private DApplicationItem[] dApplicationItems;
	private DApplicationLogItem[] dApplicationLogItems;
	private DConfigurationProperty[] dConfigurationProperties;
	private long deletePrivilegeKey;
	private boolean itemsChanged;
	private String majorVersion;
	private String minorVersion;
	private String originator;
	private String patchVersion;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public String getCopyright() { return copyright; }
	public void setCopyright(String copyright) { this.copyright = copyright; }
	public DApplicationItem[] getDApplicationItems() { return dApplicationItems; }
	public void setDApplicationItems(DApplicationItem[] dApplicationItems) { this.dApplicationItems = dApplicationItems; }
	public DApplicationLogItem[] getDApplicationLogItems() { return dApplicationLogItems; }
	public void setDApplicationLogItems(DApplicationLogItem[] dApplicationLogItems) { this.dApplicationLogItems = dApplicationLogItems; }
	public DConfigurationProperty[] getDConfigurationProperties() { return dConfigurationProperties; }
	public void setDConfigurationProperties(DConfigurationProperty[] dConfigurationProperties) { this.dConfigurationProperties = dConfigurationProperties; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public boolean isItemsChanged() { return itemsChanged; }
	public void setItemsChanged(boolean itemsChanged) { this.itemsChanged = itemsChanged; }
	public String getMajorVersion() { return majorVersion; }
	public void setMajorVersion(String majorVersion) { this.majorVersion = majorVersion; }
	public String getMinorVersion() { return minorVersion; }
	public void setMinorVersion(String minorVersion) { this.minorVersion = minorVersion; }
	public String getOriginator() { return originator; }
	public void setOriginator(String originator) { this.originator = originator; }
	public String getPatchVersion() { return patchVersion; }
	public void setPatchVersion(String patchVersion) { this.patchVersion = patchVersion; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
