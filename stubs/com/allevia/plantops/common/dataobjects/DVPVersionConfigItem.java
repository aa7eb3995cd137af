// Stand-in for the plant operations application server's API (host stand-in): data object DVPVersionConfigItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVPVersionConfigItem extends DKeyed implements Serializable {
	private short objectType;
	private String parentFunction;
	private String childrenFunction;
	private String relationShipName;
	private String targetName;
	private long vpVersionConfigurationKey;

	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getParentFunction() {
		return parentFunction;
	}
	public void setParentFunction(String parentFunction) {
		this.parentFunction = parentFunction;
	}
	public String getChildrenFunction() {
		return childrenFunction;
	}
	public void setChildrenFunction(String childrenFunction) {
		this.childrenFunction = childrenFunction;
	}
	public String getRelationShipName() {
		return relationShipName;
	}
	public void setRelationShipName(String relationShipName) {
		this.relationShipName = relationShipName;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public long getVPVersionConfigurationKey() {
		return vpVersionConfigurationKey;
	}
	public void setVPVersionConfigurationKey(long vpVersionConfigurationKey) {
		this.vpVersionConfigurationKey = vpVersionConfigurationKey;
	}
}
