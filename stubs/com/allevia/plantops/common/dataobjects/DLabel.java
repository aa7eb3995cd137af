// Stand-in for the plant operations application server's API (host stand-in): data object DLabel.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLabel extends DKeyed implements Serializable, IExtendable {
	private DUDAInstance userDefinedAttributes;
	private String description;
	private byte[] labelData;
	private String labelDesignName;
	private String labelDesignRevision;
	private long objectKey;
	private String objectType;
	private int reprintCounter;
	private String guid;
	private boolean scrapped;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public byte[] getLabelData() {
		return labelData;
	}
	public void setLabelData(byte[] labelData) {
		this.labelData = labelData;
	}
	public String getLabelDesignName() {
		return labelDesignName;
	}
	public void setLabelDesignName(String labelDesignName) {
		this.labelDesignName = labelDesignName;
	}
	public String getLabelDesignRevision() {
		return labelDesignRevision;
	}
	public void setLabelDesignRevision(String labelDesignRevision) {
		this.labelDesignRevision = labelDesignRevision;
	}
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
	public int getReprintCounter() {
		return reprintCounter;
	}
	public void setReprintCounter(int reprintCounter) {
		this.reprintCounter = reprintCounter;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public boolean getScrapped() {
		return scrapped;
	}
	public void setScrapped(boolean scrapped) {
		this.scrapped = scrapped;
	}
}
