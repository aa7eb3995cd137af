// Stand-in for the plant operations application server's API (host stand-in): data object DUnit.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUnit extends DTrackable implements Serializable, IExtendable {
	private DUDAInstance userDefinedAttributes;
	private String partRevision;
	private String lotName;
	private long parentLotKey;
	private String orderNumber;
	private long parentUnitKey;
	private String locationName;
	private String serialNumber;
	private DUnitExtended extendedAttributes;
	private long tBomKey;
	private String containerName;
	private String partNumber;
	private int containerType;
	private int parentSiteNumber;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getPartRevision() {
		return partRevision;
	}
	public void setPartRevision(String partRevision) {
		this.partRevision = partRevision;
	}
	public String getLotName() {
		return lotName;
	}
	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
	public long getParentLotKey() {
		return parentLotKey;
	}
	public void setParentLotKey(long parentLotKey) {
		this.parentLotKey = parentLotKey;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public long getParentUnitKey() {
		return parentUnitKey;
	}
	public void setParentUnitKey(long parentUnitKey) {
		this.parentUnitKey = parentUnitKey;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public DUnitExtended getExtendedAttributes() {
		return extendedAttributes;
	}
	public void setExtendedAttributes(DUnitExtended extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}
	public long getTBomKey() {
		return tBomKey;
	}
	public void setTBomKey(long tBomKey) {
		this.tBomKey = tBomKey;
	}
	public String getContainerName() {
		return containerName;
	}
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public int getContainerType() {
		return containerType;
	}
	public void setContainerType(int containerType) {
		this.containerType = containerType;
	}
	public int getParentSiteNumber() {
		return parentSiteNumber;
	}
	public void setParentSiteNumber(int parentSiteNumber) {
		this.parentSiteNumber = parentSiteNumber;
	}
}
