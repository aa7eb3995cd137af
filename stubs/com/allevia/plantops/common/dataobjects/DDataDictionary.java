// Stand-in for the plant operations application server's API (host stand-in): data object DDataDictionary.

package com.allevia.plantops.common.dataobjects;

public class DDataDictionary extends DCategorical implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private DDataDictionaryClass[] classes;
	private long deletePrivilegeKey;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public DDataDictionaryClass[] getClasses() { return classes; }
	public void setClasses(DDataDictionaryClass[] classes) { this.classes = classes; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
