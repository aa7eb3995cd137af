// Stand-in for the plant operations application server's API (host stand-in): data object DWorkFlowObject.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkFlowObject extends DKeyed implements Serializable {
	private long objectKey;
	private String objectType;
	private String dcsName;
	private String atName;

	public long getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public String getDcsName() {
		return dcsName;
	}
	public void setDcsName(String dcsName) {
		this.dcsName = dcsName;
	}
	public String getAtName() {
		return atName;
	}
	public void setAtName(String atName) {
		this.atName = atName;
	}
}
