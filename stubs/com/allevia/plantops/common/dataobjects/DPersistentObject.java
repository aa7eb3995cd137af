// Stand-in for the plant operations application server's API (host stand-in): data object DPersistentObject.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPersistentObject extends DKeyed implements Serializable {
	private boolean autoDelete;
	private byte[] blobData;
	private String className;

	public boolean isAutoDelete() {
		return autoDelete;
	}
	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}
	public byte[] getBlobData() {
		return blobData;
	}
	public void setBlobData(byte[] blobData) {
		this.blobData = blobData;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
}
