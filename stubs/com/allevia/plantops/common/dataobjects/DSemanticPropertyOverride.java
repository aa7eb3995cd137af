// Stand-in for the plant operations application server's API (host stand-in): data object DSemanticPropertyOverride.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSemanticPropertyOverride extends DKeyed implements Serializable {
	private String overrideDataValue;
	private long parentKey;
	private short parentType;
	private long semanticPropertyKey;

	public String getOverrideDataValue() {
		return overrideDataValue;
	}
	public void setOverrideDataValue(String overrideDataValue) {
		this.overrideDataValue = overrideDataValue;
	}
	public long getParentKey() {
		return parentKey;
	}
	public void setParentKey(long parentKey) {
		this.parentKey = parentKey;
	}
	public short getParentType() {
		return parentType;
	}
	public void setParentType(short parentType) {
		this.parentType = parentType;
	}
	public long getSemanticPropertyKey() {
		return semanticPropertyKey;
	}
	public void setSemanticPropertyKey(long semanticPropertyKey) {
		this.semanticPropertyKey = semanticPropertyKey;
	}
}
