// Stand-in for the plant operations application server's API (host stand-in): data object DSemanticProperty.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSemanticProperty extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean systemDefined;
	private short semanticType;
	private short usedFor;
	private String defaultDataValue;
	private short dataType;
	private short objectType;

	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public short getSemanticType() {
		return semanticType;
	}
	public void setSemanticType(short semanticType) {
		this.semanticType = semanticType;
	}
	public short getUsedFor() {
		return usedFor;
	}
	public void setUsedFor(short usedFor) {
		this.usedFor = usedFor;
	}
	public String getDefaultDataValue() {
		return defaultDataValue;
	}
	public void setDefaultDataValue(String defaultDataValue) {
		this.defaultDataValue = defaultDataValue;
	}
	public short getDataType() {
		return dataType;
	}
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
}
