// Stand-in for the plant operations application server's API (host stand-in): data object DATDefinition.

package com.allevia.plantops.common.dataobjects;

public class DATDefinition extends DCategorical implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private DATColumnDefinition[] atColumnDefinitions;
	private boolean atColumnDefinitionsChanged;
	private DATIndexDefinition[] atIndexDefinitions;
	private boolean atIndexDefinitionsChanged;
	private int atVersion;
	private String author;
	private boolean autoNameCreation;
	private short dataManagementType;
	private long deletePrivilegeKey;
	private DATDefinition[] dependentATDefinitions;
	private boolean dependentATDefinitionsChanged;
	private short growthType;
	private short loggingLevel;
	private long parentKey;
	private boolean staticData;
	private boolean supportStateProxy;
	private short type;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public DATColumnDefinition[] getAtColumnDefinitions() { return atColumnDefinitions; }
	public void setAtColumnDefinitions(DATColumnDefinition[] atColumnDefinitions) { this.atColumnDefinitions = atColumnDefinitions; }
	public boolean isAtColumnDefinitionsChanged() { return atColumnDefinitionsChanged; }
	public void setAtColumnDefinitionsChanged(boolean atColumnDefinitionsChanged) { this.atColumnDefinitionsChanged = atColumnDefinitionsChanged; }
	public DATIndexDefinition[] getAtIndexDefinitions() { return atIndexDefinitions; }
	public void setAtIndexDefinitions(DATIndexDefinition[] atIndexDefinitions) { this.atIndexDefinitions = atIndexDefinitions; }
	public boolean isAtIndexDefinitionsChanged() { return atIndexDefinitionsChanged; }
	public void setAtIndexDefinitionsChanged(boolean atIndexDefinitionsChanged) { this.atIndexDefinitionsChanged = atIndexDefinitionsChanged; }
	public int getAtVersion() { return atVersion; }
	public void setAtVersion(int atVersion) { this.atVersion = atVersion; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public boolean isAutoNameCreation() { return autoNameCreation; }
	public void setAutoNameCreation(boolean autoNameCreation) { this.autoNameCreation = autoNameCreation; }
	public short getDataManagementType() { return dataManagementType; }
	public void setDataManagementType(short dataManagementType) { this.dataManagementType = dataManagementType; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DATDefinition[] getDependentATDefinitions() { return dependentATDefinitions; }
	public void setDependentATDefinitions(DATDefinition[] dependentATDefinitions) { this.dependentATDefinitions = dependentATDefinitions; }
	public boolean isDependentATDefinitionsChanged() { return dependentATDefinitionsChanged; }
	public void setDependentATDefinitionsChanged(boolean dependentATDefinitionsChanged) { this.dependentATDefinitionsChanged = dependentATDefinitionsChanged; }
	public short getGrowthType() { return growthType; }
	public void setGrowthType(short growthType) { this.growthType = growthType; }
	public short getLoggingLevel() { return loggingLevel; }
	public void setLoggingLevel(short loggingLevel) { this.loggingLevel = loggingLevel; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
	public boolean isStaticData() { return staticData; }
	public void setStaticData(boolean staticData) { this.staticData = staticData; }
	public boolean isSupportStateProxy() { return supportStateProxy; }
	public void setSupportStateProxy(boolean supportStateProxy) { this.supportStateProxy = supportStateProxy; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
