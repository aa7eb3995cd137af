// Stand-in for the plant operations application server's API (host stand-in): data object DXRefResult.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DXRefResult implements Serializable {
	private String objectName;
	private long objectKey;
	private short objectType;

	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
}
